package unnamed;

/** The game ("FFTH" or "FFMAX") chosen with a two-tab filter. */
public final class KeoTypeHolder {
    /**
     * Holds "FFTH" until the filter stores another value.
     */
    public String type = "FFTH";
}
