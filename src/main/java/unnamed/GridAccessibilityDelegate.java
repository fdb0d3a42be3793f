package unnamed;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * It reports a grid item's index to accessibility services, along with its heading flag and
 * selection state.
 */
public final class GridAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final boolean heading;
    public final int position;
    public final GridHost owner;

    public GridAccessibilityDelegate(GridHost owner, int position, boolean heading) {
        this.owner = owner;
        this.position = position;
        this.heading = heading;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        GridAdapter gridAdapter = this.owner.adapter;
        int position = this.position;
        int index = position;
        // entries of type 2 or 3 before this position are not counted
        for (int earlier = 0; earlier < position; earlier++) {
            if (gridAdapter.itemSource.getItemType(earlier) == 2 || gridAdapter.itemSource.getItemType(earlier) == 3) {
                index--;
            }
        }
        // For example, with position 5 and two entries of type 2 or 3 among positions 0 to 4, the
        // reported index is 3.
        info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(index, 1, 1, 1, this.heading, view.isSelected()));
    }
}
