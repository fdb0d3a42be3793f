package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nexus.modff.KeoHistoryActivity;
import com.nexus.modff.WebViewActivity;

/** Keo screens' buttons: 0 back, 1 create a keo (the editor page), 2 my keos, 3 all keos. */
public final class KeoNavClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int action;

    public KeoNavClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "https://appassets.androidplatform.net/assets/keo/index.html");
                intent.putExtra("title", "TẠO KEO 3D");
                activity.startActivity(intent);
                return;
            default:
                // Actions 2 and 3 need a KeoHistoryActivity. Any action above 2 is treated as the
                // "all" tab.
                KeoHistoryActivity keoActivity = (KeoHistoryActivity) activity;
                String tab = action == 2 ? "my" : "all";
                // Tapping the tab already shown does nothing, so no reload is triggered.
                if (!tab.equals(keoActivity.currentTab)) {
                    keoActivity.currentTab = tab;
                    keoActivity.updateTabButtons();
                    keoActivity.loadKeos();
                }
        }
    }
}
