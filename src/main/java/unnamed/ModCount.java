package unnamed;

/** A mutable count: MainActivity's launch counter, and the two mod counts shown on its menu. */
public final class ModCount {
    /**
     * Starts at 0, with no bounds or locking.
     */
    public int count;
}

