/*
 * Shows a title and an icon from the count_down_item layout and can turn the title into a live
 * countdown. startCountdownTo converts an expiry in epoch seconds into remaining milliseconds and
 * hands it to startTimer. startTimer replaces any running CountDownTimer with a new one that
 * rewrites the title on each tick. Only one timer is kept in timer, and it is cancelled when the
 * view leaves the window.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.altarel.cash.free.icash.R
import strings.StringDecoder
import app.util.AppHelper

class CountDownView : FrameLayout {

    companion object {
        private const val MINUTE_INTERVAL = 60000L
        private const val SECOND_INTERVAL = 1000L
    }

    private var text: String = ""
    private var iconEnabled: Boolean = false
    private var src: Int = 0
    private var titleView: TextView? = null
    private var iconView: ImageView? = null

    private var timer: CountDownTimer? = null

    /**
     * Unlike the other constructors, this one skips initAttributes, so titleView and iconView stay
     * null and setText and setIcon do nothing.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs) {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        val typedArray = context
            .obtainStyledAttributes(attrs, R.styleable.CountDownView, 0, 0)
        text = typedArray.getString(R.styleable.CountDownView_cdvText)
        iconEnabled = typedArray.getBoolean(R.styleable.CountDownView_cdvIconEnabled, false)
        src = typedArray.getResourceId(R.styleable.CountDownView_cdvIcon, R.drawable.game_time)
        typedArray.recycle()
        val view = View.inflate(context, R.layout.count_down_item, this)
        this.titleView = view.findViewById(R.id.itemTitleTv)
        this.iconView = view.findViewById(R.id.itemIconIv)
        this.setText(text)
        this.setIcon(src)
    }

    fun setText(text: String) {
        this.titleView?.text = text
    }

    fun setIcon(src: Int) {
        this.iconView?.setImageResource(src)
    }

    /**
     * Example: an expiry 90 seconds ahead of the current clock gives about 90000 ms. Zero means no
     * expiry, so nothing is started and any running timer keeps going.
     */
    fun startCountdownTo(expirationTime: Long, showMinutes: Boolean = false) {
        if (expirationTime != 0L) {
            val countDownTime = expirationTime * 1000 - System.currentTimeMillis()
            startTimer(countDownTime, showMinutes)
        }
    }

    fun startTimer(countDownTime: Long, showMinutes: Boolean) {
        try {
            timer?.cancel()
        } catch (th: Throwable) {
            // Ignored; a new timer is started below.
        }
        // With showMinutes the timer ticks every 60000 ms, otherwise every 1000 ms. The same flag
        // is passed to formatDuration.
        timer = object : CountDownTimer(
            countDownTime, if (showMinutes) MINUTE_INTERVAL else SECOND_INTERVAL
        ) {
            override fun onFinish() {
                setText(StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onTick(millisUntilFinished: Long) {
                // The formatted value is also stored in text, so the field tracks what is
                // displayed.
                text = AppHelper.formatDuration(millisUntilFinished, showMinutes)
                titleView?.text = text
            }
        }.start()
    }

    /**
     * Cancelling here stops ticks from updating a view that is no longer shown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
    }
}
