/*
 * Shows an icon and title taken from XML attributes, and setCheck swaps both the icon and the
 * title color between normal and checked values. Once a click listener is set, or
 * setSetOnClick(true) is called, each finger release plays the app's click sound if sound is on.
 * Normal touch handling then runs as usual.
 */
package com.altarel.cash.free.icash.ui.view

import strings.StringDecoder
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import org.jetbrains.anko.textColor

class RatingItemView : FrameLayout {

    var icon: Drawable? = null
    var checkedIcon: Drawable? = null
    var mIcon: ImageView?= null
    var title = ""
    var titleTv: TextView? = null
    /**
     * Unchecked and checked title colors, parsed once when the view is built and applied by
     * setCheck.
     */
    var textColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))
    var checkedTextColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))
    private var clickEnabled = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(attrs, defStyleAttr)
    }

    /**
     * The two-argument constructor passes no style, so defStyleAttr is 0.
     */
    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int = 0) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RatingItemView, defStyleAttr, 0)
        checkedIcon = array.getDrawable(R.styleable.RatingItemView_rivCheckedIcon)
        icon = array.getDrawable(R.styleable.RatingItemView_rivIcon)
        // A missing title becomes an empty string rather than null.
        title = array.getString(R.styleable.RatingItemView_rivTitle) ?: ""
        array.recycle()

        // Inflation comes after recycle because the attribute values are already held in the
        // fields.
        LayoutInflater.from(context).inflate(R.layout.rating_item_view, this, true)
        mIcon = findViewById(R.id.iconIv)
        titleTv = findViewById(R.id.iconTv)

        mIcon?.setImageDrawable(icon)
        titleTv?.text = title
        titleTv?.textColor = textColor
    }

    fun setCheck(checked: Boolean) {
        // A missing checked icon is null, so checking clears the image.
        mIcon?.setImageDrawable(if (checked) checkedIcon else icon)
        titleTv?.textColor = if (checked) checkedTextColor else textColor
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)

        // Even a null listener turns on the click sound.
        clickEnabled = true

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // Plays on every ACTION_UP, before super decides whether the release counts as a click.
        if(clickEnabled && event!= null && event.action == MotionEvent.ACTION_UP && CashApp.isSoundOn)CashApp.clickSound.play()

        return super.onTouchEvent(event)

    }

    /**
     * Turns the sound on or off without touching the listener.
     */
    fun setSetOnClick(value:Boolean){
        clickEnabled = value
    }

}
