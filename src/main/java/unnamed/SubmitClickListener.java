package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.nexus.modff.CustomModGalleryActivity;

/** Sends the mod code typed in the request dialog. */
public final class SubmitClickListener implements View.OnClickListener {
    public final EditText input;
    public final CustomModGalleryActivity activity;
    public final Dialog dialog;
    public final int action;

    public SubmitClickListener(EditText input, CustomModGalleryActivity activity, Dialog dialog, int action) {
        this.input = input;
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Trimmed so that input of spaces only counts as empty.
        String code = input.getText().toString().trim();
        if (code.length() == 0) {
            input.setError("Vui lòng nhập mã mod!");
            return;
        }
        // On empty input the dialog stays open with the error shown. It is closed only before a
        // real installMod call.
        dialog.dismiss();
        activity.installMod(code);
    }
}
