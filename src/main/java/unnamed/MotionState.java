package unnamed;

/**
 * Mutable holder pairing a float value with an int mode.
 */
public final class MotionState {
    public float value;
    public int mode;
}
