/*
 * Builds a tappable collect button from the collect_button layout. Every constructor path runs
 * initAttributes, which reads the XML attributes, inflates the layout into this frame and styles
 * the title, the icon and two rounded layers: containerView gets the foreground color and
 * backgroundView the background color. Callers then change its state through setLoading,
 * setChecked, setButtonTitle and setCollectIconVisible, which rewrite those same child views.
 * Touch sounds depend on clickEnabled and collectCoins.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import strings.StringDecoder
import kotlinx.android.synthetic.main.collect_button.*
import org.jetbrains.anko.textColor

class CollectButtonView : FrameLayout {

    var title: String? = null
    var cbvTitleColor: Int = 0
    var cbvIcon: Int = 0
    var background: Int = 0
    var foreground: Int = 0
    var cbvIconVisibility: Boolean = false
    private var collectCoins: Boolean = false
    /**
     * Gates all touch sounds. It stays false until a click listener is set or setSetOnClick(true)
     * is called.
     */
    private var clickEnabled: Boolean = false
    private var titleVisible: Boolean = true
    var view: View? = null

    /**
     * Delegates to the two-argument constructor, so attributes are read and the layout is inflated
     * even when the view is built from code.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs) {
        initAttributes(attrs)
    }

    fun setCollectCoins(collectCoins: Boolean) {
        this.collectCoins = collectCoins
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // Every attribute is copied into a field before recycle, because the TypedArray must not
        // be read after it goes back to the pool.
        val typedArray = context
            .obtainStyledAttributes(attrs, R.styleable.CollectButtonView, 0, 0)
        title = typedArray
            .getString(R.styleable.CollectButtonView_cbvTitle)
        cbvTitleColor = typedArray
            .getColor(R.styleable.CollectButtonView_cbvTitleColor, Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
        background = typedArray
            .getColor(R.styleable.CollectButtonView_cbvBackground, Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
        foreground = typedArray
            .getColor(R.styleable.CollectButtonView_cbvForeground, Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
        cbvIcon = typedArray.getResourceId(R.styleable.CollectButtonView_cbvIcon, R.drawable.ic_done)
        cbvIconVisibility = typedArray.getBoolean(R.styleable.CollectButtonView_cbvIconVisibility, false)
        titleVisible = typedArray.getBoolean(R.styleable.CollectButtonView_cbvTitleVisible, true)
        collectCoins = typedArray.getBoolean(R.styleable.CollectButtonView_cbvPlayCoinSound, false)
        typedArray.recycle()
        // The layout is inflated with this view as root, so titleTv, collectIconIv, containerView
        // and backgroundView exist only from here on, and every setup step below must follow this
        // line.
        View.inflate(context, R.layout.collect_button, this)
        titleTv.text = title
        titleTv.textColor = cbvTitleColor
        titleTv.visibility = if (titleVisible) View.VISIBLE else View.GONE
        collectIconIv.visibility = if (cbvIconVisibility) View.VISIBLE else View.GONE
        if (cbvIcon != 0) {
            collectIconIv.setImageResource(cbvIcon)
        }
        containerView.background = createRoundedDrawable(foreground)
        backgroundView.background = createRoundedDrawable(background)
    }

    /**
     * Returns a new drawable on each call, so the two layers never share one. The corner radius is
     * the dp_2 dimension converted to whole pixels.
     */
    private fun createRoundedDrawable(color: Int): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(color)
        gradientDrawable.cornerRadius = resources.getDimensionPixelSize(R.dimen.dp_2)
            .toFloat()
        return gradientDrawable
    }

    /**
     * The title is always set to the processing text first. setLoading(true) shows the spinner,
     * hides the icon and keeps that text. setLoading(false) hides the spinner and lets
     * setComplete(true) replace the text with the complete text and show the icon.
     */
    fun setLoading(isLoading: Boolean) {
        titleTv.text = context.getString(R.string.game_collect_processing)
        loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
        setComplete(!isLoading)
    }

    fun setCollectIconVisible(isVisible: Boolean) {
        collectIconIv.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setComplete(isComplete: Boolean) {
        if (isComplete) {
            titleTv.text = context.getString(R.string.game_complete)
        }
        collectIconIv.visibility = if (isComplete) View.VISIBLE else View.GONE
    }

    fun setButtonTitle(title: String) {
        titleTv.text = title
    }

    /**
     * True restores the colors read from the attributes. False repaints both layers with fixed
     * colors from StringDecoder.
     */
    fun setChecked(isChecked: Boolean) {
        if (isChecked) {
            containerView.background = createRoundedDrawable(foreground)
            backgroundView.background = createRoundedDrawable(background)
        } else {
            containerView.background = createRoundedDrawable(Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
            backgroundView.background = createRoundedDrawable(Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        clickEnabled = true
    }

    /**
     * Plays the click sound (and the coin sound when collecting) on release,
     * once a click listener has been set.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The sounds play on each ACTION_UP this view receives, before the superclass sees the
        // event. The event is still passed on, so the click listener runs as usual.
        if (clickEnabled && event != null && event.action == MotionEvent.ACTION_UP && CashApp.isSoundOn) {
            if (collectCoins) {
                CashApp.collectCoinsSound.play()
            }
            CashApp.clickSound.play()
        }
        return super.onTouchEvent(event)
    }

    /**
     * Changes only the sound gate. A listener that is already set stays attached, so false
     * silences the button without disabling clicks.
     */
    fun setSetOnClick(setOnClick: Boolean) {
        clickEnabled = setOnClick
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
