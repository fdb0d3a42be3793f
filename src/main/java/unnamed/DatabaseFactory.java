package unnamed;

/**
 * Adds nothing to DatabaseSource; it only gives the type another name.
 */
public interface DatabaseFactory extends DatabaseSource {
}
