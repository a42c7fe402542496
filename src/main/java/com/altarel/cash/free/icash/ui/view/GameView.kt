/*
 * Drives an eight-slot spinning prize board with a pulsing start button, built from an inflated
 * layout. Tapping the button only forwards to startClickListener; the caller then runs
 * startAnimation, may set credit while the board spins, and calls finishAnimation and later
 * revealResult(true) once stopAnimationListener fires. Spinning is a chain of three animators: an
 * accelerating pass, an endlessly repeating linear pass that picks stopPos, and a decelerating
 * pass that lands on stopPos. All three share position, stopPos, credit and startAnimator, and use
 * those flags to decide which phase comes next.
 */
package com.altarel.cash.free.icash.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import app.card.ThemeConfig
import app.util.shuffleIndices
import app.util.SoundPlayer

import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R

class GameView : FrameLayout {
    constructor(context: Context) : super(context) { init() }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs) { init() }

    /**
     * Called from the constructor bodies, which run after the property initializers, so the sound
     * player assigned here is not reset to null.
     */
    private fun init() {
        inflate(context, R.layout.game_panel_view, this)
        soundPlayer = SoundPlayer(context, R.raw.click_sound)
        // 点击启动按钮
        findViewById<ImageView>(R.id.startGameView).setOnClickListener {
            startClickListener?.invoke()
        }

        startPulse()
    }

    private var pulseAnimator: ValueAnimator? = null
    private var adAnimator: ValueAnimator? = null
    private var rotateAnimator: ValueAnimator? = null
    private var soundPlayer: SoundPlayer? = null
    /**
     * List order item1..item8 defines slot indices 0..7, which position, curPosition and stopPos
     * all refer to.
     */
    private val itemViews: List<GameItemView> by lazy { arrayOf<GameItemView>( findViewById(R.id.item1), findViewById(R.id.item2), findViewById(R.id.item3), findViewById(R.id.item4),
            findViewById(R.id.item5), findViewById(R.id.item6), findViewById(R.id.item7), findViewById(R.id.item8), ).asList() }
    /**
     * Icons 0..7 are prize faces, 8 to 11 are card parts and 12 is the start button, so the loaded
     * array needs at least 13 entries.
     */
    private val iconIds = ArrayList<Int>()
    private var position = 0
    /**
     * positions[i] is the prize icon index shown in slot i; it is reshuffled on every
     * refreshIcons.
     */
    private var positions = shuffleIndices(8)
    var startAnimator = true
    var curPosition = 0    // 当前转动到位置
    var animRepeatCount = 0
    val animatorLimit = 3    // 旋转动画次数限制
    var stopPos = -1         // 转动到哪里停止
    var credit = -1    // 当前配置的奖励

    var stopAnimationListener: (() -> Unit)? = null
    var startClickListener: (() -> Unit)? = null

    /**
     * Replaces the whole icon set from the themed typed array and redraws every slot at once;
     * recycle is required after reading a TypedArray.
     */
    fun loadIconSet(index: Int) {
        val arr = context.resources.obtainTypedArray(ThemeConfig.backgroundArrays[index])
        iconIds.clear()
        for (i in 0 until arr.length()) {
            iconIds.add(arr.getResourceId(i, 0))
        }
        arr.recycle()
        refreshIcons()
    }

    private fun refreshIcons() {
        findViewById<ImageView>(R.id.startGameView).setImageResource(iconIds[12])    // 游戏启动按钮
        positions = shuffleIndices(8)
        for (i in positions.indices) {
            itemViews[i].setTurnIcon(iconIds[positions[i]])    // 奖励的金币类型
            itemViews[i].setFontIcon(iconIds[11])    // 背后图案
            itemViews[i].setFontView(iconIds[8])    // 顶部中间背景
            itemViews[i].setFontSelectView(iconIds[9])    // 顶部边框
            itemViews[i].setTurnView(iconIds[10])    // 底部背景框
        }
    }

    // 启动按钮动画
    private fun startPulse() {
        // Scale goes 0.9, 1.0, 0.8, 1.0, 0.9 over one second and ends where it began, so repeats
        // loop without a jump.
        pulseAnimator = ValueAnimator.ofFloat(0.9f, 1.0f, 0.8f, 1.0f, 0.9f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 1000
            addUpdateListener { anim ->
                findViewById<ImageView>(R.id.startGameView).apply {
                    scaleX = anim.animatedValue as Float
                    scaleY = anim.animatedValue as Float
                }
            }
        }
        pulseAnimator?.start()
    }

    fun stopPulseAndGray() {
        // Zero saturation turns the button grey; cancelling the pulse leaves its scale at whatever
        // value it last reached.
        val gray = ColorMatrix().apply { setSaturation(0f) }
        val filter = ColorMatrixColorFilter(gray)
        findViewById<ImageView>(R.id.startGameView).colorFilter = filter
        pulseAnimator?.cancel()
    }

    // 启动动画
    fun startAnimation() {
        // Clearing stopPos and credit lets the rotate pass look for a new stop slot; startAnimator
        // makes the first pass accelerate.
        stopPos = -1         // 转动到哪里停止
        credit = -1         // 奖励金额
        startAnimator = true    // 起动标志
        rotateAnimator = getRotateAnimator()    // 旋转动画
        adAnimator = getADInterpolator()    // 加速动画
        adAnimator?.start()

        stopPulseAndGray()    // 停止动画，启动按钮置灰
    }

    // 动画结束
    fun finishAnimation(callback: (() -> Unit)?) {
        pulseAnimator?.start()
        findViewById<ImageView>(R.id.startGameView).colorFilter = null
        revealResult(false, callback)
    }

    // 均匀转动，速度加速，延迟减速
    private fun getADInterpolator(): ValueAnimator {
        // The accelerating run counts 0..32, four full laps ending on slot 0; the decelerating run
        // ends on stopPos + 16, e.g. stopPos 5 gives 21, and 21 % 8 = 5, so it lands after two
        // laps on the chosen slot.
        val animator = ValueAnimator.ofInt(0, if (startAnimator) { 32 } else stopPos + 2 * 8).apply {
            duration = 1500
            interpolator = if (startAnimator) AccelerateInterpolator() else DecelerateInterpolator()
            addUpdateListener { anim ->
                val negative = (anim.animatedValue as Int) % 8
                position = negative % 8
                moveToPosition(position)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // End of the accelerating pass hands over to the repeating linear pass; end of
                    // the decelerating pass flips the stop slot and notifies the listener.
                    if (startAnimator) {       // 加速结束开始匀速
                        startAnimator = false
                        rotateAnimator?.start()
                    } else if (stopPos != -1) {    // 刚好转到中奖的位置,翻牌开奖
                        removeAllUpdateListeners()
                        itemViews[stopPos].flipToFont(true)
                        // Waits one second so the flip can play before the listener runs.
                        postDelayed({ stopAnimationListener?.invoke() }, 1000)
                    } else {          // 匀速中还未匹配到奖励转盘中奖标, 减速也结束了, 也直接停止
                        removeAllUpdateListeners()
                        stopAnimationListener?.invoke()
                    }
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

            })
        }
        return animator
    }

    // 均匀转动，没有延迟匀速，直到找到中奖位置标记,减速（没有匹配到转到8下）
    private fun getRotateAnimator(): ValueAnimator {
        // One lap of eight slots every 500 ms, repeating until the update listener cancels it.
        val animator = ValueAnimator.ofInt(0,8).apply {
            duration = 500
            animRepeatCount = 0
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                val negative = (anim.animatedValue as Int) % 8
                position = negative % 8
                moveToPosition(position)
                // From the third repeat on, once credit is set, the first slot whose prize index
                // equals bonusTable[credit] becomes stopPos; after the fourth repeat the current
                // slot is taken if none matched, and the animator is cancelled.
                if (credit != -1 && stopPos == -1 && animRepeatCount > animatorLimit -1) {
                    val pos = positions[position]
                    with (ThemeConfig.bonusTable[credit]) {
                        if (this != null && pos == this) {
                            stopPos = position
                        }
                    }
                } else if (animRepeatCount > animatorLimit) {
                    if (stopPos == -1) {    // 未匹配到中奖的位置
                        stopPos = position
                    }
                    // Cancelling also reports onAnimationEnd, which builds the decelerating pass
                    // with startAnimator already false.
                    cancel()
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) { adAnimator = getADInterpolator(); adAnimator?.start() }
                // Counts completed laps, reset to zero each time a new rotate animator is built.
                override fun onAnimationRepeat(animation: Animator) { animRepeatCount++ }
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
            })
        }
        return animator
    }

    // 移动到位置
    private fun moveToPosition(position: Int) {
        // Repeated values for the same slot are skipped, so each step highlights exactly one slot
        // and clicks once; the first move to slot 0 is silent because curPosition starts at 0.
        if (curPosition != position) {
            itemViews.forEachIndexed { index, view -> view.setChecked(index == position) }
            curPosition = position
            if (CashApp.isSoundOn) soundPlayer?.play()
        }
    }

    // 显示结果
    fun revealResult(isReveal: Boolean, callback: (() -> Unit)? = null) {
        // With true, every card turns back to its cover and the prizes are reshuffled 300 ms
        // later, after the flip has begun.
        if (isReveal) {
            itemViews.apply {
                forEach {
                    it.setFontView(iconIds[8])    // 顶部中间背景
                    it.flipToTurn()
                }
                postDelayed({ refreshIcons() }, 300)
            }
        } else {
            itemViews.apply {
                forEach {
                    // With false, every card except the stop slot flips to its front; that slot
                    // was already flipped when the spin ended.
                    if (stopPos == -1) it.flipToFont(false)
                    else if(it != itemViews[stopPos]) it.flipToFont(false)
                }
                // The callback runs 2.5 s later so the flips can play first.
                postDelayed({ callback?.invoke() }, 2500)
            }
        }
    }

    // measure
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Any AT_MOST side makes the view square on the smaller size, e.g. width AT_MOST 1080 and
        // height exactly 900 gives 900 by 900; when both sides are exact, the size measured by
        // super is kept.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(Math.min(width, height), Math.min(width, height))
        } else if (widthMode == MeasureSpec.AT_MOST) {
            if (width > height) {
                width = height
            }
            setMeasuredDimension(width, width)
        } else if (heightMode == MeasureSpec.AT_MOST) {
            if (width > height) {
                width = height
            }
            setMeasuredDimension(width, width)
        }
    }

    /**
     * Pairs with onDetachedFromWindow so sound and pulse resume whenever the view returns to a
     * window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        soundPlayer?.resume()    // 音效
        pulseAnimator?.start()    // 启动按钮动画
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        soundPlayer?.stop()    // 停止播放
        pulseAnimator?.cancel()    // 启动按钮暂停动画
    }
}
