/*
 * Shows each dialog in a FyberTaskActivity built new for each test and drives it with clicks and
 * back-key events. The main looper is idled after each step so fragment transactions and posted
 * work finish before the assertions. Results are read from whether the fragment is still added,
 * the views and texts it shows, toasts, started activities and EventBus events counted by Sends.
 * Tests that change shared static state, such as the WelcomeViewModel data, AppState.profile or
 * the AdLoader listener, put back a neutral value at the end.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import ads.AdAdapter
import ads.RewardedAdListener
import ads.AdLoader
import ads2.AdsBootstrap
import app.card.AppState
import app.model.request.UserProfile
import app.model2.Profile
import app.model2.UserData
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.offerwall.FyberTaskActivity
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import rewardad.RewardAdActivity
import testing.AppTest
import testing.Sends
import testing.idle
import testing.with
import java.util.concurrent.TimeUnit

/** The dialogs whose layouts inflate (the others hold views that parse a hidden colour), shown in a screen. */
class DialogsTest : AppTest() {

    private lateinit var screen: FyberTaskActivity

    @Before
    fun startScreen() {
        screen = Robolectric.buildActivity(FyberTaskActivity::class.java).setup().get()
        idle()
    }

    /**
     * Shows the dialog on the screen and idles, so it is attached and its view exists before the
     * test reads it.
     */
    private fun <D : IBaseDialog> D.shown(): D = apply { showDialog(screen); idle() }

    private fun IBaseDialog.click(id: Int) {
        view!!.findViewById<View>(id).performClick()
        idle()
    }

    private fun IBaseDialog.text(id: Int) = view!!.findViewById<TextView>(id).text.toString()

