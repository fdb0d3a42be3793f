/*
 * Requests window insets when the view attaches, removing itself first so that later attaches
 * don't repeat the request.
 */
package unnamed;

import android.view.View;

public final class InsetsOnAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        view.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
