package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.nxtool.vn.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.ActionDispatcher;
import unnamed.CrashHandler;
import unnamed.NetworkChangeCallback;

/** Jobs L6-L12 of MainActivity (L10: LookTest and SettingsTest), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        Hosts.start();
    }

    static String opened(MainActivity activity, int button) {
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null if nothing started, the data address for an intent with data, otherwise the
        // class name. Clearing first keeps an earlier start from being returned.
        return intent == null ? null : intent.getData() != null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    /** L6: the menu buttons and the banner card. */
    @Test
    public void mainMenu() throws Exception {
        MainActivity activity = LoginTest.start();
        assertEquals(ModGameActivity.class.getName(), opened(activity, R.id.btnGoToModGame));
        assertEquals(SettingsActivity.class.getName(), opened(activity, R.id.btnSettings));
        assertEquals(SettingsActivity.class.getName(), opened(activity, R.id.btnSocialSettings));
        activity.findViewById(R.id.btnGuide).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wvGuide) != null);
        // The banner card starts nothing until the settings give a video_url.
        assertNull("no video link yet", opened(activity, R.id.cardBanner));
        activity.nativeLib.applyRemoteSettings(activity, new JSONObject().put("video_url", "https://youtu.be/abc"));
        assertEquals("https://youtu.be/abc", opened(activity, R.id.cardBanner));
    }

    /** L7: with no server answer the social buttons open their base addresses. */
    @Test
    public void socialLinkFallbacks() throws Exception {
        String server = System.getProperty("nexus.server");
        System.setProperty("nexus.server", "http://127.0.0.1:1");
        try {
            MainActivity activity = LoginTest.start();
            assertEquals("https://youtube.com/", opened(activity, R.id.btnSocialYoutube));
            assertEquals("https://discord.gg/", opened(activity, R.id.btnSocialDiscord));
            assertEquals("https://t.me/", opened(activity, R.id.btnSocialTelegram));
            assertEquals("https://zalo.me/", opened(activity, R.id.btnSocialZalo));
        } finally {
            System.setProperty("nexus.server", server);
        }
    }

    /** L8: launches are counted against the target; the popup's button opens the channel and moves the target. */
    @Test
    public void subscribePopup() throws Exception {
        // Count 2 and target 4: this start makes 3, below the target, so no popup appears. The
        // next start makes 4 and shows it.
        Hosts.prefs().edit().putInt("launch_count", 2).putInt("next_subscribe_target", 4).apply();
        LoginTest.start();
        assertNull("3 of 4 launches", ShadowDialog.getLatestDialog());
        assertEquals(3, Hosts.prefs().getInt("launch_count", 0));

        MainActivity activity = LoginTest.start();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btnSubscribe).performClick();
        assertFalse(popup.isShowing());
        // Subscribing at launch 4 moves the target to 9.
        assertEquals(9, Hosts.prefs().getInt("next_subscribe_target", 0));
        assertEquals(new JSONObject(LoginTest.get(Hosts.server() + "/settings")).getString("youtube_url"), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** L9: startup work against the backend: links stored and wired, mod counts shown, music started; again when a network comes up. */
    @Test
    public void startupWork() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Hosts.settle();
        JSONObject settings = new JSONObject(LoginTest.get(Hosts.server() + "/settings"));
        assertEquals(settings.getString("guide_url"), Hosts.prefs().getString("guide_url", ""));
        assertEquals(settings.getString("zalo_url"), opened(activity, R.id.btnSocialZalo));
        // The label is the length of the FFMAX mods array, for example 12 mods shows as "12 mods".
        int mods = new JSONObject(LoginTest.get(Hosts.server() + "/get_mods?game=FFMAX")).getJSONArray("mods").length();
        assertEquals(mods + " mods", ((TextView) activity.findViewById(R.id.tvFFMaxModCount)).getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.nexus.modff.action.START_MUSIC", shadowOf(app).getNextStartedService().getAction());

        // Removed so the check after the network callback proves the value was written again.
        Hosts.prefs().edit().remove("guide_url").apply();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService("connectivity");
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // Calls every registered callback as if a network had come up.
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        Hosts.settle();
        assertEquals(settings.getString("guide_url"), Hosts.prefs().getString("guide_url", ""));

        controller.destroy();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // After destroy, no NetworkChangeCallback owned by this activity may remain
            // registered.
            assertFalse(callback instanceof NetworkChangeCallback && ((NetworkChangeCallback) callback).owner == activity);
        }
    }

    /** L9: the force-update dialog opens the download address and closes the app. */
    @Test
    public void forceUpdate() throws Exception {
        MainActivity activity = LoginTest.start();
        activity.nativeLib.showForceUpdateDialog(activity, "Có bản mới", "https://example.com/app.apk");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper runs before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.com/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstPresentKeyLookup() throws Exception {
        // Returns the value of the first listed key that is present. "Discord" matches exactly and
        // gives x. "DISCORD" is not present as written but still gives d. When no key is found the
        // result is an empty string.
        ActionDispatcher lookup = new ActionDispatcher(4, new JSONObject().put("youtube", "b").put("Discord", "x").put("discord", "d"));
        assertEquals("b", lookup.invoke(new String[]{"youtube_url", "youtube"}));
        assertEquals("x", lookup.invoke(new String[]{"Discord", "discord"}));
        assertEquals("d", lookup.invoke(new String[]{"DISCORD"}));
        assertEquals("", lookup.invoke(new String[]{"zalo_url", "zalo"}));
    }

    @Test
    public void thumbnailUrl() {
        // The video id is taken from the youtu.be path, from watch?v= or from the shorts path,
        // with the query dropped. A Drive id is taken from id= or /file/d/. Any other address
        // comes back unchanged.
        assertEquals("https://img.youtube.com/vi/ab1/0.jpg", MainActivity.getThumbnailUrl("https://youtu.be/ab1?si=x"));
        assertEquals("https://img.youtube.com/vi/ab2/0.jpg", MainActivity.getThumbnailUrl("https://www.youtube.com/watch?v=ab2&t=5"));
        assertEquals("https://img.youtube.com/vi/ab3/0.jpg", MainActivity.getThumbnailUrl("https://youtube.com/shorts/ab3?feature=share"));
        assertEquals("https://docs.google.com/uc?id=d1", MainActivity.getThumbnailUrl("https://drive.google.com/open?id=d1&usp=sharing"));
        assertEquals("https://docs.google.com/uc?id=d2", MainActivity.getThumbnailUrl("https://drive.google.com/file/d/d2/view"));
        assertEquals("https://example.com/a.jpg", MainActivity.getThumbnailUrl("https://example.com/a.jpg"));
    }

    /** L11: crashes go to CrashHandler, which hands them to the handler installed before it, once. */
    @Test
    public void crashCapture() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] seen = new Throwable[1];
        int[] calls = new int[1];
        // Installed before MainActivity starts, so CrashHandler must keep it as the handler to
        // forward to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { seen[0] = e; calls[0]++; });
        try {
            LoginTest.start();
            // A second start must not install CrashHandler over itself, or the crash would be
            // forwarded twice.
            LoginTest.start();
            RuntimeException crash = new RuntimeException("boom");
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, seen[0]);
            assertEquals(1, calls[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** L12: the notification permission is asked and the fluctuation check is unique periodic work. */
    @Test
    public void permissionsAndWorker() throws Exception {
        // The platform creates the libraries' startup provider before the app runs; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.nxtool.vn.androidx-startup");
        try {
            MainActivity activity = LoginTest.start();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The notification permission is requested with code 101.
            assertEquals(101, request.requestCode);
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
            List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("FluctuationWorker").get();
            assertEquals(1, work.size());
            assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        } finally {
            // WorkManager keeps its instance in statics, which would outlive this test's application.
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }
}
