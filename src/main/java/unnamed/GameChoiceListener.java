package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nexus.modff.BannerModActivity;
import com.nexus.modff.ModGameActivity;

/**
 * Game choice dialogs: 0/1 open the banner screen for Free Fire / Free Fire MAX; 2/3/4 remove the
 * installed mods of Free Fire, Free Fire MAX or both.
 */
public final class GameChoiceListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ModGameActivity activity;
    public final int choice;

    public GameChoiceListener(Dialog dialog, ModGameActivity activity, int choice) {
        this.dialog = dialog;
        this.activity = activity;
        this.choice = choice;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Even choices mean Free Fire and odd ones Free Fire MAX. For choice 4 this name is
        // unused, because "both" is passed.
        String packageName = choice % 2 == 0 ? "com.dts.freefireth" : "com.dts.freefiremax";
        if (choice < 2) {
            Intent intent = new Intent(activity, BannerModActivity.class);
            intent.putExtra("game_version", packageName);
            activity.startActivity(intent);
        } else {
            activity.cleanupMods(choice == 4 ? "both" : choice == 2 ? "com.dts.freefireth" : "com.dts.freefiremax");
        }
    }
}
