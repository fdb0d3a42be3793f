package unnamed;

import android.content.Context;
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
        // action is never read, so every instance opens the guide. target must be a Context.
        SettingsClickListener.openStoredLink((Context) target, "guide_url", "");
    }
}
