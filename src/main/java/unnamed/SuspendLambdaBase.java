package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** Base of the Java coroutine bodies: Kotlin's SuspendLambda. */
public abstract class SuspendLambdaBase extends SuspendLambda {
    /**
     * arity is the lambda's parameter count, and completion receives its result.
     */
    protected SuspendLambdaBase(int arity, Continuation completion) {
        super(arity, completion);
    }
}
