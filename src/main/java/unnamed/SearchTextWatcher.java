package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.nexus.modff.BannerModActivity;
import com.nexus.modff.CustomModGalleryActivity;
import com.nexus.modff.ModListActivity;

/** Search fields: 0 banners, 1 custom mod gallery (also shows its clear button), 3 mod list. */
public final class SearchTextWatcher implements TextWatcher {
    public final Object screen;
    public final int kind;

    public SearchTextWatcher(Object screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = String.valueOf(s);
        // kind must fit the screen's class, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                ((BannerModActivity) screen).filterBanners(query);
                return;
            case 1:
                CustomModGalleryActivity gallery = (CustomModGalleryActivity) screen;
                // The clear button shows only while there is text to clear.
                gallery.btnClearSearch.setVisibility(query.length() > 0 ? View.VISIBLE : View.GONE);
                gallery.filterMods(query);
                return;
            // Every kind other than 0 and 1, not only 3, goes to the mod list.
            default:
                ModListActivity.filterMods((ModListActivity) screen, query);
        }
    }
}
