package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Install result buttons: 1 (custom mods) and 2 (keo) close the dialog and open the game package;
 * 3 shows the install log of the mod list under the mod's name.
 */
public final class OpenGameClickListener implements View.OnClickListener {
    /**
     * The roles depend on action. For 3, first is a Context, text the title and third the log.
     * Otherwise first is the dialog, text the package name and third the Context.
     */
    public final Object first;
    public final String text;
    public final Object third;
    public final int action;

    public OpenGameClickListener(Object first, String text, Object third, int action) {
        this.first = first;
        this.text = text;
        this.third = third;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 3) {
            Context context = (Context) first;
            TextView textView = new TextView(context);
            textView.setText((String) third);
            textView.setTextIsSelectable(true);
            // Padding is in pixels, not dp.
            textView.setPadding(32, 32, 32, 32);
            textView.setTypeface(Typeface.MONOSPACE);
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(textView);
            DialogBuilder dialogBuilder = new DialogBuilder(context);
            DialogParams params = (DialogParams) dialogBuilder.params;
            params.title = text;
            params.view = scrollView;
            dialogBuilder.setPositiveButton("OK", null);
            dialogBuilder.show();
            return;
        }
        ((Dialog) first).dismiss();
        Context context = (Context) third;
        try {
            // Null when the package is not installed or has no launch activity, which gives the
            // "not found" toast.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(text);
            if (intent != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "Không tìm thấy game!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Không thể mở game!", Toast.LENGTH_SHORT).show();
        }
    }
}
