package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewDrawListener implements ViewTreeObserver.OnDrawListener {
    public final FirstFrameWaiter owner;
    public final View view;

    public ViewDrawListener(FirstFrameWaiter waiter, View view) {
        this.owner = waiter;
        this.view = view;
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        Handler handler = MainThreadUtil.getMainHandler();
        handler.post(new TaskRunnable(5, this, this));
    }
}
