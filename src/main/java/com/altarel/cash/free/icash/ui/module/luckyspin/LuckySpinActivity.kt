/*
 * Runs a prize wheel screen where a spin starts from the spin button or, for a super spin, after a
 * full-screen ad closes. Each spin goes through startSpin, which loops a fast linear animation,
 * then scheduleWheelResult, which after a fixed delay replaces that loop with one eased stop on
 * the sector picked from rewardAmount, then showSpinCollectDialog. rewardAmount comes from the
 * view model's credit stream and is cleared when the collect dialog is dismissed. The flags
 * isBackBlocked and superSpin are shared by the click handlers, the ad callbacks and the stop
 * listener, and setupHeader redraws the quota, reward label and sound toggle from
 * MainViewModel.coinMap.
 */
package com.altarel.cash.free.icash.ui.module.luckyspin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseGameActivity
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.dialog.DoneDialog
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.view.CountDownView
import com.altarel.cash.free.icash.ui.view.CustomImageView

import app.card.AppState
import app.card.ThemeConfig
import app.util.AppHelper
import app.util.EventTracker
import app.util.SoundPlayer

import strings.StringDecoder

import ads.BannerListener
import ads.BannerLoader
import ads.BaseAdAdapter

class LuckySpinActivity : BaseGameActivity<LuckySpinViewModel>() {

    private val bannerLoader: BannerLoader = BannerLoader()

    /**
     * Frame animation taken from the fireworks view's background in initView; it is null until
     * then, so the show and hide helpers use safe calls.
     */
    private var fireworksAnimation: AnimationDrawable? = null

    /**
     * Value the stop animation starts from; set to the landing angle when a stop ends and put back
     * to 0 before the next spin can begin.
     */
    private var currentRotation = 0f


    /**
     * Created on first use, which happens only in startSpin while sound is on.
     */
    private val wheelSound: SoundPlayer by lazy {
        SoundPlayer(
            context = this,
            resId = R.raw.wheel
        )
    }


    private var idleAnimator: ValueAnimator? = null

    private var wheelAnimator: ObjectAnimator? = null

    /**
     * True while the current spin came from the super spin button; the ad callbacks read it to
     * show the ad or start the spin, and the stop listener reads it to decide on fireworks.
     */
    private var superSpin: Boolean = false


    /**
     * Whole turns added before the sector offset; with 3 the stop covers 1080 plus the offset.
     */
    private var fullTurns: Int = 3


    /**
     * Width of one sector; 22.5 fits 16 sectors into 360.
     */
    private var sectorAngle: Float = 22.5f


    override fun getLayoutId(): Int = R.layout.lucky_spin_activity

    override fun afterInitData() {
        // The reward arrives here before the spin stops; scheduleWheelResult reads it to pick the
        // landing sector and the collect dialog shows it.
        observe(viewModel.creditLiveData) {
            rewardAmount = it
        }
        // Any message from the view model redraws the header, which re-reads the quota.
        observe(viewModel.messageLiveData) {
            setupHeader(level, StringDecoder.decode(byteArrayOf(), ""))
        }

    }

    override fun initView() {
        gameName = StringDecoder.decode(byteArrayOf(), "")
        setupHeader(level, gameName)
        loadBannerAd()
        // The fireworks view's background must be an AnimationDrawable, or this cast throws.
        fireworksAnimation = findViewById<ImageView>(R.id.fireworksIv).background as AnimationDrawable
    }

