/*
 * Runs a timed round in a BattlegroundView: the start button checks cooling, then a CountDownTimer
 * shows the remaining time and, when it finishes, the view's score is read. A revive can be
 * offered once per round through a dialog and an ad, and the score is doubled and sent to the view
 * model. Each credit value from the view model opens a collect dialog that returns to the start
 * layout. score, bonusCount, isBackBlocked and countDownSeconds are shared between these steps.
 */
package com.altarel.cash.free.icash.ui.module.battleground

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseGameActivity
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.BattlegroundView
import com.altarel.cash.free.icash.ui.view.CustomImageView
import strings.StringDecoder

class BattleGroundActivity : BaseGameActivity<BattleGroundViewModel>() {

    /**
     * Only one timer is kept: showCountDownLayout cancels the old one before replacing it, and
     * onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    private var score: Int = 0

    /**
     * Set on start from welcome data (default 20) and to reviveTime after a revive.
     */
    private var countDownSeconds: Int = 10

    private val reviveTime: Int = 20

    override fun afterInitData() {
        // Stores each credit value as collectCount and opens the collect dialog with it.
        observe(viewModel.getCreditLiveData(), { credit ->
            collectCount = credit
            onCollectRequested()
        })
        observe(viewModel.getMessageLiveData(), { event ->
            val quota = MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")]
            quota?.also {
                headerView?.showCoolingTime(
                        it.timestamp,
                        it.left,
                        WelcomeViewModel.getWelcomeData()?.details?.secondLimit?.max ?: 5
                )
            }
        })
    }

    override fun getLayoutId() = R.layout.battle_ground_activity

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    private fun showRoundCollectDialog() {
        CollectDialog().also {
            it.pendingCollect = true
            it.coin = collectCount
            it.onCollect = { showStartLayout() }
            it.showDialog(this)
        }
    }

    private fun showStartLayout() {
        findViewById<ImageView>(R.id.gameBgIv).visibility = View.VISIBLE
        findViewById<BattlegroundView>(R.id.battleView).visibility = View.GONE
        findViewById<CustomImageView>(R.id.startIv).visibility = View.VISIBLE
    }

    override fun initView() {
        gameName = StringDecoder.decode(byteArrayOf(), "")
        level = intent.getIntExtra(StringDecoder.decode(byteArrayOf(), ""), 0)
        setupHeader(level, gameName)
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<CustomImageView>(R.id.startIv).setOnClickListener {
            // Ignored while a round is running or when showCoolingIfNeeded reports cooling.
            if (isBackBlocked || showCoolingIfNeeded(StringDecoder.decode(byteArrayOf(), ""), isBackBlocked)) {
                return@setOnClickListener
            }
            // A zero bonusCount marks a fresh round, so restart gets true and a revive may be
            // offered again.
            bonusCount = 0
            score = 0
            countDownSeconds = WelcomeViewModel.getWelcomeData()?.details?.rateC?.time ?: 20
            showCountDownLayout()
        }
    }

    override fun setupHeader(level: Int, gameName: String) {
        super.setupHeader(level, gameName)
        MainViewModel.coinMap[gameName]?.also {
            headerView?.showCoolingTime(it.timestamp, it.left)
        }
    }

    private fun showCountDownLayout() {
        collectCount = 0
        findViewById<TextView>(R.id.countDownTimeTv).visibility = View.VISIBLE
        findViewById<CustomImageView>(R.id.startIv).visibility = View.GONE
        findViewById<ImageView>(R.id.gameBgIv).visibility = View.GONE
        countDownTimer?.cancel()
        findViewById<BattlegroundView>(R.id.battleView).visibility = View.VISIBLE
        findViewById<BattlegroundView>(R.id.battleView).restart(bonusCount <= 0)
        // Ticks every 20 ms; 20 seconds gives a 20000 ms timer.
        countDownTimer = object : CountDownTimer(countDownSeconds * 1000L, 20) {

            override fun onFinish() {
                score = findViewById<BattlegroundView>(R.id.battleView).gameScore
                showGameOverLayout()
            }

            override fun onTick(millisUntilFinished: Long) {
                // For 12345 ms left this gives 12 seconds and 1234 % 100 = 34 hundredths.
                val countSeconds = (millisUntilFinished / 1000).toInt()
                val countMilliSeconds = (millisUntilFinished / 10).toInt() % 100
                findViewById<TextView>(R.id.countDownTimeTv).text =
                        String.format(StringDecoder.decode(byteArrayOf(), ""), countSeconds) + "" + String.format(StringDecoder.decode(byteArrayOf(), ""), countMilliSeconds)
            }
        }.also { isBackBlocked = true }.start()
    }

    private fun submitCurrentScore() {
        // The score is doubled before sending, so 7 becomes 14.
        viewModel.startBattle(score * 2)
    }

    private fun showGameOverLayout() {
        isBackBlocked = false
        findViewById<TextView>(R.id.countDownTimeTv).text = getString(R.string.default_time)
        findViewById<TextView>(R.id.countDownTimeTv).visibility = View.GONE
        offerRevive()
    }

    private fun offerRevive() {
        // Offered only when no revive was used this round and the score is at least 3; otherwise
        // the score is sent at once.
        if (bonusCount == 0 && score >= 3) {
            val dialog = createReviveDialog()
            dialog.reviveType = StringDecoder.decode(byteArrayOf(), "")
            dialog.source = gameName
            dialog.countDownMillis = 5500L
            dialog.reviveSeconds = reviveTime
            // A result of 1 uses the revive and shows an ad; any other result sends the score.
            dialog.onResultCallback = { result ->
                if (result == 1) {
                    bonusCount += 1
                    showAd()
                } else {
                    submitCurrentScore()
                }
            }
        } else {
            submitCurrentScore()
        }
    }

    private fun onCollectRequested() {
        showRoundCollectDialog()
    }

    override fun onAdTimeout() {
        super.onAdTimeout()
        submitCurrentScore()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        hideLoading()
        // Shows the ad only during a revive and while rewardPending is false.
        if (bonusCount > 0 && rewardPending.not()) {
            adHelper?.show()
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // With the reward pending, a countdown dialog leads to a new reviveTime round; bonusCount
        // stays 1, so restart gets false and no second revive is offered. Otherwise the score is
        // sent.
        if (bonusCount > 0 && rewardPending) {
            createCountDownDialog().dismissCallback = {
                countDownSeconds = reviveTime
                showCountDownLayout()
            }
        } else {
            submitCurrentScore()
        }
    }
}
