package unnamed;

import kotlin.jvm.functions.Function1;

/** A Kotlin function from one value to a result, as the adapters call it. */
public interface Transformer extends Function1<Object, Object> {
}
