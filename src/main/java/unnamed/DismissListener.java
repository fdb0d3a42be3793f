package unnamed;

import android.app.Dialog;
import android.view.View;

/** Closes its dialog; kind is the caller's button code (every kind closes). */
public final class DismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DismissListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // kind is never read. Dismissing a dialog that is already closed does nothing.
        dialog.dismiss();
    }
}
