package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.Reader;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * kotlinx.coroutines builders and Kotlin/AndroidX helpers as the Java code calls them.
 */
public class CoroutineBuilders {

    /**
     * launch(scope, context, block) with Kotlin's default-argument mask: bit 1 set means the
     * context was left out; the start is always the default one.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        // Mask bit 1 or a null context both give EmptyCoroutineContext, so the scope's own context
        // is used unchanged.
        if ((mask & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        // The start argument is always DEFAULT, so the block is scheduled at once.
        return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block);
    }

    public static CoroutineScope2 createScope(CoroutineContext context) {
        // CoroutineScope(context) adds a Job when the context has none, so the whole scope can be
        // cancelled as one.
        return new CoroutineScope2(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(context).getCoroutineContext());
    }

    public static CoroutineScope2 scope(CoroutineContext context) {
        return createScope(context);
    }

    public static String readText(Reader reader) {
        // This reads to the end but leaves the reader open; the caller closes it.
        return TextStreamsKt.readText(reader);
    }

    public static void forEachLine(Reader reader, Function1 action) {
        // The reader is closed once every line has been read.
        TextStreamsKt.forEachLine(reader, action);
    }

    public static int checkPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
