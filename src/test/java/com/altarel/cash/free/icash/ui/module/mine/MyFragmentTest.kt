/*
 * Checks the mine tab's three pages and its invite actions. Server answers are fed by posting to
 * each page's view model LiveData and idling, and requests are seen as EventBus sends counted by a
 * Sends that each test registers. Tests that set AppState.region or the welcome data put them back
 * at their end, since both are static and are read when the main screen starts.
 */
package com.altarel.cash.free.icash.ui.module.mine

import android.content.ClipboardManager
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.card.AppState
import app.model2.InviteReward
import app.model2.Payout
import app.model2.Profile
import app.model2.Transaction
import app.model2.UserData
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.main.openTab
import com.altarel.cash.free.icash.ui.module.main.row
import com.altarel.cash.free.icash.ui.module.main.startMain
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppTest
import testing.Sends
import testing.hidden
import testing.idle
import testing.with

class MyFragmentTest : AppTest() {

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheCoinRecordsAndTheGiftsInItsTabs() {
        val main = startMain()
        val mine = main.openTab<MyFragment>(R.id.nav_mine)
        val tabs = mine.view!!.findViewById<TabLayout>(R.id.mineTabLayout)
        assertEquals(listOf(R.string.mine_invite, R.string.mine_balance, R.string.mine_gifts).map { main.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Registered only after the main screen is up, so the count holds just what selecting the
        // balance tab sends.
        val sends = Sends().also { EventBus.getDefault().register(it) }
        tabs.getTabAt(1)!!.select()
        idle()
        val balance = mine.childFragmentManager.fragments.filterIsInstance<MyBalanceFragment>().single()
        assertEquals(1, sends.count)    // asked the server
        // the records as the server's answer brings them (its envelope can't be parsed: hidden names)
        balance.viewModel.historyLiveData.postValue(listOf(Transaction().with("from" to "Lucky Spin", "amount" to 300)))
        idle()
        // Posting the records is expected to hide the loading view as well as fill the list.
        assertEquals(View.GONE, balance.view!!.findViewById<View>(R.id.loadingView).visibility)
        val record = balance.view!!.findViewById<RecyclerView>(R.id.historyRsv).row(0)
        assertEquals(listOf("Lucky Spin", "300"), listOf(record.text(R.id.titleTv), record.text(R.id.amountTv)))

        tabs.getTabAt(2)!!.select()
        idle()
        val gifts = mine.childFragmentManager.fragments.filterIsInstance<MyGiftFragment>().single()
        // All payouts share provider, currency and ratio, so only the status differs; cashTv is
        // expected to read provider, a space, currency and ratio, with 5f shown as 5.
        val payout = { status: Int -> Payout().with("provider" to "Amazon", "currency" to "$", "ratio" to 5f, "status" to status) }
        gifts.viewModel.giftsLiveData.postValue(listOf(payout(1), payout(-2), payout(7)))
        idle()
        val list = gifts.view!!.findViewById<RecyclerView>(R.id.historyRsv)
        assertEquals("Amazon $5", list.row(0).text(R.id.cashTv))
        // Statuses 1, -2 and 7 are expected to map to success, failed and pending, row by row.
        assertEquals(listOf(R.string.redeem_status_success, R.string.redeem_status_failed, R.string.redeem_status_pending)
            .map { main.getString(it) }, (0..2).map { list.row(it).text(R.id.statusTv) })

        // An empty list must replace the rows with the empty text.
        gifts.viewModel.giftsLiveData.postValue(listOf())
        idle()
        assertEquals(main.getString(R.string.empty_gifts), gifts.view!!.text(R.id.emptyTv))
        assertEquals(View.VISIBLE, gifts.view!!.findViewById<View>(R.id.emptyTv).visibility)
    }

    @Test
    fun aHistoryPageShownBeforeItsViewIsMadeAsksForItsRecords() {
        val main = startMain()
        val sends = Sends().also { EventBus.getDefault().register(it) }
        // The hint is set before the fragment is added, so the page is marked visible while it has
        // no view yet; the request is still expected once the page is created.
        val balance = MyBalanceFragment().apply { userVisibleHint = true }    // as a pager marks its first page
        // commitNow runs the add at once, so the count can be read without idling.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, balance).commitNow()
        assertEquals(1, sends.count)    // asked the server
    }

    @Test
    fun inviteShowsTheCodeAndSharesItOnATappedChannel() {
        AppState.region = "AB12"    // the user's invite code
        val channel = InviteReward().with("name" to hidden, "credit" to 50)    // the channel names the app knows are hidden
        // The channel list reaches the invite page through the welcome data's details notices, set
        // before startMain so the page binds it.
        WelcomeViewModel.setWelcomeData(UserData().with("details" to Profile().with("notices" to listOf(channel))))
        val main = startMain()
        val invite = main.openTab<MyFragment>(R.id.nav_mine).view!!    // its first page
        assertEquals("AB12", invite.text(R.id.inviteCodeTv))
        val channels = invite.findViewById<RecyclerView>(R.id.shareRsv)
        // The reward text is the credit_value string formatted with the channel's credit of 50.
        assertEquals(main.getString(R.string.credit_value, 50), channels.row(0).text(R.id.shareRewardTv))

        channels.row(0).performClick()
        val share = shadowOf(main).nextStartedActivity
        // The share intent's text, stored under the `hidden` key, is expected to carry the invite
        // code.
        assertTrue(share.getStringExtra(hidden)!!.contains("AB12"))
        WelcomeViewModel.setWelcomeData(null)
        AppState.region = ""
    }

    @Test
    fun inviteCopiesTheCodeAndTheLink() {
        AppState.region = "AB12"
        val link = Profile.TextBlock().with("textF" to "https://invite.example/?c=")    // the link's start, from the server
        WelcomeViewModel.setWelcomeData(UserData().with("details" to Profile().with("labelMap" to link)))
        val main = startMain()
        val invite = main.openTab<MyFragment>(R.id.nav_mine).view!!
        val clipboard = main.getSystemService(ClipboardManager::class.java)

        invite.findViewById<View>(R.id.inviteCodeCopyTv).performClick()
        // Copying the code puts it as the first item of the clipboard's primary clip and shows its
        // toast.
        assertEquals("AB12", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(main.getString(R.string.invite_code_copy_tips), ShadowToast.getTextOfLatestToast())

        invite.findViewById<View>(R.id.copyLinkTv).performClick()
        // The copied link is the server's textF start with the invite code appended to it.
        assertEquals("https://invite.example/?c=AB12", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(main.getString(R.string.invite_link_copy_tips), ShadowToast.getTextOfLatestToast())
        // Reset so that the static welcome data and region do not leak into other tests.
        WelcomeViewModel.setWelcomeData(null)
        AppState.region = ""
    }
}
