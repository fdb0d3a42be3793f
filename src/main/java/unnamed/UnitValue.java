package unnamed;

/**
 * The "no value" result the Java coroutine bodies and callbacks return, as Kotlin's Unit.
 */
public final class UnitValue {
    /**
     * The only instance, so callers can compare results by identity.
     */
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        // Prints the same text as Kotlin's Unit.
        return "kotlin.Unit";
    }
}
