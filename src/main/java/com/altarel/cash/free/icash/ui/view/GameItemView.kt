/*
 * Shows one two-sided game tile: it inflates game_panel_item, which holds a turn side and a font
 * side, and flips between the sides with paired 500 ms animations. Setters apply drawable
 * resources, and some also record them in fields so that setChecked and flipToFont can reuse them
 * later. Every child lookup goes through findCachedView, which memoizes findViewById by id.
 * Callers should set the font and select resources before calling setChecked or a flip, because
 * unset fields stay 0.
 */
package com.altarel.cash.free.icash.ui.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.altarel.cash.free.icash.R
import strings.StringDecoder

class GameItemView : FrameLayout {
    private val mPaint = Paint()
    /**
     * These resource ids are kept for later swaps, and each stays 0 until its setter runs.
     */
    private var fontRes: Int = 0
    private var turnRes: Int = 0
    private var fontSelectRes: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs
    ) {
        init()
    }

    private fun init() {
        mPaint.isAntiAlias = true

        // Inflates with this view as parent, so the tile's children become children of this
        // FrameLayout.
        FrameLayout.inflate(context, R.layout.game_panel_item, this)

    }


    /**
     * Stores res so that getTurnIconRes can report which turn icon is showing.
     */
    fun setTurnIcon(res: Int) {
        turnRes = res
        (findCachedView(R.id.turnIconIv) as ImageView).setImageResource(res)
    }

    fun setTurnView(res: Int) {
        (findCachedView(R.id.turnView) as ImageView).setImageResource(res)
    }

    fun getTurnIconRes(): Int {
        return turnRes
    }

    fun setFontIcon(res: Int) {
        (findCachedView(R.id.fontIconIv) as ImageView).setImageResource(res)
    }

    fun setFontView(res: Int) {
        fontRes = res
        (findCachedView(R.id.fontView) as ImageView).setImageResource(res)
    }

    fun setFontSelectView(res: Int) {
        fontSelectRes = res
    }

    /**
     * Swaps fontView between the select and normal resources recorded by setFontSelectView and
     * setFontView.
     */
    fun setChecked(checked: Boolean) {
        (findCachedView(R.id.fontView) as ImageView).setImageResource(if (checked) fontSelectRes else fontRes)
    }

    /**
     * Runs two halves back to back: the font layout animates from 0 to 90 over 500 ms, then, after
     * a 500 ms delay, the turn layout animates from -90 to 0 over 500 ms, so the whole flip takes
     * 1000 ms. When left is true, the turn view first takes the select resource.
     */
    fun flipToFont(left: Boolean) {
        if (left) {
            (findCachedView(R.id.turnView) as ImageView).setImageResource(fontSelectRes)
        }

        ObjectAnimator.ofFloat(
            findCachedView(R.id.fontLayoutView) as FrameLayout,
            StringDecoder.decode(byteArrayOf(), ""),
            0f, 90f).apply {
            duration = 500
            start()
        }
        ObjectAnimator.ofFloat(
            findCachedView(R.id.turnLayoutView) as FrameLayout,
            StringDecoder.decode(byteArrayOf(), ""),
            -90f, 0f).apply {
            startDelay = 500
            duration = 500
            // Both layouts are made visible when the second half starts, so the incoming side
            // appears even if it was hidden before.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    (findCachedView(R.id.fontLayoutView) as FrameLayout).visibility = View.VISIBLE
                    (findCachedView(R.id.turnLayoutView) as FrameLayout).visibility = View.VISIBLE
                }

            })
            start()
        }


    }

    /**
     * Mirrors flipToFont with the layouts swapped: the turn layout goes out first and the font
     * layout comes in after 500 ms, with no image change beforehand.
     */
    fun flipToTurn() {
        ObjectAnimator.ofFloat(
            findCachedView(R.id.turnLayoutView) as FrameLayout,
            StringDecoder.decode(byteArrayOf(), ""),
            0f, 90f).apply {
            duration = 500
            start()
        }
        ObjectAnimator.ofFloat(
            findCachedView(R.id.fontLayoutView) as FrameLayout,
            StringDecoder.decode(byteArrayOf(), ""),
            -90f, 0f).apply {
            startDelay = 500
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    (findCachedView(R.id.fontLayoutView) as FrameLayout).visibility = View.VISIBLE
                    (findCachedView(R.id.turnLayoutView) as FrameLayout).visibility = View.VISIBLE
                }

            })
            start()
        }
    }

    /**
     * Created on the first lookup and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // 按 id 缓存 findViewById 的结果
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A null entry counts as a miss, so an id with no matching child is searched again on
        // every call instead of staying cached.
        var find = viewCache!!.get(id)
        if (find == null) {
            find = findViewById<View>(id)
            viewCache!!.put(id, find)
        }
        return find
    }

}
