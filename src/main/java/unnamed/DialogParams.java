package unnamed;

import android.content.Context;

/** The dialog parameters (see AlertParams) under the name most screens cast to. */
public final class DialogParams extends AlertParams {

    public DialogParams(Context context) {
        // This class adds no fields of its own.
        super(context);
    }
}
