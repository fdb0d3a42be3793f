package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

// Brings a scrolled-away view back when touch exploration gets enabled.
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final ScrollBehavior behavior;
    public final View view;
    public final int kind;

    public TouchExplorationListener(ScrollBehavior scrollBehavior, View view, int what) {
        this.kind = what;
        this.behavior = scrollBehavior;
        this.view = view;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        int type = this.kind;
        View view = this.view;
        ScrollBehavior behavior = this.behavior;
        switch (type) {
            case 0:
                HideBottomViewOnScrollBehavior bottomViewBehavior = (HideBottomViewOnScrollBehavior) behavior;
                if (enabled && bottomViewBehavior.currentState == 1) {
                    bottomViewBehavior.slideUp(view);
                    return;
                }
                return;
            default:
                HideViewOnScrollBehavior scrollBehavior = (HideViewOnScrollBehavior) behavior;
                if (enabled && scrollBehavior.currentState == 1) {
                    scrollBehavior.slideIn(view);
                    return;
                }
                return;
        }
    }
}
