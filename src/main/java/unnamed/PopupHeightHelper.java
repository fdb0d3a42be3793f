/*
 * Static helper that forwards to PopupWindow.getMaxAvailableHeight and passes the option to ignore
 * bottom decorations through explicitly.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupHeightHelper {
   public static int getMaxAvailableHeight(PopupWindow window, View anchor, int yOffset, boolean ignoreBottomDecorations) {
      return window.getMaxAvailableHeight(anchor, yOffset, ignoreBottomDecorations);
   }
}
