package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public final class TintedDropdownAdapter extends ArrayAdapter {
    public final MaterialAutoCompleteTextView autoCompleteView;
    public ColorStateList rippleColor;
    public ColorStateList textColor;

    public TintedDropdownAdapter(MaterialAutoCompleteTextView autoCompleteTextView, Context context, int i, String[] strArr) {
        super(context, i, strArr);
        autoCompleteView = autoCompleteTextView;
        updateColors();
    }

    /**
     * getView reads these cached lists, so they must be rebuilt after m or l change.
     */
    public final void updateColors() {
        MaterialAutoCompleteTextView materialAutoCompleteTextView = autoCompleteView;
        ColorStateList colorStateList = null;
        // The ripple shows the pressed color taken from m only while pressed; the fallback entry
        // is 0, fully transparent.
        ColorStateList valueOf = materialAutoCompleteTextView.getSimpleItemSelectedRippleColor() != null
                ? new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{materialAutoCompleteTextView.getSimpleItemSelectedRippleColor().getColorForState(new int[]{android.R.attr.state_pressed}, 0), 0})
                : null;
        rippleColor = valueOf;
        // Selected and hovered states that are not pressed composite the color from m over l;
        // every other state is plain l. The list is null when l is 0 or m is null.
        if (materialAutoCompleteTextView.getSimpleItemSelectedColor() == 0 || materialAutoCompleteTextView.getSimpleItemSelectedRippleColor() == null) {
            colorStateList = null;
        } else {
            colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed}, new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed}, new int[0]}, new int[]{ColorUtils.compositeColors(materialAutoCompleteTextView.getSimpleItemSelectedRippleColor().getColorForState(new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed}, 0), materialAutoCompleteTextView.getSimpleItemSelectedColor()), ColorUtils.compositeColors(materialAutoCompleteTextView.getSimpleItemSelectedRippleColor().getColorForState(new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed}, 0), materialAutoCompleteTextView.getSimpleItemSelectedColor()), materialAutoCompleteTextView.getSimpleItemSelectedColor()});
        }
        textColor = colorStateList;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        if (view2 instanceof TextView) {
            TextView textView = (TextView) view2;
            Drawable drawable = null;
            // Only the row whose text matches the field's current text gets a background. Every
            // other row gets null, which also clears a background left on a recycled view.
            if (autoCompleteView.getText().toString().contentEquals(textView.getText())) {
                MaterialAutoCompleteTextView materialAutoCompleteTextView = autoCompleteView;
                if (materialAutoCompleteTextView.getSimpleItemSelectedColor() != 0) {
                    int i2 = materialAutoCompleteTextView.getSimpleItemSelectedColor();
                    drawable = new ColorDrawable(i2);
                    // The tint is applied only together with the ripple; when rippleColor is null
                    // the row is a flat l color.
                    if (rippleColor != null) {
                        drawable.setTintList(textColor);
                        drawable = new RippleDrawable(rippleColor, drawable, null);
                    }
                }
            }
            textView.setBackground(drawable);
        }
        return view2;
    }
}
