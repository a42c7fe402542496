/*
 * Shows a seven-day check-in dialog built from the welcome data summary. On creation it records an
 * event, copies the summary's day count into the shared AppState.days, fills the progress bar and
 * binds one item view per entry in the counts list. Tapping today's item, or an extra-day label
 * whose offset matches AppState.days, goes through trackCheckIn. That method logs, sends the two
 * flags through WebSocketRouter and records another event. Tapping the root view dismisses the
 * dialog.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.View
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.CheckInItemView
import kotlinx.android.synthetic.main.daily_sign_in_dialog.*
import app.card.AppState
import strings.StringDecoder
import unnamed.WebSocketRouter
import app.util.EventTracker
import app.util.logInfo

class DailyCheckInDialog : IBaseDialog() {
    /**
     * The list is built on first access, after rootView exists. Index 0 holds checkView1 and index
     * 6 holds checkView7. Any entry is null when rootView is null or the id is absent, so every
     * use goes through a safe call.
     */
    private val checkViewsLazy = lazy {
        listOf(
            rootView?.findViewById<CheckInItemView>(R.id.checkView1),
            rootView?.findViewById<CheckInItemView>(R.id.checkView2),
            rootView?.findViewById<CheckInItemView>(R.id.checkView3),
            rootView?.findViewById<CheckInItemView>(R.id.checkView4),
            rootView?.findViewById<CheckInItemView>(R.id.checkView5),
            rootView?.findViewById<CheckInItemView>(R.id.checkView6),
            rootView?.findViewById<CheckInItemView>(R.id.checkView7))
    }
    private val checkViews by checkViewsLazy

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { EventTracker.trackEvent(it, StringDecoder.decode(byteArrayOf(), "")) }

        val counts = WelcomeViewModel.getWelcomeData()?.summary?.counts
        // AppState.days falls back to 0 when the welcome data or its summary is missing. Then no
        // item is marked done and only the first item reacts to taps.
        AppState.days = WelcomeViewModel.getWelcomeData()?.summary?.days ?: 0
        progressBar.progress = AppState.days

        (counts?.size ?: 0).let {
            for (i in 0 until it) {
                // The third argument marks earlier days as done. With days = 3, items 0 to 2 are
                // bound as done and item 3 is not.
                checkViews[i]?.bindDay(i, counts?.get(i) ?: 0, i < AppState.days)
                // Only today's item can be checked in
                checkViews[i]?.setOnClickListener {
                    // The index is compared with AppState.days when the tap happens, not when it
                    // is bound. With days = 3, only the fourth item calls showStatus and
                    // trackCheckIn.
                    if (i == AppState.days) {
                        checkViews[i]?.showStatus()
                        trackCheckIn(false, false)
                    }
                }
            }
        }

        rootView?.setOnClickListener { dismissAllowingStateLoss() }

        // Each label is visible only when its entry in ids equals 0: the first entry controls the
        // two-day label and the second controls the seven-day label.
        extra2DayTv.visibility = if (WelcomeViewModel.getWelcomeData()?.summary?.ids?.get(0) == 0) View.VISIBLE else View.GONE
        extra7DayTv.visibility = if (WelcomeViewModel.getWelcomeData()?.summary?.ids?.get(1) == 0) View.VISIBLE else View.GONE
        extra2DayTv.setOnClickListener {
            WelcomeViewModel.getWelcomeData()?.summary?.offsets?.let {list ->
                if (list.isNotEmpty()) {
                    // The first offset names the day on which the two-day bonus tap counts. A tap
                    // on any other day does nothing.
                    if (AppState.days == list[0]) {
                        trackCheckIn(showVideo = false, watchAd = true)
                    }
                }
            }
        }
        extra7DayTv.setOnClickListener {
            WelcomeViewModel.getWelcomeData()?.summary?.offsets?.let {list ->
                if (list.size > 1) {
                    // The seven-day label uses the second offset, so the list needs at least two
                    // entries.
                    if (AppState.days == list[1]) {
                        trackCheckIn(showVideo = false, watchAd = true)
                    }
                }
            }
        }
    }

    /**
     * The day count and showVideo are logged, then both flags are sent as a map, then an event is
     * recorded. AppState.days is not changed here.
     */
    private fun trackCheckIn(showVideo: Boolean, watchAd: Boolean) {
        logInfo(StringDecoder.decode(byteArrayOf(), ""),
            AppState.days.toString() + StringDecoder.decode(byteArrayOf(), "") + showVideo)
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""),
            mapOf(StringDecoder.decode(byteArrayOf(), "") to showVideo,
                StringDecoder.decode(byteArrayOf(), "") to watchAd))
        activity?.let { EventTracker.trackEvent(it, StringDecoder.decode(byteArrayOf(), "")) }
    }

    override fun getLayoutId() = R.layout.daily_sign_in_dialog

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
