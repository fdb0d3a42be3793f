package com.nexus.modff;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendStub;
import stubs.device.ExternalStorageProvider;

/** What the tests and the start share: the stand-ins running, a settled UI, the visible texts. */
public final class Hosts {
    private static int port;

    /** Starts the backend stand-in once per JVM and points nexus.server at it; registers the SAF provider. */
    public static void start() throws Exception {
        if (port == 0) {
            port = BackendStub.start(0);
            // Set only here, on the first start. A test that points nexus.server elsewhere must
            // set it back to server() itself.
            System.setProperty("nexus.server", "http://127.0.0.1:" + port);
        }
        ExternalStorageProvider.register();
    }

    public static String server() {
        return "http://127.0.0.1:" + port;
    }

    /** The prefs a logged-in user has (the key check itself always refuses here). */
    public static void loggedIn() {
        prefs().edit().putString("saved_key", "TEST-KEY")
                .putLong("expiry_time", System.currentTimeMillis() / 1000 + 86400).apply();
    }

    public static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    /** Lets background coroutines finish and runs what they post to the main thread. */
    public static void settle() throws InterruptedException {
        // 30 rounds of 50 ms, about 1.5 s in all. Work that takes longer is not seen by the
        // assertions that follow.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The texts of the visible TextViews (buttons included) under a view, one a line. */
    public static String texts(View view) {
        // An invisible view hides its whole subtree, even children that are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // An empty text adds no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
