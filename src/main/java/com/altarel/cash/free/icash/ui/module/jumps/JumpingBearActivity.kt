/*
 * Runs a timed jumping round and its revive flow. The start button hides the start panel, resets
 * the counters and starts a countdown. While the round is live, the first success from JumpingView
 * stops the timer and offers a reward revive, offers a bonus revive, or ends the game. An accepted
 * revive shows an ad, and onAdClosed either restarts the countdown or ends the game. endGame
 * reports the score through JumpingViewModel, whose credit reply sets collectCount and opens the
 * collect dialog.
 */
package com.altarel.cash.free.icash.ui.module.jumps

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseGameActivity
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.JumpingView
import strings.StringDecoder

class JumpingBearActivity : BaseGameActivity<JumpingViewModel>() {
    private var score = 0
    private var countDownSeconds = 0
    private var remainingSeconds = 0
    /**
     * Replaced on every startCountDown, which cancels the previous timer first so only one timer
     * ticks at a time.
     */
    private var countDownTimer: CountDownTimer? = null
    // Countdown length granted after a bonus revive
    private val bonusSeconds = 30

    override fun afterInitData() {
        // Fires after reportScore, either with the server's credit or with 0 when sending failed,
        // so the collect dialog appears in both cases.
        observe(viewModel.creditLiveData, {
            collectCount = it
            restartGame()
        })

        observe(viewModel.messageLiveData, {
            (MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")])?.let {
                headerView?.showCoolingTime(it.timestamp, it.left, WelcomeViewModel.getWelcomeData()?.details?.secondLimit?.max ?: 5)
            }

            MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")]
        })
    }

    override fun initView() {

        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.jumpingStartBtn).setOnClickListener {
            // A cooling entry with left equal to 0 blocks the round and shows the cooling notice;
            // a missing entry lets the round start.
            if ((MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")])?.left == 0) {
                showCoolingIfNeeded(StringDecoder.decode(byteArrayOf(), ""), false)
                return@setOnClickListener
            }

            findViewById<LinearLayout>(R.id.jumpingStartView).animate().scaleX(0f).scaleY(0f).setDuration(500).start()
            findViewById<LinearLayout>(R.id.jumpingStartView).visibility = View.INVISIBLE
            findViewById<JumpingView>(R.id.jumpingView).visibility = View.VISIBLE
            findViewById<JumpingView>(R.id.jumpingView).animate().scaleX(1f).scaleY(1f).setDuration(500).start()

            rewardCount = 0
            bonusCount = 0
            score = 0

            // Falls back to 20 seconds when the welcome data has no round time.
            val timeout = WelcomeViewModel.getWelcomeData()?.details?.rateA?.time ?: 20
            startCountDown(timeout)
        }

        findViewById<JumpingView>(R.id.jumpingView).successListener = {
            if (!isDestroyed && !isFinishing) {
                // isBackBlocked is true only while a countdown runs, and clearing it here means a
                // later success or the timer's onFinish cannot open a second revive choice.
                if (isBackBlocked) {
                    isBackBlocked = false
                    score += it
                    countDownTimer?.cancel()
                    showReviveOptions()
                }
            }
        }
    }

    override fun afterInitView() {
        super.afterInitView()

        gameName = StringDecoder.decode(byteArrayOf(), "")
        level = intent.getIntExtra(StringDecoder.decode(byteArrayOf(), ""), 0)
        setupHeader(level, gameName)
    }

