/*
 * Drives predictive-back motion for a container view pinned to one side, on top of Material's back
 * animation helper. While the gesture runs, updateBackProgress scales the container from its
 * gravity edge and counter-scales each direct child. Once back is committed, startBackAnimation
 * slides the view off toward its gravity side. finishBackAnimation animates the scales back to 1
 * while the helper still holds a back event.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.BackEventCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MaterialBackAnimationHelper;
import com.nxtool.vn.R;

public final class BackProgressAnimator extends MaterialBackAnimationHelper<View> {
    /**
     * Pixel caps read from dimension resources in the constructor. updateBackProgress divides each
     * by the view's current size to get the largest scale change, so one cap gives a smaller scale
     * change on a larger view.
     */
    public final float maxScaleYDistance;
    public final float maxGrowXDistance;
    public final float maxShrinkXDistance;

    /**
     * A null event from onHandleBackInvoked means there is nothing to restore, so no animator is
     * built. Otherwise the container's X and Y scale and each direct child's Y scale animate
     * together back to 1 over cancelDuration.
     */
    public final void finishBackAnimation() {
        BackEventCompat backEventCompat = onHandleBackInvoked();
        if (backEventCompat == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.view, View.SCALE_X, 1.0f));
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.view, View.SCALE_Y, 1.0f));
        View view = this.view;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(index), View.SCALE_Y, 1.0f));
            }
        }
        animatorSet.setDuration(cancelDuration);
        animatorSet.start();
    }

    /**
     * Slides the view fully out toward its gravity side: the distance is the scaled width plus the
     * margin on that side, negative for left gravity. Later progress gives a shorter slide because
     * the duration goes from hideDurationMax toward hideDurationMin. With 300 and 100, progress
     * 0.25 gives 300 + 0.25 × (100 − 300) = 250 ms.
     */
    public final void startBackAnimation(BackEventCompat backEventCompat, int gravity, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        boolean swipeFromLeft = backEventCompat.getSwipeEdge() == BackEventCompat.EDGE_LEFT;
        boolean leftGravity = (Gravity.getAbsoluteGravity(gravity, this.view.getLayoutDirection()) & Gravity.LEFT) == Gravity.LEFT;
        float width = this.view.getWidth() * this.view.getScaleX();
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        int margin = 0;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            margin = leftGravity ? marginLayoutParams.leftMargin : marginLayoutParams.rightMargin;
        }
        float f = width + margin;
        View view = this.view;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, leftGravity ? -f : f);
        if (animatorUpdateListener != null) {
            ofFloat.addUpdateListener(animatorUpdateListener);
        }
        ofFloat.setInterpolator(new FastOutSlowInInterpolator());
        ofFloat.setDuration(AnimationUtils.lerp(this.hideDurationMax, this.hideDurationMin, backEventCompat.getProgress()));
        ofFloat.addListener(new BackAnimationListener(this, swipeFromLeft, gravity));
        ofFloat.addListener(animatorListenerAdapter);
        ofFloat.start();
    }

    public final void updateBackProgress(float f, int gravity, boolean swipeFromLeft) {
        float position = interpolateProgress(f);
        View view = this.view;
        boolean left = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.LEFT) == Gravity.LEFT;
        // Grow when the swipe comes from the container's own edge, shrink otherwise
        boolean grow = swipeFromLeft == left;
        int width = view.getWidth();
        int height = view.getHeight();
        // Before layout the size is zero; returning here avoids dividing the caps by zero.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        float containerWidth = width;
        float shrinkX = this.maxShrinkXDistance / containerWidth;
        float growX = this.maxGrowXDistance / containerWidth;
        float shrinkY = this.maxScaleYDistance / height;
        // Pivoting on the gravity edge keeps that edge still, so only the opposite edge moves.
        // Example: width 400, grow cap 24, height 800, Y cap 48 and position 0.5 give growX 0.06.
        // That is a change of 0.03, so containerScaleX is 1.03 and containerScaleY is 1 − 0.03 =
        // 0.97.
        this.view.setPivotX(left ? 0.0f : containerWidth);
        float scaleXChange = AnimationUtils.lerp(0.0f, grow ? growX : -shrinkX, position);
        float containerScaleX = 1.0f + scaleXChange;
        float containerScaleY = 1.0f - AnimationUtils.lerp(0.0f, shrinkY, position);
        if (Float.isNaN(containerScaleX) || Float.isNaN(containerScaleY)) {
            return;
        }
        this.view.setScaleX(containerScaleX);
        this.view.setScaleY(containerScaleY);
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View childAt = viewGroup.getChildAt(index);
            // Child pivots are in child coordinates: for left gravity the X pivot lands on the
            // container's right edge (width − left), otherwise on its left edge (−left), and Y is
            // always the container's top. Continuing the example, a growing child gets scaleX 0.97
            // and scaleY 1.03 / 0.97 × 0.97 = 1.03.
            childAt.setPivotX(left ? (width - childAt.getRight()) + childAt.getWidth() : -childAt.getLeft());
            childAt.setPivotY(-childAt.getTop());
            float scaleX = grow ? 1.0f - scaleXChange : 1.0f;
            // Counter-scaling keeps each child's aspect ratio, since the net child scale is containerScaleX *
            // scaleX on both axes. The containerScaleY check avoids dividing by zero.
            float scaleY = containerScaleY != 0.0f ? containerScaleX / containerScaleY * scaleX : 1.0f;
            if (!Float.isNaN(scaleX) && !Float.isNaN(scaleY)) {
                childAt.setScaleX(scaleX);
                childAt.setScaleY(scaleY);
            }
        }
    }

    public BackProgressAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.maxShrinkXDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        this.maxGrowXDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }
}
