package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.nexus.modff.ModListActivity;

/** Landscape and comparison cards take the whole row of the two-column mod grid. */
public final class ModSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ModListActivity activity;

    public ModSpanSizeLookup(ModListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // position must index pageMods, and every entry there must be a ModDetail.
        String layoutType = ((ModDetail) activity.pageMods.get(position)).layoutType;
        // 2 is the grid's full width. Any other layout type, including an empty one, takes one
        // column.
        return layoutType.equals("landscape") || layoutType.equals("comparison") ? 2 : 1;
    }
}
