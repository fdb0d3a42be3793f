package unnamed;

import android.content.Context;

/** The dialog builder (see DialogBuilder) under the name the game screen's result uses. */
public final class ModalSheetDialog extends DialogBuilder {

    /**
     * Adds nothing; all behaviour comes from DialogBuilder.
     */
    public ModalSheetDialog(Context context) {
        super(context);
    }
}
