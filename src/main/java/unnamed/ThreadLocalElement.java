/*
 * Coroutine context element pairing an Integer value with a ThreadLocal, keyed by a ThreadLocalKey
 * built from that ThreadLocal. As a single-element context it answers get and minusKey by
 * comparing keys with equals. It folds in one call and combines through the standard plus.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.ThreadLocalKey;

public final class ThreadLocalElement implements KeyProvider {
    public final ThreadLocalKey key;
    public final Integer value;
    public final ThreadLocal threadLocal;

    public ThreadLocalElement(Integer value, ThreadLocal threadLocal) {
        this.value = value;
        this.threadLocal = threadLocal;
        this.key = new ThreadLocalKey(this.threadLocal);
    }

    @Override // unnamed.KeyProvider
    public final Object fold(Object initial, Function2 operation) {
        // One element means one step: the operation runs once with initial and this.
        return operation.invoke(initial, this);
    }

    @Override // unnamed.KeyProvider
    public final KeyProvider get(Key key) {
        if (this.key.equals(key)) {
            return this;
        }
        return null;
    }

    @Override // unnamed.KeyProvider
    public final Key getKey() {
        return this.key;
    }

    @Override // unnamed.KeyProvider
    public final CoroutineContext minusKey(Key key) {
        if (this.key.equals(key)) {
            // Removing its own key leaves nothing, so the empty context comes back; any other key
            // leaves this unchanged.
            return EmptyCoroutineContext.INSTANCE;
        }
        return this;
    }

    @Override // unnamed.KeyProvider
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.DefaultImpls.plus(this, context);
    }

    @Override
    public final String toString() {
        return "ThreadLocal(value=" + this.value + ", threadLocal = " + this.threadLocal + ')';
    }
}
