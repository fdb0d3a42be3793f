package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nexus.modff.NativeLib;

/** Submit button of the login screen: hands the typed key to NativeLib.onSubmitKey. */
public final class LoginButtonListener implements View.OnClickListener {
    public final EditText keyInput;
    public final Activity activity;
    public final TextView errorText;
    public final Button button;
    public final NativeLib nativeLib;

    public LoginButtonListener(EditText keyInput, Activity activity, TextView errorText, Button button, NativeLib nativeLib) {
        this.keyInput = keyInput;
        this.activity = activity;
        this.errorText = errorText;
        this.button = button;
        this.nativeLib = nativeLib;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; the fields go over exactly as set at construction, the
        // button included.
        NativeLib.onSubmitKey(this.keyInput, this.activity, this.errorText, this.button, this.nativeLib);
    }
}
