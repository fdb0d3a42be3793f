/*
 * A Function0 whose result depends on kind. Kind 0 returns a random Integer. Any other kind
 * reflectively opens InputMethodManager's mServedView, mNextServedView and mH fields and wraps
 * them in a ReflectiveImmCleaner, falling back to the shared NoOpImmCleaner when a field is
 * missing.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

public final class ProbeSupplier implements Function0 {
    public final int kind;

    public ProbeSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        if (kind == 0) {
            Random random = Random.Default;
            // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 to
            // 2147483647, which is Integer.MAX_VALUE, and cannot overflow.
            return Integer.valueOf(random.nextInt(2147418112) + 65536);
        }
        try {
            Field servedViewField = InputMethodManager.class.getDeclaredField("mServedView");
            servedViewField.setAccessible(true);
            Field nextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
            nextServedViewField.setAccessible(true);
            Field handlerField = InputMethodManager.class.getDeclaredField("mH");
            handlerField.setAccessible(true);
            return new ReflectiveImmCleaner(handlerField, servedViewField, nextServedViewField);
        } catch (NoSuchFieldException unused) {
            return NoOpImmCleaner.instance;
        }
    }
}
