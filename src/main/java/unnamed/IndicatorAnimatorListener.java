/*
 * Reacts to events from an IndicatorView's animator, with the mode chosen at construction. Mode 1
 * acts when an animation ends, mode 0 acts each time it repeats, and any other mode only runs the
 * superclass behavior.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class IndicatorAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final IndicatorView owner;

    public IndicatorAnimatorListener(IndicatorView indicatorView, int mode) {
        this.mode = mode;
        this.owner = indicatorView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                super.onAnimationEnd(animator);
                IndicatorView indicatorView = this.owner;
                // The view is reset before the end callback runs, so the callback sees the reset
                // state.
                indicatorView.resetState();
                ViewDecorator viewDecorator = indicatorView.endCallback;
                // The end callback is optional; when it is null the end is handled by the reset
                // alone.
                if (viewDecorator != null) {
                    viewDecorator.onEnd((AnimationState) indicatorView.target);
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationRepeat(animator);
                IndicatorView indicatorView = this.owner;
                // Advances the cycle by SEGMENTS.length and wraps by the entry count; with 4
                // segments, 6 entries and index 4, the new index is (4 + 4) % 6 = 2. Zero entries
                // would make the modulo throw ArithmeticException.
                indicatorView.cycleIndex = (indicatorView.cycleIndex + IndicatorView.SEGMENTS.length) % indicatorView.config.entries.length;
                return;
            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }
}
