package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.nexus.modff.BackgroundMusicService;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * Kotlin's Closeable.use ending, the start of the background music service, and the unpacking of
 * a mod zip for a SAF install.
 */
public final class CloseableHelper {

    public static void closeFinally(Closeable closeable, Throwable cause) {
        // If cause is set and close throws, that failure is added to cause as suppressed rather
        // than replacing it.
        CloseableKt.closeFinally(closeable, cause);
    }

    /** Starts BackgroundMusicService (START_MUSIC) while music_enabled (default on) is set. */
    public static void setup(Context context) {
        // music_enabled counts as on when it has never been saved.
        if (context.getSharedPreferences("AppPrefs", 0).getBoolean("music_enabled", true)) {
            Intent intent = new Intent(context, BackgroundMusicService.class);
            intent.setAction("com.nexus.modff.action.START_MUSIC");
            // On Android 8 and later a service started this way must call startForeground within a
            // few seconds.
            ContextCompat.startForegroundService(context, intent);
        }
    }
}
