package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * LayoutParams that carry per-view transform values.
 */
public final class ZoomLayoutParams
        extends ConstraintLayout.LayoutParams {

    public float zoom;

    public boolean locked;

    public float translationX;

    public float translationY;

    public float rotation;

    public float pivotOffset;

    public float scaleX;

    public float scaleY;

    public float offsetX;

    public float offsetY;

    public float marginStart;

    public float marginEnd;

    public float elevation;


    /**
     * Programmatic constructor.
     * Defaults to WRAP_CONTENT for both dimensions and sets the default transform values.
     */
    public ZoomLayoutParams() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The defaults are 1.0f for zoom and both scales, 0f for the other floats, and unlocked.
        zoom = 1.0f;
        locked = false;
        translationX = 0f;
        translationY = 0f;
        rotation = 0f;
        pivotOffset = 0f;
        scaleX = 1.0f;
        scaleY = 1.0f;
        offsetX = 0f;
        offsetY = 0f;
        marginStart = 0f;
        marginEnd = 0f;
        elevation = 0f;
    }


    /**
     * XML constructor.
     *
     * @param context context
     * @param attrs   XML attribute set
     */
    public ZoomLayoutParams(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        zoom = 1.0f;
        scaleX = 1.0f;
        scaleY = 1.0f;
    }

}
