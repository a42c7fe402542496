/*
 * Draws the welcome screen's parallax view frame by frame and reads the top of each tile it draws.
 * Each draw moves the tiles up by the speed set in the layout, and a second tile fills the gap
 * left below. A negative speed moves them down while they still cover the view.
 */
package com.altarel.cash.free.icash.ui.view

import com.altarel.cash.free.icash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest

class ParallaxViewTest : AppTest() {

    @Test
    fun backgroundScrollsUpFrameByFrameAndDownWithANegativeSpeed() {
        val welcome = screen(R.layout.activity_welcome)
        val sky = welcome.findViewById<ParallaxView>(R.id.parallaxView)
        // The layout's 2dp speed in pixels: for a density of 1.5 it is 3 px per frame.
        val speed = 2 * welcome.resources.displayMetrics.density    // app:pvSpeed="2dp"
        val tops = { drawnBitmaps(sky).map { it.second } }
        assertTrue(sky.height > 0)

        // The first draw has one tile at the top; the next draw has moved it up by the speed, with
        // a second tile placed one view height below.
        assertEquals(listOf(0f), tops())
        assertEquals(listOf(-speed, sky.height - speed), tops())    // the next tile fills the gap below

        sky.setSpeed(-speed)    // mirrored: the tiles move down and still cover the view
        val down = tops()
        // After the speed turns negative, the next frame's first tile sits at 2 * speed, and every
        // top stays within one view height of the view's top.
        assertEquals(2 * speed, down[0])
        assertTrue(down.all { it > -sky.height && it < sky.height })
    }
}
