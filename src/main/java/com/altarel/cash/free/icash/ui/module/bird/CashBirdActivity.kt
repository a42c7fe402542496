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

import app.model2.Quota

import strings.StringDecoder

import ads.BannerLoader
import ads.BaseAdAdapter
import ads.BannerAdListener

import kotlinx.android.synthetic.main.cash_birds_activity.*

import org.jetbrains.anko.f

import java.util.Random

class CashBirdActivity : BaseGameActivity<CashBirdViewModel>() {

    private var introTimer: CountDownTimer? = null
    private var gameTimer: CountDownTimer? = null
    private var spawnTimer: CountDownTimer? = null

    private var countingDown = false
    private var cashCount = 0

    private val random = Random()

    private var adHelper2 = BannerLoader()

    // cash bird game
    private var gameSeconds = 10

    // revive game
    private val reviveLimit = 10

    override fun getLayoutId() = R.layout.cash_birds_activity

    override fun initData() {
        super.initData()
        setLevel(intent.getIntExtra(StringDecoder.decode(byteArrayOf(), ""), 0))
        setGameName(StringDecoder.decode(byteArrayOf(), ""))

        setupHeader(getLevel(), getGameName())
        loadBannerAd()
    }

    override fun observeViewModel() {
        observe(viewModel.creditLiveData, {
            setCollectCount(it)
            resetRound()
        })

        observe(viewModel.messageLiveData, {
            val quota = MainViewModel.getLimitMapInstance[StringDecoder.decode(byteArrayOf(), "")] as? Quota
            quota?.apply {
                val header = getHeaderView()
                if (header != null) {
                    val config = WelcomeViewModel.getQuotaConfigInstance
                    val cachedLimit = config?.details?.secondLimit?.max ?: 5
                    header.showCoolingTime(timestamp, left, cachedLimit)
                }
            }
        })
    }

    override fun setupHeader(level: Int, string: String) {
        super.setupHeader(level, string)
        val quota = MainViewModel.getLimitMapInstance[string] as? Quota
        quota?.apply {
            getHeaderView()?.showCoolingTime(timestamp, left)
        }
    }

    override fun initListeners() {
        super.initListeners()

        birdCountDownIv.setOnClickListener {
            if (!countingDown && !showCoolingIfNeeded(StringDecoder.decode(byteArrayOf(), ""), countingDown)) {
                gameSeconds = 10
                cashCount = 0
                setBonusCount(0)
                startCountDown()
            }
        }
    }

    private fun startCountDown() {
        countingDown = true

        introTimer = object : CountDownTimer(3500, 1000) {
            override fun onFinish() {
                birdCountDownTv.text = getString(R.string.go)
                birdCountDownTv.animate()
                    .setDuration(300)
                    .alpha(0F).start()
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
                if (CashApp.isSoundEnabled()) {
                    CashApp.getSoundManager().playTick()
                }
            }
        }
        introTimer?.start()
    }

    private fun resetCountDownViews() {
        countingDown = false
        countDownTimeTv.text = getString(R.string.default_time)
        birdCountDownIv.visibility = View.VISIBLE
        birdCountDownTv.visibility = View.VISIBLE
        birdCountDownIv.alpha = 1F
        birdCountDownTv.alpha = 1F
    }

    private fun startGameTimers() {
        setCollectCount(0)
        gameTimer?.cancel()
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
        viewModel.trackRewardEvent(cashCount, getBonusCount())
    }

    private fun spawnCashBird() {
        // new bird layout params
        val birdLayoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val birdView = CashBirdView(this).apply {
            layoutParams = birdLayoutParams

            if (random.nextInt(100) % 7 == 0) {
                setCashNum(2)
                translationX = 0F - f(32)
            } else {
                translationX = 0F - f(64)
                setCashNum(1)
            }

            translationX = 0F-f(64).toFloat()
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

        birdView.translationY = random.nextInt(Math.abs(birdContainerView.height.toDouble() / 4.0 * 3).toInt()).toFloat()
        birdView.animate().apply {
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
        adHelper2.setListener(object : BannerAdListener {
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
        adHelper2.setPlacement(StringDecoder.decode(byteArrayOf(), ""), false)
            .setAutoRefresh(true)
            .setMuted(true)
            .into(bannerAdView)
    }

    private fun checkRevive() {
        if (getBonusCount() == 0 && cashCount >= 5) {
            val reviveDialog = createReviveDialog()
            reviveDialog.setSource(StringDecoder.decode(byteArrayOf(), ""))
            reviveDialog.setGameName(getGameName())
            reviveDialog.setCountDownMillis(5500L)
            reviveDialog.setExtraSeconds(reviveLimit)
            reviveDialog.setOnResultListener { result ->
                if (result == 1) {
                    setBonusCount(getBonusCount() + 1)
                    showAd()
                } else {
                    submitCashResult()
                }
            }
        } else {
            submitCashResult()
        }
    }

    private fun resetRound() {

        preloadAd()
        showCollectDialog()
    }

    override fun onAdTimeout() {
        super.onAdTimeout()
        submitCashResult()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        if (getBonusCount() > 0 && !isRewardPending()) {
            // ready to show
            getAdHelper()?.show()
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        if (getBonusCount() > 0 && isRewardPending()) {
            // continue game
            val countDownDialog = createCountDownDialog()
            countDownDialog.show {
                gameSeconds = reviveLimit
                startCountDown()
            }
        } else {
            submitCashResult()
        }
    }

}
