package unnamed;

import android.view.View;

import com.nexus.modff.MainActivity;

/** One social button (0 YouTube, 1 Discord, 2 Telegram, 3 Zalo): opens its link. */
public final class SocialLinkClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String url;

    /**
     * index is not kept; url alone decides what opens.
     */
    public SocialLinkClickListener(MainActivity activity, String url, int index) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openUrl(this.url);
    }
}
