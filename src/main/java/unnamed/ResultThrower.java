package unnamed;

import kotlin.ResultKt;

/** Kotlin's Result.throwOnFailure for a coroutine body resumed with a failure. */
public final class ResultThrower {

    public static void throwOnFailure(Object result) {
        // Throws the exception a failed result carries; a success returns normally.
        ResultKt.throwOnFailure(result);
    }
}
