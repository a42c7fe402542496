/*
 * Checks SoundPlayer through the shadow of its private soundPool, which is read by reflection.
 * Background music starts looping once the pool reports it loaded, and a click sound plays only
 * when play is called.
 */
package app.util

import android.media.SoundPool
import com.altarel.cash.free.icash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.field

class SoundPlayerTest : AppTest() {

    private fun SoundPlayer.pool() =
        shadowOf(field(SoundPlayer::class.java, "soundPool").get(this) as SoundPool)

    @Test
    fun backgroundMusicStartsLoopingOnceLoadedAndClicksWaitToBePlayed() {
        // The -1 passed in becomes the playback's loop count, which SoundPool treats as endless.
        val music = SoundPlayer(app, R.raw.bg_music, -1, true).pool()
        assertFalse(music.wasResourcePlayed(R.raw.bg_music))
        music.notifyResourceLoaded(R.raw.bg_music, true)
        assertEquals(-1, music.getResourcePlaybacks(R.raw.bg_music).single().loop)

        val player = SoundPlayer(app, R.raw.click)
        player.pool().notifyResourceLoaded(R.raw.click, true)
        assertFalse(player.pool().wasResourcePlayed(R.raw.click))
        player.play()
        assertTrue(player.pool().wasResourcePlayed(R.raw.click))
    }
}
