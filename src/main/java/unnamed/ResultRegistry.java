package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The picker a screen registers: kind 1 picks a folder tree (input: the Uri to start in), any
 * other kind picks a piece of content (input: its MIME type). Both give back a Uri, or null.
 */
public class ResultRegistry extends ActivityResultContract<Object, Uri> {
    public final int kind;
    private final ActivityResultContract contract;

    public ResultRegistry(int kind) {
        this.kind = kind;
        // Picked once here, so the input must suit the kind: a Uri for kind 1, a MIME type String
        // otherwise.
        this.contract = kind == 1 ? new ActivityResultContracts.OpenDocumentTree() : new ActivityResultContracts.GetContent();
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        // A wrong input type fails with ClassCastException inside the delegate.
        return contract.createIntent(context, input);
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // Null when the picker is cancelled or returns no data.
        return (Uri) contract.parseResult(resultCode, intent);
    }
}
