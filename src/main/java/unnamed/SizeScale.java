/*
 * Immutable pair holding an int size and a float scale.
 */
package unnamed;

public final class SizeScale {
    public final int size;
    public final float scale;

    public SizeScale(int size, float scale) {
        this.size = size;
        this.scale = scale;
    }
}
