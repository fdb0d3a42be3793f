/*
 * Handles a menu button click on ModGameActivity, choosing the action from an id fixed when the
 * listener is built. Id 0 closes the activity, 1 and 2 open ModListActivity with different
 * "EXTRA_GAME" values, 3 opens a page in WebViewActivity, and 5 opens CustomModGalleryActivity. Id
 * 4 and every other id build a dialog around an inflated layout, and give its buttons
 * GameChoiceListener instances. One class serves several buttons, each holding its own activity
 * and id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.nexus.modff.CustomModGalleryActivity;
import com.nexus.modff.ModGameActivity;
import com.nexus.modff.ModListActivity;
import com.nexus.modff.WebViewActivity;
import com.nxtool.vn.R;

public final class GameMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 to 5 have their own case, and every other value shows
     * the delete dialog.
     */
    public final int actionId;
    public final ModGameActivity activity;

    public GameMenuClickListener(ModGameActivity modGameActivity, int actionId) {
        this.actionId = actionId;
        this.activity = modGameActivity;
    }

    @Override
    public final void onClick(View view) {
        ModGameActivity modGameActivity = this.activity;
        switch (actionId) {
            case 0:
                modGameActivity.finish();
                // Called right after finish so the closing screen uses the two slide animations
                // instead of the default transition.
                modGameActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            case 1:
                Intent intent = new Intent(modGameActivity, ModListActivity.class);
                // The value under "EXTRA_GAME" is the only difference between this case ("FFTH")
                // and the next ("FFMAX").
                intent.putExtra("EXTRA_GAME", "FFTH");
                modGameActivity.startActivity(intent);
                return;
            case 2:
                Intent maxIntent = new Intent(modGameActivity, ModListActivity.class);
                maxIntent.putExtra("EXTRA_GAME", "FFMAX");
                modGameActivity.startActivity(maxIntent);
                return;
            case 3:
                Intent webIntent = new Intent(modGameActivity, WebViewActivity.class);
                // The page address and its title go to the started activity as the "url" and
                // "title" string extras.
                webIntent.putExtra("url", "https://skins.example/modskin/keo/index.html");
                webIntent.putExtra("title", "MOD KEO 3D");
                modGameActivity.startActivity(webIntent);
                return;
            case 4:
                View selectDialogView = modGameActivity.getLayoutInflater().inflate(R.layout.dialog_select_game, null);
                DialogBuilder dialogBuilder = new DialogBuilder(modGameActivity);
                // The inflated layout is put into the builder params before create(), so the built
                // dialog shows it as its content.
                dialogBuilder.params.customView = selectDialogView;
                AppDialog dialog = dialogBuilder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    // Swaps the window's default background for a transparent one, so only the
                    // inflated layout is drawn.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                View btnFreeFireTH = selectDialogView.findViewById(R.id.btnFreeFireTH);
                // findViewById returns null when the layout lacks this id; the check then skips
                // that button instead of throwing.
                if (btnFreeFireTH != null) {
                    // Each choice listener gets the dialog, the activity and a code: 0 here and 1
                    // for btnFreeFireMax.
                    btnFreeFireTH.setOnClickListener(new GameChoiceListener(dialog, modGameActivity, 0));
                }
                View btnFreeFireMax = selectDialogView.findViewById(R.id.btnFreeFireMax);
                if (btnFreeFireMax != null) {
                    btnFreeFireMax.setOnClickListener(new GameChoiceListener(dialog, modGameActivity, 1));
                }
                // Shown only after the buttons are wired, so no click can arrive before its
                // listener is set.
                dialog.show();
                return;
            case 5:
                modGameActivity.startActivity(new Intent(modGameActivity, CustomModGalleryActivity.class));
                return;
            // Catches every id outside 0 to 5, not only 6.
            default:
                View deleteDialogView = modGameActivity.getLayoutInflater().inflate(R.layout.dialog_select_game_delete, null);
                DialogBuilder deleteDialogBuilder = new DialogBuilder(modGameActivity);
                deleteDialogBuilder.params.customView = deleteDialogView;
                AppDialog deleteDialog = deleteDialogBuilder.create();
                Window deleteWindow = deleteDialog.getWindow();
                if (deleteWindow != null) {
                    deleteWindow.setBackgroundDrawableResource(android.R.color.transparent);
                }
                View btnDeleteFFTH = deleteDialogView.findViewById(R.id.btnDeleteFFTH);
                if (btnDeleteFFTH != null) {
                    // Codes 2, 3 and 4 continue after the select dialog's 0 and 1, so one listener
                    // class can tell all five buttons apart.
                    btnDeleteFFTH.setOnClickListener(new GameChoiceListener(deleteDialog, modGameActivity, 2));
                }
                View btnDeleteFFMAX = deleteDialogView.findViewById(R.id.btnDeleteFFMAX);
                if (btnDeleteFFMAX != null) {
                    btnDeleteFFMAX.setOnClickListener(new GameChoiceListener(deleteDialog, modGameActivity, 3));
                }
                View btnDeleteBoth = deleteDialogView.findViewById(R.id.btnDeleteBoth);
                if (btnDeleteBoth != null) {
                    btnDeleteBoth.setOnClickListener(new GameChoiceListener(deleteDialog, modGameActivity, 4));
                }
                deleteDialog.show();
                return;
        }
    }
}
