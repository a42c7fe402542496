/*
 * Runs a timed tap game in which birds worth one or two coins fly across a container, and tapping
 * a bird adds its value to the round score. A tap on the start image runs a 3.5 s intro countdown.
 * When its fade-out ends, two timers of equal length start: one redraws the remaining time every
 * 20 ms, and the other spawns a bird every 200 ms. When the game timer ends, the views reset after
 * 2 s and checkRevive either reports the score through the view model or offers one extra round
 * after an ad. The timers and the counters countingDown, cashCount and bonusCount carry state
 * between these steps, and onDestroy cancels all three timers.
 */
package com.altarel.cash.free.icash.ui.module.bird

import android.animation.Animator
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup

import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseGameActivity
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.CashBirdView

import effects.ParticleEmitter

import strings.StringDecoder

import ads.BannerLoader
import ads.BaseAdAdapter
import ads.BannerListener

import kotlinx.android.synthetic.main.cash_birds_activity.*

import org.jetbrains.anko.dip

import java.util.Random

class CashBirdActivity : BaseGameActivity<CashBirdViewModel>() {

    /**
     * Each timer is kept in a field so that onDestroy can cancel it, which stops any later tick or
     * finish callbacks; gameTimer and spawnTimer are also cancelled before they are re-created.
     */
    private var introTimer: CountDownTimer? = null
    private var gameTimer: CountDownTimer? = null
    private var spawnTimer: CountDownTimer? = null

    /**
     * Set on the start tap and cleared only in resetCountDownViews, so taps during the intro or
     * the game cannot start overlapping timers.
     */
    private var countingDown = false
    /**
     * Sum of getCashNum over caught birds, reset only by the start tap, so a revived round keeps
     * adding to the same total.
     */
    private var cashCount = 0

    private val random = Random()

    private var bannerLoader = BannerLoader()

    // cash bird game
    private var gameSeconds = 10

    // revive game
    private val reviveLimit = 10

    override fun getLayoutId() = R.layout.cash_birds_activity

    override fun onDestroy() {
        super.onDestroy()
        introTimer?.cancel()
        gameTimer?.cancel()
        spawnTimer?.cancel()
    }

    override fun initView() {
        level = intent.getIntExtra(StringDecoder.decode(byteArrayOf(), ""), 0)
        gameName = StringDecoder.decode(byteArrayOf(), "")

        setupHeader(level, gameName)
        loadBannerAd()
    }

    override fun afterInitData() {
        // Each credit value replaces collectCount and triggers resetRound, which preloads an ad
        // and shows the collect dialog.
        observe(viewModel.creditLiveData, {
            collectCount = it
            resetRound()
        })

        observe(viewModel.messageLiveData, {
            val quota = MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")]
            quota?.apply {
                val header = headerView
                if (header != null) {
                    val config = WelcomeViewModel.getWelcomeData()
                    // Falls back to a limit of 5 when the welcome data, its details or its
                    // secondLimit is null.
                    val cachedLimit = config?.details?.secondLimit?.max ?: 5
                    header.showCoolingTime(timestamp, left, cachedLimit)
                }
            }
        })
    }

    override fun setupHeader(level: Int, gameName: String) {
        super.setupHeader(level, gameName)
        // Nothing is drawn when coinMap has no entry for this game name.
        val quota = MainViewModel.coinMap[gameName]
        quota?.apply {
            headerView?.showCoolingTime(timestamp, left)
        }
    }

    override fun initListeners() {
        super.initListeners()

        birdCountDownIv.setOnClickListener {
            // The counters are cleared only when no countdown is running and showCoolingIfNeeded
            // returns false, so a blocked tap leaves the previous score untouched.
            if (!countingDown && !showCoolingIfNeeded(StringDecoder.decode(byteArrayOf(), ""), countingDown)) {
                gameSeconds = 10
                cashCount = 0
                bonusCount = 0
                startCountDown()
            }
        }
    }

