package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * What a dialog is built from: its content view (set as view, customView or mView), title,
 * positive button and whether it can be cancelled.
 */
public class AlertParams {
    public final Context context;
    public View view;
    public View customView;
    public View mView;
    public CharSequence title;
    /**
     * DialogBuilder uses this one flag for both back-key and outside-touch cancelling.
     */
    public boolean cancelable = true;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;

    public AlertParams(Context context) {
        this.context = context;
    }

    public final View contentView() {
        // The first non-null of view, customView and mView wins; null when none is set.
        return view != null ? view : customView != null ? customView : mView;
    }
}
