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
    public final int itemCount;
    public final GridHost owner;

    public GridAccessibilityDelegate(GridHost gridHost, int i, boolean z) {
        this.owner = gridHost;
        this.itemCount = i;
        this.heading = z;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfoWrapper) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfoWrapper);
        GridAdapter gridAdapter = this.owner.adapter;
        int i = this.itemCount;
        int i2 = i;
        // entries of type 2 or 3 before this position are not counted
        for (int i3 = 0; i3 < i; i3++) {
            if (gridAdapter.itemSource.getItemType(i3) == 2 || gridAdapter.itemSource.getItemType(i3) == 3) {
                i2--;
            }
        }
        // For example, with itemCount 5 and two entries of type 2 or 3 among positions 0 to 4, the
        // reported index is 3.
        nodeInfoWrapper.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(i2, 1, 1, 1, this.heading, view.isSelected()));
    }
}
