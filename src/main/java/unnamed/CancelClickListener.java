package unnamed;

import android.app.Dialog;
import android.view.View;

/** Closes a dialog from its cancel/close button. */
public final class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int action;

    public CancelClickListener(Dialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
