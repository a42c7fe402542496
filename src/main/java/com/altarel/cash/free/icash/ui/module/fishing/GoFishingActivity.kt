/*
 * A fishing mini-game screen built on BaseGameActivity. A repeating animator spawns fish that
 * slide right to left across the container, and a tap on the start view runs a short countdown and
 * then a timed round. During the round, a drag aims the start view and a release fires the shoot
 * view along the drag offset; when it arrives it opens into a net, and the first fish under it
 * adds its cash value to the score. When the round ends, a revive may be offered, leading to an ad
 * and a shorter extra round; otherwise the score goes to the view model, whose credit result opens
 * the collect dialog.
 */
package com.altarel.cash.free.icash.ui.module.fishing

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseGameActivity
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.FishView
import strings.StringDecoder
import java.util.Random
import kotlin.math.abs
import kotlin.math.atan
import kotlinx.android.synthetic.main.go_fishing_activity.*
import org.jetbrains.anko.dip

class GoFishingActivity : BaseGameActivity<GoFishingViewModel>() {
    /**
     * True from the release of a shot until the shrink animation in removeFish ends, so only one
     * shot is in flight at a time.
     */
    private var shooting = false
    /**
     * Can drop below zero because some fish are worth -2; it is clamped to 0 only when submitted.
     */
    private var score = 0
    /**
     * These hold the offset from the start view's center to the last touch point, not a screen
     * size, and are reused as the shot's translation on release.
     */
    private var width = 0f
    private var height = 0f
    private var countdownTimer: CountDownTimer? = null
    private var roundTimer: CountDownTimer? = null
    private var fishes: MutableList<FishView> = mutableListOf()
    private var bonusTimer: CountDownTimer? = null
    /**
     * Round length in seconds: reset from welcome data on each start and set to maxRevives for a
     * revive round.
     */
    private var timeLimit = 10
    private val random = Random()
    /**
     * Used both as the revive dialog's seconds and as the length of the revive round.
     */
    private val maxRevives = 10
    /**
     * Each fish gets one of these, picked uniformly, so on average a third of the fish subtract.
     */
    private val cashValues = intArrayOf(1, 2, -2).toList()
    private var fishSpawner: ValueAnimator? = null

    override fun initView() {

        // Level and gameName must be set before setupHeader, which looks up cooling data by
        // gameName.
        level = intent.getIntExtra(StringDecoder.decode(byteArrayOf(), ""), 0)
        gameName = StringDecoder.decode(byteArrayOf(), "")
        setupHeader(level, gameName)
        startFishSpawner()
    }

