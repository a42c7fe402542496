/*
 * Shows a draggable floating badge that either counts down a time read from
 * MainViewModel.latestConfig or, with no positive time, pulses its coin background.
 * refreshCountDown runs on attach and picks the mode. A positive time starts a one-second
 * CountDownTimer that writes into iconCountTv. When the timer finishes, it hides the text and
 * switches to the pulse. Touches move the view by translation once past the touch slop, and
 * release animates it to a horizontal resting offset. Detaching cancels both the timer and the
 * pulse and clears countingDown, so a later attach can start again.
 */
package com.altarel.cash.free.icash.ui.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.AppHelper
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import org.jetbrains.anko.dip
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import kotlin.math.abs

class CoinCountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var totalTime: Long = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Makes startCountDown ignore calls while a timer is running; only stopCountDown and detaching
     * clear it.
     */
    private var countingDown = false

    private var pulseAnimator: ValueAnimator? = null

    private var lastRawX: Int = 0
    private var lastRawY: Int = 0
    private var dragged: Boolean = false
    /**
     * True while the horizontal snap animation runs. During that time onTouchEvent hands events
     * straight to super, and snapToEdge returns at once.
     */
    private var snapping: Boolean = false
    /**
     * Resolved on first use; the distance in pixels a finger must travel before a press becomes a
     * drag.
     */
    private val touchSlop: Int by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (snapping) {
                return super.onTouchEvent(event)
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragged = false
                    lastRawX = event.rawX.toInt()
                    lastRawY = event.rawY.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - lastRawX
                    val dy = event.rawY - lastRawY
                    // Once dragged is set, even sub-slop moves follow the finger. Deltas are taken
                    // from the last applied position, kept as truncated Ints, so translation
                    // builds up move by move.
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop || dragged) {
                        dragged = true
                        translationX += dx
                        translationY += dy
                        lastRawX = event.rawX.toInt()
                        lastRawY = event.rawY.toInt()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Returning true without calling super on a drag release stops the base View
                    // from also treating the gesture as a click.
                    if (dragged) {
                        dragged = false
                        snapToEdge()
                        return true
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun snapToEdge() {
        if (snapping) return
        snapping = true
        // Chooses one of two horizontal offsets. With a screen width of 1080, a view width of 200
        // and dip(8) = 24, the threshold is 340. A translationX of -400 gives a dest of 200 - 1080
        // + 24 = -856, while -100 gives -24.
        var dest = if (abs(translationX) > CashApp.screenSize.x / 2 - width) {
            width - CashApp.screenSize.x + context.dip(
                8
            )
        } else {
            -context.dip(8)
        }

        // Compares the truncated translation, so a view already at dest starts no animation and
        // releases the snapping flag right away.
        if (translationX.toInt() == dest) {
            snapping = false
            return
        }

        animate().translationX(dest.toFloat()).setDuration(400).withEndAction {
            snapping = false
        }.start()

        // A view moved above its parent's top gets translationY = height - top. One pushed past
        // the screen bottom is pulled back so that translationY + bottom + height equals the
        // screen height.
        if (-translationY > top) {
            animate().translationY((-top + height).toFloat()).setDuration(200).start()
        } else if (translationY + bottom + height > CashApp.screenSize.y) {
            animate().translationY((CashApp.screenSize.y - bottom - height).toFloat()).setDuration(200).start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshCountDown()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator?.cancel()
        countDownTimer?.cancel()
        countingDown = false
    }

    fun refreshCountDown() {
        // time is multiplied by 1000 and the current wall-clock millis are subtracted, so it is
        // read as a seconds timestamp. For example, now/1000 + 90 gives about 90000 ms left.
        val timeCredit = MainViewModel.latestConfig ?: return
        if (timeCredit.time > 0) {
            findViewById<TextView>(R.id.iconCountTv).visibility = View.VISIBLE
            pulseAnimator?.cancel()
            startCountDown(timeCredit.time * 1000 - System.currentTimeMillis())
        } else {
            findViewById<TextView>(R.id.iconCountTv).visibility = View.GONE
            startPulse()
        }
    }

    public fun startCountDown(millis: Long) {
        if (countingDown) return
        countingDown = true
        countDownTimer?.cancel()
        findViewById<TextView>(R.id.iconCountTv).text =
            AppHelper.formatDuration(millis, false)
        // Posting runs the snap on a later pass of the view's message queue rather than inside
        // this call.
        post {
            snapToEdge()
        }
        // Ticks every 1000 ms with the remaining millis. onFinish hands over to stopCountDown,
        // which resets the state and falls back to the pulse.
        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onFinish() {
                stopCountDown()
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.iconCountTv).text =
                    AppHelper.formatDuration(millisUntilFinished, false)
            }
        }.start()
    }

    private fun stopCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
        countingDown = false
        findViewById<TextView>(R.id.iconCountTv).visibility = View.GONE
        post {
            snapToEdge()
        }
        startPulse()
    }

    /**
     * Builds a single infinite, linear, one-second animator on first use that scales coinBgIv
     * through 1, 1.2, 0.9, 1.2 and back to 1. Later calls restart that same instance.
     */
    private fun startPulse() {
        if (pulseAnimator == null) {
            pulseAnimator = ValueAnimator.ofFloat(1f, 1.2f, 0.9f, 1.2f, 1f)
            pulseAnimator?.repeatCount = ValueAnimator.INFINITE
            pulseAnimator?.interpolator = LinearInterpolator()
            pulseAnimator?.setDuration(1000L)
            pulseAnimator?.addUpdateListener {
                val value = it.animatedValue as Float
                findViewById<ImageView>(R.id.coinBgIv).scaleX = value
                findViewById<ImageView>(R.id.coinBgIv).scaleY = value
            }
        } else {
            pulseAnimator?.start()
        }
        pulseAnimator?.start()
    }

}
