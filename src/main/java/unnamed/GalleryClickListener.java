/*
 * Handles clicks on the mod gallery screen. One listener class serves many controls, and the
 * action code given at construction decides what a click does: close the screen, open a stored
 * guide link, switch the game filter, select a tab, or show a request dialog. Any other code
 * clears the search box.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.nexus.modff.CustomModGalleryActivity;
import com.nxtool.vn.R;

import kotlin.jvm.internal.Intrinsics;

// action selects which control of the gallery screen was clicked
public final
class GalleryClickListener implements View.OnClickListener {
    public final int action; public final CustomModGalleryActivity activity;
    public GalleryClickListener(CustomModGalleryActivity activity, int action) { this.action = action;
        this.activity = activity; }
    @Override
    public void onClick(View view) {
        switch (action) {case 0: activity.finish(); break; case 1:
                String guideUrl = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("guide_url", "");
                // An unset or empty guide_url preference means nothing is opened, and a link that
                // fails to launch is ignored.
                if (guideUrl != null && guideUrl.length() != 0) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(guideUrl)));
                    } catch (Exception e) {
                        // the guide link could not be opened
                    }
                }
                break; case 2:
                if (!Intrinsics.areEqual(activity.currentGameFilter, "FFTH")) { activity.currentGameFilter = "FFTH"; activity.updateFilterButtons();
                    activity.filterMods(activity.edtSearch.getText().toString());
            } break; case 3: if (!Intrinsics.areEqual(activity.currentGameFilter, "FFMAX")) { activity.currentGameFilter = "FFMAX"; activity.updateFilterButtons();
                // The tab codes run in reverse: 4 selects tab 2, 5 selects tab 1 and 6 selects tab
                // 0.
                activity.filterMods(activity.edtSearch.getText().toString()); } break; case 4: activity.selectTab(2);
                    break; case 5: activity.selectTab(1); break; case 6: activity.selectTab(0); break; case 7:
                    final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_request_custom_mod, null);
                // Because the dialog is not cancelable, back presses and outside taps do not
                // dismiss it.
                AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).setCancelable(false).create();
                Window window = dialog.getWindow();
                if (window != null) {
                    // Clears the default window background so that only the inflated layout is
                    // drawn.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                    EditText edtCode = dialogView.findViewById(R.id.edtModCode);
                MaterialButton btnCancel = dialogView.findViewById(R.id.btnCancel);
                    MaterialButton btnSubmit = dialogView.findViewById(R.id.btnSubmit);
                    btnCancel.setOnClickListener(new DismissListener(dialog, 0));
                    // Both buttons get the dialog, and submit also gets the code field and the
                    // activity.
                    btnSubmit.setOnClickListener(new SubmitClickListener(edtCode, activity, dialog, 0));
                    dialog.show();
                    break; default: activity.edtSearch.setText("");
            }
    }
}
