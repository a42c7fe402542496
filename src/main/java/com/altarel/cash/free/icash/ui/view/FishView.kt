/*
 * Inflates the fishing layout into itself. The cashNum setter picks matching score and fish
 * drawables, and animateScore makes the score image grow and fade out.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.altarel.cash.free.icash.R

class FishView(context: Context) : FrameLayout(context) {
    private var rootView: View? = null
    private var scoreImage: ImageView? = null
    private var fishImage: ImageView? = null
    var cashNum: Int = 1
        set(num) {
            scoreImage?.setImageResource(
                when (num) {
                    1 -> R.drawable.score_1
                    2 -> R.drawable.score_2
                    else -> R.drawable.reduce_2
                }
            )
            fishImage?.setImageResource(
                when (num) {
                    1 -> R.drawable.fish_2
                    2 -> R.drawable.fish_1
                    else -> R.drawable.fish_3
                }
            )
            // Values outside 1..2 show reduce_2 and fish_3 and are stored as -2, so setting 5
            // reads back as -2.
            field = if (num in 1..2) num else -2
        }

    init {
        init()
    }

    private fun init() {
        // View.inflate with this as root attaches the layout here and returns this, so rootView is
        // the FishView itself.
        rootView = inflate(context, R.layout.go_fishing_layout, this)
        scoreImage = rootView?.findViewById<ImageView>(R.id.fishScoreIv)
        fishImage = rootView?.findViewById<ImageView>(R.id.fishIv)
    }

    fun getImageView(): ImageView? {
        return fishImage;
    }

    fun animateScore() {
        scoreImage?.visibility = View.VISIBLE
        // Over 300 ms the image reaches double size and alpha 0, and it stays that way afterward.
        scoreImage?.animate()?.setDuration(300)?.scaleX(2f)?.scaleY(2f)?.alpha(0f)?.start()
    }
}
