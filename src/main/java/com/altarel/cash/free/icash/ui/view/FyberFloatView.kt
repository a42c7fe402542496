/*
 * Builds a floating button that, given an Activity, adds itself over that activity's content and
 * opens FyberTaskActivity for a result when clicked. Past the touch slop, drags move it by
 * translation, and release snaps it to a horizontal resting offset. On attach, updateVisibility
 * compares AppState.records with the wallet ids. It shows fyberPopupIv and runs its frame
 * animation only when there are more records than ids. Detaching cancels pulseAnimator.
 */
package com.altarel.cash.free.icash.ui.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.card.AppState
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import org.jetbrains.anko.dip
import com.altarel.cash.free.icash.ui.module.offerwall.FyberTaskActivity
import kotlin.math.abs

class FyberFloatView constructor(
    context: Context?
) : FrameLayout(context) {

    init {
        setupView(context)
    }

    private fun setupView(context: Context?) {
        LayoutInflater.from(context)
            .inflate(R.layout.fyber_float_view, this, true)
        // ui
        if (context is Activity) {
            // Wrap-content at the END side, with the top margin at 64% of the screen height, e.g.
            // 1280 px on a 2000 px screen. With a non-Activity context the view is not added here.
            val lp = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.END
                        topMargin = (CashApp.screenSize.y * 0.64).toInt()
                    }
            // The android.R.id.content frame holds the activity's own layout, so the button is
            // drawn above it.
            context.findViewById<FrameLayout>(android.R.id.content)
                .addView(this, lp)
        }
        // action
        setOnClickListener(OpenTaskListener(context))
    }

    /**
     * Needs an Activity context. The result comes back to that activity's onActivityResult with
     * request code 1009.
     */
    class OpenTaskListener(val context: Context?) : OnClickListener {
        override fun onClick(v: View?) {
            (context as Activity).startActivityForResult(
                Intent(context, FyberTaskActivity::class.java)
                , 1009
            )
        }
    }

    private var lastRawX: Int = 0
    private var lastRawY: Int = 0
    /**
     * Reset to false on every ACTION_DOWN before any move reads it.
     */
    private var dragged: Boolean = true
    private var snapping: Boolean = false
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
                    // After the slop is crossed, each move adds the raw delta since the last
                    // stored position, so the button tracks the finger.
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop || dragged) {
                        dragged = true
                        translationX += dx
                        translationY += dy
                        lastRawX = event.rawX.toInt()
                        lastRawY = event.rawY.toInt()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Consuming the release of a drag without calling super keeps the click
                    // listener from opening the task screen.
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
        // Past half the screen width minus the view width, dest sits a full screen width minus the
        // view width to the left, inset by dip(8). Otherwise it rests at -dip(8).
        var dest = if (abs(translationX) > CashApp.screenSize.x / 2 - width) {
            width - CashApp.screenSize.x + context.dip(
                8
            )
        } else {
            -context.dip(8)
        }

        if (translationX.toInt() == dest) {
            snapping = false
            return
        }

        animate().translationX(dest.toFloat()).setDuration(400).withEndAction {
            snapping = false
        }.start()

        // Brings the button back vertically if it was dragged above its parent's top or below the
        // screen bottom.
        if (-translationY > top) {
            animate().translationY((-top + height).toFloat()).setDuration(200).start()
        } else if (translationY + bottom + height > CashApp.screenSize.y) {
            animate().translationY((CashApp.screenSize.y - bottom - height).toFloat()).setDuration(200).start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator?.cancel()
    }

    fun updateVisibility() {
        // A null ids list counts as 0. With 3 records and 2 ids the popup shows; with 2 and 2 it
        // is hidden.
        val count = AppState.records.size
        val taskCount = AppState.wallet.ids?.size ?: 0
        if (count <= taskCount) {
            findViewById<ImageView>(R.id.fyberPopupIv).visibility = View.GONE
            pulseAnimator?.cancel()
        } else {
            findViewById<ImageView>(R.id.fyberPopupIv).visibility = View.VISIBLE
            startPopupAnimation()
        }
    }

    private fun startPopupAnimation() {
        val iv = findViewById<ImageView>(R.id.fyberPopupIv)
        // The layout must give fyberPopupIv an AnimationDrawable background, or this cast throws.
        val ad = iv.background as AnimationDrawable
        ad.start()
    }

    private var pulseAnimator: ValueAnimator? = null

}
