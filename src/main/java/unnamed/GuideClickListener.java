package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 4 opens the guide page (AppPrefs "guide_url") from a Shizuku-required dialog. */
public final class GuideClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public GuideClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        Context context = (Context) target;
        String guideUrl = context.getSharedPreferences("AppPrefs", 0).getString("guide_url", "");
        // Without a stored guide link nothing is opened.
        if (guideUrl == null || guideUrl.length() == 0) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(guideUrl)));
        } catch (Exception e) {
            // no app can open the link
        }
    }
}
