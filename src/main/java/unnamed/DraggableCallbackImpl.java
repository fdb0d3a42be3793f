package unnamed;

import android.view.View;

public final class DraggableCallbackImpl extends DraggableCallback {
    @Override
    public final boolean isAllowed(float f, long time, DragInfo dragInfo, View view) {
        // Ignores every argument and returns the inherited allowed flag.
        return allowed;
    }
}
