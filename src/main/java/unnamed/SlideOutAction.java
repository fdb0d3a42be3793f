package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** End action of a slide-out: 0 removes the banner from its parent. */
public final class SlideOutAction implements Runnable {
    public final int action;
    public final View view;
    public final ViewGroup parent;

    public SlideOutAction(int action, View view, ViewGroup parent) {
        this.action = action;
        this.view = view;
        this.parent = parent;
    }

    @Override
    public void run() {
        // action is not read: every run removes the banner from parent.
        parent.removeView(view);
    }
}
