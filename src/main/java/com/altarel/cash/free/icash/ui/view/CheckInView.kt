/*
 * Draws a filled circle with centered text, surrounded by rings that grow outward and fade.
 * onMeasure forces a square and sets the center, and loadAttributes reads the text, color and
 * sizes from XML. Each onDraw moves every ring out one pixel, lowers its alpha, spawns and drops
 * rings, then requests another frame. circleOffsets and circleAlphas are parallel lists, and every
 * add or remove touches both at the same index.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.altarel.cash.free.icash.R

class CheckInView : View {

    /**
     * loadAttributes always overwrites this with the XML color or Color.BLUE before textPaint
     * reads it.
     */
    private var textColor: Int = Color.YELLOW
    private var text: String? = null
    private var radius: Float = 0f

    private var textSize: Float = 0f
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private val mPaint = Paint()
    private val textPaint = Paint()
    private val mCirclePaint = Paint()
    private var backgroundCircleColor = Color.WHITE
    private var textBounds: Rect = Rect()

    /**
     * Nothing in this class sets it to false, so onDraw keeps calling invalidate and the rings
     * animate without stopping.
     */
    private var animating = true
    /**
     * Pixels each ring extends beyond radius, kept in the same order as circleAlphas.
     */
    private val circleOffsets = mutableListOf<Int>()
    private val circleAlphas = mutableListOf<Int>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs) {
        loadAttributes(attrs)
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CheckInView, 0, 0)

        textColor = typedArray.getColor(R.styleable.CheckInView_civTextColor, Color.BLUE)

        text = typedArray.getString(R.styleable.CheckInView_civText)

        radius = typedArray.getDimension(R.styleable.CheckInView_civRadius, context.resources.getDimension(R.dimen.dp_56))
        textSize = typedArray.getDimension(R.styleable.CheckInView_civTextSize, context.resources.getDimension(R.dimen.sp_24))
        typedArray.recycle()

        mPaint.isAntiAlias = true
        mPaint.color = backgroundCircleColor

        // Seeds one ring so that onDraw's spawn check always has a last element to read.
        circleOffsets.add(0)
        circleAlphas.add(200)

        mCirclePaint.isAntiAlias = true
        mCirclePaint.color = backgroundCircleColor
        mCirclePaint.style = Paint.Style.FILL

        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.isFakeBoldText = true
        textPaint.textSize = textSize
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Reapplied every frame because setBackgroundCircleColor only stores the color.
        mCirclePaint.color = backgroundCircleColor
        mPaint.color = backgroundCircleColor

        for (i in 0 until circleOffsets.size) {
            mCirclePaint.alpha = circleAlphas[i]
            canvas?.drawCircle(centerX, centerY, radius + circleOffsets[i], mCirclePaint)

            // centerX - radius is the gap between the circle and the edge, and alpha falls
            // linearly across it: with centerX 100 and radius 60 the gap is 40, so offset 20 gives
            // 200 - 5 * 20 = 100.
            if (circleOffsets[i] < centerX - radius) {
                circleAlphas[i] = (200 - (200 / (centerX - radius) * circleOffsets[i])).toInt()
                circleOffsets[i] = circleOffsets[i] + 1
            }
        }

        // A new ring starts when the newest one reaches half the gap; with a gap of 40 that is
        // offset 20, and the one-pixel steps make the exact match happen.
        if (circleOffsets[circleOffsets.size - 1] == (centerX - radius).toInt() / 2) {
            circleOffsets.add(0)
            circleAlphas.add(200)
        }
        // Removes only the oldest ring, one per frame, once ten exist.
        if (circleOffsets.size >= 10) {
            circleOffsets.removeAt(0)
            circleAlphas.removeAt(0)
        }

        // Drawn after the rings so the solid circle covers their inner parts.
        canvas?.drawCircle(centerX, centerY, radius, mPaint)

        text?.let {
            textPaint.getTextBounds(it, 0, it.length, textBounds)
            // Shifts by half the measured text bounds so the glyphs sit roughly centered on the
            // circle's center.
            canvas?.drawText(it, centerX - textBounds.width() / 2, centerY + textBounds.height() / 2, textPaint)
        }

        if (animating) {
            invalidate()
        }
    }

    /**
     * Its first frame draws at alpha 255, and onDraw then sets it to 200 because its offset is
     * still 0.
     */
    fun addRipple() {
        circleOffsets.add(0)
        circleAlphas.add(255)
        invalidate()
    }

    fun setBackgroundCircleColor(color: Int) {
        backgroundCircleColor = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Uses the smaller side, so a 300 by 200 space measures as 200 by 200 with the center at
        // 100.
        val size = if (heightSize > widthSize) widthSize else heightSize
        setMeasuredDimension(size, size)

        centerX = (size / 2).toFloat()
        centerY = centerX // view is regarded as a square, centerY has the same value.
    }
}
