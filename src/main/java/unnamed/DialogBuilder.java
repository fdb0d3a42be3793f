package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds an AppCompat AlertDialog from its params: the content view, title, positive button and
 * cancelable flag (theme 0: the context's alertDialogTheme).
 */
public class DialogBuilder {
    public final AlertParams params;
    private final int themeResId;

    public DialogBuilder(Context context) {
        this(context, 0);
    }

    public DialogBuilder(Context context, int themeResId) {
        // params is a DialogParams, so screens that cast it to DialogParams succeed.
        this.params = new DialogParams(context);
        this.themeResId = themeResId;
    }

    public AppDialog create() {
        AppDialog dialog = new AppDialog(params.context, themeResId);
        // With no view set, setView(null) leaves the dialog without a custom view.
        dialog.setView(params.contentView());
        if (params.title != null) {
            dialog.setTitle(params.title);
        }
        // The button is added only when it has text. A null listener still lets the click close
        // the dialog.
        if (params.positiveButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
        }
        dialog.setCancelable(params.cancelable);
        // Both kinds of cancelling follow the one cancelable flag.
        dialog.setCanceledOnTouchOutside(params.cancelable);
        return dialog;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AppDialog show() {
        // Every show call builds a fresh dialog.
        AppDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
