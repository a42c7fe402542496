package com.altarel.cash.free.icash.ui.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testing.idle

/** A started activity whose animations advance only as idle() moves the clock. */
internal fun host(): Activity {
    ShadowChoreographer.setPaused(true)
    return Robolectric.buildActivity(Activity::class.java).setup().get().also { idle(100) }
}

/** An activity showing one of the app's layouts, laid out. */
internal fun screen(layout: Int): Activity = host().apply { setContentView(layout); idle(100) }

internal fun touch(view: View, action: Int, x: Float, y: Float) =
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)).also { idle(0) }

/** A tap: down, then up at the same point. */
internal fun tap(view: View, x: Float, y: Float) {
    touch(view, MotionEvent.ACTION_DOWN, x, y)
    touch(view, MotionEvent.ACTION_UP, x, y)
}

internal fun resOf(d: Drawable?) = shadowOf(d).createdFromResId

internal fun imageOf(view: View, id: Int) = resOf(view.findViewById<ImageView>(id).drawable)

/** Draws the view and gives back where each whole bitmap landed: (left, top, bitmap). */
internal fun drawnBitmaps(view: View, w: Int = view.width, h: Int = view.height): List<Triple<Float, Float, Bitmap>> {
    val drawn = mutableListOf<Triple<Float, Float, Bitmap>>()
    view.draw(object : Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)) {
        override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
            drawn += Triple(left, top, bitmap)
        }
    })
    return drawn
}
