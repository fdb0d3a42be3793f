package unnamed;

/** Kotlin's Intrinsics (see RuntimeHelpers) under the name some callers use. */
public final class CoreUtils extends RuntimeHelpers {
}
