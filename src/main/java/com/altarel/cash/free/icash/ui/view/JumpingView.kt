/*
 * Runs a tap-to-jump game: a column of step views sits on a 50dp grid across three lanes, and a
 * left or right tap moves the column on when it matches the flag of the step at index 4. The steps
 * are built only after the container is measured, through a posted callback that stores its size
 * and calls populateItems. An accepted tap calls jump, which may append a step, moves the target
 * image to that step's lane and shifts every step up one row. The end listener in fadeOutItem then
 * counts a success, clears isMoving and may chain automatic jumps. A wrong tap, or an unanswered
 * fade of the step at index 3, calls finishRound, which reports the count and rebuilds the column.
 */
package com.altarel.cash.free.icash.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import strings.StringDecoder
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import org.jetbrains.anko.dip
import app.util.logDebug
import app.util.logInfo
import app.util.AppHelper
import java.util.Random

class JumpingView : FrameLayout {
    /**
     * Inflating with this as the root attaches the layout to this view; the first access happens
     * in init through rightView.
     */
    private val mRootView by lazy {
        inflate(context, R.layout.jumping_view, this)
    }

    private val containerView by lazy {
        mRootView?.findViewById<FrameLayout>(R.id.containerView)
    }
    private val leftView by lazy {
        mRootView?.findViewById<ImageView>(R.id.leftView)
    }
    private val rightView by lazy {
        mRootView?.findViewById<ImageView>(R.id.rightView)
    }
    private val targetIv by lazy {
        mRootView?.findViewById<ImageView>(R.id.targetIv)
    }
    private val rightHintView by lazy {
        mRootView?.findViewById<View>(R.id.rightHintView)
    }
    private val leftHintView by lazy {
        mRootView?.findViewById<View>(R.id.leftHintView)
    }

    var successListener: ((Int) -> Unit)? = null
    private var successCount = 0

    /**
     * Both click handlers and jump return early while this is true, so taps during an animation
     * can't start overlapping jumps; only fadeOutItem's end listener and resetRound clear it.
     */
    var isMoving = false

    private var mWidth: Int = 0
    private var mHeight: Int = 0

    /**
     * Kept in top-to-bottom order: indices 0–2 are hidden rows, index 3 carries the idle-timeout
     * fade, and index 4 is the step the player must match.
     */
    private var items = mutableListOf<JumpingStepView>()
    /**
     * Counts steps created since the last populateItems; it selects each step's lane and marks
     * every 16th step through setFlag's second argument.
     */
    var stepCount = 0

    /**
     * The code reads items[4] in several places, so at least five steps must exist.
     */
    private var itemCount = 30

    /**
     * Set to 4 when a matched step hasJumping, this makes fadeOutItem chain automatic jumps, and
     * each automatic jump lowers it by one. From 4 that gives three extra jumps before it reaches
     * 1.
     */
    private var stage = 1

    private val random = Random()