    private fun startCountDown() {
        countingDown = true

        // Ticks fall near 3500, 2500 and 1500 ms remaining and show 3, 2 and 1 through integer
        // division, after which onFinish swaps in the go text.
        introTimer = object : CountDownTimer(3500, 1000) {
            override fun onFinish() {
                birdCountDownTv.text = getString(R.string.go)
                birdCountDownTv.animate()
                    .setDuration(300)
                    .alpha(0F).start()
                // The game timers start only in onAnimationEnd, so birds never spawn while the
                // overlay is still fading; the text is set back to tap so the overlay is ready for
                // the next round.
                birdCountDownIv.animate().apply {
                    duration = 300
                    alpha(0F)
                    setListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator?) {
                            birdCountDownTv.visibility = View.GONE
                            birdCountDownIv.visibility = View.GONE
                            birdCountDownTv.text = getString(R.string.tap)
                            startGameTimers()
                        }

                        override fun onAnimationCancel(animation: Animator?) {}

                        override fun onAnimationRepeat(animation: Animator?) {}

                        override fun onAnimationStart(animation: Animator?) {}

                    })
                }.start()

            }

            override fun onTick(tickUntil: Long) {
                birdCountDownTv.text = (tickUntil / 1000).toString()
                if (CashApp.isSoundOn) {
                    CashApp.clickSound.play()
                }
            }
        }
        introTimer?.start()
    }

    /**
     * The fade left both overlay views at alpha 0 and GONE, so they are restored here; clearing
     * countingDown lets the start tap work again.
     */
    private fun resetCountDownViews() {
        countingDown = false
        countDownTimeTv.text = getString(R.string.default_time)
        birdCountDownIv.visibility = View.VISIBLE
        birdCountDownTv.visibility = View.VISIBLE
        birdCountDownIv.alpha = 1F
        birdCountDownTv.alpha = 1F
    }

    private fun startGameTimers() {
        collectCount = 0
        gameTimer?.cancel()
        // The 20 ms interval lets the display show hundredths. onFinish waits 2000 ms and then
        // clears the container, removing birds still in flight, before resetting the views and
        // calling checkRevive.
        gameTimer = object : CountDownTimer(gameSeconds * 1000L, 20) {
            override fun onFinish() {
                birdContainerView.postDelayed({
                    birdCountDownTv.text = getString(R.string.tap)
                    birdContainerView.removeAllViews()
                    resetCountDownViews()
                    checkRevive()
                }, 2000)
            }

            override fun onTick(tickUntil: Long) {
                // Example: tickUntil 7345 gives 7 seconds and 734 % 100 = 34 hundredths.
                val secondsUntil = (tickUntil / 1000).toInt()
                val millisUntil = (tickUntil / 10).toInt() % 100
                // seconds
                countDownTimeTv.text = String.format(StringDecoder.decode(byteArrayOf(), ""), secondsUntil) +
                        // hundredths of a second
                        String.format(StringDecoder.decode(byteArrayOf(), ""), millisUntil)
            }
        }

        // start birds
        spawnTimer?.cancel()
        // Has the same length as gameTimer and fires every 200 ms, so a 10 s round spawns about 50
        // birds; onFinish is empty because gameTimer handles the end of the round.
        spawnTimer = object : CountDownTimer(gameSeconds * 1000L, 200L) {
            override fun onFinish() {

            }

            override fun onTick(millisUntilFinished: Long) {
                spawnCashBird()
            }

        }
        spawnTimer?.start()
        gameTimer?.start()
    }

    private fun submitCashResult() {
        viewModel.reportScore(cashCount, bonusCount)
    }

    private fun spawnCashBird() {
        // new bird layout params
        val birdLayoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val birdView = CashBirdView(this).apply {
            layoutParams = birdLayoutParams

            // True for 0, 7, …, 98, which is 15 of the 100 values, so about 15% of birds carry two
            // coins and start 32 dp off the left edge instead of 64 dp.
            if (random.nextInt(100) % 7 == 0) {
                setCashNum(2)
                translationX = 0F - dip(32)
            } else {
                translationX = 0F - dip(64)
                setCashNum(1)
            }

            // On a tap the bird hides its image, plays the sound and emits particles. It is then
            // disabled so it cannot be counted twice, removed after 400 ms, and its flight
            // animation is cancelled.
            setOnClickListener {
                this@apply.getImageView()?.visibility = View.INVISIBLE
                onCaught()
                ParticleEmitter(
                    this@CashBirdActivity,
                    20, R.drawable.boom, 400)
                    .speedRange(0.1f, 0.3f)
                    .emitOnce(this@apply, 20)
                isEnabled = false

                postDelayed({
                    birdContainerView.removeView(this@apply)
                }, 400)

                cashCount += this@apply.getCashNum()
                animate().cancel()
            }
        }

        // Limits the height to the top three quarters of the container; for example, a height of
        // 800 px gives a random offset from 0 to 599.
        birdView.translationY = random.nextInt(Math.abs(birdContainerView.height.toDouble() / 4.0 * 3).toInt()).toFloat()
        birdView.animate().apply {
            // Moves the bird to the screen width over 2500 ms so it leaves on the right, and
            // removes it 400 ms after the animation ends.
            translationX(resources.displayMetrics.widthPixels.toFloat())
            duration = 2500
            setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator?) {
                    birdView.postDelayed({
                        birdContainerView.removeView(birdView)
                    }, 400)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }.start()

        birdContainerView.addView(birdView)
    }

    private fun loadBannerAd() {
        // The banner appears only after a load and is hidden on failure; the request refreshes
        // automatically and is muted.
        bannerLoader.setListener(object : BannerListener {
            override fun onLoaded(view: View?, adapter: BaseAdAdapter<*>?) {
                bannerAdView.visibility = View.VISIBLE
            }

            override fun onImpression(view: View?, adapter: BaseAdAdapter<*>?) {
            }

            override fun onFailed(view: View?, adapter: BaseAdAdapter<*>?, error: Any?, message: String?) {
                bannerAdView.visibility = View.GONE
            }

            override fun onClicked(view: View?, adapter: BaseAdAdapter<*>?) {
            }

            override fun onClosed(view: View?, adapter: BaseAdAdapter<*>?) {
            }

        })
        bannerLoader.request(StringDecoder.decode(byteArrayOf(), ""), false)
            .setAutoRefresh(true)
            .setMuted(true)
            .into(bannerAdView)
    }

    private fun checkRevive() {
        // A revive is offered only when no bonus round has been used yet and at least 5 coins were
        // caught. A result of 1 counts the bonus and shows an ad, and any other result reports the
        // score at once.
        if (bonusCount == 0 && cashCount >= 5) {
            val reviveDialog = createReviveDialog()
            reviveDialog.reviveType = StringDecoder.decode(byteArrayOf(), "")
            reviveDialog.source = gameName
            reviveDialog.countDownMillis = 5500L
            reviveDialog.reviveSeconds = reviveLimit
            reviveDialog.onResultCallback = { result ->
                if (result == 1) {
                    bonusCount = bonusCount + 1
                    showAd()
                } else {
                    submitCashResult()
                }
            }
        } else {
            submitCashResult()
        }
    }

    private fun onCaught() {
        if (CashApp.isSoundOn) CashApp.crashBirdsSound.play()
    }

    /**
     * Runs after each credit update and prepares the ad that a later revive may show.
     */
    private fun resetRound() {

        preloadAd()
        showCollectDialog()
    }

    /**
     * When the ad times out, the score is reported instead of granting the extra round.
     */
    override fun onAdTimeout() {
        super.onAdTimeout()
        submitCashResult()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // Shows the ad only after a revive was accepted and before any reward is pending.
        if (bonusCount > 0 && !rewardPending) {
            // ready to show
            adHelper?.show()
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // A pending reward starts another countdown once the dialog is dismissed. That round lasts
        // reviveLimit seconds and keeps cashCount; in every other case the score is reported.
        if (bonusCount > 0 && rewardPending) {
            // continue game
            val countDownDialog = createCountDownDialog()
            countDownDialog.dismissCallback = {
                gameSeconds = reviveLimit
                startCountDown()
            }
        } else {
            submitCashResult()
        }
    }

}
