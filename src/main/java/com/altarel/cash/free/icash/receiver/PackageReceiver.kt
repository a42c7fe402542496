/*
 * Registers itself with the given context for a decoded action and data scheme as soon as it is
 * constructed. On each broadcast it takes a package name from the intent data and looks for cards
 * whose subtitle matches it. For each match it sends a WebSocketRouter message with the card name
 * and state 2, unless an offer with the same name is already in state 2.
 */
package com.altarel.cash.free.icash.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.card.AppState
import app.util.logInfo
import strings.StringDecoder
import unnamed.WebSocketRouter

@Suppress("unused")
class PackageReceiver(context: Context): BroadcastReceiver() {

    init {
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decode(byteArrayOf(), ""))
        filter.addDataScheme(StringDecoder.decode(byteArrayOf(), ""))
        // Constructing the receiver performs the registration, so each new instance adds another
        // registration.
        context.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context?, intent: Intent) {

        // Drops the first eight characters of the data string and keeps the rest as the package
        // name, and a null data string throws here.
        val pkgName = intent.dataString!!.substring(8)
        if (intent.action == StringDecoder.decode(byteArrayOf(), "")) {
            logInfo(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + pkgName)

            for (card in AppState.cards) {
                if (card.subtitle == pkgName) {
                    // Stays true unless an offer with the card's name already has state 2, which
                    // prevents reporting the same card twice.
                    var report = true
                    for (order in AppState.offers) {
                        if (order.name == card.name && order.state == 2) {
                            report = false
                        }
                    }
                    if (report) {
                        logInfo(StringDecoder.decode(byteArrayOf(), ""), pkgName + StringDecoder.decode(byteArrayOf(), ""))
                        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), mapOf(StringDecoder.decode(byteArrayOf(), "") to card.name, StringDecoder.decode(byteArrayOf(), "") to 2))
                    }

                }
            }
        }
    }
}
