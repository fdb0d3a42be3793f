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

/**
 * Back-gesture motion for a side container: it scales the container while the gesture progresses,
 * then either slides it off its gravity edge or returns it to scale 1.
 */
public final class BackProgressAnimator extends MaterialBackAnimationHelper<View> {
    public final float maxScaleYDistance;
    public final float maxGrowXDistance;
    public final float maxShrinkXDistance;

    /**
     * backEvent is cleared first, so with no gesture in progress, or on a second call, nothing
     * animates.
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
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, 1.0f));
            }
        }
        animatorSet.setDuration(cancelDuration);
        animatorSet.start();
    }

    public final void startBackAnimation(BackEventCompat backEventCompat, int i, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        // swipeEdge 0 is the left edge. Masking the absolute gravity with 3 tests for LEFT after
        // START and END are resolved against the layout direction.
        boolean z = backEventCompat.getSwipeEdge() == 0;
        boolean z2 = (Gravity.getAbsoluteGravity(i, this.view.getLayoutDirection()) & 3) == 3;
        float width = this.view.getWidth() * this.view.getScaleX();
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        int i2 = 0;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            i2 = z2 ? marginLayoutParams.leftMargin : marginLayoutParams.rightMargin;
        }
        // The slide covers the scaled width plus the margin on the gravity side. For example, 300
        // px at scale 0.95 with a 16 px margin moves 301 px, leftward for left gravity.
        float f = width + i2;
        View view = this.view;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, z2 ? -f : f);
        if (animatorUpdateListener != null) {
            ofFloat.addUpdateListener(animatorUpdateListener);
        }
        ofFloat.setInterpolator(new FastOutSlowInInterpolator());
        // The duration depends on how far the gesture progressed, and lies between the two hide
        // durations.
        ofFloat.setDuration(AnimationUtils.lerp(this.hideDurationMax, this.hideDurationMin, backEventCompat.getProgress()));
        ofFloat.addListener(new BackAnimationListener(this, z, i));
        ofFloat.addListener(animatorListenerAdapter);
        ofFloat.start();
    }

    public final void updateBackProgress(float f, int i, boolean z) {
        float position = interpolateProgress(f);
        View view = this.view;
        boolean left = (Gravity.getAbsoluteGravity(i, view.getLayoutDirection()) & 3) == 3;
        // Grow when the swipe comes from the container's own edge, shrink otherwise
        z = z == left ? true : false;
        int width = view.getWidth();
        int height = view.getHeight();
        // A zero size would make the scale fractions below divide by zero.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        float f2 = width;
        // Distances become scale fractions: a 24 px grow limit on a 300 px container allows scaleX
        // up to 1.08.
        float f3 = this.maxShrinkXDistance / f2;
        float f4 = this.maxGrowXDistance / f2;
        float f5 = this.maxScaleYDistance / height;
        // Putting the pivot at the gravity edge keeps that edge fixed while scaling.
        this.view.setPivotX(left ? 0.0f : f2);
        float fA = AnimationUtils.lerp(0.0f, z ? f4 : -f3, position);
        float f7 = 1.0f + fA;
        float fA2 = 1.0f - AnimationUtils.lerp(0.0f, f5, position);
        if (Float.isNaN(f7) || Float.isNaN(fA2)) {
            return;
        }
        this.view.setScaleX(f7);
        this.view.setScaleY(fA2);
        View view2 = this.view;
        if (!(view2 instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view2;
        for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
            View childAt = viewGroup.getChildAt(i2);
            // Pivots are in child coordinates: -getTop is the parent's top and -getLeft its left
            // edge, while (width - getRight) + getWidth equals width - getLeft, the parent's right
            // edge.
            childAt.setPivotX(left ? (width - childAt.getRight()) + childAt.getWidth() : -childAt.getLeft());
            childAt.setPivotY(-childAt.getTop());
            float scaleX = z ? 1.0f - fA : 1.0f;
            // Counter-scaling keeps each child's aspect ratio, since the net child scale is f7 *
            // scaleX on both axes. The fA2 check avoids dividing by zero.
            float scaleY = fA2 != 0.0f ? f7 / fA2 * scaleX : 1.0f;
            if (!Float.isNaN(scaleX) && !Float.isNaN(scaleY)) {
                childAt.setScaleX(scaleX);
                childAt.setScaleY(scaleY);
            }
        }
    }

    /**
     * The limits are read in pixels from dimension resources.
     */
    public BackProgressAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.maxShrinkXDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        this.maxGrowXDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }
}
