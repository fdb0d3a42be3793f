/*
 * Adapts an Animatable to Action so that start2 and stop2 forward to it. The kind chosen at
 * construction picks the call path.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public final class AnimatableAction extends Action {
    public final int kind;
    public final Animatable animatable;

    public AnimatableAction(Animatable animatable, int kind) {
        this.kind = kind;
        this.animatable = animatable;
    }

    @Override // unnamed.Action
    public final void start2() {
        switch (this.kind) {
            case 0:
                this.animatable.start();
                return;
            // Any kind other than 0 casts to CompatAnimatable, so the animatable passed in must be
            // one, or both methods throw ClassCastException.
            default:
                ((CompatAnimatable) this.animatable).start();
                return;
        }
    }

    @Override // unnamed.Action
    public final void stop2() {
        switch (this.kind) {
            case 0:
                this.animatable.stop();
                return;
            default:
                ((CompatAnimatable) this.animatable).stop();
                return;
        }
    }
}