    private val positions = listOf(0, 1, 2)
    private val itemLayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    constructor(context: Context) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs) {
        init()
    }

    private fun init() {
        rightView?.setOnClickListener {
            if (isMoving) {
                return@setOnClickListener
            }

            if (items[4].flag == 1) {
                jump(1, 200)
            } else {
                finishRound()
            }

        }

        leftView?.setOnClickListener {
            if (isMoving) {
                return@setOnClickListener
            }

            if (items[4].flag == 0) {
                jump(0, 200)
            } else {
                finishRound()
            }


        }

        // Posting defers the work until after layout, so the width and height are real; measured
        // earlier, every lane would be at x = 0.
        containerView?.post {
            mWidth = containerView?.width ?: 0
            mHeight = containerView?.height ?: 0
            populateItems()
        }

    }

    fun getData(): List<Int> {
        return positions
    }

    private fun populateItems() {
        // Centres the target, for example 1080 / 2 − 50 = 490 at a density of 1.
        targetIv?.translationX = (mWidth / 2).toFloat() - context.dip(50)
        stepCount = 0
        for (i in 0 until itemCount) {
            val itemView = getItemView()
            // nextInt(200) % 2 yields 0 or 1. Flag 1 expects a right tap and 0 a left tap.
            itemView.setFlag(random.nextInt(200) % 2, stepCount % 16 == 0)
            // Lanes cycle 0, 1, 2 as stepCount grows, so step i lands in lane i % 3.
            itemView.position = positions[stepCount % positions.size]

            if (i < 3) {
                itemView.alpha = 0f
            }
            // Each lane is one third of the width wide; at 900px lanes 0, 1 and 2 start at 0, 300
            // and 600.
            itemView.translationX = ((mWidth / 3).toFloat() * positions[stepCount % positions.size])
            itemView.translationY = context.dip(50).toFloat() * i
            containerView?.addView(itemView)
            items.add(itemView)
            stepCount++
        }

        // Must run after the list holds at least five steps, because it reads items[4].
        updateHintVisibility()
    }

    private fun getItemView(): JumpingStepView {
        val itemView = JumpingStepView(context)
        itemView.layoutParams = itemLayoutParams
        return itemView
    }

    private fun jump(xPos: Int, duration: Long) {
        logInfo(StringDecoder.decode(byteArrayOf(), ""), "$xPos${StringDecoder.decode(byteArrayOf(), "")}$isMoving")
        if (isMoving) {
            return
        }

        isMoving = true

        // Appends one step a row below the last only while the last sits above 4000px. At 150px
        // per row the first last step is at 29 × 150 = 4350, so nothing is appended until it
        // scrolls above 4000.
        if (items[items.size - 1].translationY < 4000) {
            val itemView = getItemView()
            itemView.setFlag(random.nextInt(200) % 2, stepCount % 16 == 0)
            itemView.position = positions[stepCount % positions.size]
            itemView.translationX = ((mWidth / 3).toFloat() * positions[stepCount % positions.size])
            itemView.translationY = items[items.size - 1].translationY + context.dip(50)
            containerView?.addView(itemView)
            items.add(itemView)
            stepCount++
        }

        items.forEach { logDebug(it.translationX) }


        // Branches 0 and 1 run the same steps because the click handler has already checked the
        // lane. Any other value comes from the automatic chain.
        when (xPos) {
            0 -> {
                if (items[4].hasJumping) {
                    stage = 4
                }

                // Moves the target to the lane of the step at index 4, the step being landed on.
                animateToSlot(targetIv!!, items[4].position, duration)
                // fadeOutItem's end listener is what clears isMoving and advances the game, so
                // every jump must start it.
                fadeOutItem(items[0], 0, duration)

                // Every other step rises one row; indices 1 and 2 are faded so the top rows stay
                // hidden.
                for (i in 1 until items.size) {
                    if (i < 3) {
                        items[i].animate().alpha(0f)
                                .translationYBy(-context.dip(50).toFloat())
                                .setDuration(duration)
                                .start()
                    } else {
                        items[i].animate()
                                .translationYBy(-context.dip(50).toFloat())
                                .setDuration(duration)
                                .start()
                    }

                }
            }

            1 -> {
                if (items[4].hasJumping) {
                    stage = 4
                }

                animateToSlot(targetIv!!, items[4].position, duration)
                fadeOutItem(items[0], 0, duration)

                for (i in 1 until items.size) {
                    if (i < 3) {
                        items[i].animate().alpha(0f)
                                .translationYBy(-context.dip(50).toFloat())
                                .setDuration(duration)
                                .start()
                    } else {
                        items[i].animate()
                                .translationYBy(-context.dip(50).toFloat())
                                .setDuration(duration)
                                .start()
                    }

                }
            }

            // automatic step while a run of jumps is pending
            else -> {
                // Cleared first, otherwise the nested call would hit its own isMoving guard and do
                // nothing.
                isMoving = false
                jump(1, 200)
                // Lowered after the nested jump, which may itself reset stage to 4 and so extend
                // the chain.
                stage--
            }
        }

    }


    /**
     * Only lanes 0 and 2 change the image; lane 1 keeps the current one.
     */
    private fun animateToSlot(view: View, slot: Int, duration: Long) {
        if (slot == 0) {
            targetIv?.setImageResource(R.drawable.bear_2)
        } else if (slot == 2) {
            targetIv?.setImageResource(R.drawable.bear_1)
        }

        // An interstitial is shown on every jump for which isReady returns true.
        if (sdk.RewardedInterstitialSdk.isReady()) {
            sdk.RewardedInterstitialSdk.showInterstitial()
        }


        // Lane start plus half a lane minus 50dp: for width 900, density 1 and slot 2 that is 600
        // + 150 − 50 = 700.
        val x = (mWidth / 3 * positions[slot]).toFloat() + (mWidth / 3).toFloat() / 2 - context.dip(50)


        // The four animators run together. The second keeps its start and end values equal, and
        // the scale animators pulse 1 → 1.2 → 1.
        val transX = ObjectAnimator.ofFloat(view, StringDecoder.decode(byteArrayOf(), ""), view.translationX, x)
        val transY = ObjectAnimator.ofFloat(view, StringDecoder.decode(byteArrayOf(), ""), view.translationY, view.translationY)
        val scaleX = ObjectAnimator.ofFloat(view, StringDecoder.decode(byteArrayOf(), ""), 1f, 1.2f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, StringDecoder.decode(byteArrayOf(), ""), 1f, 1.2f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(transX, transY, scaleX, scaleY)
        animatorSet.duration = duration
        animatorSet.start()
    }

    /**
     * position is an index into items that is read when the animation ends, not a reference to
     * view.
     */
    private fun fadeOutItem(view: View, position: Int, duration: Long) {
        view.animate().alpha(0f)
                .translationYBy(-context.dip(50).toFloat())
                .setDuration(duration)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // Removes the step at that index only once it has moved above the
                        // container's top.
                        if (items[position].translationY < 0) {
                            containerView?.removeView(items[position])
                            items.remove(items[position])
                        }

                        // Counts one success per finished jump, including automatic ones.
                        successCount++

                        isMoving = false

                        updateHintVisibility()

                        if (stage > 1) {
                            jump(2, 200)
                        } else if (stage == 1) {
                            // After the chain ends, the step at index 3 fades over three seconds,
                            // and fadeOutTarget may end the round when that fade completes.
                            fadeOutTarget(items[3], 3000)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                }).start()
    }


    // ends the round if the item fades out before the player moves on
    private fun fadeOutTarget(view: View, duration: Long) {
        view.animate().alpha(0f)
                .setDuration(duration)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // Acts only if no jump is running, at least one success exists and the
                        // view is still at index 3. A fade left over from an earlier step
                        // therefore does nothing.
                        if (!isMoving && successCount != 0 && items.contains(view) && items[3] == view) {
                            if (view.alpha == 0f) {
                                finishRound()
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                }).start()
    }

    fun updateHintVisibility() {
        // Once finishRound has stored true under this key, both hints stay hidden. Until then, the
        // hint on the side matching items[4].flag is shown.
        val read = AppHelper.getBoolean(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), false)

        if (read) {
            rightHintView?.visibility = View.GONE
            leftHintView?.visibility = View.GONE
        } else {
            if (items[4].flag == 1) {
                rightHintView?.visibility = View.VISIBLE
                leftHintView?.visibility = View.GONE
            } else {
                rightHintView?.visibility = View.GONE
                leftHintView?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * The listener must get the count before resetRound sets it to zero.
     */
    fun finishRound() {
        successListener?.invoke(successCount)
        resetRound()
        AppHelper.saveBoolean(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), true)
    }

    private fun resetRound() {
        successCount = 0
        isMoving = false
        containerView?.clearAnimation()
        // The views and the list are emptied before populateItems appends 30 new steps; otherwise
        // items[4] would still point at an old step.
        containerView?.removeAllViews()
        items.clear()
        populateItems()
    }
}
