package unnamed;

import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

public final class ProbeSupplier implements Function0 {
    public final int kind;

    public ProbeSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        // Kind 0 returns a random int from 65536 to 2147483647. nextInt gives 0 to 2147418111, and
        // adding 65536 gives the range.
        if (i == 0) {
            Random random = Random.Default;
            return Integer.valueOf(random.nextInt(2147418112) + 65536);
        }
        // Any other kind reads hidden InputMethodManager fields. If any field is missing, a no-op
        // cleaner is returned.
        try {
            Field declaredField = InputMethodManager.class.getDeclaredField("mServedView");
            declaredField.setAccessible(true);
            Field declaredField2 = InputMethodManager.class.getDeclaredField("mNextServedView");
            declaredField2.setAccessible(true);
            Field declaredField3 = InputMethodManager.class.getDeclaredField("mH");
            declaredField3.setAccessible(true);
            return new ReflectiveImmCleaner(declaredField3, declaredField, declaredField2);
        } catch (NoSuchFieldException unused) {
            return NoOpImmCleaner.instance;
        }
    }
}
