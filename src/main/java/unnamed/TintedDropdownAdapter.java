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

    public TintedDropdownAdapter(MaterialAutoCompleteTextView autoCompleteTextView, Context context, int resource, String[] items) {
        super(context, resource, items);
        autoCompleteView = autoCompleteTextView;
        updateColors();
    }

    /**
     * getView reads these cached lists, so they must be rebuilt after simpleItemSelectedRippleColor or simpleItemSelectedColor change.
     */
    public final void updateColors() {
        MaterialAutoCompleteTextView materialAutoCompleteTextView = autoCompleteView;
        ColorStateList colorStateList = null;
        // The ripple shows the pressed color taken from simpleItemSelectedRippleColor only while pressed; the fallback entry
        // is 0, fully transparent.
        ColorStateList pressedRipple = materialAutoCompleteTextView.getSimpleItemSelectedRippleColor() != null
                ? new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{materialAutoCompleteTextView.getSimpleItemSelectedRippleColor().getColorForState(new int[]{android.R.attr.state_pressed}, 0), 0})
                : null;
        rippleColor = pressedRipple;
        // Selected and hovered states that are not pressed composite the color from simpleItemSelectedRippleColor over simpleItemSelectedColor;
        // every other state is plain simpleItemSelectedColor. The list is null when simpleItemSelectedColor is 0 or simpleItemSelectedRippleColor is null.
        if (materialAutoCompleteTextView.getSimpleItemSelectedColor() == 0 || materialAutoCompleteTextView.getSimpleItemSelectedRippleColor() == null) {
            colorStateList = null;
        } else {
            colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed}, new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed}, new int[0]}, new int[]{ColorUtils.compositeColors(materialAutoCompleteTextView.getSimpleItemSelectedRippleColor().getColorForState(new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed}, 0), materialAutoCompleteTextView.getSimpleItemSelectedColor()), ColorUtils.compositeColors(materialAutoCompleteTextView.getSimpleItemSelectedRippleColor().getColorForState(new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed}, 0), materialAutoCompleteTextView.getSimpleItemSelectedColor()), materialAutoCompleteTextView.getSimpleItemSelectedColor()});
        }
        textColor = colorStateList;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View row = super.getView(position, view, parent);
        if (row instanceof TextView) {
            TextView textView = (TextView) row;
            Drawable drawable = null;
            // Only the row whose text matches the field's current text gets a background. Every
            // other row gets null, which also clears a background left on a recycled view.
            if (autoCompleteView.getText().toString().contentEquals(textView.getText())) {
                MaterialAutoCompleteTextView materialAutoCompleteTextView = autoCompleteView;
                if (materialAutoCompleteTextView.getSimpleItemSelectedColor() != 0) {
                    int selectedColor = materialAutoCompleteTextView.getSimpleItemSelectedColor();
                    drawable = new ColorDrawable(selectedColor);
                    // The tint is applied only together with the ripple; when rippleColor is null
                    // the row is a flat simpleItemSelectedColor color.
                    if (rippleColor != null) {
                        drawable.setTintList(textColor);
                        drawable = new RippleDrawable(rippleColor, drawable, null);
                    }
                }
            }
            textView.setBackground(drawable);
        }
        return row;
    }
}
