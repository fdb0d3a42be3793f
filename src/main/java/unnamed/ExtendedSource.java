/*
 * Extends BaseSource while declaring no members of its own.
 */
package unnamed;

public interface ExtendedSource extends BaseSource {
}
