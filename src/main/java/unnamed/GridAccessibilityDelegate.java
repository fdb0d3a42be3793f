package unnamed;

import android.view.View;

/**
 * It reports a grid item's index to accessibility services, along with its heading flag and
 * selection state.
 */
public final class GridAccessibilityDelegate extends ItemAccessibilityDelegate {
    public final boolean heading;
    public final int itemCount;
    public final GridHost owner;

    public GridAccessibilityDelegate(GridHost gridHost, int i, boolean z) {
        this.owner = gridHost;
        this.itemCount = i;
        this.heading = z;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfoWrapper) {
        baseDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfoWrapper.info);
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
        nodeInfoWrapper.setCollectionItemInfo(CollectionItemInfoHelper.obtain(i2, 1, 1, 1, this.heading, view.isSelected()));
    }
}
