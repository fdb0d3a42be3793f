package unnamed;

import android.view.PointerIcon;
import android.view.View;

public abstract class PointerIconHelper {
    /**
     * Static wrapper around View.setPointerIcon, which exists from API 24.
     */
    public static void setPointerIcon(View view, PointerIcon pointerIcon) {
        view.setPointerIcon(pointerIcon);
    }
}
