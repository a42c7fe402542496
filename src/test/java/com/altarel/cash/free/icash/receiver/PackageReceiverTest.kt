/*
 * Checks how PackageReceiver handles an intent whose data names a package. A package that matches
 * a card's subtitle posts one EventBus event, counted by Sends, unless the offers already list
 * that card's name in state 2.
 */
package com.altarel.cash.free.icash.receiver

import android.content.Intent
import android.net.Uri
import app.card.AppState
import app.model2.Banner
import app.model2.TaskState
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest
import testing.Sends
import testing.hidden
import testing.with

class PackageReceiverTest : AppTest() {

    @Test
    fun anInstalledOfferAppIsReportedUnlessItsTaskIsAlreadyInstalled() {
        val receiver = PackageReceiver(app)
        val sends = Sends().also { EventBus.getDefault().register(it) }
        val added = Intent(hidden).setData(Uri.parse("package:com.game.offer"))
        AppState.cards = listOf(Banner().with("name" to "offer7", "subtitle" to "com.game.offer"))
        AppState.offers = emptyList()

        receiver.onReceive(app, added)
        assertEquals(1, sends.count)

        AppState.offers = listOf(TaskState().with("name" to "offer7", "state" to 2))
        // Once offer7's task is in state 2, the same package sends nothing, and an unknown package
        // matches no card.
        receiver.onReceive(app, added)
        receiver.onReceive(app, Intent(added).setData(Uri.parse("package:com.other.app")))
        assertEquals(1, sends.count)

        // The shared AppState lists are cleared so later tests start empty.
        AppState.cards = emptyList()
        AppState.offers = emptyList()
        app.unregisterReceiver(receiver)
    }
}
