package unnamed;

import kotlin.jvm.functions.Function2;

/** A two-argument Kotlin function (a coroutine body takes its scope and continuation). */
public interface ModFunction2 extends Function2<Object, Object, Object> {
}
