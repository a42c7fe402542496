/*
 * A dialog that counts down while the user chooses to continue or give up, and reports the choice
 * through onResultCallback: 1 means continue, and 0 means give up or time ran out.
 * onActivityCreated sets up both click handlers, chooses the extra-time text and button title from
 * reviveType, logs an event, and then starts the timer. Both handlers cancel the shared
 * countDownTimer before reporting, so the timeout does not send a second result. The public fields
 * are read in onActivityCreated, so callers should set them before then.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.EventTracker
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.view.CollectButtonView
import strings.StringDecoder

class ReviveCountDownDialog : IBaseDialog() {

    /**
     * Total countdown length in milliseconds. With ticks every 1000 ms, 5500 starts the display at
     * about 5500 / 1000 = 5, so the digit 5 shows first.
     */
    var countDownMillis = 5500L

    /**
     * Used only in the first branch, where it is formatted into the more_30s_to_play text.
     */
    var reviveSeconds = 30

    var reviveType : String? = null

    var source : String = ""

    /**
     * Receives 1 when continue is tapped, and 0 on give up or timeout.
     */
    var onResultCallback: ((Int) -> Unit)? = null

    private var countDownTimer : CountDownTimer? = null

    private val numImageView : ImageView? by lazy {
        rootView?.findViewById(R.id.cd_num_iv)
    }

    private val continueButton : CollectButtonView? by lazy {
        rootView?.findViewById(R.id.continue_play_cbv)
    }

    private val moreTimeView : TextView? by lazy {
        rootView?.findViewById(R.id.more_time_tv)
    }

    private val giveUpView : TextView? by lazy {
        rootView?.findViewById(R.id.give_up_tv)
    }

    override fun getLayoutId(): Int = R.layout.revive_down_dialog

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        continueButton?.setOnClickListener {
            if(reviveType == StringDecoder.decode(byteArrayOf(), "")){
                EventTracker.trackEventWithLabel(hostActivity!!.applicationContext,StringDecoder.decode(byteArrayOf(), ""),source)
            }else{
                EventTracker.trackEventWithLabel(hostActivity!!.applicationContext,StringDecoder.decode(byteArrayOf(), ""),source)
            }

            // Cancelling first keeps onFinish from later reporting 0 after this 1.
            countDownTimer?.cancel()

            onResultCallback?.invoke(1)
            dismissAllowingStateLoss()
        }

        giveUpView?.setOnClickListener {
            if(reviveType == StringDecoder.decode(byteArrayOf(), "")){
                EventTracker.trackEvent(hostActivity!!.applicationContext,StringDecoder.decode(byteArrayOf(), ""))
            }else{
                EventTracker.trackEvent(hostActivity!!.applicationContext,StringDecoder.decode(byteArrayOf(), ""))
            }

            // Cancelling here stops the timer from sending a second 0 through onFinish.
            countDownTimer?.cancel()
            onResultCallback?.invoke(0)
            dismissAllowingStateLoss()
        }


        // This one comparison decides whether the extra-time line shows and which title the button
        // gets.
        if(reviveType == StringDecoder.decode(byteArrayOf(), "")){
            moreTimeView?.visibility = View.VISIBLE
            moreTimeView?.text = getString(R.string.more_30s_to_play,reviveSeconds)
            continueButton?.setButtonTitle(getString(R.string.continue_play))
            EventTracker.trackEventWithLabel(hostActivity!!.applicationContext,StringDecoder.decode(byteArrayOf(), ""),source)
        }else{
            moreTimeView?.visibility = View.GONE
            continueButton?.setButtonTitle(getString(R.string.resurrection))
            EventTracker.trackEventWithLabel(hostActivity!!.applicationContext,StringDecoder.decode(byteArrayOf(), ""),source)
        }

        // The timer starts last, after the click handlers and views are set up.
        startCountDown()
    }

    private fun startCountDown(){
        countDownTimer = object : CountDownTimer(countDownMillis,1000){
            override fun onFinish() {
                // A timeout reports the same result as giving up.
                onResultCallback?.invoke(0)
                dismissAllowingStateLoss()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 3999 ms shows 3. Any value above 9 falls back
                // to the digit 9 image.
                val currentSeconds = (millisUntilFinished / 1000).toInt()
                val resId = when(currentSeconds){
                    0 -> R.drawable.cd_num_0
                    1 -> R.drawable.cd_num_1
                    2 -> R.drawable.cd_num_2
                    3 -> R.drawable.cd_num_3
                    4 -> R.drawable.cd_num_4
                    5 -> R.drawable.cd_num_5
                    6 -> R.drawable.cd_num_6
                    7 -> R.drawable.cd_num_7
                    8 -> R.drawable.cd_num_8
                    9 -> R.drawable.cd_num_9
                    else -> R.drawable.cd_num_9
                }

                numImageView?.setImageResource(resId)
            }

        }.also { countDownTimer ->
            countDownTimer.start()
        }

    }

    companion object

}
