/*
 * Draws a horizontal progress bar with a coin image riding its filled end, a value text above that
 * follows the fill, and a tier label right-aligned beside the bar. Callers push a number through
 * setValue, which picks the current tier's upper bound and label, formats the value text,
 * refreshes the text metrics and asks for a redraw. onDraw then works everything out again from
 * the stored fields on each pass: the track, the fill width from the progress fraction, and which
 * of three placements to use for the text and coin.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R

import app.util.AppHelper

import strings.StringDecoder

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class CoinProgressBar : View {
    private var barColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))
    private var fillColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))
    private lateinit var textBounds: Rect
    private var fontMetrics: Paint.FontMetricsInt? = null
    /**
     * The range stays at zero until setValue runs; with min, max and current all 0, onDraw sees
     * max <= current and draws a full bar.
     */
    private var minValue = 0f
    private var maxValue = 0f
    private var currentValue = 0f

    private lateinit var barRect: RectF
    private var barHeight = 0

    private var coinBitmap: Bitmap? = null
    private var valueText = StringDecoder.decode(byteArrayOf(), "")
    private var labelText = StringDecoder.decode(byteArrayOf(), "")

    private var barPadding = 0
    private var barPaint: Paint? = null
    private var mTextPaint: TextPaint? = null
    private var mTextColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))
    /**
     * Computed in scaled pixels at construction; updateTextMetrics applies it to the text paint
     * before each measurement.
     */
    private var textSize = sp(14)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Takes the raw sizes from both specs whatever their mode, so wrap_content gets the full space
     * the parent offers rather than a size from the content.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * Builds the paints and the reusable rect objects once, so onDraw only mutates them and
     * allocates nothing per frame.
     */
    private fun init() {
        barHeight = dip(18)
        barPadding = dip(defaultPadding)
        // 文本宽高
        textBounds = Rect()
        // progress bar 矩形
        barRect = RectF()
        // progress bar 画笔
        barPaint = Paint()
        barPaint?.run {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = barHeight.toFloat() / 2
        }
        mTextPaint = TextPaint()
        mTextPaint?.isAntiAlias = true
        mTextPaint?.color = mTextColor
        mTextPaint?.isFakeBoldText = true
        mTextPaint?.textSize = sp(14).toFloat()
        // Must run before the first onDraw, because onDraw dereferences fontMetrics with !!.
        updateTextMetrics()
        coinBitmap =
            BitmapFactory.decodeResource(context.resources, R.drawable.progress_bar_coin)
    }

    /**
     * Caches the font metrics and the pixel bounds of valueText; onDraw uses the bounds width to
     * center the value text on a given x.
     */
    private fun updateTextMetrics() {
        mTextPaint?.textSize = textSize.toFloat()
        fontMetrics = mTextPaint?.fontMetricsInt
        mTextPaint?.getTextBounds(valueText, 0, valueText.length, this@CoinProgressBar.textBounds)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 重新设置画笔颜色
        barPaint?.color = barColor

        // Done again on each draw so the bounds match whatever valueText is now, even if it was
        // changed without a call to setValue.
        updateTextMetrics()
        // 文本宽高
        val measuredWidth = textBounds.right - textBounds.left
        // vertical center of the bar, below the value text
        val baselineY: Float = (barPadding + (fontMetrics!!.bottom - fontMetrics!!.top) + barHeight / 2).toFloat()
        // baseline of the label drawn to the right of the bar
        val top = barHeight / 2 + baselineY - (fontMetrics!!.bottom - fontMetrics!!.top) / 4
        mTextPaint?.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))
        canvas.drawText(
            labelText,
            width.toFloat() - (mTextPaint?.measureText(labelText) ?: 0f),
            top,
            mTextPaint!!
        )
        // right edge of the background bar, leaving room for the label
        val rightPadding: Float = width.toFloat() - (mTextPaint?.measureText(labelText) ?: 0f) - barPadding
        barRect.let {
            it.left = 0f
            it.right = rightPadding
            it.top = baselineY - barHeight / 2
            it.bottom = baselineY + barHeight / 2
        }

        canvas.drawRoundRect(barRect, dip(18).toFloat(), dip(18).toFloat(), barPaint!!)
        // 重新设置画笔颜色
        barPaint?.color = fillColor
        // 进度
        var percent = if (maxValue <= currentValue) {
            1.0
        } else {
            ((currentValue - minValue) / (maxValue - minValue)).toDouble()
        }
        // right edge of the filled part
        val rectRight: Int = (rightPadding * percent).toInt()

        mTextPaint?.color = mTextColor
        // When the fill is narrower than the coin, no fill segment is drawn, and the text and coin
        // sit at the left edge so the coin never starts left of zero.
        if (rectRight < coinBitmap!!.width) {
            //将文字放到起点
            canvas.drawText(valueText, 0f, paddingTop + fontMetrics!!.bottom - fontMetrics!!.top.toFloat(), mTextPaint!!)
            //将图放在起点上方
            canvas.drawBitmap(coinBitmap!!, 0f,
                baselineY - barHeight / 2, barPaint!!)
        } else if (rightPadding - rectRight < coinBitmap!!.width) {
            // near the end: text and coin are pinned to the right edge of the bar
            barRect.let {
                it.left = 0f
                it.right = rectRight.toFloat()
                it.top = baselineY - barHeight / 2
                it.bottom = baselineY + barHeight / 2
            }
            canvas.drawRoundRect(barRect, dip(18).toFloat(), dip(18).toFloat(), barPaint!!)
            // Text is centered on the track end rather than the fill end, so it cannot run past
            // the label area while the fill is within one coin width of full.
            canvas.drawText(
                valueText,
                rightPadding  - measuredWidth / 2,
                paddingTop + fontMetrics!!.bottom - fontMetrics!!.top.toFloat(),
                mTextPaint!!
            )
            canvas.drawBitmap(coinBitmap!!,
                rightPadding  - coinBitmap!!.width,
                baselineY - barHeight / 2, barPaint!!)
        } else {
            //在图片和文字都显示在进度末端的情况下
            barRect.let {
                it.left = 0f
                it.right = rectRight.toFloat()
                it.top = baselineY - barHeight / 2
                it.bottom = baselineY + barHeight / 2
            }
            canvas.drawRoundRect(barRect, dip(18).toFloat(), dip(18).toFloat(), barPaint!!)
            // Middle case: the value text is centered on the fill end and the coin's right edge
            // lines up with it.
            canvas.drawText(
                valueText,
                (rectRight - measuredWidth / 2).toFloat(),
                paddingTop + fontMetrics!!.bottom - fontMetrics!!.top.toFloat(),
                mTextPaint!!
            )
            canvas.drawBitmap(coinBitmap!!,
                rectRight.toFloat()  - coinBitmap!!.width,
                baselineY - barHeight / 2, barPaint!!)
        }
    }

    // change bar length & text
    fun setValue(value: Int) {
        // The lower bound is always 0, so progress is measured from zero and not from the previous
        // tier's threshold.
        minValue = 0f
        maxValue = getTierMax(value).toFloat()
        currentValue = value.toFloat()
        labelText = getTierLabel(value)
        // With privacy accepted, the text shows the value converted by the exchange rate;
        // otherwise it shows the raw integer.
        if (CashApp.isPrivacyAccepted){
            valueText = "" + AppHelper.formatDecimal(value * CashApp.exchangeRate)
        }else{
            valueText = currentValue.toInt().toString()
        }
        // Metrics are refreshed here so the text bounds match the new text before the
        // invalidate-triggered draw.
        updateTextMetrics()
        invalidate()

    }

    /**
     * Returns the first threshold strictly above value, so a value equal to a threshold moves to
     * the next tier: 420000 maps to 912900 when privacy is accepted. The two modes use different
     * threshold tables.
     */
    private fun getTierMax(value: Int): Int {
        if (CashApp.isPrivacyAccepted){
            when {
                value < 54000 -> {
                    return 54000
                }
                value < 105000 -> {
                    return 105000
                }
                value < 174000 -> {
                    return 174000
                }
                value < 420000 -> {
                    return 420000
                }
                value < 912900 -> {
                    return 912900
                }
                value < 1825800 -> {
                    return 1825800
                }
                value < 3641600 -> {
                    return 3641600
                }
            }
        }else{
            when {
                value < 18000 -> {
                    return 18000
                }
                value < 36000 -> {
                    return 36000
                }
                value < 54000 -> {
                    return 54000
                }
                value < 72000 -> {
                    return 72000
                }
                value < 90000 -> {
                    return 90000
                }
                value < 126000 -> {
                    return 126000
                }
                value < 162000 -> {
                    return 162000
                }
            }
        }

        // Reached for values at or above the last threshold in either table; values at or above
        // this bound draw a full bar.
        return 10000000
    }

    /**
     * Uses the same thresholds as getTierMax, so the label and the bar's upper bound always refer
     * to the same tier; the else branches cover values past the last threshold.
     */
    private fun getTierLabel(value: Int): String {
        if (CashApp.isPrivacyAccepted){
            when {
                value < 54000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 105000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 174000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 420000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 912900 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 1825800 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 3641600 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                else -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
            }

        }else{
            when {
                value < 18000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 36000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 54000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 72000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 90000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 126000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                value < 162000 -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
                else -> {
                    return StringDecoder.decode(byteArrayOf(), "")
                }
            }
        }
    }

    companion object {
        /**
         * Gap in dp between the value text and the bar, and between the bar and the label.
         */
        private const val defaultPadding = 6
    }
}
