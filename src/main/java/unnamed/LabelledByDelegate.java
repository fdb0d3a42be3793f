/*
 * Accessibility delegate that keeps the default node info and marks the view as labelled by the
 * owner's input-layout EditText, so a screen reader can tie the two together; without an EditText,
 * only the default info is kept.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

public final class LabelledByDelegate extends View.AccessibilityDelegate {
    public final InputLayoutHolder owner;

    public LabelledByDelegate(InputLayoutHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        EditText editText = owner.inputLayout.getEditText();
        if (editText != null) {
            info.setLabeledBy(editText);
        }
    }
}
