/*
 * Shows a short countdown of digit images and closes itself when it ends. onActivityCreated starts
 * a CountDownTimer that swaps the digit each second and dismisses the dialog on finish.
 * onDestroyView cancels the timer and clears the view cache.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import com.altarel.cash.free.icash.R

class CountDownDialog : IBaseDialog() {

    private var countDownTimer: CountDownTimer? = null

    private var durationMs = 2500L

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startCountDown()
    }

    private fun startCountDown() {
        // Only durations from 1000 ms up to just below 4000 ms start a timer. Outside that range
        // nothing ticks and the dialog is not dismissed automatically.
        if (durationMs < 1000 || 4000 <= durationMs) {
            return
        }
        countDownTimer = object : CountDownTimer(durationMs, 1000) {
            override fun onFinish() {
                // dismissAllowingStateLoss avoids an exception if the timer ends after the host's
                // state has been saved.
                dismissAllowingStateLoss()
            }

            // Shows the digit drawable for the remaining whole seconds.
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the value. With the default 2500 ms, the first tick
                // gives 2500 / 1000 = 2 and the next, near 1500 ms, gives 1.
                val curNum = (millisUntilFinished / 1000).toInt()
                // Any count above 9 falls back to the 9 image.
                val id: Int = when (curNum) {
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
                numImageView?.setImageResource(id)
            }
        }
        countDownTimer?.start()
    }

    private val numImageView by lazy {
        rootView?.findViewById<ImageView>(R.id.cd_num_iv)
    }

    override fun getLayoutId(): Int {
        return R.layout.count_down_dialog
    }


    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks up a view of the fragment by id, caching the result.
    override fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache?.get(resId)
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(resId)
            viewCache?.put(resId, cached)
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling keeps onTick and onFinish from reaching a dialog whose view is gone.
        countDownTimer?.cancel()
        clearViewCache()
    }
}
