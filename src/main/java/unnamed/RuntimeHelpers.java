package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's Intrinsics and the lifecycle scope of a screen, as the Java code calls them.
 */
public class RuntimeHelpers {

    public static boolean areEqual(Object first, Object second) {
        // Null-safe: two nulls are equal, otherwise first.equals(second) decides.
        return Intrinsics.areEqual(first, second);
    }

    public static void throwUninitialized(String propertyName) {
        // Always throws; both names make the same call.
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** The owner's lifecycleScope: cancelled when the owner is destroyed. */
    public static CoroutineScope2 lifecycleScope(LifecycleOwner owner) {
        // Keeps the lifecycleScope's context, Job included, so work launched here still ends with
        // the owner.
        return new CoroutineScope2(LifecycleOwnerKt.getLifecycleScope(owner).getCoroutineContext());
    }

    public static CoroutineScope2 getLifecycleScope(LifecycleOwner owner) {
        return lifecycleScope(owner);
    }
}
