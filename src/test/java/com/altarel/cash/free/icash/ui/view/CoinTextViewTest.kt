/*
 * Checks that a CoinTextView shows "0" before any account exists, and that it joins
 * MainViewModel.coinViews while attached and leaves it once removed. setCredit writes the plain
 * number into its count label.
 */
package com.altarel.cash.free.icash.ui.view

import android.view.ViewGroup
import android.widget.TextView
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import testing.AppTest

class CoinTextViewTest : AppTest() {

    @Test
    fun balanceShowsInCoinsWhileOnScreen() {
        CashApp.isPrivacyAccepted = false    // coin mode; cash mode parses a hidden colour: blocked
        // coinViews is static and shared, so it is emptied first; the equality check below must
        // see this view alone.
        MainViewModel.coinViews.clear()
        val content = host().findViewById<ViewGroup>(android.R.id.content)
        val balance = CoinTextView(content.context)
        val text = balance.findViewById<TextView>(R.id.iconCountTv)
        assertEquals("0", text.text.toString())    // no account yet

        // Attaching the view to the window is what adds it to coinViews.
        content.addView(balance)
        assertEquals(listOf(balance), MainViewModel.coinViews)    // where new balances are pushed
        balance.setCredit(12500)
        assertEquals("12500", text.text.toString())

        content.removeView(balance)
        // Removing the view from its parent takes it out of coinViews again.
        assertFalse(balance in MainViewModel.coinViews)
    }
}