    override fun getLayoutId() = R.layout.jumping_activity
    override fun initListeners() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops onTick from writing to views after the activity is destroyed.
        findViewById<JumpingView>(R.id.jumpingView).clearAnimation()
        countDownTimer?.cancel()
    }

    private fun startCountDown(timeout: Int) {
        isBackBlocked = true
        countDownTimer?.cancel()
        val countDownTimeTv = findViewById<TextView>(R.id.countDownTimeTv)
        countDownTimeTv.visibility = View.VISIBLE
        countDownSeconds = timeout
        // The timer ticks every 20 ms; for example, a 20-second timeout runs for 20000 ms.
        countDownTimer = object : CountDownTimer(countDownSeconds * 1000L, 20) {
            override fun onFinish() {
                if (isBackBlocked) {
                    (findViewById<JumpingView>(R.id.jumpingView)).finishRound()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // For example, 12345 ms gives seconds 12 and hundredths (12345 / 10) % 100 = 34.
                // Because of truncation, remainingSeconds is 0 during the last second.
                val seconds = (millisUntilFinished / 1000).toInt()
                val milliSeconds = ((millisUntilFinished / 10) % 100).toInt()
                countDownTimeTv.text = "${String.format(StringDecoder.decode(byteArrayOf(), ""), seconds)}${String.format(StringDecoder.decode(byteArrayOf(), ""), milliSeconds)}"
                remainingSeconds = seconds
            }
        }
        countDownTimer?.start()
    }

    private fun endGame() {
        val coolingInfo = MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")]
        // The score is skipped only when a cooling entry exists with left 0; a null entry still
        // reports.
        if (coolingInfo == null || coolingInfo.left != 0) {
            viewModel.reportScore(score, bonusCount, rewardCount)
        }
        preloadAd()
        findViewById<JumpingView>(R.id.jumpingView).animate().scaleX(0f).scaleY(0f).setDuration(2000).start()
        findViewById<JumpingView>(R.id.jumpingView).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.countDownTimeTv).visibility = View.GONE
        findViewById<LinearLayout>(R.id.jumpingStartView).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.jumpingStartView).animate().scaleX(1f).scaleY(1f).setDuration(2000).start()
    }

    override fun setupHeader(level: Int, gameName: String) {
        super.setupHeader(level, gameName)
        (MainViewModel.coinMap[gameName])?.let {
            headerView?.showCoolingTime(it.timestamp, it.left)
        }
    }

    private fun showReviveOptions() {
        // A reward revive needs no earlier revive this round and more than 5 seconds left, so 6
        // qualifies and 5 does not. A bonus revive needs no earlier bonus, the time run out to 0
        // and a score of at least 5. A result of 1 means accepted; anything else ends the game.
        if (rewardCount == 0 && remainingSeconds > 5 && bonusCount == 0) {
            createReviveDialog().apply {
                reviveType = StringDecoder.decode(byteArrayOf(), "")
                source = this@JumpingBearActivity.gameName
                countDownMillis = 5500
                onResultCallback = {
                    if (it == 1) {
                        rewardCount = rewardCount + 1
                        showAd()
                    } else {
                        endGame()
                    }
                }
            }
        } else if (bonusCount == 0 && (score >= 5 && remainingSeconds == 0)) {
            createReviveDialog().apply {
                reviveType = StringDecoder.decode(byteArrayOf(), "")
                source = this@JumpingBearActivity.gameName
                countDownMillis = 5500
                reviveSeconds = bonusSeconds
                onResultCallback = {
                    if (it == 1) {
                        bonusCount = bonusCount + 1
                        showAd()
                    } else {
                        endGame()
                    }
                }
            }
        } else
            endGame()
    }

    private fun restartGame() {
        showCollectDialog()
    }

    override fun onAdTimeout() {
        super.onAdTimeout()
        endGame()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // Once a revive has been counted, the ad is shown as soon as it loads, unless a reward is
        // already pending.
        if ((rewardCount > 0 || bonusCount > 0) && !rewardPending) {
            adHelper?.show()
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        if (rewardPending) {
            if (rewardCount > 0 || bonusCount > 0) {
                createCountDownDialog().apply {
                    dismissCallback = {
                        val timeout = if (bonusCount > 0) bonusSeconds else remainingSeconds
                        startCountDown(timeout)
                    }
                }
            } else {
                endGame()
            }
        } else {
            endGame()
        }
    }
}
