package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.nexus.modff.MainActivity;
import com.nexus.modff.NativeLib;
import com.nxtool.vn.R;

import org.json.JSONObject;

/**
 * UI-thread work posted by NativeLib. Kind 7 stores the remote settings in AppPrefs and rewires the
 * social buttons with them; kind 8 shows the login screen.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final Object argument;

    public DispatchRunnable(int kind, Activity activity, Object argument) {
        this.kind = kind;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                // Kind 7 must be posted with a MainActivity, or this cast fails.
                MainActivity mainActivity = (MainActivity) this.activity;
                ActionDispatcher settings = new ActionDispatcher(4, this.argument);
                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("AppPrefs", 0).edit();
                String[] prefKeys = {"youtube_url", "discord_url", "telegram_url", "zalo_url", "guide_url", "shizuku_url"};
                String[] remoteNames = {"youtube", "discord", "telegram", "zalo", "guide", "shizuku"};
                // Only the first four keys have a button; guide_url and shizuku_url are only
                // stored.
                int[] buttonIds = {R.id.btnSocialYoutube, R.id.btnSocialDiscord, R.id.btnSocialTelegram, R.id.btnSocialZalo};
                for (int i = 0; i < prefKeys.length; i++) {
                    // An absent or empty value keeps what is stored, so a partial answer does not
                    // wipe the earlier links.
                    String url = (String) settings.invoke(new String[]{prefKeys[i], remoteNames[i]});
                    if (url.length() == 0) {
                        continue;
                    }
                    editor.putString(prefKeys[i], url);
                    // Past the fourth key no button is looked up.
                    View button = i < buttonIds.length ? mainActivity.findViewById(buttonIds[i]) : null;
                    if (button != null) {
                        button.setOnClickListener(new SocialLinkClickListener(mainActivity, url, i));
                    }
                }
                // One apply writes every changed link together.
                editor.apply();
                mainActivity.pendingUrl = (String) settings.invoke(new String[]{"banner_url", "video_url"});
                return;
            default:
                // Every kind other than 7 shows the login screen, and argument must then be the
                // NativeLib.
                NativeLib.showLoginScreen(this.activity, (NativeLib) this.argument);
        }
    }
}
