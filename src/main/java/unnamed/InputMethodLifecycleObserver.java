package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

// On destroy, releases the input method manager's hold on a detached served view.
public final class InputMethodLifecycleObserver implements StateObserver {
    public final FragmentActivity activity;
    /**
     * One static cache shared by every observer instance.
     */
    public static final HelperCache HELPER_CACHE = new HelperCache(new ProbeSupplier(1));

    public InputMethodLifecycleObserver(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(StateOwner owner, LifecycleEvent event) {
        // Only destroy is handled; every other event is ignored.
        if (event == LifecycleEvent.ON_DESTROY) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodHelper helper = (InputMethodHelper) HELPER_CACHE.get();
            // A null lock means there is nothing to inspect, so nothing is done.
            Object lock = helper.getLock(inputMethodManager);
            if (lock != null) {
                boolean shouldHide;
                // The served view is read under the manager's own lock, so it cannot change
                // between the two checks.
                synchronized (lock) {
                    View servedView = helper.getServedView(inputMethodManager);
                    if (servedView == null) {
                        return;
                    }
                    // A view that is still attached belongs to a live window and is left alone.
                    if (servedView.isAttachedToWindow()) {
                        return;
                    }
                    shouldHide = helper.shouldHide(inputMethodManager);
                }
                // Called outside the lock with its result discarded; only the call itself is
                // wanted.
                if (shouldHide) {
                    inputMethodManager.isActive();
                }
            }
        }
    }
}
