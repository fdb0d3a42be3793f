/*
 * Animator listener for one RecyclerView item's translation animation. On cancel it snaps the
 * moved axes back to zero. On end it detaches itself and reports the holder finished to the
 * ListItemAnimator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final ListItemAnimator itemAnimator;
    public final RecyclerView.ViewHolder holder;
    public final int animateX;
    public final View target;
    public final int animateY;
    public final ViewPropertyAnimator animator;

    public ViewAnimatorListener(ListItemAnimator itemAnimator, RecyclerView.ViewHolder holder, int animateX, View target, int animateY, ViewPropertyAnimator animator) {
        super();
        this.itemAnimator = itemAnimator;
        this.holder = holder;
        this.animateX = animateX;
        this.target = target;
        this.animateY = animateY;
        this.animator = animator;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        View view = this.target;
        int animateX = this.animateX;
        // Only animated axes are reset, so a cancel leaves the view at its layout position on
        // those axes.
        if (animateX != 0) {
            view.setTranslationX(0.0f);
        }
        if (animateY != 0) {
            view.setTranslationY(0.0f);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // ViewPropertyAnimator keeps its listener for later animations on the same view, so the
        // listener is cleared first.
        this.animator.setListener(null);
        ListItemAnimator itemAnimator = this.itemAnimator;
        RecyclerView.ViewHolder holder = this.holder;
        itemAnimator.dispatchFinished(holder);
        // Removing the holder before dispatchFinishedWhenDone lets that check see this animation
        // as gone.
        itemAnimator.runningAnimations.remove(holder);
        itemAnimator.dispatchFinishedWhenDone();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }

}
