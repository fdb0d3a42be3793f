package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.nxtool.vn.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;

/**
 * The screens' shared look (the background image chosen in Settings, the bar colours, the accent
 * colour taken from that image, the system-bar insets) and a plain stream copy.
 */
public final class StreamUtils {
    /** Gold, the accent while no background image is set. */
    public static final int DEFAULT_ACCENT = 0xFFFFC107;

    /**
     * Fixed name in internal storage; Settings button 0 deletes this file.
     */
    public static File backgroundFile(Context context) {
        return new File(context.getFilesDir(), "custom_background");
    }

    /** Shows the chosen background image, or none once it is reset. */
    public static void applyBackground(ImageView imageView) {
        File file = backgroundFile(imageView.getContext());
        // Cleared first because ImageView ignores a uri equal to the one it holds, so a replaced
        // file would not show.
        imageView.setImageURI(null);
        if (file.exists()) {
            imageView.setImageURI(Uri.fromFile(file));
        }
    }

    public static void loadBackground(ImageView imageView) {
        applyBackground(imageView);
    }

    public static void applyTheme(Activity activity) {
        // Only the status bar takes the primary colour here.
        activity.getWindow().setStatusBarColor(getPrimaryColor(activity));
    }

    public static int getPrimaryColor(Context context) {
        return ContextCompat.getColor(context, R.color.primary);
    }

    public static int getAccentColor(Context context) {
        // Returns gold until an accent is stored, and again after Settings removes it.
        return context.getSharedPreferences("AppPrefs", 0).getInt("accent_color", DEFAULT_ACCENT);
    }

    /** Pads the view by the system bars so content is not drawn under them. */
    public static void applyWindowInsets(View view) {
        // Replaces the view's own padding with the bar sizes each time insets arrive.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Insets are passed on unconsumed, so children still receive them.
            return insets;
        });
        // Asks for a pass now, since insets may have been dispatched before the listener was set.
        ViewCompat.requestApplyInsets(view);
    }

    /** Kotlin's InputStream.copyTo: like it, declares no checked exception. */
    public static long copy(InputStream input, OutputStream output) {
        // Uses an 8192-byte buffer and returns the bytes copied; neither stream is closed.
        return ByteStreamsKt.copyTo(input, output, 8192);
    }
}
