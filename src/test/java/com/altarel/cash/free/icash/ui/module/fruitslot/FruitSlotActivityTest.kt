/*
 * Checks that the slot's start sends one request and blocks back, and that with no server answer
 * the block is lifted once the looper runs.
 */
package com.altarel.cash.free.icash.ui.module.fruitslot

import android.view.View
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.GameTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.idle

class FruitSlotActivityTest : GameTest() {

    @Test
    fun startAsksForTheReelsAndOfflineFreesTheStartAgain() {
        val slot = startFromList(5, R.drawable.christmas_slot, FruitSlotActivity::class.java)
        val sent = sends.count
        slot.findViewById<View>(R.id.startCiv).performClick()
        assertEquals(sent + 1, sends.count)
        assertTrue(slot.isBackBlocked)
        // Runs only the tasks already due, which is enough for the offline outcome to release
        // back.
        idle(0)
        assertFalse(slot.isBackBlocked)
    }
}
