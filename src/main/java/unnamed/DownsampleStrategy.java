/*
 * Chooses how a source image is scaled toward a target size for Glide, under one of four
 * strategies set by strategyId. getScaleFactor returns the float ratio, and AT_MOST reuses
 * AT_LEAST's ratio capped at 1. getSampleSize returns 2 on every path as long as USE_MIN_SCALE is
 * true.
 */
package unnamed;

import com.bumptech.glide.load.Option;

public final class DownsampleStrategy {
    public static final DownsampleStrategy AT_LEAST = new DownsampleStrategy(2);
    public static final DownsampleStrategy AT_MOST = new DownsampleStrategy(0);
    public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy(1);
    public static final DownsampleStrategy NONE = new DownsampleStrategy(3);
    public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;
    /**
     * Memory-only Glide option that falls back to CENTER_OUTSIDE when a load sets no strategy.
     */
    public static final Option DOWNSAMPLE_OPTION = Option.memory("com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", DEFAULT);
    public static final boolean USE_MIN_SCALE = true;
    public final int strategyId;

    public DownsampleStrategy(int strategyId) {
        this.strategyId = strategyId;
    }

    public final int getSampleSize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        int strategy = this.strategyId;
        int rounding = 2;
        switch (strategy) {
            case 0:
                // Both branches give 2, since AT_LEAST returns 2 while USE_MIN_SCALE is true.
                return getScaleFactor(sourceWidth, sourceHeight, targetWidth, targetHeight) != 1.0f
                        ? AT_LEAST.getSampleSize(sourceWidth, sourceHeight, targetWidth, targetHeight)
                        : rounding;
            case 1:
            default:
                return rounding;
            case 2:
                if (!USE_MIN_SCALE) {
                    rounding = 1;
                }
                return rounding;
        }
    }

    public final float getScaleFactor(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        int strategy = this.strategyId;
        float min;
        switch (strategy) {
            case 0:
                // Never scales up: 400x200 to 800x800 gives AT_LEAST's min(2, 4) = 2, which is
                // capped to 1.
                return Math.min(1.0f, AT_LEAST.getScaleFactor(sourceWidth, sourceHeight, targetWidth, targetHeight));
            case 1:
                // Covers the target: 400x200 to 100x100 gives max(0.25, 0.5) = 0.5.
                return Math.max((float) targetWidth / sourceWidth, (float) targetHeight / sourceHeight);
            case 2:
                if (USE_MIN_SCALE) {
                    return Math.min((float) targetWidth / sourceWidth, (float) targetHeight / sourceHeight);
                }
                // Runs only if USE_MIN_SCALE is false. For example, 400x200 to 100x100 gives
                // max(2, 4) = 4, so the result is 1/4. A source smaller than the target gives 0,
                // and so 1.
                int max = Math.max(sourceHeight / targetHeight, sourceWidth / targetWidth);
                if (max == 0) {
                    min = 1.0f;
                } else {
                    min = 1.0f / Integer.highestOneBit(max);
                }
                return min;
            // NONE and any unknown id keep the original size.
            default:
                return 1.0f;
        }
    }
}
