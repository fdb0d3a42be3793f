/*
 * Declares no methods, so implementing it only adds the type to a class.
 */
package unnamed;

public interface EmptyMarkerInterface {
}
