/*
 * Runs background music as a foreground service: every start command first posts or refreshes the
 * notification, then picks one of four cases from the intent action. START and TOGGLE can launch
 * BackgroundMusicCoroutine in the service's own scope, while STOP and SET_VOLUME act directly on
 * mediaPlayer. stopMusic releases the player and ends the foreground state, and onDestroy cancels
 * the scope before doing the same.
 */
package com.nexus.modff;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import com.nxtool.vn.R;

import androidx.core.app.ServiceCompat;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import unnamed.BackgroundMusicCoroutine;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineScope2;
import unnamed.MathUtils;
import unnamed.NotificationActionBuilder;
import unnamed.NotificationBuilder;
import unnamed.WorkerDispatcher;

// Foreground service for background music: keeps a notification visible for control
// and handles intent actions to start/stop/toggle the player and set its volume.
public final class BackgroundMusicService extends Service {
    private static final int NOTIFICATION_ID = 9988;
    private static final String CHANNEL_ID = "bg_music_channel";

    public MediaPlayer mediaPlayer;
    public boolean playing = false;

    /**
     * Built with its own Job so that onDestroy can find it under Job.Key and cancel every
     * coroutine launched here in one call.
     */
    public final CoroutineScope2 scope = CoroutineBuilders.createScope(WorkerDispatcher.instance.plus(JobKt.Job(null)));

    public final void applyVolume(int volumePercent) {
        try {
            int clamped = MathUtils.clamp(volumePercent, 100);
            // A clamped value of 80 gives 80 / 100f = 0.8f, applied to both the left and right
            // channels.
            float gain = clamped / 100f;
            // Without a player the call does nothing, and exceptions from the player are caught
            // and dropped, so a failure leaves the volume as it was.
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(gain, gain);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final Notification buildNotification(boolean isPlaying) {
        // Khi người dùng bấm vào notification, mở MainActivity
        Intent openIntent = new Intent(this, MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the top, clearing the
        // activities above it, rather than starting another copy.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 here and 1 for the stop action keep the two PendingIntents distinct, and
        // FLAG_IMMUTABLE meets the mutability flag that newer Android versions demand.
        PendingIntent contentPi = PendingIntent.getActivity(
                this, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Nút dừng nhạc trên notification
        Intent stopIntent = new Intent(this, BackgroundMusicService.class);
        // The stop button sends STOP_MUSIC back to this service, and onStartCommand routes it to
        // stopMusic.
        stopIntent.setAction("com.nexus.modff.action.STOP_MUSIC");
        PendingIntent stopPi = PendingIntent.getService(
                this, 1, stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.notification.icon = R.mipmap.ic_launcher;
        builder.contentTitle = NotificationBuilder.styleText("Nexus Mod FF \uD83C\uDFB5");
        builder.contentText = NotificationBuilder.styleText(isPlaying
                ? "App đang phát nhạc nền... (Chạm để mở)"
                : "Đang khởi động nhạc nền...");
        builder.color = 0xFFFFFFFF;
        builder.contentIntent = contentPi;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, isPlaying);
        builder.actions.add(new NotificationActionBuilder(stopPi));
        return builder.build();
    }

    public final void stopMusic() {
        try {
            // Only a playing player is stopped, but release runs either way, and nulling the field
            // makes the isPlaying checks elsewhere see that nothing is playing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        } catch (Exception e) {
            e.getMessage();
        }
        // Reached even if stop or release threw: it removes the notification and ends the service.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26. Creating one that already exists with this
        // id does not add a second one, so repeating it on every create is fine, and LOW
        // importance posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Nhạc nền", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CoroutineScope2 scopeWrapper = this.scope;
        // scope was created with an explicit Job, which is what this lookup finds.
        Job scopeJob = (Job) scopeWrapper.coroutineContext.get(Job.Key);
        if (scopeJob == null) {
            throw new IllegalStateException("Scope cannot be cancelled because it does not have a job: " + scopeWrapper);
        } else {
            // Cancelling first stops the launched music coroutines before the player is released.
            scopeJob.cancel((CancellationException) null);
            stopMusic();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action;
        // A null intent arrives when the system restarts this sticky service, and a missing action
        // is treated the same way, so both fall back to START_MUSIC.
        if (intent == null || (action = intent.getAction()) == null) {
            action = "com.nexus.modff.action.START_MUSIC";
        }

        // Runs on every command before the action is handled, so even a STOP request first enters
        // the foreground state. The text reflects whether the player was already playing, and a
        // failure to start the foreground state is caught and ignored.
        Notification notification = buildNotification(mediaPlayer != null && mediaPlayer.isPlaying());
        try {
            startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.getMessage();
        }

        switch (action) {
            case "com.nexus.modff.action.START_MUSIC":
                // music_enabled defaults to true, so music starts unless the user turned it off;
                // when it is off, the service stops itself.
                if (getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean("music_enabled", true)) {
                    CoroutineBuilders.launch(this.scope, null, new BackgroundMusicCoroutine(this, null, 0), 3);
                    break;
                }
                stopSelf();
                break;
            // TOGGLE stops a playing player, and otherwise launches the same coroutine as START
            // without checking music_enabled.
            case "com.nexus.modff.action.TOGGLE_MUSIC":
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopMusic();
                    break;
                }
                CoroutineBuilders.launch(this.scope, null, new BackgroundMusicCoroutine(this, null, 0), 3);
                break;
            case "com.nexus.modff.action.STOP_MUSIC":
                stopMusic();
                break;
            case "com.nexus.modff.action.SET_VOLUME":
                // A missing extra_volume gives 80.
                applyVolume(intent != null ? intent.getIntExtra("extra_volume", 80) : 80);
                break;
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent that takes the START path above.
        return START_STICKY;
    }
}
