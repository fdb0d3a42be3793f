package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

// Brings a scrolled-away view back when touch exploration gets enabled.
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final CoordinatorLayout.Behavior behavior;
    public final View view;
    public final int kind;

    /**
     * Kind 0 expects a HideBottomViewOnScrollBehavior and any other kind a
     * HideViewOnScrollBehavior; a mismatch throws ClassCastException on the first state change.
     */
    public TouchExplorationListener(CoordinatorLayout.Behavior scrollBehavior, View view, int kind) {
        this.kind = kind;
        this.behavior = scrollBehavior;
        this.view = view;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        int kind = this.kind;
        View view = this.view;
        CoordinatorLayout.Behavior behavior = this.behavior;
        switch (kind) {
            case 0:
                HideBottomViewOnScrollBehavior bottomViewBehavior = (HideBottomViewOnScrollBehavior) behavior;
                // Acts only when exploration turns on while the view is hidden; turning it off
                // leaves the view where it is.
                if (enabled && bottomViewBehavior.isScrolledDown()) {
                    bottomViewBehavior.slideUp(view);
                    return;
                }
                return;
            default:
                HideViewOnScrollBehavior scrollBehavior = (HideViewOnScrollBehavior) behavior;
                // Same rule as kind 0, using the general behavior's slide-in.
                if (enabled && scrollBehavior.isScrolledOut()) {
                    scrollBehavior.slideIn(view);
                    return;
                }
                return;
        }
    }
}
