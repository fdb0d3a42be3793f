/*
 * Prepares a tooltip view and the window parameters for showing it. It inflates abc_tooltip, keeps
 * the message TextView, and allocates a Rect and two two-element int arrays.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nxtool.vn.R;

public final class TooltipWindow {
    public final Object layoutParams;
    public final Object anchorRect;
    public final Object anchorLocation;
    public final Object windowLocation;
    public final Object context;
    public final Object view;
    public final Object messageView;

    public TooltipWindow(final Context context) {
        this.layoutParams = new WindowManager.LayoutParams();
        this.anchorRect = new Rect();
        this.anchorLocation = new int[2];
        this.windowLocation = new int[2];
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
        // The cast throws if R.id.message is not a TextView. After this lookup, the params set
        // type 1002 (TYPE_APPLICATION_SUB_PANEL), width and height -2 (WRAP_CONTENT) and format -3
        // (PixelFormat.TRANSLUCENT). Flags 24 is FLAG_NOT_FOCUSABLE plus FLAG_NOT_TOUCHABLE, so
        // the tooltip takes neither focus nor touches.
        this.messageView = (TextView) ((View) this.view).findViewById(R.id.message);
        ((WindowManager.LayoutParams) this.layoutParams).setTitle(TooltipWindow.class.getSimpleName());
        ((WindowManager.LayoutParams) this.layoutParams).packageName = context.getPackageName();
        ((WindowManager.LayoutParams) this.layoutParams).type = 1002;
        ((WindowManager.LayoutParams) this.layoutParams).width = -2;
        ((WindowManager.LayoutParams) this.layoutParams).height = -2;
        ((WindowManager.LayoutParams) this.layoutParams).format = -3;
        ((WindowManager.LayoutParams) this.layoutParams).windowAnimations = R.style.Animation_AppCompat_Tooltip;
        ((WindowManager.LayoutParams) this.layoutParams).flags = 24;
    }
}
