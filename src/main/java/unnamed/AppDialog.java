package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The AppCompat AlertDialog that DialogBuilder makes. */
public final class AppDialog extends AlertDialog {

    /**
     * A themeResId of 0 takes the context's alertDialogTheme.
     */
    AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
