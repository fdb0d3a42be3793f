package unnamed

import android.content.Context
import android.media.MediaPlayer
import com.nexus.modff.BackgroundMusicService
import com.nxtool.vn.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Background music. 0: the service plays the app's track (res/raw/bg_music), looping at
 * music_volume, and its notification shows it playing. 1: MainActivity starts the service when
 * music is on.
 */
class BackgroundMusicCoroutine(
    private val owner: Context,
    completion: Continuation<*>?,
    private val label: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Any label other than 0 takes the MainActivity path, which only starts the service.
        if (label != 0) {
            CloseableHelper.setup(owner)
            return Unit
        }
        val service = owner as BackgroundMusicService
        // Locking on the service stops two starts running at once from both creating a player.
        val player: MediaPlayer = synchronized(service) {
            // A start while a player exists (e.g. MainActivity starting the service twice) adds none.
            if (service.mediaPlayer != null) return Unit
            // create gives null when the track cannot be prepared. Nothing plays then, and the
            // service never calls startForeground.
            val created: MediaPlayer = MediaPlayer.create(service, R.raw.bg_music) ?: return Unit
            service.mediaPlayer = created
            created
        }
        player.isLooping = true
        // 80 is used when no volume has been saved.
        service.applyVolume(service.getSharedPreferences("AppPrefs", 0).getInt("music_volume", 80))
        player.start()
        service.playing = true
        // 9988 is this service's notification id; posting with the same id replaces that
        // notification.
        service.startForeground(9988, service.buildNotification(true))
        return Unit
    }
}
