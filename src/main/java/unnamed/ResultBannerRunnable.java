package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Slides a result banner (icon and message) in at the top of the activity's content. A tap, or the
 * given number of seconds, slides it out again through DispatchClickListener kind 5.
 */
public final class ResultBannerRunnable implements Runnable {
    public final Activity activity;
    public final int iconRes;
    public final String message;
    public final int seconds;

    public ResultBannerRunnable(Activity activity, int iconRes, String message, int seconds) {
        this.activity = activity;
        this.iconRes = iconRes;
        this.message = message;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        // Without a content view nothing is shown and no dismissal is scheduled.
        ViewGroup parent = (ViewGroup) this.activity.findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        // Sizes below are dp scaled by density: 14 dp at density 2.0 is 28 px.
        float density = this.activity.getResources().getDisplayMetrics().density;
        TextView banner = new TextView(this.activity);
        banner.setText(this.message);
        banner.setTextColor(Color.WHITE);
        banner.setCompoundDrawablesWithIntrinsicBounds(this.iconRes, 0, 0, 0);
        banner.setCompoundDrawablePadding((int) (10 * density));
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (14 * density);
        banner.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6222222"));
        background.setCornerRadius(16 * density);
        banner.setBackground(background);
        banner.setElevation(8 * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        int margin = (int) (16 * density);
        // 16 dp on the sides and twice that, 32 dp, above.
        params.setMargins(margin, margin * 2, margin, 0);
        // Starts 300 px higher so the animation slides it down into place.
        banner.setTranslationY(-300.0f);
        parent.addView(banner, params);
        banner.animate().translationY(0.0f).setDuration(400L).start();
        // A tap and the timeout share one dismiss path, listener kind 5.
        banner.setOnClickListener(new DispatchClickListener(5, banner, parent));
        // The timeout dismisses by simulating a tap: 3 seconds gives 3000 ms, computed as a long.
        banner.postDelayed(banner::callOnClick, this.seconds * 1000L);
    }
}
