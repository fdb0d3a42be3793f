package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;

import com.nxtool.vn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** W1: the music service's actions on its MediaPlayer and its notification. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private ServiceController<BackgroundMusicService> controller;

    /**
     * Duration is 1000 ms with no preparation delay, so the player is ready at once.
     */
    @Before
    public void track() {
        // Robolectric's MediaPlayer.create(ctx, resId) opens android.resource://<pkg>/<resId>.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.bg_music),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildService(BackgroundMusicService.class).create();
    }

    /**
     * Delivers one start command with start id 1. Posted work runs before the service is read
     * back.
     */
    private BackgroundMusicService send(Intent intent) throws InterruptedException {
        controller.withIntent(intent).startCommand(0, 1);
        Hosts.settle();
        return controller.get();
    }

    private static Intent action(String name) {
        return new Intent(RuntimeEnvironment.getApplication(), BackgroundMusicService.class)
                .setAction("com.nexus.modff.action." + name);
    }

    @Test
    public void actionsDriveThePlayer() throws Exception {
        // Volume is stored as a percent and applied as a fraction. 40 becomes 0.4 on each channel,
        // and 70 becomes 0.7.
        Hosts.prefs().edit().putInt("music_volume", 40).commit();
        BackgroundMusicService service = send(action("START_MUSIC"));
        MediaPlayer player = service.mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0.4f, ((ShadowMediaPlayer) shadowOf(player)).getLeftVolume(), 0.001f);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("App đang phát nhạc nền"));

        send(action("SET_VOLUME").putExtra("extra_volume", 70));
        assertEquals(0.7f, ((ShadowMediaPlayer) shadowOf(player)).getRightVolume(), 0.001f);

        // Toggling while playing releases the player and stops the service. Toggling again creates
        // a new player.
        send(action("TOGGLE_MUSIC"));
        assertNull(service.mediaPlayer);
        assertTrue(shadowOf(service).isStoppedBySelf());
        send(action("TOGGLE_MUSIC"));
        assertTrue(service.mediaPlayer.isPlaying());

        // The notification's stop button sends STOP_MUSIC back to the service.
        Notification playing = shadowOf(service).getLastForegroundNotification();
        send(shadowOf(playing.actions[0].actionIntent).getSavedIntent());
        assertNull(service.mediaPlayer);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void startWithMusicOffStopsTheService() throws Exception {
        // With music disabled, START_MUSIC creates no player and the service stops itself.
        Hosts.prefs().edit().putBoolean("music_enabled", false).commit();
        BackgroundMusicService service = send(action("START_MUSIC"));
        assertNull(service.mediaPlayer);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(service.playing);
    }
}
