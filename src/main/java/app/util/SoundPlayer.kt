/*
 * Plays one sound resource through a SoundPool. The constructor loads the resource and may start
 * playback when loading finishes, while play, stop and resume act on the stream id stored by the
 * last play call.
 */
package app.util

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.Log
import strings.StringDecoder

class SoundPlayer(context: Context, resId: Int, private val loop: Int = 0, autoPlay: Boolean = false, isPostDelayed: Boolean = true) {
    private var postDelayed = false
    /**
     * Lollipop and later use the builder, and older versions use the deprecated constructor with
     * up to five streams on the music stream.
     */
    private var soundPool: SoundPool? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) SoundPool.Builder().build()
    else @Suppress("DEPRECATION") SoundPool(5, AudioManager.STREAM_MUSIC, 0)
    private var soundId = 0
    private var streamId = 0

    init {
        this.postDelayed = isPostDelayed
        soundId = soundPool?.load(context, resId, 1)!!
        Log.v(StringDecoder.decode(byteArrayOf(), ""), "$soundId")

        if (autoPlay) {
            // play runs from the load-complete callback, since load returns before the sample is
            // ready.
            soundPool?.setOnLoadCompleteListener(object : SoundPool.OnLoadCompleteListener {
                override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
                    play()
                }
            })
        }
    }

    public fun play() {
        // loop goes straight to SoundPool: 0 plays once and -1 repeats until stop.
        streamId = soundPool?.play(soundId, 1f, 1f, 0, loop, 1f)!!
    }

    public fun stop() {
        soundPool?.stop(streamId)
    }

    public fun resume() {
        soundPool?.resume(streamId)
    }
}