    /**
     * Configure click listeners for the main UI elements.
     */
    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.startWheelView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Clicks are ignored while a spin or its result is in progress.
                if (isBackBlocked) return
                val quota = MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")]
                // Only a known quota with 0 spins left opens DoneDialog; with no entry the null
                // check fails the comparison, so the spin still starts.
                if (quota?.left == 0) DoneDialog().showDialog(this@LuckySpinActivity) else {
                    superSpin = false
                    startSpin()
                    EventTracker.trackEvent(
                        this@LuckySpinActivity,
                        StringDecoder.decode(
                            byteArrayOf(), ""
                        )
                    )

                }
            }
        })

        findViewById<CustomImageView>(R.id.btnSuperSpin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isBackBlocked)return
                val quota = MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")]
                if (quota?.left == 0) DoneDialog().showDialog(this@LuckySpinActivity) else {
                    superSpin = true
                    // The spin is not started here; it waits for the ad callbacks at the end of
                    // the class.
                    showAd()
                    EventTracker.trackEvent(
                        this@LuckySpinActivity, StringDecoder.decode(
                        byteArrayOf(), ""))
                }
            }
        })
    }

    /**
     * Updates header information, status indicators, and sound icons
     * based on the current quota and settings.
     *
     * @param level Current level or stage, passed on to the base header.
     * @param title Title or label of the activity, passed on to the base header.
     */
    override fun setupHeader(level: Int, title: String) {
        super.setupHeader(level, title)
        val quota = MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")]
        // With no quota entry the countdown, counters, cooling view, reward label and super spin
        // button keep their current state; only the sound toggle is refreshed.
        if (quota != null) {

            // Start countdown timer for quota reset
            findViewById<CountDownView>(R.id.luckySpinTimeView).startCountdownTo(quota.timestamp,true)

            // Display remaining quota versus maximum allowed
            findViewById<CountDownView>(R.id.luckySpinNumView).setText(
                "${quota.left}" + "" + AppState.profile.scoreInfo.max.toString()
            )

            // Toggle cooling view based on whether quota is depleted
            if (quota.left == 0) {
                findViewById<View>(R.id.luckySpinCoolingView).visibility = View.VISIBLE
                // Swallow clicks while the cooling view is shown
                findViewById<View>(R.id.luckySpinCoolingView).setOnClickListener { }
            } else {
                findViewById<View>(R.id.luckySpinCoolingView).visibility = View.GONE
            }

            // Display max reward with the label for the current currency mode
            if(CashApp.isPrivacyAccepted){
                findViewById<TextView>(R.id.luckySpinMaxTv).text =
                    getString(
                        R.string.game_add_money,
                        StringDecoder.decode(byteArrayOf(), "")
                    )
            }else{
                findViewById<TextView>(R.id.luckySpinMaxTv).text =
                    getString(
                        R.string.game_add_coins,
                        StringDecoder.decode(byteArrayOf(), "")
                    )
            }


            // Show or hide super spin button based on total quota
            if (quota.total == 0) {
                findViewById<CustomImageView>(R.id.btnSuperSpin).visibility = View.GONE
            } else {
                findViewById<CustomImageView>(R.id.btnSuperSpin).visibility = View.VISIBLE
            }
        }

        // Initialize sound switch icon based on persisted sound setting
        findViewById<ImageView>(R.id.volumeSwitchIv).setImageResource(
            if (CashApp.isSoundOn) R.drawable.ic_volume_up
            else R.drawable.ic_volume_off
        )

        // Toggle sound on/off and persist the updated sound state
        findViewById<ImageView>(R.id.volumeSwitchIv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Flips the shared sound flag, saves it under the decoded key and redraws the
                // icon, so the next startSpin sees the new value.
                CashApp.isSoundOn = !CashApp.isSoundOn
                AppHelper.saveBoolean(
                    this@LuckySpinActivity,
                    StringDecoder.decode(
                        byteArrayOf(), ""
                    ), CashApp.isSoundOn)
                findViewById<ImageView>(R.id.volumeSwitchIv).setImageResource(
                    if (CashApp.isSoundOn) R.drawable.ic_volume_up
                    else R.drawable.ic_volume_off
                )
            }
        })
    }




    /**
     * Starts the spin action for the wheel.
     * Called when the spin button is clicked or after the super spin ad is closed.
     */
    private fun startSpin() {
        // Drops any leftover animator and resets the wheel so every spin begins from 0.
        wheelAnimator?.cancel()
        wheelAnimator = null
        findViewById<ImageView>(R.id.cashWheelView).rotation = 0f
        if(superSpin){
            // Only a super spin swaps the wheel image; the normal image is restored when the stop
            // animation ends.
            findViewById<ImageView>(R.id.cashWheelView).setImageResource(R.drawable.turntable_super)
        }
        // Blocks both spin buttons until 1000 ms after the collect dialog opens.
        isBackBlocked = true
        viewModel.reportEnabled(superSpin)
        if(CashApp.isSoundOn){
            wheelSound.play()
        }
        // Loops the decoded property from 0 to 1080 at a constant rate with no end of its own,
        // until the delayed callback in scheduleWheelResult cancels it.
        wheelAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.cashWheelView),
            StringDecoder.decode(byteArrayOf(), ""),
            *floatArrayOf(0f, 1080f)
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
        idleAnimator?.cancel()
        // Must run after the loop starts, because its delayed callback cancels wheelAnimator.
        scheduleWheelResult()
        // Stays hidden until the collect dialog is dismissed.
        findViewById<LinearLayout>(R.id.btnSpins).visibility = View.INVISIBLE
    }

    /**
     * Reward of the current spin; 0 means nothing was received, which also skips the fireworks for
     * a super spin.
     */
    private var rewardAmount: Int = 0

    /**
     * Schedules final wheel rotation and result handling.
     */
    private fun scheduleWheelResult() {
        // Milliseconds the loop runs before the stop replaces it, so a spin lasts about 6 seconds
        // before any fireworks.
        val duration = 4000
        findViewById<ImageView>(R.id.cashWheelView).postDelayed({

            // multiplierTable maps the reward to a sector count, defaulting to 1 when there is no
            // entry; a count of 4 gives 3 * 360 + 4 * 22.5 = 1170, and no entry gives 1080 + 22.5
            // = 1102.5.
            val rewardSpins = ThemeConfig.multiplierTable[rewardAmount] ?: 1
            // A few full turns, then stop on the sector that matches the reward
            val targetRotation = fullTurns * 360f + rewardSpins * sectorAngle
            wheelAnimator?.cancel()
            wheelAnimator = null

            // Starts from currentRotation, which is 0 after the reset at the end of the previous
            // spin.
            wheelAnimator = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.cashWheelView),
                StringDecoder.decode(byteArrayOf(), ""),
                *floatArrayOf(currentRotation, targetRotation)
            ).apply {
                this.duration = 2000
                // A low tension gives a small overshoot past the target before settling on it.
                interpolator = OvershootInterpolator(0.2f)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Records the landing angle; both branches below reset it to 0 before
                        // another spin is possible.
                        currentRotation = rewardSpins * sectorAngle
                        // Fireworks play for 2000 ms only for a super spin that paid something;
                        // otherwise the wheel image is restored and the dialog shown at once.
                        if (superSpin && rewardAmount > 0) {
                            showFireworksView()
                            findViewById<ImageView>(R.id.fireworksIv).postDelayed({
                                hideFireworksView()
                                currentRotation = 0f
                                findViewById<ImageView>(R.id.cashWheelView).setImageResource(R.drawable.turntable)
                                showSpinCollectDialog()
                            }, 2000)
                        } else {
                            currentRotation = 0f
                            findViewById<ImageView>(R.id.cashWheelView).setImageResource(R.drawable.turntable)
                            showSpinCollectDialog()
                        }
                    }
                })
                start()
            }
        }, duration.toLong())
    }


    /**
     * Displays the collect dialog for points.
     */
    private fun showSpinCollectDialog(){
        // Releases the click guard a second after the dialog appears, not immediately.
        findViewById<ImageView>(R.id.startWheelView).postDelayed(
            {
                isBackBlocked = false
            },1000
        )
        val dialog = CollectDialog()
        dialog.pendingCollect = true
        dialog.coin = rewardAmount
        // Dismissing clears the reward so a later spin cannot reuse it, and brings the spin
        // buttons back.
        dialog.dismissCallback = {
            rewardAmount = 0
            findViewById<LinearLayout>(R.id.btnSpins).visibility = View.VISIBLE
        }
        dialog.showDialog(this)
    }

    /**
     * Makes the view visible before starting the frames.
     */
    private fun showFireworksView(){
        findViewById<ImageView>(R.id.fireworksIv).visibility = View.VISIBLE
        fireworksAnimation?.start()
    }

    /**
     * Stops the frames, then removes the view from layout.
     */
    private fun hideFireworksView(){
        fireworksAnimation?.stop()
        findViewById<ImageView>(R.id.fireworksIv).visibility = View.GONE
    }

    /**
     * Initializes and loads the banner ad.
     */
    private fun loadBannerAd() {
        // The banner container is shown only once an ad loads and removed on failure; click, show
        // and close events are ignored.
        bannerLoader.setListener(object : BannerListener {
            override fun onBannerLoaded(ad: View?, adapter: BaseAdAdapter<*>?) {
                findViewById<FrameLayout>(R.id.bannerAdView).visibility = View.VISIBLE
            }

            override fun onBannerFailed(code: View?, adapter: BaseAdAdapter<*>?, ad: Any?, error: String?) {
                findViewById<FrameLayout>(R.id.bannerAdView).visibility = View.GONE
            }

            override fun onBannerClicked(ad: View?, adapter: BaseAdAdapter<*>?) {

            }

            override fun onBannerShown(ad: View?, adapter: BaseAdAdapter<*>?) {

            }

            override fun onBannerClosed(ad: View?, adapter: BaseAdAdapter<*>?) {

            }
        })
        // Requests with the decoded placement, auto refresh and a close option, rendering into the
        // banner container.
        bannerLoader.request(StringDecoder.decode(byteArrayOf(), ""), false)
            .setAutoRefresh(true)
            .setCloseable(true)
            .into(findViewById(R.id.bannerAdView))
    }

    /**
     * Called when an ad is successfully loaded.
     * Shows the full-screen ad for a super spin.
     */
    override fun onAdLoaded() {
        super.onAdLoaded()
        // For a super spin the ad is shown as soon as it loads, unless rewardPending is already
        // set.
        if(superSpin && !rewardPending){
            adHelper?.show()
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // The super spin starts only if rewardPending is true when the ad closes; otherwise the
        // wheel stays idle and superSpin stays true.
        if(superSpin && rewardPending){
            startSpin()
            EventTracker.trackEvent(
                this, StringDecoder.decode(
                byteArrayOf(), ""
            )
            )
        }
    }

}
