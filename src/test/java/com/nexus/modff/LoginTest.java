package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nxtool.vn.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/** Issue 5 and jobs L1-L5: the login through NativeLib and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The key check always refuses in these tests, so every submitted key ends on this text.
     */
    private static final String REFUSED = "Key không hợp lệ hoặc đã hết hạn!";

    @Before
    public void setUp() throws Exception {
        Hosts.start();
    }

    static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup runs background work. settle lets it finish before the caller reads the screen.
        Hosts.settle();
        return activity;
    }

    static String screen(MainActivity activity) {
        return Hosts.texts(activity.findViewById(android.R.id.content));
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** L2 (and issue 5): blank input is refused locally; a key is refused by the check and the login screen comes back. */
    @Test
    public void submittedKeyIsRefusedOnTheLoginScreen() throws Exception {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutLoginScreen).getVisibility());
        EditText key = activity.findViewById(R.id.etKeySecureFullScreen);
        Button submit = activity.findViewById(R.id.btnSubmitSecureFullScreen);
        TextView error = activity.findViewById(R.id.tvErrorSecureFullScreen);

        // Spaces alone count as empty: refused before any request, and the button stays enabled.
        key.setText("   ");
        submit.performClick();
        assertTrue(error.getText().toString().contains("Vui lòng nhập mã Key"));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(submit.isEnabled());

        key.setText("KEY-123");
        submit.performClick();
        // The refusal comes from a background check, so the screen is read only after settle.
        Hosts.settle();
        assertTrue(screen(activity).contains(REFUSED));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutLoginScreen).getVisibility());
        assertTrue(submit.isEnabled());
        assertEquals("ĐĂNG NHẬP", submit.getText().toString());

        // Moves the main looper 4 seconds ahead. The error banner must have slid out by then.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse("the banner slides out by itself", screen(activity).contains(REFUSED));
    }

    /** L1: a stored unexpired key shows the splash and runs the silent check; an expired key on resume is dropped. */
    @Test
    public void sessionGate() throws Exception {
        Hosts.loggedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Hosts.settle();
        // A stored key still goes through the check, which refuses it. So the splash ends on the
        // login screen.
        assertTrue(screen(activity).contains("Phiên đăng nhập không hợp lệ"));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSplash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutLoginScreen).getVisibility());

        // Hidden by hand, so the visibility check below passes only if resume shows the login
        // again.
        activity.findViewById(R.id.layoutLoginScreen).setVisibility(View.GONE);
        // One minute in the past, in seconds.
        Hosts.prefs().edit().putLong("expiry_time", System.currentTimeMillis() / 1000 - 60).apply();
        controller.pause().resume();
        Hosts.settle();
        assertFalse(Hosts.prefs().contains("saved_key"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutLoginScreen).getVisibility());
    }

    /** L1: a stored key that has expired: the login comes once, from resume, with the key cleared. */
    @Test
    public void expiredKeyShowsLoginOnce() throws Exception {
        Hosts.prefs().edit().putString("saved_key", "OLD-KEY").putLong("expiry_time", System.currentTimeMillis() / 1000 - 60).apply();
        // Only create and start run here. The submit listener must not be wired before resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        Button submit = controller.get().findViewById(R.id.btnSubmitSecureFullScreen);
        assertFalse("no login before resume", submit.hasOnClickListeners());
        controller.resume();
        assertTrue(submit.hasOnClickListeners());
        assertFalse(Hosts.prefs().contains("saved_key"));
    }

    @Test
    public void isSessionValid() {
        long now = System.currentTimeMillis();
        // Expiry is accepted in seconds or in milliseconds; both values here are one hour ahead.
        assertTrue("seconds", MainActivity.isSessionValid("K", now / 1000 + 3600));
        assertTrue("milliseconds", MainActivity.isSessionValid("K", now + 3600_000));
        assertFalse("expired", MainActivity.isSessionValid("K", now / 1000 - 60));
        // An empty key is invalid even when the expiry is in the future.
        assertFalse("empty key", MainActivity.isSessionValid("", now + 3600_000));
    }

    /** L3: the paste button puts the clipboard text into the key field. */
    @Test
    public void pasteKey() throws Exception {
        MainActivity activity = start();
        ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("k", "PASTED-KEY"));
        activity.findViewById(R.id.btnPasteKey).performClick();
        assertEquals("PASTED-KEY", ((EditText) activity.findViewById(R.id.etKeySecureFullScreen)).getText().toString());
    }

    /** L4: the get-key button opens the page the native side addresses. */
    @Test
    public void getKeyPage() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btnGetKeyInfoFullScreen).performClick();
        assertEquals(Hosts.server() + "/getkey", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** L5: the login guide opens the guide dialog's page; its bottom button closes it. */
    @Test
    public void loginGuide() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btnGuideLoginFullScreen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.wvGuide);
        assertEquals("https://guide-host.example/modskin/hd/index.html", shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(R.id.btnSkipGuide).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Issue 5: getConnectUrl addresses the backend stand-in and decryptAndParse reads its answer. */
    @Test
    public void settingsRoundTrip() throws Exception {
        NativeLib lib = new NativeLib(org.robolectric.RuntimeEnvironment.getApplication());
        // The second argument becomes the query; an empty one adds no "?".
        assertEquals(Hosts.server() + "/get_mods?game=FFTH", lib.getConnectUrl("get_mods", "game=FFTH"));
        String url = lib.getConnectUrl("settings", "");
        assertEquals(Hosts.server() + "/settings", url);
        JSONObject settings = lib.decryptAndParse(get(url));
        // Resolved against the working directory. The test must run where stubs/backend/data is
        // reachable.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data/settings.json")), StandardCharsets.UTF_8));
        assertEquals(data.getString("youtube_url"), settings.getString("youtube_url"));
        assertEquals(data.getString("version"), settings.getString("version"));
    }

    /** Issue 5: a post to an unknown action is a 404, which the callers turn into the connection error. */
    @Test
    public void unknownActionReachesNon200Path() throws Exception {
        MainActivity activity = start();
        activity.nativeLib.performPostRequest(activity.nativeLib.getConnectUrl("no_such_action", ""), "code=x");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Hosts.settle();
        assertFalse(progress.isShowing());
        assertTrue(screen(activity).contains("Không thể kết nối máy chủ!"));
    }
}
