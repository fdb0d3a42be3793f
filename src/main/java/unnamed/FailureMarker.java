/*
 * A marker object whose only behavior is that it prints as "Failed".
 */
package unnamed;

public class FailureMarker {
    @Override
    public String toString() {
        return "Failed";
    }
}
