/*
 * With the network down from AppTest, checks that connecting leaves a socket that refuses a send,
 * and that a failed offline send puts a retry dialog on the screen that its button dismisses.
 */
package unnamed

import android.widget.TextView
import app.card.AppState
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.network.websocket.WebSocketManager
import com.altarel.cash.free.icash.ui.dialog.BaseDialog
import com.altarel.cash.free.icash.ui.module.offerwall.FyberTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import testing.AppTest
import testing.field

class WebSocketRouterTest : AppTest() {

    @Test
    fun connectingToTheHiddenAddressOpensNothingAndThrowsNothing() {
        AppState.expiry = 0
        WebSocketRouter.connect()
        // The private socket field is read through the field helper, which also searches
        // superclasses and makes the field accessible.
        val socket = field(WebSocketRouter::class.java, "socket").get(WebSocketRouter) as WebSocketManager
        assertFalse(socket.send("ping"))
    }

    @Test
    fun anOfflineSendFailsAndTheScreenOffersARetry() {
        val screen = Robolectric.buildActivity(FyberTaskActivity::class.java).setup().get()

        assertFalse(WebSocketRouter.sendMessage("report", mapOf("level" to 1)))
        ShadowLooper.idleMainLooper()

        // single() fails the test if no BaseDialog or more than one is added.
        val retry = screen.supportFragmentManager.fragments.filterIsInstance<BaseDialog>().single()
        val view = retry.view!!
        assertEquals(screen.getString(R.string.offline_tips), view.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals(screen.getString(R.string.retry), view.findViewById<TextView>(R.id.yesButton).text.toString())
        view.findViewById<TextView>(R.id.yesButton).performClick()
        ShadowLooper.idleMainLooper()
        // isAdded being false means the click removed the dialog from the fragment manager.
        assertFalse(retry.isAdded)
    }
}
