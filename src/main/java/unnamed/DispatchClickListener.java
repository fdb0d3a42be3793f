/*
 * Routes a click to one of several actions, chosen by an int code fixed at construction. The
 * actions are: forward a folder, mod file or mod entry to an adapter's listener; show a text or
 * HTML detail dialog; open a web page activity; slide a banner away; launch a game package; paste
 * or copy clipboard text; open a folder picker; or restyle a pair of toggle buttons. The
 * constructor stores the code and two untyped objects, and onClick casts them to the classes the
 * selected case needs. A wrong pairing therefore fails with ClassCastException only when the view
 * is clicked, never at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nexus.modff.KeoHistoryActivity;
import com.nexus.modff.ModListActivity;
import com.nexus.modff.SettingsActivity;
import com.nexus.modff.WebViewActivity;
import com.nxtool.vn.R;

import java.io.File;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

// Shared click listener; kind selects which action runs with the two stored objects.
public final class DispatchClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Both objects are cast on every click and never checked earlier; for example, kind 9 expects
     * a String here and a SettingsActivity in argument.
     */
    public final Object target;
    public final Object argument;

    /**
     * The classes of target and argument must match what the case for kind expects. Values outside 0 to
     * 10 fall to the default case.
     */
    public DispatchClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every numbered case ends with return, so no case falls into the next one.
        switch (this.kind) {
            case 0:
                // Cases 0, 1 and 3 differ only in the argument's class; each hands it to the
                // adapter's listener, which must be an ActionDispatcher for the cast to succeed.
                ModListAdapter modListAdapter = (ModListAdapter) this.target;
                File folder = (File) this.argument;
                ((ActionDispatcher) modListAdapter.listener).invoke(folder);
                return;

            case 1:
                ModListAdapter modListAdapter2 = (ModListAdapter) this.target;
                ModFile modFile = (ModFile) this.argument;
                ((ActionDispatcher) modListAdapter2.listener).invoke(modFile);
                return;

            case 2:
                KeoHistoryActivity keoHistoryActivity = (KeoHistoryActivity) this.target;
                String msg = (String) this.argument;

                // Selectable monospace text inside a ScrollView lets a long message be scrolled
                // and copied from the dialog.
                TextView textView = new TextView(keoHistoryActivity);
                textView.setText(msg);
                textView.setTextIsSelectable(true);
                textView.setPadding(32, 32, 32, 32);
                textView.setTypeface(Typeface.MONOSPACE);

                ScrollView scrollView = new ScrollView(keoHistoryActivity);
                scrollView.addView(textView);

                DialogBuilder dialogBuilder = new DialogBuilder(keoHistoryActivity);
                DialogParams params = (DialogParams) dialogBuilder.params;
                params.title = "Keo Mod 3D";
                params.view = scrollView;
                // No listener is attached to OK, so any effect of pressing it is left to
                // DialogBuilder.
                dialogBuilder.setPositiveButton("OK", null);
                dialogBuilder.show();
                return;

            case 3:
                MultiTypeCardAdapter multiTypeCardAdapter = (MultiTypeCardAdapter) this.target;
                ModConfig2 modInfo = (ModConfig2) this.argument;
                ((ActionDispatcher) multiTypeCardAdapter.listener).invoke(modInfo);
                return;

            case 4:
                ViewWrapper viewHost = (ViewHost) this.target;
                ModConfig2 modInfo2 = (ModConfig2) this.argument;
                View itemView = viewHost.itemView;

                Intent intent = new Intent(itemView.getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://appassets.androidplatform.net/assets/keo/index.html");
                intent.putExtra("title", "CHI TIẾT MÔ HÌNH 3D");
                String customTexture = modInfo2.customTexture;
                // A non-empty custom texture takes priority; an empty one sends the image URL
                // instead, for example an empty customTexture passes imageUrl through.
                // customTexture must be non-null, since length() is called on it.
                String s = customTexture.length() > 0 ? customTexture : modInfo2.imageUrl;
                intent.putExtra("view_only_texture", s);
                itemView.getContext().startActivity(intent);
                return;

            case 5:
                View bannerView = (View) this.target;
                ViewGroup parentContainer = (ViewGroup) this.argument;

                // Moves the banner 300 pixels up over 400 ms, then runs SlideOutAction with the
                // banner and its container once the animation ends.
                bannerView.animate().translationY(-300.0f).setDuration(400L).withEndAction(new SlideOutAction(0, bannerView, parentContainer)).start();
                return;

            case 6:
                AppDialog appDialog = (AppDialog) this.target;
                ModListActivity launcherActivity = (ModListActivity) this.argument;
                // The dialog is dismissed before the launch attempt, so it closes even when the
                // game cannot be found.
                appDialog.dismiss();
                // Intrinsics.areEqual tolerates null, so any gameId other than the checked code,
                // null included, selects the second package.
                String targetPackage = Intrinsics.areEqual(launcherActivity.gameId, "FFTH") ? "com.dts.freefireth" : "com.dts.freefiremax";

                try {
                    Intent launchIntent = launcherActivity.getPackageManager().getLaunchIntentForPackage(targetPackage);
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry, which leads to a short toast instead of a crash.
                    if (launchIntent != null) {
                        launcherActivity.startActivity(launchIntent);
                    } else {
                        Toast.makeText(launcherActivity, "Không tìm thấy game!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception unused) {
                    // Any exception from the lookup or from startActivity shows a different toast
                    // and leaves the activity running.
                    Toast.makeText(launcherActivity, "Không thể mở game!", Toast.LENGTH_SHORT).show();
                }
                return;

            case 7:
                Context context = (Context) this.target;
                ModDetail modItem = (ModDetail) this.argument;
                // Any context that is not a ModListActivity ends the click silently.
                ModListActivity modListActivity = context instanceof ModListActivity ? (ModListActivity) context : null;
                if (modListActivity == null) {
                    return;
                }
                String title = modItem.title;
                String rawHtml = modItem.descriptionHtml;
                // A null title throws NullPointerException here, before the empty-description
                // check could return.
                Objects.requireNonNull(title);
                // Null or empty HTML shows no dialog at all.
                if (rawHtml == null || rawHtml.length() == 0) {
                    return;
                }
                // On API 24 and later the compat helper parses the HTML; older versions use the
                // single-argument Html.fromHtml.
                Spanned parsedHtml = Build.VERSION.SDK_INT >= 24
                        ? HtmlUtil.fromHtmlCompat(rawHtml)
                        : Html.fromHtml(rawHtml);

                View dialogView = modListActivity.getLayoutInflater().inflate(R.layout.layout_mod_detail, null);
                TextView tvTitle = dialogView.findViewById(R.id.tvDetailTitle);
                TextView tvContent = dialogView.findViewById(R.id.tvDetailContent);
                View btnClose = dialogView.findViewById(R.id.btnDetailClose);

                tvTitle.setText(title);

                tvContent.setText(parsedHtml);

                DialogBuilder dialogBuilder2 = new DialogBuilder(modListActivity);
                ((DialogParams) dialogBuilder2.params).view = dialogView;
                AppDialog appDialog2 = dialogBuilder2.create();

                // A transparent window background leaves only the inflated layout's own background
                // visible.
                Window window = appDialog2.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                // The close button's listener needs the created dialog, so create() must come
                // before this line; 9 is passed as that listener's code.
                btnClose.setOnClickListener(new DismissListener(appDialog2, 9));
                appDialog2.show();
                return;

            case 8:
                Activity activity = (Activity) this.target;
                EditText keyInput = (EditText) this.argument;
                Object systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE);

                // The service is cast without a null check.
                ClipboardManager clipboardManager = (ClipboardManager) systemService;
                if (clipboardManager.hasPrimaryClip()) {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    // Only the first clip item is read; a missing clip, item or text leaves the
                    // field unchanged.
                    ClipData.Item item = primaryClip != null ? primaryClip.getItemAt(0) : null;
                    CharSequence text = item != null ? item.getText() : null;

                    if (text != null) {
                        if (keyInput != null) {
                            keyInput.setText(text);
                        }
                        if (keyInput != null) {
                            // Putting the selection at the text length places the cursor after the
                            // pasted text.
                            keyInput.setSelection(keyInput.getText().length());
                        }
                    }
                }
                return;

            case 9:
                String keyText = (String) this.target;
                SettingsActivity ctx = (SettingsActivity) this.argument;
                // A null or empty key copies nothing and shows no banner.
                if (keyText != null && keyText.length() != 0) {
                    Object systemService2 = ctx.getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipboardManager clipboardManager2 = (ClipboardManager) systemService2;
                    ClipData clipData = ClipData.newPlainText("Nexus Mod Key", keyText);
                    clipboardManager2.setPrimaryClip(clipData);

                    // The confirmation banner is posted through runOnUiThread with an icon, a
                    // message and code 3 for ResultBannerRunnable.
                    ctx.runOnUiThread(new ResultBannerRunnable(ctx, R.drawable.ic_check_circle_gold, "Đã sao chép Key!", 3));
                }
                return;

            case 10:
                FolderPicker filePicker = (FolderPicker) this.target;
                SettingsActivity activity2 = (SettingsActivity) this.argument;
                try {
                    Uri uri = null;
                    // From API 26 the uri names the Android/data document on primary external
                    // storage as a starting point; on older versions open receives null.
                    if (Build.VERSION.SDK_INT >= 26) {
                        uri = DocumentsContract.buildDocumentUri(
                                "com.android.externalstorage.documents",
                                "primary:Android/data");
                    }

                    filePicker.open(uri);
                    // The long toast appears right after the picker is asked to open and tells the
                    // user which folder to choose.
                    Toast.makeText(activity2, "Hãy chọn thư mục Android/data/com.dts.freefireth (hoặc max)", Toast.LENGTH_LONG).show();
                } catch (Exception unused2) {
                    // Any exception from building the uri or opening the picker is reported with a
                    // short toast instead.
                    Toast.makeText(activity2, "Không thể mở bộ chọn tệp!", Toast.LENGTH_SHORT).show();
                }
                return;

            default:
                // Default branch: target becomes the highlighted button with white text, and
                // argument, which may be null, gets the inactive background and a gray text color.
                TextView activeBtn = (TextView) this.target;
                TextView inactiveBtn = (TextView) this.argument;
                activeBtn.setBackgroundResource(R.drawable.bg_btn_anime_active);
                activeBtn.setTextColor(Color.WHITE);
                if (inactiveBtn != null) {
                    inactiveBtn.setBackgroundResource(R.drawable.bg_btn_anime_inactive);
                }
                if (inactiveBtn != null) {
                    inactiveBtn.setTextColor(Color.parseColor("#57606F"));
                }
        }
    }
}
