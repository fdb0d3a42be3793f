/*
 * Abstract TypedComponent that adds no members; subclasses supply whatever the interface requires.
 */
package unnamed;

public abstract class AbstractTypeHolder implements TypedComponent {
}
