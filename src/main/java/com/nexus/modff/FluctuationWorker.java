/*
 * Background WorkManager job that polls a fixed list of settings endpoints in order and stops at
 * the first one answering HTTP 200. The body of that response is decoded through NativeLib into
 * JSON. When the JSON carries a message whose fluctuation_time is newer than the one stored in
 * AppPrefs, the new time is saved and the message is posted as a notification. doWork returns
 * success once any endpoint has been processed, and retry otherwise, so WorkManager schedules the
 * job again.
 */
package com.nexus.modff;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.nxtool.vn.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import unnamed.ByteCharsets;
import unnamed.CoroutineBuilders;
import unnamed.ListUtils;
import unnamed.NotificationBuilder;
import unnamed.StringUtils;

public final class FluctuationWorker extends CoroutineWorker {
    /**
     * Kept for system services, SharedPreferences, the NativeLib constructor and the notification
     * tap intent.
     */
    public final Context context;

    public FluctuationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Called from doWork only when there is a new non-empty message. It builds a high-importance
     * notification that opens MainActivity in a fresh task when tapped and dismisses itself on
     * tap.
     */
    public final void showNotification(String msg) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O onward. Creating a channel with an id that
            // already exists does not add a second channel, so calling this on every notification
            // is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel("fluctuation_channel", "Thông báo hệ thống", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE. FLAG_UPDATE_CURRENT reuses
        // the pending intent with request code 0 and refreshes its intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationBuilder notif = new NotificationBuilder(context, "fluctuation_channel");
        notif.notification.icon = R.mipmap.ic_launcher;
        notif.contentTitle = NotificationBuilder.limitCharSequenceLength("Thông báo hệ thống");
        notif.contentText = NotificationBuilder.limitCharSequenceLength(msg);
        notif.priority = NotificationCompat.PRIORITY_HIGH;
        notif.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        notif.contentIntent = pendingIntent;
        // The notification id comes from the current time truncated to int, so each message
        // usually gets its own id and does not replace an earlier one. Negative ids after
        // truncation are accepted.
        notificationManager.notify((int) System.currentTimeMillis(), notif.build());
    }

    @Override
    public final Object doWork(Continuation<? super Result> continuation) {
        Result retry;
        try {
            NativeLib nativeLib = new NativeLib(this.context);
            // Tried in this order. The loop ends at the first path that yields a 200 response and
            // parses.
            Iterable urls = ListUtils.listOf(new String[]{"settings", "api/settings", "api/app/settings", "connect?action=settings"});
            boolean success = false;
            Iterator it = urls.iterator();
            while (true) {
                if (it.hasNext()) {
                    String url = (String) it.next();
                    try {
                        // For a path with a query such as "connect?action=settings", an empty path
                        // and "action=settings" go to getConnectUrl. A plain path like
                        // "api/settings" goes as the first argument with an empty query.
                        String connectUrl = StringUtils.contains(url, "?", false) ? nativeLib.getConnectUrl("", StringUtils.substringAfter(url, "?")) : nativeLib.getConnectUrl(url, "");
                        URL endpointUrl = new URL(connectUrl);
                        URLConnection openConnection = endpointUrl.openConnection();
                        HttpURLConnection conn = (HttpURLConnection) openConnection;
                        conn.setRequestProperty("User-Agent", "HuanMod-Client");
                        // With 10-second limits, an unreachable endpoint fails into the catch
                        // below instead of hanging, and the next path is tried.
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        if (conn.getResponseCode() == 200) {
                            InputStream inputStream = conn.getInputStream();
                            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, ByteCharsets.DEFAULT);
                            String responseText = StringUtils.trim(CoroutineBuilders.readText(new BufferedReader(inputStreamReader, 8192))).toString();
                            conn.disconnect();
                            JSONObject root = nativeLib.decryptAndParse(responseText);
                            // A missing field falls back to 0 or "", and the check below then
                            // suppresses the notification.
                            long newTime = root.optLong("fluctuation_time", 0L);
                            String msg = root.optString("fluctuation_msg", "");
                            SharedPreferences prefs = this.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                            long savedTime = prefs.getLong("fluctuation_time", 0L);
                            // Example: stored 1000, received 1200 with a message, so 1200 is
                            // stored and the notification is shown. A later run that receives 1200
                            // again shows nothing. The time is saved before notifying, so the same
                            // message is posted once.
                            if (newTime > savedTime && msg.length() > 0) {
                                prefs.edit().putLong("fluctuation_time", newTime).apply();
                                showNotification(msg);
                            }
                            // A parsed 200 response counts as success even when nothing new was
                            // shown.
                            success = true;
                            break;
                        } else {
                            conn.disconnect();
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                } else {
                    break;
                }
            }
            if (success) {
                retry = Result.success();
            } else {
                // Reached only when no path gave a usable response.
                retry = Result.retry();
            }
            return retry;
        } catch (Exception e) {
            e.getMessage();
            Result fallback = Result.retry();
            return fallback;
        }
    }
}
