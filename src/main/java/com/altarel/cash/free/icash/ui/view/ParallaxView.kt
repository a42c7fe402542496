/*
 * Draws one bitmap, set in XML and stretched to the screen width, tiled vertically and scrolled by
 * a fixed step each frame. The constructor decodes and scales the image, and onMeasure uses its
 * height as the view height. onDraw moves past tiles that have left the top, stacks tiles from the
 * current offset until the clip height is covered, then lowers the offset by the speed and
 * schedules the next frame while running. start, stop and setSpeed only change that state and
 * request a redraw.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.altarel.cash.free.icash.R
import java.util.Collections

class ParallaxView : View {

    private var bitmaps: List<Bitmap>? = null
    private var speed = 0f
    /**
     * Maps a frame slot to an index in bitmaps; with a single bitmap it becomes [0], so every tile
     * is the same image.
     */
    private var frameOrder = IntArray(2)
    private var frameIndex = 0
    private var running = false
    /**
     * Top of the first tile in pixels; it only decreases and is pulled back by one tile height
     * whenever a whole tile has scrolled past.
     */
    private var offset = 0f
    private var bitmapHeight = 0
    private val clipRect = Rect()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0)
        val startMode: Int
        try {
            startMode = array.getInt(R.styleable.ParallaxView_pvMode, 0)
            // getDimension yields pixels, so the speed is pixels per frame.
            speed = array.getDimension(R.styleable.ParallaxView_pvSpeed, 10f)
            val rawBitmap = BitmapFactory.decodeResource(context.resources, array.getResourceId(R.styleable.ParallaxView_pvSrc, 0))
            val newWidth = context.resources.displayMetrics.widthPixels
            // Stretch the image to the screen width, keeping its height
            val scaledBitmap =
                Bitmap.createScaledBitmap(rawBitmap, newWidth, rawBitmap.height, true)
            if (scaledBitmap != null) {
                bitmaps = listOf(scaledBitmap)
                frameOrder = intArrayOf(0)
                bitmapHeight = bitmaps?.get(0)?.height ?: 0
            } else {
                bitmaps = Collections.emptyList()
            }
        } finally {
            array.recycle()

        }

        // Mode 0 scrolls at once; any other mode waits for start().
        if (startMode == 0) start()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored: height is the bitmap height, or 0 when no bitmap was loaded.
        setMeasuredDimension(width, bitmapHeight)
    }

    override fun onDraw(canvas: Canvas?) {

        if (isInEditMode) return
        super.onDraw(canvas)
        if (canvas == null) return

        if (!bitmaps!!.isEmpty()) {

            canvas.getClipBounds(clipRect)
            // Skip frames that have scrolled completely out of view
            while (offset <= -getFrameBitmap(frameIndex).height) {

                offset += getFrameBitmap(frameIndex).height
                frameIndex = (frameIndex + 1) % frameOrder.size

            }

            var y = offset
            var i = 0

            // Example: offset -10, clip height 500: tiles go at -10, 190 and 390, and the loop
            // stops at 590.
            while (y < clipRect.height()) {

                val bitmap = getFrameBitmap((frameIndex + i) % frameOrder.size)
                canvas.drawBitmap(bitmap, 0f, adjustY(bitmap.height.toFloat(),y), null)
                y += bitmap.height
                ++i

            }

            if (running && speed != 0f) {

                // The offset always falls; a negative speed only reverses the direction through
                // adjustY.
                offset -= Math.abs(speed)
                // Each draw schedules the next, which keeps the scroll going for as long as
                // running stays true.
                postInvalidateOnAnimation()

            }

        }

    }

    private fun getFrameBitmap(i: Int) = bitmaps!![frameOrder[i]]

    // A negative speed scrolls the other way, so the position is mirrored
    private fun adjustY(height: Float,y:Float)= if(speed <0) clipRect.height() - height - y else y

    fun start() {
        if (!running) {

            running = true
            postInvalidateOnAnimation()

        }

    }

    fun stop() {

        if (running) {

            running=false
            // One more draw at the current offset, which no longer advances because running is
            // false.
            invalidate()

        }

    }

    fun setSpeed(speed: Float) {

        this.speed = speed

        if (running) postInvalidateOnAnimation()

    }

}
