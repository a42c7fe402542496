package app.util

import android.content.Intent
import app.card.AppState
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.battleground.BattleGroundActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testing.AppTest
import testing.hidden

/** The game share that the collect dialog offers after a round, from a game screen of the manifest. */
class ShareHelperTest : AppTest() {

    private lateinit var game: BattleGroundActivity

    @Before
    fun startGame() {
        game = Robolectric.buildActivity(BattleGroundActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        AppState.region = "CODE42"    // the invite code, as the server's user data sets it
    }

    @After
    fun resetState() {
        AppState.region = ""
        CashApp.isPrivacyAccepted = false
    }

    // the share text among the intent's extras (a picture, when one is saved, travels beside it)
    private fun Intent.text() = extras!!.let { e -> e.keySet().map { e.get(it) } }.filterIsInstance<String>().single()

    private fun share(): String {
        ShareHelper.shareGame(game, true)
        ShadowLooper.idleMainLooper()
        return shadowOf(game).nextStartedActivity.text()
    }

    @Test
    fun gameShareSendsTheInviteCodeAndItsLink() {
        val safe = share()
        assertTrue(safe, safe.startsWith(game.getString(R.string.share_game_safe_content, "CODE42", "")))
        assertTrue(safe.endsWith("CODE42"))    // the link ends with the code
        assertFalse(safe.contains("null"))    // no server link prefix yet: nothing stands in its place

        CashApp.isPrivacyAccepted = true
        val full = share()
        assertTrue(full, full.startsWith(game.getString(R.string.share_game_content, "CODE42", "")))
    }

    @Test
    fun aSavedPictureLinkWhosePictureIsGoneIsNotReused() {
        val gone = "content://media/external/images/media/3"    // the picture saved last time, since deleted
        AppHelper.saveString(game, hidden, gone)

        share()

        assertNotEquals(gone, AppHelper.getString(game, hidden, ""))
    }

    @Test
    fun gameShareWithoutTheShareAppTellsToCheckTheApp() {
        shadowOf(app).checkActivities(true)    // nothing on the device takes the share
        ShareHelper.shareGame(game, false)
        ShadowLooper.idleMainLooper()
        assertEquals(game.getString(R.string.check_app_on_device), ShadowToast.getTextOfLatestToast())
    }
}
