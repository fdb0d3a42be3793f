package unnamed;

import android.content.Intent;
import android.view.View;

import com.nexus.modff.BannerModActivity;
import com.nexus.modff.CustomModActivity;
import com.nexus.modff.CustomModGalleryActivity;
import com.nexus.modff.KeoHistoryActivity;
import com.nxtool.vn.R;

/** Custom mod menu: 0 back, 1 keo mods, 2 banners, 3 the custom skin gallery. */
public final class ModClickListener implements View.OnClickListener {
    public final CustomModActivity activity;
    public final int action;

    public ModClickListener(CustomModActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                // Runs after finish, so the closing screen slides out to the right instead of
                // using the default transition.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            case 1:
                activity.startActivity(new Intent(activity, KeoHistoryActivity.class));
                return;
            case 2:
                activity.startActivity(new Intent(activity, BannerModActivity.class));
                return;
            // Action 3 and any other value open the gallery.
            default:
                activity.startActivity(new Intent(activity, CustomModGalleryActivity.class));
        }
    }
}
