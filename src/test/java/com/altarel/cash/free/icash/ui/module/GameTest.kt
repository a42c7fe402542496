package com.altarel.cash.free.icash.ui.module

import ads.AdLoader
import ads2.AdTypeFactory
import ads2.AdsBootstrap
import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout
import app.model.LevelEntry
import com.altarel.cash.free.icash.ui.base.BaseGameActivity
import com.altarel.cash.free.icash.ui.dialog.IBaseDialog
import com.altarel.cash.free.icash.ui.module.game.GameListAdapter
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testing.AppTest
import testing.Sends
import testing.hidden
import testing.idle

/** Base of the games' tests: no quota and no server config left by other tests, so each game has its defaults. */
abstract class GameTest : AppTest() {

    val sends = Sends()

    @Before
    fun noQuotaNorConfig() {
        // frames come as the clock moves (unpaused, each frame that an animation asks for moves the clock on,
        // and a round with birds or fish in flight would run to its end in one idle)
        ShadowChoreographer.setPaused(true)
        MainViewModel.coinMap.clear()
        WelcomeViewModel.setWelcomeData(null)
        EventBus.getDefault().register(sends)
    }

    /** Starts a game as the game list does (GameListAdapter's item click, its intent and extras); its header is bound. */
    fun <T : BaseGameActivity<*>> startFromList(level: Int, icon: Int, game: Class<T>): T {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = GameListAdapter(host, listOf(LevelEntry(level, hidden, true, icon, game)))
        val item = adapter.createGameViewHolder(FrameLayout(host), 0)
        adapter.bindViewHolder(item, 0)
        item.itemView.performClick()
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(1001, started.requestCode)
        return launch(game, started.intent).also { assertNotNull(it.headerView) }
    }

    /** Starts [activity] with [intent] and lets the first frame lay it out. */
    fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(activity, intent).setup().get().also { idle(50) }

    /**
     * The rewarded ads as MainActivity's AdsBootstrap sets them up, nothing loaded yet, AdMob's network only:
     * Heyzap's stand-in keeps a fetched ad across tests and its adapter never hears its events (hidden names).
     */
    fun bootAds() {
        val main = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AdLoader.init(main, intArrayOf(3))
        AdLoader.setAdHandler(AdTypeFactory())
        AdLoader.setListener(AdsBootstrap.StartHelper.AdEventListener(main))
    }

    /**
     * Idles [ms] to a dialog that holds CollectButtonView, whose construction throws on Color.parseColor(«hidden»)
     * (CollectButtonView.kt:50, blocked by the hidden strings). Returns that dialog, taken down as its buttons do.
     */
    inline fun <reified D : IBaseDialog> FragmentActivity.blockedDialog(ms: Long): D {
        val crash = try { idle(ms); null } catch (e: Exception) { e }
        assertTrue("$crash", generateSequence(crash as Throwable?) { it.cause }
                .any { c -> c.stackTrace.take(4).any { it.methodName == "parseColor" } })
        val dialog = supportFragmentManager.fragments.filterIsInstance<D>().single()
        dialog.dismissAllowingStateLoss()
        return dialog
    }
}
