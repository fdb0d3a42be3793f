/*
 * Attaches an OverlayView to a ViewGroup and tracks edge-inset state for it; state and lastState
 * both start at EdgeInsets.NONE.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class OverlayController {
    public int backgroundColor;
    public EdgeInsets lastState;
    public final ArrayList listeners = new ArrayList<>();
    public final OverlayView overlayView;
    public EdgeInsets state;

    public OverlayController(final ViewGroup viewGroup) {
        Drawable background = viewGroup.getBackground();
        // Only a ColorDrawable background yields a colour; any other background, or none, gives 0.
        this.backgroundColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        this.state = EdgeInsets.NONE;
        this.lastState = state;
        this.overlayView = new OverlayView(this, viewGroup.getContext(), viewGroup);
        this.overlayView.setWillNotDraw(true);
        // Index 0 places the overlay behind the existing children in default drawing order.
        viewGroup.addView(this.overlayView, 0);
    }
}
