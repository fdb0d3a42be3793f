package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** W2: the notice worker, run as WorkManager runs it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FluctuationWorkerTest {
    private Context context;
    private ShadowNotificationManager notifications;

    @Before
    public void hosts() throws Exception {
        Hosts.start();
        context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Sets the backend's notice (test hook); returns the fluctuation_time it now serves. */
    private static long notice(String msg) throws Exception {
        try (InputStream in = new URL(Hosts.server() + "/notice?msg=" + msg).openStream()) {
            // The "\\A" delimiter makes the whole response body a single token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getLong("fluctuation_time");
        }
    }

    private ListenableWorker.Result runWorker() throws Exception {
        return TestListenableWorkerBuilder.from(context, FluctuationWorker.class).build().startWork().get();
    }

    @Test
    public void newerNoticeIsPostedOnce() throws Exception {
        long time = notice("Bao-tri");
        assertEquals(ListenableWorker.Result.success(), runWorker());
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Bao-tri", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // The served time is stored, so a later run with the same time posts nothing.
        assertEquals(time, Hosts.prefs().getLong("fluctuation_time", 0));

        // The same time again posts nothing.
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals(1, notifications.size());
    }

    @Test
    public void emptyMessagePostsNothing() throws Exception {
        notice("");
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals(0, notifications.size());
        // An empty message leaves the stored time at its default of 0.
        assertEquals(0, Hosts.prefs().getLong("fluctuation_time", 0));
    }

    @Test
    public void noEndpointAnsweringRetries() throws Exception {
        int closed;
        // Port 0 takes a free port. Closing the socket leaves nothing listening there, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("nexus.server", "http://127.0.0.1:" + closed);
        try {
            // A failed fetch asks WorkManager to retry rather than report failure.
            assertEquals(ListenableWorker.Result.retry(), runWorker());
        } finally {
            System.setProperty("nexus.server", Hosts.server());
        }
        assertEquals(0, notifications.size());
    }
}
