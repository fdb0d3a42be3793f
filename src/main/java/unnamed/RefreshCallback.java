package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nexus.modff.CustomModGalleryActivity;

/** Swipe to refresh: 1 reloads the gallery's mod list. */
public final class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final int action;
    public final Object target;

    public RefreshCallback(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    /**
     * action is never read: target is always cast to the gallery, and any other target throws
     * ClassCastException.
     */
    @Override
    public void onRefresh() {
        ((CustomModGalleryActivity) target).reloadMods();
    }
}
