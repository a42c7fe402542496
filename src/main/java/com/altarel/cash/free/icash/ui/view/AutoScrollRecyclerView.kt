/*
 * A slot-machine style reel: a vertical, endlessly repeating list of four icons that the user
 * cannot drag, spun only from code. startScrolling runs a ValueAnimator that pushes the list down
 * on every update. When the animation ends, it snaps the first visible row flush to the top and
 * then smooth-scrolls a further distance worked out from firstPosition and stopPosition.
 * setStopPosition must be called before that end callback runs for the target to count.
 * IconAdapter maps each of its endless positions onto the icon list by modulo.
 */
package com.altarel.cash.free.icash.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.altarel.cash.free.icash.R
import strings.StringDecoder
import app.util.logDebug
import app.util.logInfo
import org.jetbrains.anko.dip

class AutoScrollRecyclerView : RecyclerView {
    /**
     * Icon index the reel should settle on; it is read only in onAnimationEnd, so it can change
     * any time before the spin finishes.
     */
    private var stopPosition: Int = 0
    private val icons = arrayListOf(
        R.drawable.slot_tree,
        R.drawable.rod,
        R.drawable.deer,
        R.drawable.socks
    )

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs) {
        init()
    }

    /**
     * Called from every constructor. firstPosition casts the layout manager set here to
     * LinearLayoutManager, so any replacement must still pass that cast.
     */
    private fun init() {
        layoutManager = ScrollSpeedLinearLayoutManger(context)
        adapter = IconAdapter(context, icons)
    }

    // Only disables nested scrolling; the default scroll computation is skipped.
    override fun computeScroll() {
        isNestedScrollingEnabled=false
    }

    fun startScrolling(
        delay: Long = 0
    ) {
        // Keyframes are spread evenly over the 4 s run: the step rises to 80 px at the midpoint,
        // falls back to 40 and holds there for the last quarter.
        val valueAnimator = ValueAnimator.ofInt(0, 40, 80, 40, 40)
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            logInfo(StringDecoder.decode(byteArrayOf(), ""), "" + value)
            // Each update scrolls by the animated value itself, not by its change since the last
            // frame, so the total distance depends on how many frames are drawn.
            scrollBy(0, value)
        }
        valueAnimator.duration = 4000
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                try {
                    val position = firstPosition % icons.size
                    logInfo(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + position)
                    // With no child laid out there is nothing to align, and the reel stops where
                    // the animator left it.
                    if (getChildAt(0) != null) {
                        // The first child's top is 0 or negative when it is partly above the edge,
                        // so scrolling by it pulls that row flush with the top before the final
                        // spin.
                        scrollBy(0, getChildAt(0).top)
                        logDebug(StringDecoder.decode(byteArrayOf(), "") + firstPosition)
                        val totalPosition = icons.size
                        // Worked example with 4 icons: firstPosition 9 gives 9 % 4 + 1 = 2; with
                        // stopPosition 0, 0 - 2 is negative, so the offset becomes 4 + 0 - 2 = 2
                        // rows.
                        var offsetPosition = firstPosition % totalPosition + 1
                        offsetPosition = if (stopPosition - offsetPosition >= 0) stopPosition - offsetPosition
                        else icons.size + stopPosition - offsetPosition
                        // Adds one full cycle of icons, so the final spin covers at least 4 rows,
                        // and each row is taken as 64 dp; an offset of 2 scrolls (2 + 4) * 64 dp
                        // with deceleration.
                        smoothScrollBy(0, (offsetPosition + icons.size) * context.dip(64), DecelerateInterpolator())
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        valueAnimator.startDelay = delay
        valueAnimator.start()
    }

    fun setStopPosition(position: Int) {
        this.stopPosition = position
    }


    /**
     * Adapter index of the top visible row, which keeps growing in the endless list, so callers
     * reduce it modulo icons.size; it is RecyclerView.NO_POSITION when nothing is shown.
     */
    val firstPosition: Int
        get() {
            val layoutManager = layoutManager as LinearLayoutManager
            return layoutManager.findFirstVisibleItemPosition()
        }


    // Consumes all touches so the user cannot scroll the list by hand.
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return true
    }

    /**
     * Inflates fruit_slot_item for each row and shows one drawable id from the given list in its
     * iv_icon view.
     */
    class IconAdapter(
        private val context: Context,
        private val icons: List<Int>
    ) :
        Adapter<IconAdapter.IconViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
            return IconViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.fruit_slot_item,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            // The modulo wraps an endless position onto the icon list, e.g. position 9 with 4
            // icons shows icons[1].
            holder.iconView.setImageResource(icons[position % icons.size])
        }

        // Effectively endless list; icons repeat via the modulo in onBindViewHolder.
        override fun getItemCount(): Int {
            return Integer.MAX_VALUE
        }

        inner class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        }
    }
}
