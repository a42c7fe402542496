/*
 * A tap-to-find game: scenery bitmaps drawn straight onto the canvas, with one soldier sprite
 * hidden among them. restart places the sprites from measuredWidth and measuredHeight, so it has
 * to run after measurement. A touch-down inside the soldier's bounds moves the aim overlay onto it
 * and runs playHitAnimation. When that animation ends, the soldier changes to the last bitmap, a
 * logged-in user's coins are reduced, gameScore goes up, and the field is rebuilt 400 ms later.
 * isHit blocks further hits until that rebuild.
 */
package com.altarel.cash.free.icash.ui.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import org.jetbrains.anko.dip
import java.util.Random

class BattlegroundView : FrameLayout {
    /**
     * Order matters: the second-to-last entry is the hidden soldier, the last is the soldier after
     * a hit, and restart draws scenery only from the entries before them.
     */
    private val iconResIds = arrayListOf(
        R.drawable.tree_1,
        R.drawable.tree_3,
        R.drawable.tree_4,
        R.drawable.grass_1,
        R.drawable.grass_2,
        R.drawable.grass_3,
        R.drawable.grass_4,
        R.drawable.stone_1,
        R.drawable.stone_2,
        R.drawable.soldier_hide,
        R.drawable.soldier_die
    )
    /**
     * Decoded once in init, in the same order as iconResIds, so the index rules on iconResIds
     * apply here.
     */
    private var bitmaps: MutableList<Bitmap>? = null
    private val random: Random = Random()
    /**
     * Child overlay that starts at scale 0, so it stays invisible until playHitAnimation scales it
     * up.
     */
    private var aimView: ImageView? = null
    private val mPaint = Paint()
    private var touchX: Float = 0f
    private var touchY: Float = 0f
    /**
     * After restart, index 0 is the soldier; sprites are drawn in list order, so scenery added
     * later can paint over it.
     */
    private val sprites = mutableListOf<Sprite>()
    /**
     * Set on a hit and cleared only by restart, so taps during the animation and the 400 ms wait
     * are ignored.
     */
    private var isHit = false
    /**
     * Counts hits across rounds; only restart(true) sets it back to zero.
     */
    var gameScore = 0
        private set

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs) {
        init()
    }

    private fun init() {
        mPaint.isAntiAlias = true
        bitmaps = mutableListOf()
        for (iconResId in iconResIds) {
            bitmaps?.add(BitmapFactory.decodeResource(resources, iconResId))
        }
        aimView = ImageView(context)
        aimView?.setImageResource(R.drawable.aiming)
        aimView?.scaleX = 0f
        aimView?.scaleY = 0f
        aimView?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(aimView)
        // A FrameLayout skips onDraw by default, and without this the sprites would never be
        // painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (sprite in sprites) {
            sprite.icon?.let {
                canvas.drawBitmap(it, sprite.x, sprite.y, mPaint)
            }
        }
    }

    // Only the first sprite (the hidden soldier) counts as a hit.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isHit) {
            if (sprites.size > 0) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> run {
                        touchX = event.x
                        touchY = event.y
                        // The hit box is the bitmap's pixel size at the sprite's origin; a null
                        // icon shrinks it to a single point.
                        if (touchX >= sprites[0].x
                            && touchX <= sprites[0].x + (sprites[0].icon?.width ?: 0)
                            && touchY >= sprites[0].y
                            && touchY <= sprites[0].y + (sprites[0].icon?.height ?: 0)
                        ) {
                            aimView?.let {
                                // Centres the aim over the soldier: x 100, icon width 60 and aim
                                // width 40 give 100 + 30 - 20 = 110.
                                it.x = sprites[0].x + (sprites[0].icon?.width ?: 0) / 2 - (aimView?.width ?: 0) / 2
                            }
                            aimView?.let {
                                it.y = sprites[0].y
                            }
                            isHit = true
                            playHitAnimation()
                        }
                    }
                }
            }
        }
        // Only ACTION_DOWN is inspected, so hit detection does not depend on what the parent call
        // returns.
        return super.onTouchEvent(event)
    }

    fun playHitAnimation() {
        // Over 500 ms the aim pops in, overshoots to 1.1, dips to 0.9, then shrinks back to 0 so
        // it is hidden again.
        val scaleAnimation = ObjectAnimator.ofFloat(0.0f, 1.0f, 1.1f, 1.0f, 0.9f, 1.0f, 0.0f)
        scaleAnimation.duration = 500
        scaleAnimation.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            aimView?.scaleX = value
            aimView?.scaleY = value
        }
        scaleAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Swaps the soldier to the last bitmap, the hit pose, before redrawing.
                sprites[0].icon = bitmaps?.get((bitmaps?.size ?: 2) - 1)
                if (CashApp.isLoggedIn) CashApp.getUserInfo().reduceCoins()
                gameScore++
                invalidate()
                // The delay leaves the hit soldier on screen briefly; restart then clears isHit
                // and lays out a new field.
                postDelayed(object : Runnable {
                    override fun run() {
                        restart()
                    }
                }, 400)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        scaleAnimation.start()
    }

    /**
     * Rebuilds every sprite from scratch; pass true to start a new game with the score at zero.
     */
    fun restart(resetScore: Boolean = false) {
        sprites.clear()
        isHit = false
        if (resetScore) {
            gameScore = 0
        }
        var sprite = Sprite()
        // Keeps a 56 dp box inside the view, so the view must be measured larger than 56 dp both
        // ways; Random.nextInt throws for a bound of zero or less.
        sprite.x = random.nextInt(measuredWidth - (context.dip(56))).toFloat()
        sprite.y = random.nextInt(measuredHeight - (context.dip(56))).toFloat()
        sprite.icon = bitmaps?.get((bitmaps?.size ?: 2)-2)
        sprites.add(sprite)

        // Fill the field with random scenery, excluding the two soldier bitmaps.
        for (i in 0..measuredWidth / (context.dip(56))) {
            for (j in 0..measuredHeight / (context.dip(56))) {
                sprite = Sprite()
                // Each cell gets up to 19 px of jitter. The ranges are inclusive, so a 1000 px
                // width with 168 px cells gives columns 0..5, and the last one starts past 840 px.
                sprite.x = i.toFloat() * context.dip(56) + random.nextInt(20)
                sprite.y = j.toFloat() * context.dip(56) + random.nextInt(20)
                // Picks only from indices below size - 2, so the soldier bitmaps never appear as
                // scenery; with 11 bitmaps that is 0..8.
                sprite.icon = bitmaps?.get(random.nextInt((bitmaps?.size ?: 2)-2))
                sprites.add(sprite)
            }
        }
        invalidate()
    }

    /**
     * When either dimension is AT_MOST, the view is forced to a square whose side is the smaller
     * size, e.g. 1080 by 1920 gives 1080 by 1080; otherwise the size from super stands.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if ((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST)) {
            setMeasuredDimension(Math.min(widthSize, heightSize), Math.min(widthSize, heightSize))
        } else if (widthMode == MeasureSpec.AT_MOST) {
            if (widthSize > heightSize) {
                widthSize = heightSize
            }
            setMeasuredDimension(widthSize, widthSize)
        } else if (heightMode == MeasureSpec.AT_MOST) {
            if (widthSize > heightSize) {
                widthSize = heightSize
            }
            setMeasuredDimension(widthSize, widthSize)
        }
    }
}
