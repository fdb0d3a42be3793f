package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.nexus.modff.MainActivity;

/**
 * Subscribe button of the launch popup: opens the YouTube channel, moves the popup's next target
 * SUBSCRIBE_INTERVAL launches past the current count, and closes the popup.
 */
public final class SubscribeClickListener implements View.OnClickListener {
    public static final int SUBSCRIBE_INTERVAL = 5;
    public final SharedPreferences prefs;
    public final MainActivity activity;
    public final ModCount launchCount;
    public final AppDialog dialog;

    public SubscribeClickListener(SharedPreferences prefs, MainActivity activity, ModCount launchCount, AppDialog dialog) {
        this.prefs = prefs;
        this.activity = activity;
        this.launchCount = launchCount;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The next target is the current count plus 5, e.g. count 12 stores 17. It is written
        // before the link opens or the popup closes.
        this.prefs.edit().putInt("next_subscribe_target", this.launchCount.count + SUBSCRIBE_INTERVAL).apply();
        String url = this.prefs.getString("youtube_url", "");
        // A missing or empty stored URL falls back to the YouTube home page.
        this.activity.openUrl(url == null || url.length() == 0 ? "https://youtube.com/" : url);
        this.dialog.dismiss();
    }
}
