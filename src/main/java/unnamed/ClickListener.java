package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nexus.modff.ModListActivity;

/** Mod list buttons: 0 previous page, 1 next page, 2 report an error, 3 the Shizuku guide. */
public final class ClickListener implements View.OnClickListener {
    public final ModListActivity activity;
    public final int action;

    public ClickListener(ModListActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        ModListActivity activity = this.activity;
        switch (action) {
            case 0:
            case 1:
                // Action 0 steps one page back and 1 steps one page forward.
                int page = activity.currentPage + (action == 0 ? -1 : 1);
                // Pages are 1-based. A step before page 1 or past totalPages is ignored, so
                // nothing reloads.
                if (page < 1 || page > activity.totalPages) {
                    return;
                }
                activity.currentPage = page;
                activity.updatePagination();
                activity.showPage(page);
                return;
            default:
                SettingsClickListener.openStoredLink(activity, action == 2 ? "telegram_url" : "guide_url", action == 2 ? "https://t.me/" : "");
        }
    }
}
