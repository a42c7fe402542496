/*
 * Shows a non-cancelable reward dialog with either a coin amount or an empty box, and sends the
 * user's choice to the onCollect and onResult callbacks. Callers set coin, doubled,
 * doubleRewardEnabled, pendingCollect and autoDismiss before the dialog's activity is created,
 * because onActivityCreated reads them once through refreshView. Close and collect both go through
 * collectReward, which rolls a random number against AppState.rate to decide whether to try a
 * mediation ad. The double button reports onResult(true), and the share view requests a
 * permission, shares through ShareHelper, then reports onResult(false). A daily counter stored
 * through AppHelper decides whether the share view takes the double button's place.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ads.AdLoader
import strings.StringDecoder
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.view.CollectButtonView
import com.tbruyelle.rxpermissions2.RxPermissions
import app.card.AppState
import kotlin.random.Random
import mediation.MediationManager
import app.util.AppHelper
import app.util.isFirstLaunchToday
import app.util.EventTracker
import app.util.logInfo
import app.util.ShareHelper

class CollectDialog : IBaseDialog() {

    /**
     * Sets isCancelable here, so back presses and outside touches cannot close the dialog and only
     * the click paths act on it.
     */
    override fun getLayoutId(): Int {
        isCancelable = false
        return R.layout.collect_dialog
    }

    // region views
    private val collectContainer by lazy {
        rootView?.findViewById<View>(R.id.collectContainerView)
    }

    private val shareRewardView by lazy {
        rootView?.findViewById<View>(R.id.shareRewardView)
    }

    private val containerLayout by lazy {
        rootView?.findViewById<ConstraintLayout>(R.id.containerView)
    }

    private val collectButton by lazy {
        rootView?.findViewById<CollectButtonView>(R.id.collectView)
    }

    private val doubleRewardButton by lazy {
        rootView?.findViewById<CollectButtonView>(R.id.doubleRewardTv)
    }

    private val emptyBoxView by lazy {
        rootView?.findViewById<View>(R.id.emptyBoxView)
    }

    private val collectSuccessText by lazy {
        rootView?.findViewById<TextView>(R.id.collectSuccessTv)
    }

    private val collectBackground by lazy {
        rootView?.findViewById<ImageView>(R.id.collectBgIv)
    }

    private val coinText by lazy {
        rootView?.findViewById<TextView>(R.id.coinTv)
    }

    private val closeButton by lazy {
        rootView?.findViewById<ImageView>(R.id.closeIv)
    }

    // endregion

    var onCollect: (() -> Unit)? = null
    var onResult: ((Boolean) -> Unit)? = null

    /**
     * When false, collectReward never tries to show an ad and simply dismisses.
     */
    var autoDismiss: Boolean = true

    /**
     * When true and doubled is false, one tracking event is sent as the activity is created.
     */
    var pendingCollect: Boolean = false

    var coin: Int = 0

    // double reward
    var doubleRewardEnabled: Boolean = false

    var doubled: Boolean = false

    /**
     * Read from storage in refreshView and reset to 0 on the first launch of the day.
     */
    private var adCount: Int = 0

    /**
     * Kept so onDestroyView can cancel the pulse, which repeats forever.
     */
    private var pulseAnimator: ObjectAnimator? = null

    var name = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val cxt = activity

        if (cxt != null && pendingCollect && !doubled ) {
            EventTracker.trackEvent(cxt, StringDecoder.decode(byteArrayOf(), ""))
        }

        refreshView()

        // Closing counts as collecting, because it runs the same path that dismisses and calls
        // onCollect.
        closeButton?.setOnClickListener {
            collectReward()
        }

        collectButton?.setOnClickListener {
            collectButton?.setLoading(true)
            collectReward()
        }
        doubleRewardButton?.setCollectIconVisible(true)
        // This path does not dismiss the dialog itself and leaves that to the callbacks.
        doubleRewardButton?.setOnClickListener {
            onCollect?.invoke()
            onResult?.invoke(true)
            activity?.let {
                EventTracker.trackEvent(it, StringDecoder.decode(byteArrayOf(), ""))
            }
        }
        shareRewardView?.setOnClickListener {
            activity?.let {
                EventTracker.trackEvent(it, StringDecoder.decode(byteArrayOf(), ""))
            }
            requestPermission()

        }
    }


    /**
     * With an empty labels array, or below Android M, sharing runs at once with readStorage true;
     * otherwise the grant result becomes readStorage, so sharing happens either way.
     */
    private fun requestPermission() {
        if(labels.isEmpty()){
            applyCollectResult()
            return }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            applyCollectResult()
        }else{
            RxPermissions(this)
                .request(StringDecoder.decode(byteArrayOf(), ""))
                .subscribe { granted ->
                    if (granted) {
                        applyCollectResult(true)
                    }else{
                        applyCollectResult(false)
                    }
                }
        }
    }
    /**
     * Property initializers run at construction, so this is set before any click can reach
     * requestPermission.
     */
    private val labels: Array<String> = arrayOf(StringDecoder.decode(byteArrayOf(), ""))

    /**
     * Shares and fires both callbacks only while the fragment is attached to an activity;
     * otherwise nothing happens.
     */
    private fun applyCollectResult(readStorage:Boolean = true){
        activity?.let {
            ShareHelper.shareGame(it, readStorage)
            onCollect?.invoke()
            onResult?.invoke(false)
        }
    }

    private fun refreshView() {
        when {
            // The zero branch never touches the double and share views, so they keep their layout
            // visibility.
            coin == 0 -> {
                coinText?.visibility = View.GONE
                emptyBoxView?.visibility = View.VISIBLE
                collectContainer?.visibility = View.GONE
                collectSuccessText?.text = getString(R.string.nothing)
                collectBackground?.setImageResource(R.drawable.up_empty_box)
                // show empty box
            }
            else -> {
                emptyBoxView?.visibility = View.GONE
                coinText?.visibility = View.VISIBLE
                collectSuccessText?.text = getString(R.string.video_chest_success)
                collectContainer?.visibility = View.VISIBLE
                // A doubled reward gets a decoded suffix after the "+coin" text.
                coinText?.text = if(doubled){ "+$coin"+StringDecoder.decode(byteArrayOf(), "")}else "+$coin"
                activity?.let {
                    EventTracker.trackEvent(it, StringDecoder.decode(byteArrayOf(), ""))
                }

                adCount = if (isFirstLaunchToday()){
                    0
                } else {
                    AppHelper.getInt(CashApp.instance, StringDecoder.decode(byteArrayOf(), ""), 0)
                }

                if (doubleRewardEnabled) {
                    doubleRewardButton?.visibility = View.VISIBLE
                    // Each showing with double reward enabled stores adCount + 1, so on the first
                    // launch of a day the stored count restarts at 1.
                    AppHelper.saveInt(context, StringDecoder.decode(byteArrayOf(), ""), (adCount + 1))
                    // the share button replaces the double reward button when the sharing app is installed
                    if(AppState.level > 0 && AppHelper.isPackageInstalled(CashApp.instance, ShareHelper.sharePackage) &&
                        (adCount in 1..3 || (!AdLoader.isReady(StringDecoder.decode(byteArrayOf(), "")) && adCount > 3))) {
                        doubleRewardButton?.visibility = View.GONE

                        shareRewardView?.let { startPulse(it) }
                        shareRewardView?.visibility = View.VISIBLE
                        activity?.let {
                            EventTracker.trackEvent(it, StringDecoder.decode(byteArrayOf(), ""))
                        }
                    }else{
                        doubleRewardButton?.visibility = View.VISIBLE
                        shareRewardView?.visibility = View.GONE
                    }
                } else {
                    doubleRewardButton?.visibility = View.GONE
                    shareRewardView?.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Keyframes 1, 1.1, 0.9, 1.1, 1 run for 1000 ms, repeat forever in reverse, and the update
     * listener also copies each value to scaleY.
     */
    private fun startPulse(v: View){
        val pulseAnimator = ObjectAnimator.ofFloat(
            v,
            StringDecoder.decode(byteArrayOf(), ""),
            1f,
            1.1f,
            .9f,
            1.1f,
            1f
        )
        pulseAnimator.repeatCount = ObjectAnimator.INFINITE
        pulseAnimator.repeatMode = ObjectAnimator.REVERSE
        pulseAnimator.duration = 1000
        pulseAnimator.addUpdateListener {
            v.scaleY = it.animatedValue as Float
        }
        pulseAnimator.start()
        // Only the latest animator is kept, and refreshView starts at most one per
        // onActivityCreated.
        this.pulseAnimator = pulseAnimator
    }

    private fun collectReward() {
        // The roll is 0 to 99, so rate works as a percent: with rate 30, rolls 0 to 29 try an ad
        // and rolls 30 to 99 skip it.
        val chance = Random.nextInt(100)

        logInfo(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + chance + StringDecoder.decode(byteArrayOf(), "") +AppState.rate)

        // Every branch dismisses with state loss allowed and calls onCollect, and the event is
        // tracked only when the ad shows.
        if (!autoDismiss || chance >= AppState.rate) {
            dismissAllowingStateLoss()
            onCollect?.invoke()
        }else{
            if(MediationManager.show(StringDecoder.decode(byteArrayOf(), ""))) {
                dismissAllowingStateLoss()
                onCollect?.invoke()
                activity?.let {
                    EventTracker.trackEvent(it, StringDecoder.decode(byteArrayOf(), ""))
                }
            }else{
                dismissAllowingStateLoss()
                onCollect?.invoke()
            }
        }
    }

    /**
     * Cancels the endless animator so it stops driving the view after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pulseAnimator?.cancel()
    }
}
