/*
 * Gives an image view a pressed effect. It shrinks to 85% on touch down, plays the click sound
 * there when CashApp.isSoundOn, and returns to full size on release or cancel.
 */
package com.altarel.cash.free.icash.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.altarel.cash.free.icash.CashApp

class CustomImageView : ImageView {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs) {
        init()
    }

    fun init() {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        if (action == MotionEvent.ACTION_DOWN) {
            scaleX = 0.85f
            scaleY = 0.85f
            if (CashApp.isSoundOn) {
                CashApp.clickSound.play()
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scaleX = 1.0f
            scaleY = 1.0f
        }
        // The event still goes to the superclass, so normal click handling is unchanged.
        return super.onTouchEvent(event)
    }
}
