/*
 * Tests the redeem tab and its dialog. WelcomeViewModel holds the item list and the user data as
 * shared state; the tests set both before the main screen starts, and the After method clears
 * them. One test checks the seven-card cap, the coin label, and that a card the balance cannot
 * cover gives a toast instead of opening the dialog. Another feeds the dialog a canceled
 * phone-check result and an empty one. The last adds the fragment with its visibility hint set
 * before its view exists.
 */
package com.altarel.cash.free.icash.ui.module.redeem

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.model2.Account
import app.model2.ItemCredit
import app.model2.UserData
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.dialog.RedeemDialog
import com.altarel.cash.free.icash.ui.module.main.openTab
import com.altarel.cash.free.icash.ui.module.main.row
import com.altarel.cash.free.icash.ui.module.main.startMain
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.facebook.accountkit.AccountKitLoginResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import testing.AppTest
import testing.hidden
import testing.idle
import testing.with

class RedeemFragmentTest : AppTest() {

    /**
     * The item list and user data are static, so both are cleared after each test; otherwise this
     * user's balance and cards would carry into the next test.
     */
    @After
    fun forgetUser() {
        WelcomeViewModel.setItemList(listOf())
        WelcomeViewModel.setWelcomeData(null)
    }

    @Test
    fun listsAtMostSevenCardsAndRedeemsFromEighteenThousandCoins() {
        CashApp.isPrivacyAccepted = false    // coins mode: the cards come with the user's data
        // Eight items, vip1 to vip8, cost 1000 to 8000 coins; the list must cut them to seven.
        WelcomeViewModel.setItemList((1..8).map { ItemCredit().with("name" to "vip$it", "credit" to 1000 * it) })
        // A balance of 17999 is one coin short of the eighteen thousand the test's name gives as
        // the floor, so even the 1000-coin first card is refused.
        WelcomeViewModel.setWelcomeData(UserData().with("account" to Account().with("credit" to 17999)))
        val main = startMain()
        val redeem = main.openTab<RedeemFragment>(R.id.nav_redeem)

        val cards = main.findViewById<RecyclerView>(R.id.redeemListRv)
        assertEquals(7, cards.adapter!!.itemCount)
        // Row 1 is vip2, whose credit is 1000 * 2 = 2000, put through the redeem_coins string.
        assertEquals(main.getString(R.string.redeem_coins, "2000"),
            cards.row(1).findViewById<TextView>(R.id.cardCoinsTv).text.toString())
        // The loading view is gone once the cards have come with the user's data.
        assertEquals(View.GONE, redeem.view!!.findViewById<View>(R.id.loadingView).visibility)

        cards.row(0).findViewById<View>(R.id.cardView).performClick()
        idle()
        assertEquals(main.getString(R.string.redeem_coin_not_enough), ShadowToast.getTextOfLatestToast())
        // The refusal happens before any dialog is added, so none of the fragment manager's
        // fragments is a RedeemDialog.
        assertTrue(redeem.fragmentManager!!.fragments.none { it is RedeemDialog })
    }

    @Test
    fun aPhoneCheckLeftWithoutAnAnswerLeavesTheRedeemDialogQuietly() {
        val redeem = RedeemDialog()
        val phoneCheck = 99    // the dialog's request code for the phone check screen
        // A canceled result with no data, and then an OK result whose extra holds a login result
        // with null contents, must both pass without a toast.
        redeem.onActivityResult(phoneCheck, Activity.RESULT_CANCELED, null)
        redeem.onActivityResult(phoneCheck, Activity.RESULT_OK, Intent().putExtra(hidden, AccountKitLoginResult(null, null)))
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun listsTheCardsWhenShownBeforeItsViewIsMade() {
        CashApp.isPrivacyAccepted = false
        WelcomeViewModel.setItemList(listOf(ItemCredit().with("name" to "vip1", "credit" to 1000)))
        val main = startMain()
        val redeem = RedeemFragment().apply { userVisibleHint = true }    // as a pager marks its first page
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, redeem).commitNow()
        assertEquals(1, redeem.view!!.findViewById<RecyclerView>(R.id.redeemListRv).adapter!!.itemCount)
    }
}
