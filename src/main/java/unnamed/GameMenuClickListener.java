package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.nexus.modff.CustomModGalleryActivity;
import com.nexus.modff.ModGameActivity;
import com.nexus.modff.ModListActivity;
import com.nexus.modff.WebViewActivity;
import com.nxtool.vn.R;

/**
 * One listener type serves several menu buttons. actionId picks the action, and any id other than
 * 0 to 5 opens the delete dialog.
 */
public final class GameMenuClickListener implements View.OnClickListener {
    public final int actionId;
    public final ModGameActivity activity;

    public GameMenuClickListener(ModGameActivity modGameActivity, int i) {
        this.actionId = i;
        this.activity = modGameActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        ModGameActivity modGameActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = ModGameActivity.initialValue;
                modGameActivity.finish();
                // This runs after finish() so that closing uses the slide animations instead of
                // the default transition.
                modGameActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            case 1:
                int i3 = ModGameActivity.initialValue;
                Intent intent = new Intent(modGameActivity, ModListActivity.class);
                // Both list actions open the same screen and differ only in the EXTRA_GAME value.
                intent.putExtra("EXTRA_GAME", "FFTH");
                modGameActivity.startActivity(intent);
                return;
            case 2:
                int i4 = ModGameActivity.initialValue;
                Intent intent2 = new Intent(modGameActivity, ModListActivity.class);
                intent2.putExtra("EXTRA_GAME", "FFMAX");
                modGameActivity.startActivity(intent2);
                return;
            case 3:
                int i5 = ModGameActivity.initialValue;
                Intent intent3 = new Intent(modGameActivity, WebViewActivity.class);
                intent3.putExtra("url", "https://skins.example/modskin/keo/index.html");
                intent3.putExtra("title", "MOD KEO 3D");
                modGameActivity.startActivity(intent3);
                return;
            case 4:
                int i6 = ModGameActivity.initialValue;
                // The layout is inflated with a null parent because the dialog hosts it, so layout
                // params on its root are not applied.
                View inflate = modGameActivity.getLayoutInflater().inflate(R.layout.dialog_select_game, null);
                DialogBuilder dialogBuilder = new DialogBuilder(modGameActivity);
                ((AlertParams) dialogBuilder.params).customView = inflate;
                AppDialog dialog = dialogBuilder.create();
                // getWindow() may return null. The transparent background lets the custom layout
                // replace the default dialog frame.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                // A button missing from the layout is skipped rather than failing. Each button
                // gets choice code 0 or 1 and the dialog.
                View findViewById = inflate.findViewById(R.id.btnFreeFireTH);
                if (findViewById != null) {
                    findViewById.setOnClickListener(new GameChoiceListener(dialog, modGameActivity, 0));
                }
                View findViewById2 = inflate.findViewById(R.id.btnFreeFireMax);
                if (findViewById2 != null) {
                    findViewById2.setOnClickListener(new GameChoiceListener(dialog, modGameActivity, 1));
                }
                dialog.show();
                return;
            case 5:
                int i7 = ModGameActivity.initialValue;
                modGameActivity.startActivity(new Intent(modGameActivity, CustomModGalleryActivity.class));
                return;
            default:
                int i8 = ModGameActivity.initialValue;
                View inflate2 = modGameActivity.getLayoutInflater().inflate(R.layout.dialog_select_game_delete, null);
                DialogBuilder dialogBuilder2 = new DialogBuilder(modGameActivity);
                ((AlertParams) dialogBuilder2.params).customView = inflate2;
                AppDialog dialog2 = dialogBuilder2.create();
                Window window2 = dialog2.getWindow();
                if (window2 != null) {
                    window2.setBackgroundDrawableResource(android.R.color.transparent);
                }
                // The delete choices use codes 2 to 4, which follow the select dialog's 0 and 1,
                // so both dialogs share one GameChoiceListener numbering.
                View findViewById3 = inflate2.findViewById(R.id.btnDeleteFFTH);
                if (findViewById3 != null) {
                    findViewById3.setOnClickListener(new GameChoiceListener(dialog2, modGameActivity, 2));
                }
                View findViewById4 = inflate2.findViewById(R.id.btnDeleteFFMAX);
                if (findViewById4 != null) {
                    findViewById4.setOnClickListener(new GameChoiceListener(dialog2, modGameActivity, 3));
                }
                View findViewById5 = inflate2.findViewById(R.id.btnDeleteBoth);
                if (findViewById5 != null) {
                    findViewById5.setOnClickListener(new GameChoiceListener(dialog2, modGameActivity, 4));
                }
                dialog2.show();
                return;
        }
    }
}