    private fun startFishSpawner() {
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        // The animated values are never read: the animator only acts as a clock, and each 800 ms
        // repeat spawns one fish, on top of the one spawned right before start.
        val animator = ObjectAnimator.ofFloat(screenWidth + dip(80), -dip(80).toFloat())
        animator.duration = 800
        animator.repeatCount = ValueAnimator.INFINITE
        // Every repeat of this animator spawns one more fish
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                spawnFish()
            }

            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        spawnFish()
        animator.start()
        fishSpawner = animator
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the spawner and timers so their callbacks no longer add fish or change views after
        // the screen is gone.
        fishSpawner?.cancel()
        countdownTimer?.cancel()
        roundTimer?.cancel()
        bonusTimer?.cancel()
    }

    private fun startCountdown() {
        // Ticks every second over 3.5 s, and the integer division shows roughly 3, 2, 1 before
        // onFinish shows the go text.
        countdownTimer = object : CountDownTimer(3500, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                countDownTv.text = seconds.toString()
                if (CashApp.isDebug) {
                    CashApp.clickSound.play()
                }
            }

            override fun onFinish() {
                countDownTv.text = getString(R.string.go)
                countDownTv.animate().setDuration(300).alpha(0f).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    // The round starts only after the fade ends, and the text is reset to the tap
                    // prompt for the next session.
                    override fun onAnimationEnd(animation: Animator?) {
                        countDownTv.visibility = View.GONE
                        countDownTv.text = getString(R.string.tap)
                        startView.setImageResource(R.drawable.go_fishing_3)
                        startRoundTimer()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                }).start()
            }
        }
        countdownTimer?.start()
    }

    override fun initListeners() {
        super.initListeners()

        startView.setOnClickListener {
            // Starts only when no round is running and the cooling check passes; resetting
            // bonusCount makes a revive available again.
            if (!isBackBlocked && !showCoolingIfNeeded(StringDecoder.decode(byteArrayOf(), ""), isBackBlocked)) {
                collectCount = 0
                score = 0
                bonusCount = 0
                // Falls back to a 20-second round when the welcome data has no time.
                timeLimit = WelcomeViewModel.getWelcomeData()?.details?.rateB?.time ?: 20
                startCountdown()

            }
        }
    }

    private fun startRoundTimer() {
        // isBackBlocked also marks a running round: onTouchEvent aims and shoots only while it is
        // true.
        isBackBlocked = true
        roundTimer?.cancel()
        // The 20 ms tick keeps the display smooth; e.g. 7340 ms left gives seconds 7 and 7340/10 %
        // 100 = 34 for the fraction part.
        roundTimer = object : CountDownTimer(1000L * timeLimit, 20L) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1000).toInt()
                val tenthsOfSecond = (millisUntilFinished / 10).toInt() % 100
                val secondsText = String.format(StringDecoder.decode(byteArrayOf(), ""), seconds)
                val fractionText = String.format(StringDecoder.decode(byteArrayOf(), ""), tenthsOfSecond)
                countDownTimeTv.text = secondsText + "" + fractionText
            }

            override fun onFinish() {
                isBackBlocked = false
                countDownTimeTv.text = getString(R.string.default_time)
                startView.setImageResource(R.drawable.go_fishing_4)
                countDownTv.alpha = 1f
                countDownTv.visibility = View.VISIBLE
                // offerRevive decides between a revive and submitting the result.
                offerRevive()
            }
        }
        bonusTimer?.cancel()
        bonusTimer?.start()
        roundTimer?.start()
    }

    private fun submitResult() {
        // A negative score is submitted as 0.
        viewModel.startFishing(if (score >= 0) score else 0, bonusCount)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are handled only while a round is running and no shot is in flight.
        if (isBackBlocked && !shooting) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The rotation is ±90 from the sign of the horizontal offset plus atan(dy/dx)
                    // in degrees; e.g. dx=100, dy=-100 gives 90-45=45, and dx=-100, dy=-100 gives
                    // -90+45=-45.
                    width = event.x - startView.x - startView.width / 2
                    height = event.y - startView.y - startView.height / 2
                    startView.animate().rotation(width * 90f / abs(width) + (180 * atan(height * 1.0 / width) / Math.PI).toFloat()).setDuration(200).start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Release locks shooting, turns the shot to the same angle and, after a 200 ms
                    // delay, moves it over 200 ms to the touch offset.
                    shooting = true
                    shootView.rotation = width * 90f / abs(width) + (180 * atan(height * 1.0 / width) / Math.PI).toFloat()
                    shootView.animate().translationX(this.width).translationY(height).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            playNetAnimation()
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }
                    }).setDuration(200L).setStartDelay(200).start()
                }

                MotionEvent.ACTION_MOVE -> {
                    width = event.x - startView.x - startView.width / 2
                    height = event.y - startView.y - startView.height / 2
                    startView.rotation = width * 90f / abs(width) + (180 * atan(height * 1.0 / width) / Math.PI).toFloat()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun playNetAnimation() {
        // Grows the net from scale 0 to 1 at the landing point, and the hit test runs only after
        // it is fully open.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        shootView.setImageResource(R.drawable.net)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            shootView.scaleX = value
            shootView.scaleY = value
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                checkHit()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animator.start()
    }

    fun checkHit(): Boolean {
        // At most one fish is caught per shot: the first overlapping fish in list order, which is
        // spawn order.
        for (i in fishes.indices) {
            val fish = fishes[i]
            if (isOverlapping(fish, shootView)) {
                fish.animateScore()
                // Stops the fish's slide so it stays in place while it pops and shrinks.
                fish.animate()?.cancel()
                score += fish.cashNum
                removeFish(fish)
                return true
            }
        }
        // On a miss the same shrink runs with no fish, so the shot is still reset and shooting
        // cleared.
        removeFish(null)
        return false
    }

    private fun removeFish(fish: View?) {
        // Scales 1 → 1.2 → 0 over 300 ms; at the end the fish leaves the container and list, and
        // the shot returns to its origin with scale 1 and the head image so the next shot can be
        // aimed.
        val scaleAnimator = ObjectAnimator.ofFloat(1f, 1.2f, 0f)
        scaleAnimator.duration = 300L
        scaleAnimator.addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            fish?.scaleX = scale
            fish?.scaleY = scale
            shootView.scaleX = scale
            shootView.scaleY = scale
        }
        scaleAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (fish != null) {
                    birdContainerView.removeView(fish)
                    fishes.remove(fish)
                }
                shooting = false
                shootView.translationY = 0f
                shootView.translationX = 0f
                shootView.scaleX = 1f
                shootView.scaleY = 1f
                shootView.setImageResource(R.drawable.head)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        scaleAnimator.start()
    }

    // Hit test against the middle third of the second view's visible area
    private fun isOverlapping(view1: View, view2: View): Boolean {
        val rect1 = Rect()
        val rect2 = Rect()
        view1.getGlobalVisibleRect(rect1)
        view2.getGlobalVisibleRect(rect2)
        // Insetting by a third on each side shrinks a 90×90 net rect to the centered 30×30 part.
        rect2.inset(rect2.width() / 3, rect2.height() / 3)
        return Rect.intersects(rect1, rect2)
    }

    /**
     * Fish take 10 s by default, starting slowly and speeding up because of the
     * AccelerateInterpolator.
     */
    private fun spawnFish(duration: Long = 10000L) {
        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        val fish = FishView(this)
        fish.layoutParams = layoutParams
        fish.cashNum = cashValues[random.nextInt(cashValues.size)]

        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        val fishWidth = dip(108)
        fish.translationX = screenWidth + fishWidth
        // Picks a random vertical position within the container height minus the fish size; abs
        // keeps the bound positive when the container is shorter than a fish.
        fish.translationY = random.nextInt(Math.abs(birdContainerView.height - dip(108))).toFloat()
        // A fish that reaches the left edge removes itself from both the container and the list.
        fish.animate().translationX(-dip(108).toFloat()).setInterpolator(AccelerateInterpolator()).setDuration(duration).withEndAction {
            birdContainerView.removeView(fish)
            fishes.remove(fish)
        }.start()
        // Listed so checkHit can test it against the net.
        fishes.add(fish)
        birdContainerView.addView(fish)
    }

    private fun offerRevive() {
        // A revive is offered only if none has been used this session and the score is at least 5;
        // choice 1 counts the revive and shows an ad, and any other choice submits.
        if (bonusCount == 0 && score >= 5) {
            val dialog = createReviveDialog()

            dialog.reviveType = StringDecoder.decode(byteArrayOf(), "")
            dialog.source = gameName
            dialog.countDownMillis = 5500L
            dialog.reviveSeconds = maxRevives
            dialog.onResultCallback = { choose ->
                if (choose == 1) {
                    bonusCount++
                    showAd()
                } else {
                    submitResult()
                }
            }
        } else {
            submitResult()
        }
    }

    private fun restartGame() {
        showCollectDialog()
    }

    override fun onAdTimeout() {
        super.onAdTimeout()
        submitResult()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        hideLoading()
        // Shows the loaded ad only after a revive was chosen and while rewardPending is false.
        if (bonusCount > 0 && !rewardPending) {
            adHelper?.show()
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // After a rewarded ad, a countdown dialog leads to a maxRevives-second round; score and
        // bonusCount are kept, so no second revive is offered.
        if (bonusCount > 0 && rewardPending) {
            createCountDownDialog().dismissCallback = {
                timeLimit = maxRevives
                startCountdown()
            }
        } else {
            submitResult()
        }
    }

    override fun afterInitData() {
        // The credit result is stored as collectCount before the collect dialog opens.
        observe(viewModel.creditLiveData) {
            collectCount = it
            restartGame()
        }

        observe(viewModel.messageLiveData) {
            // Refreshes the header's cooling time from the coin map entry whenever a message
            // arrives.
            MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")]?.let {
                headerView?.showCoolingTime(it.timestamp, it.left)
            }
        }
    }

    override fun setupHeader(level: Int, gameName: String) {
        super.setupHeader(level, gameName)
        // Cooling time is shown only when the coin map has an entry for this game.
        MainViewModel.coinMap[gameName]?.let {
            headerView?.showCoolingTime(it.timestamp, it.left)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.go_fishing_activity
    }
}
