package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.card.MaterialCardView;
import com.nxtool.vn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.device.ShizukuStandIn;
import unnamed.StreamUtils;

/** Jobs S1-S8 of SettingsActivity, the time-left text and the saved-mods limit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Shizuku state is static, so each test starts without it and leaves none behind.
     */
    @Before
    public void setUp() throws Exception {
        Hosts.start();
        ShizukuStandIn.remove();
    }

    @After
    public void tearDown() {
        ShizukuStandIn.remove();
    }

    /**
     * setup drives the screen to resumed. settle lets its background checks update the status
     * views.
     */
    static SettingsActivity open() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Hosts.settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A picker's answer, handed back the way the system does. */
    static void pick(Activity activity, Uri uri) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** S1: without Shizuku the button says to start it; with it, a request the user allows connects. */
    @Test
    public void shizukuStatusAndConnect() throws Exception {
        SettingsActivity activity = open();
        assertEquals("Trạng thái: Shizuku không khả dụng", activity.tvShizukuStatus.getText().toString());
        activity.btnConnectShizuku.performClick();
        // Without Shizuku, connect only shows a toast saying it is not running.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Shizuku chưa chạy"));

        ShizukuStandIn.install(false);
        activity = open();
        assertEquals(activity.getString(R.string.status_not_connected), activity.tvShizukuStatus.getText().toString());
        activity.btnConnectShizuku.performClick();
        Hosts.settle();
        assertEquals(activity.getString(R.string.status_connected), activity.tvShizukuStatus.getText().toString());
        // Once connected, the connect button is disabled.
        assertFalse(activity.btnConnectShizuku.isEnabled());
    }

    /** S2: su is present but not yet granted; root is asked through su; the granted answer is kept and shown. */
    @Test
    public void rootStatusAndConnect() throws Exception {
        SettingsActivity activity = open();
        assertEquals(activity.getString(R.string.status_not_connected), activity.tvRootStatus.getText().toString());
        activity.btnConnectRoot.performClick();
        Hosts.settle();
        // The grant is kept as root_enabled in the root_permissions preferences, and a message is
        // shown on screen.
        assertTrue(activity.getSharedPreferences("root_permissions", 0).getBoolean("root_enabled", false));
        assertTrue(Hosts.texts(activity.findViewById(android.R.id.content)).contains("Đã cấp quyền Root thành công!"));
        assertEquals(activity.getString(R.string.status_connected), activity.tvRootStatus.getText().toString());
        assertFalse(activity.btnConnectRoot.isEnabled());
    }

    /** S3: the chosen game folder becomes a persisted grant saved per package; releasing it clears both. */
    @Test
    public void dataFolderGrantAndRelease() throws Exception {
        SettingsActivity activity = open();
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Android/data/com.dts.freefireth");
        activity.btnRequestFolderAccess.performClick();
        pick(activity, tree);
        assertEquals(tree.toString(), activity.getSharedPreferences("saf_permissions", 0).getString("uri_com.dts.freefireth", null));
        // Exactly one persisted permission is taken for the picked tree.
        assertEquals(1, activity.getContentResolver().getPersistedUriPermissions().size());
        assertFalse(activity.btnRequestFolderAccess.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDisconnectFolderAccess).getVisibility());

        activity.findViewById(R.id.btnDisconnectFolderAccess).performClick();
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
        // Releasing removes the persisted grant and every saved entry, and re-enables the request
        // button.
        assertTrue(activity.getSharedPreferences("saf_permissions", 0).getAll().isEmpty());
        assertTrue(activity.btnRequestFolderAccess.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.btnDisconnectFolderAccess).getVisibility());
    }

    /** S4: the stored key is shown and copied; the device line. */
    @Test
    public void keyAndDevice() throws Exception {
        Hosts.loggedIn();
        SettingsActivity activity = open();
        assertEquals("TEST-KEY", text(activity, R.id.tvCurrentKey));
        activity.findViewById(R.id.btnCopyKey).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        assertEquals("TEST-KEY", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy notice is checked through the content view's text.
        assertTrue(Hosts.texts(activity.findViewById(android.R.id.content)).contains("Đã sao chép Key!"));
        assertEquals(Build.MODEL + " (SDK " + Build.VERSION.SDK_INT + ")", text(activity, R.id.tvDeviceInfo));
    }

    /**
     * A null key clears every preference, so no key is stored at all. Each call opens a fresh
     * screen, so the text comes from the values just written.
     */
    static String timeLeft(String key, long expiry) throws Exception {
        if (key != null) Hosts.prefs().edit().putString("saved_key", key).putLong("expiry_time", expiry).apply();
        else Hosts.prefs().edit().clear().apply();
        return text(open(), R.id.tvKeyDuration);
    }

    @Test
    public void timeLeftText() throws Exception {
        long now = System.currentTimeMillis();
        // Expiry may be stored in milliseconds or in seconds. The extra 30 s keeps each minute
        // count whole while the screen opens. 1 day + 5 min 30 s reads "1 ngày 0 giờ 5 phút", with
        // hours shown as 0 once days appear.
        assertTrue(timeLeft("K", now + 86400_000L + 5 * 60_000L + 30_000L).endsWith("(Còn lại: 1 ngày 0 giờ 5 phút)"));
        // Under a day the days part is dropped. 2 h 3 min 30 s, given in seconds, reads "2 giờ 3
        // phút".
        assertTrue(timeLeft("K", (now + 2 * 3600_000L + 3 * 60_000L + 30_000L) / 1000).endsWith("(Còn lại: 2 giờ 3 phút)"));
        // Under an hour only minutes show.
        assertTrue(timeLeft("K", now + 7 * 60_000L + 30_000L).endsWith("(Còn lại: 7 phút)"));
        // An expiry one minute in the past, given in seconds, shows the expired text.
        assertEquals("Key đã hết hạn!", timeLeft("K", now / 1000 - 60));
        assertEquals("--", timeLeft(null, 0));
    }

    /** S5 (and L10): the chosen image becomes the screens' background and accent; reset removes both. */
    @Test
    public void backgroundSetAndReset() throws Exception {
        SettingsActivity activity = open();
        File image = new File(activity.getCacheDir(), "l_background.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The image is one solid color, so the accent taken from it must be exactly that color.
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.btnSetBackground).performClick();
        pick(activity, Uri.fromFile(image));
        assertEquals(0xFF336699, StreamUtils.getAccentColor(activity));
        // A freshly started main screen shows the saved background and uses the accent for the
        // social bar's stroke.
        MainActivity main = LoginTest.start();
        assertTrue(((ImageView) main.findViewById(R.id.ivBackground)).getDrawable() != null);
        assertEquals(0xFF336699, ((MaterialCardView) main.findViewById(R.id.cardSocialBar)).getStrokeColorStateList().getDefaultColor());

        activity.findViewById(R.id.btnResetBackground).performClick();
        // Reset returns the default accent, and the main screen then has no background drawable.
        assertEquals(StreamUtils.DEFAULT_ACCENT, StreamUtils.getAccentColor(activity));
        main = LoginTest.start();
        assertNull(((ImageView) main.findViewById(R.id.ivBackground)).getDrawable());
        image.delete();
    }

    /**
     * Each saved mod is a folder with a 1 MiB zip of zeros. The time is set after the zip is
     * written, because creating the file would change the folder's modification time again.
     */
    static File savedMod(SettingsActivity activity, String name, long time) throws Exception {
        File dir = new File(activity.getFilesDir(), "saved_custom_mods/" + name);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "mod_data.zip"))) {
            out.write(new byte[1024 * 1024]);
        }
        dir.setLastModified(time);
        return dir;
    }

    /** S6: the switch shows the limit row, a non-number limit gives 5, usage is shown and clearing deletes the copies. */
    @Test
    public void localModStorage() throws Exception {
        SettingsActivity activity = open();
        SwitchCompat save = activity.findViewById(R.id.switchSaveMods);
        EditText limit = activity.findViewById(R.id.edtModLimit);
        save.setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutModLimit).getVisibility());
        // A non-number limit is replaced by 5 when the field loses focus, both in the preferences
        // and in the field.
        limit.setText("abc");
        limit.getOnFocusChangeListener().onFocusChange(limit, false);
        assertEquals(5, Hosts.prefs().getInt("max_local_custom_mods", 0));
        assertEquals("5", limit.getText().toString());

        savedMod(activity, "mod_1", 1000);
        // Usage is computed when the screen opens, so the screen is reopened. 1 MiB shows as 1.00
        // MB in the default locale's number format.
        activity = open();
        assertEquals(String.format("%.2f MB", 1.0), text(activity, R.id.tvDataUsage));
        activity.findViewById(R.id.btnClearData).performClick();
        // Clearing empties saved_custom_mods and resets usage to 0.00 MB.
        assertEquals(0, new File(activity.getFilesDir(), "saved_custom_mods").list().length);
        assertEquals(String.format("%.2f MB", 0.0), text(activity, R.id.tvDataUsage));
    }

    /** S6: leaving the screen saves the typed limit and keeps only that many of the newest saved mods. */
    @Test
    public void limitTrimming() throws Exception {
        // Saving local mods is switched on before the screen opens.
        Hosts.prefs().edit().putBoolean("enable_local_custom_mods", true).apply();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        File oldest = savedMod(activity, "mod_1", 1000_000);
        File old = savedMod(activity, "mod_2", 2000_000);
        File newer = savedMod(activity, "mod_3", 3000_000);
        File newest = savedMod(activity, "mod_4", 4000_000);
        ((EditText) activity.findViewById(R.id.edtModLimit)).setText("2");
        // Pausing saves the typed limit of 2. Trimming goes by folder modification time, so mod_3
        // and mod_4, the newest, stay.
        controller.pause();
        assertEquals(2, Hosts.prefs().getInt("max_local_custom_mods", 0));
        assertFalse(oldest.exists() || old.exists());
        assertTrue(newer.exists() && newest.exists());
    }

    /** S7: music on/off and volume are saved and sent to the music service. */
    @Test
    public void music() throws Exception {
        SettingsActivity activity = open();
        ((SwitchCompat) activity.findViewById(R.id.switchMusic)).setChecked(false);
        assertFalse(Hosts.prefs().getBoolean("music_enabled", true));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutMusicVolume).getVisibility());
        assertEquals("com.nexus.modff.action.STOP_MUSIC", shadowOf(activity).getNextStartedService().getAction());

        SeekBar volume = activity.findViewById(R.id.seekBarMusicVolume);
        // Progress 40 is saved as is, shown as "40%", and sent as SET_VOLUME with extra_volume 40.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 40, true);
        assertEquals(40, Hosts.prefs().getInt("music_volume", 0));
        assertEquals("40%", text(activity, R.id.tvMusicVolumeText));
        Intent sent = shadowOf(activity).getNextStartedService();
        assertEquals("com.nexus.modff.action.SET_VOLUME", sent.getAction());
        assertEquals(40, sent.getIntExtra("extra_volume", 0));
    }

    /** S8: guide and report-error open their links; close ends the screen. */
    @Test
    public void guideReportClose() throws Exception {
        Hosts.prefs().edit().putString("guide_url", "https://guide.example/").apply();
        SettingsActivity activity = open();
        activity.findViewById(R.id.btnGuide).performClick();
        assertEquals("https://guide.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btnReportError).performClick();
        assertEquals("https://t.me/", shadowOf(activity).getNextStartedActivity().getDataString());
        ((Button) activity.findViewById(R.id.btnClose)).performClick();
        assertTrue(activity.isFinishing());
    }
}
