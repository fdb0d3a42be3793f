package unnamed;

import android.content.Intent;
import android.view.View;

import com.nexus.modff.MainActivity;
import com.nexus.modff.ModGameActivity;
import com.nexus.modff.SettingsActivity;

/**
 * MainActivity's menu: 1 the mod-game screen, 2 the guide dialog, 3 and the social bar's settings
 * button (0) the settings screen, 4 the banner card's link.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int code;

    public MainMenuClickListener(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (this.code) {
            case 1:
                activity.startActivity(new Intent(activity, ModGameActivity.class));
                return;
            case 2:
                activity.showGuideDialog();
                return;
            case 4:
                // pendingUrl is read at click time, not when the listener was created.
                activity.openUrl(activity.pendingUrl);
                return;
            // Codes 0 and 3, and any unlisted code, open the settings screen.
            default:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
        }
    }
}
