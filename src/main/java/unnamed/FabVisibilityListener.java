package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.VisibilityAwareImageButton;

// Tracks the hide animation of the button and notifies the callback once it has finished uncancelled.
public final class FabVisibilityListener extends AnimatorListenerAdapter {
    public final FabImpl host;
    public final boolean visible;
    public final FabCallbackHolder callbackHolder;
    public boolean cancelled;

    public FabVisibilityListener(FabImpl host, boolean visible, FabCallbackHolder callbackHolder) {
        this.host = host;
        this.visible = visible;
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        VisibilityAwareImageButton target = host.view;
        target.internalSetVisibility(0, visible);
        host.animState = 1;
        host.currentAnimator = animation;
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.animState = 0;
        host.currentAnimator = null;
        if (cancelled) {
            return;
        }
        VisibilityAwareImageButton target = host.view;
        int visibility = visible ? 8 : 4;
        target.internalSetVisibility(visibility, visible);
        if (callbackHolder != null) {
            ((StreamUtils) callbackHolder.listener).onHidden((FloatingActionButton) callbackHolder.fab);
        }
    }
}
