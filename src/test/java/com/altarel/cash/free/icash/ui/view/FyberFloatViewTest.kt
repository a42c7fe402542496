package com.altarel.cash.free.icash.ui.view

import android.view.MotionEvent
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.offerwall.FyberTaskActivity
import org.jetbrains.anko.dip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.idle

class FyberFloatViewTest : AppTest() {

    @Test
    fun droppedButtonSnapsToTheNearerEdgeAndATapOpensTheTasks() {
        val main = host()
        val button = FyberFloatView(main)    // as the main screen builds it: it joins the content at the right
        idle(100)
        val edge = main.dip(8).toFloat()
        val screenWidth = CashApp.screenSize.x.toFloat()
        val y = button.top + 10f

        drag(button, button.left + 10f, button.left - 20f, y)    // a short way left: back to the right edge
        assertEquals(screenWidth - edge, button.x + button.width)
        drag(button, button.x + 10f, button.x - 150f, y)    // past the middle: over to the left edge
        assertEquals(edge, button.x)
        assertNull(shadowOf(main).nextStartedActivityForResult)    // a drag is no tap

        tap(button, button.x + 10f, y)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(FyberTaskActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1009, started.requestCode)
    }

    private fun drag(button: FyberFloatView, from: Float, to: Float, y: Float) {
        touch(button, MotionEvent.ACTION_DOWN, from, y)
        touch(button, MotionEvent.ACTION_MOVE, to, y)
        touch(button, MotionEvent.ACTION_UP, to, y)
        idle(600)
    }
}