    /**
     * A back press is a down event followed by an up event; both go to the dialog window, with an
     * idle after each.
     */
    private fun IBaseDialog.back() = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
        dialog!!.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK))
        idle()
    }

    @Test
    fun loadingHoldsTheBackKeyUnlessCancelable() {
        screen.showLoading(false)
        idle()
        val blocking = screen.loadingDialog!!
        // A non-cancelable loading dialog stays up after back, and only hideLoading removes it.
        blocking.back()
        assertTrue(blocking.dialog!!.isShowing)
        screen.hideLoading()
        idle()
        assertFalse(blocking.isAdded)

        screen.showLoading(true)
        idle()
        val cancelable = screen.loadingDialog!!
        cancelable.back()
        assertFalse(cancelable.isAdded)
    }

    @Test
    fun countDownShowsTheSecondsLeftThenCloses() {
        val countDown = CountDownDialog().shown()
        val digit = countDown.view!!.findViewById<ImageView>(R.id.cd_num_iv)
        // The count starts at the 2 digit and shows 1 after one second; by three seconds the
        // dialog has removed itself.
        assertEquals(R.drawable.cd_num_2, shadowOf(digit.drawable).createdFromResId)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(R.drawable.cd_num_1, shadowOf(digit.drawable).createdFromResId)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertFalse(countDown.isAdded)
    }

    @Test
    fun dailyCheckInSendsTodaysCheckInAndTheBonusDueToday() {
        val summary = UserData.DaySummary().with("counts" to listOf(20), "days" to 0, "ids" to listOf(0, 0),
            "offsets" to listOf(0))
        WelcomeViewModel.setWelcomeData(UserData().with("summary" to summary))
        val sends = Sends().also { EventBus.getDefault().register(it) }
        val checkIn = DailyCheckInDialog().shown()
        val today = checkIn.view!!.findViewById<View>(R.id.checkView1)

        today.performClick()
        assertEquals(View.VISIBLE, today.findViewById<View>(R.id.checkStatusTv).visibility)
        assertEquals(1, sends.count)
        // With this summary only the 2-day bonus click posts an event, and the 7-day one posts
        // nothing.
        checkIn.click(R.id.extra7DayTv)
        assertEquals(1, sends.count)
        checkIn.click(R.id.extra2DayTv)
        assertEquals(2, sends.count)
        // Clears the welcome data so later tests do not see this summary.
        WelcomeViewModel.setWelcomeData(null)
    }

    @Test
    fun doneTellsTodaysPlaysAndCloses() {
        AppState.profile = Profile().with("scoreInfo" to Profile.MaxCap().with("max" to 100))
        val done = DoneDialog().shown()
        // The max of 100 from the profile fills the placeholder in the played-times string.
        assertEquals(screen.getString(R.string.well_done_you_have_played_100_times, 100), done.text(R.id.myCoinTv))
        done.click(R.id.yesButton)
        assertFalse(done.isAdded)
        AppState.profile = Profile()
    }

    @Test
    fun fyberHelpOpensFromTheTaskScreenAndCloses() {
        // The help dialog is opened through the screen's own button, not shown directly.
        screen.findViewById<View>(R.id.fyberHelperIv).performClick()
        idle()
        val help = screen.supportFragmentManager.fragments.filterIsInstance<FyberTaskHelperDialog>().single()
        help.click(R.id.closeIv)
        assertFalse(help.isAdded)
    }

    @Test
    fun fyberAdCollectClosesAndPlaysTheVideo() {
        val fyberAd = FyberAdDialog().shown()
        fyberAd.click(R.id.collectView)
        assertFalse(fyberAd.isAdded)
        // generateSequence stops at the first null, so this walks every activity started so far,
        // and the check passes wherever RewardAdActivity falls among them.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.map { it.component?.className }
        assertTrue(started.contains(RewardAdActivity::class.java.name))
    }

    @Test
    fun gameStartAdShowsTheLoadedAdAndClosesAfterIt() {
        AdsBootstrap.start(screen)
        val events = mutableListOf<String>()
        AdLoader.setListener(object : RewardedAdListener {
            override fun onAdOpened(ad: AdAdapter?) {
                events += "opened"
            }

            override fun onAdClosed(ad: AdAdapter?) {
                events += "closed"
            }
        })
        val startAd = GameStartAdDialog().shown()
        // Just showing the dialog runs the ad through open and close, and the dialog is gone
        // afterwards.
        assertEquals(listOf("opened", "closed"), events)
        assertFalse(startAd.isAdded)
        // The listener is held on AdLoader itself, so an empty one replaces it for later tests.
        AdLoader.setListener(object : RewardedAdListener {})
    }

    @Test
    fun inviteAsksForACodeAndHandsItOn() {
        val codes = mutableListOf<String>()
        val invite = InviteDialog().apply { successListener = { codes += it } }.shown()
        // With the code field empty, yes shows the invite-code error toast and hands nothing on.
        invite.click(R.id.yesButton)
        assertEquals(screen.getString(R.string.invite_code_error), ShadowToast.getTextOfLatestToast())
        invite.view!!.findViewById<EditText>(R.id.inviteCodeView).setText("AB12")
        invite.click(R.id.yesButton)
        assertEquals(listOf("AB12"), codes)
        invite.click(R.id.noButton)
        assertFalse(invite.isAdded)
    }

    @Test
    fun loginOpensGoogleSignInAndHelpCancels() {
        // isPrivacyAccepted is static and other tests may leave it set, so it is set explicitly
        // here.
        CashApp.isPrivacyAccepted = false
        val users = mutableListOf<UserProfile>()
        val login = LoginDialog().apply { setSuccessListener { users += it } }.shown()
        assertEquals(screen.getString(R.string.welcome_logo_coins), login.text(R.id.titleTv))

        login.click(R.id.googleView)
        // The Google button shows a loading dialog and starts the sign-in activity for a result.
        assertTrue(screen.supportFragmentManager.fragments.any { it is LoadingDialog })
        val signIn = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SignInHubActivity::class.java.name, signIn.intent.component?.className)
        // A cancelled sign-in result reaches no success listener, removes the loading dialog and
        // leaves the login dialog open.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(users.isEmpty())
        assertFalse(screen.supportFragmentManager.fragments.any { it is LoadingDialog })
        assertTrue(login.isAdded)

        var cancelled = false
        val help = LoginDialog().apply { setCancelListener { cancelled = true } }.shown()
        // The help view calls the cancel listener and dismisses the dialog.
        help.click(R.id.helpView)
        assertTrue(cancelled)
        assertFalse(help.isAdded)
    }
}
