package unnamed;

import android.view.View;

import com.nexus.modff.MainActivity;
import com.nexus.modff.NativeLib;

/**
 * Kind 2 opens the get-key page of the login screen, kind 3 its guide, and kind 5 the image picker
 * that sets the settings' background.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OptionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                // target is a NativeLib for kind 2 and a MainActivity for kind 3.
                NativeLib.openGetKeyPage((NativeLib) this.target);
                return;
            case 3:
                ((MainActivity) this.target).showGuideDialog();
                return;
            // Every kind other than 2 and 3 comes here, so target must then be a FolderPicker.
            default:
                ((FolderPicker) this.target).open("image/*");
        }
    }
}
