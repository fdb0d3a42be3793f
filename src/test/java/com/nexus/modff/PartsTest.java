package com.nexus.modff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.JobIntentServiceEngine;
import unnamed.ModBackgroundTask;
import unnamed.PeriodicCurve;
import unnamed.ZoomLayoutParams;

/** Issue 22: shared parts that no screen reaches yet, on plain input. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Smallest JobIntentService the engine can wrap. Its work is never run here.
     */
    public static class Work extends JobIntentService {
        @Override
        protected void onHandleWork(Intent intent) {
        }
    }

    @Test
    public void stoppedJobAsksToBeRescheduled() {
        // Returning true from onStopJob asks for the job to be run again. Null job parameters are
        // accepted.
        assertTrue(new JobIntentServiceEngine(Robolectric.setupService(Work.class)).onStopJob(null));
    }

    @Test
    public void layoutParamsFromXmlKeepUnitScale() {
        ZoomLayoutParams params = new ZoomLayoutParams(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content").addAttribute(android.R.attr.layout_height, "wrap_content").build());
        // Sizes read from XML leave zoom and both scales at 1.0.
        assertEquals("1.0 1.0 1.0", params.zoom + " " + params.scaleX + " " + params.scaleY);
    }

    @Test
    public void curveKeepsValuesWithPositionsAndCosineAddsPhaseOnce() {
        PeriodicCurve curve = new PeriodicCurve();
        curve.positions = new double[0];
        curve.values = new float[0];
        // Points inserted out of order end sorted by position, and each value moves with its
        // position.
        curve.insertPoint(1, 2f);
        curve.insertPoint(0, 1f);
        assertArrayEquals(new double[]{0, 1}, curve.positions, 0);
        assertArrayEquals(new float[]{1f, 2f}, curve.values, 0);

        // With unit values, the phase is added to the position once. 0.25 + 0.25 = 0.5 gives
        // cos(π) = −1, whereas adding it twice would give cos(1.5π) = 0.
        curve.waveShape = 5;
        curve.values = new float[]{1f, 1f};
        assertEquals(Math.cos(2 * Math.PI * 0.5), curve.evaluate(0.25, 0.25), 1e-9);
    }

    /** A download cut off mid-way leaves no zip behind; a whole one is kept. */
    @Test
    public void savedModDownloadIsWholeOrAbsent() throws Exception {
        Hosts.start();
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getFilesDir(), "saved_custom_mods/mod_7/mod_data.zip");
        JSONObject root = new JSONObject().put("id", 7);
        // Port 0 picks a free port. The server reads the request, announces a 0x1000-byte chunk,
        // sends only 10 bytes and closes, so the download ends early.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.getInputStream().read(new byte[4096]);
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\nPK partial".getBytes());
                } catch (Exception ignored) {
                }
            }).start();
            String cut = "http://127.0.0.1:" + server.getLocalPort() + "/mod.zip";
            try {
                // The cut-off download may throw. Only what it leaves on disk is checked.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ModBackgroundTask(root, context, 5, cut, null));
            } catch (Exception expected) {
            }
        }
        assertFalse(zip.exists());
        // A whole download from the test server keeps the zip in the folder named for id 7.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ModBackgroundTask(root, context, 5, Hosts.server() + "/files/keo_1.zip", null));
        assertTrue(zip.length() > 0);
        kotlin.io.FilesKt.deleteRecursively(zip.getParentFile());
    }
}
