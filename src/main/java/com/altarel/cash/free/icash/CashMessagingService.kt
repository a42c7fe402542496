/*
 * Receives Firebase Cloud Messaging tokens and messages, logging each, and turns a non-empty data
 * payload into a local notification that opens WelcomeActivity. onMessageReceived parses the
 * payload into a LabelMap with the app-wide Gson, but only once CashApp.isReady is true, and
 * passes it to showNotification. showNotification builds the launch intent, the channel and the
 * notification itself. The whole receive path runs inside runCatching, so a failure in parsing or
 * display is swallowed instead of crashing the service.
 */
package com.altarel.cash.free.icash

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log
import app.model2.LabelMap
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeActivity
import strings.StringDecoder

class CashMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * Decoded once when the companion loads and shared as the log tag by every method.
         */
        private var TAG = StringDecoder.decode(byteArrayOf(), "")
    }


    override fun onNewToken(token: String?) {
        Log.d(TAG, StringDecoder.decode(byteArrayOf(), "") + token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // 获取push消息
        kotlin.runCatching {

            Log.d(TAG, StringDecoder.decode(byteArrayOf(), "") + message.from)

            if (message.data.isNotEmpty()) {
                // 显示数据
                Log.d(TAG, StringDecoder.decode(byteArrayOf(), "") + message.data)

                // A data message that arrives before the app is ready is dropped, not queued for
                // later.
                if (CashApp.isReady) {
                    // The data map is turned into text with toString, and that text is parsed as a
                    // LabelMap.
                    val msg = CashApp.gson.fromJson<LabelMap>(message.data.toString(), LabelMap::class.java)

                    showNotification(msg)
                }
            }
            if (message.notification != null) {
                Log.d(TAG, StringDecoder.decode(byteArrayOf(), "") + message.notification?.body)
            }
        }
    }

    private fun showNotification(msg: LabelMap) {


        val intent = Intent(this, WelcomeActivity::class.java).apply {
            putExtra(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Request code 0 with FLAG_ONE_SHOT lets the pending intent fire only once, and
        // FLAG_IMMUTABLE stops the receiver from altering its extras.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        // The app name string serves as the channel id, so the builder and the channel created for
        // API 26 and later share one id.
        val channelId = getString(R.string.app_name)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The title comes from the labels map and the text from the extras map, and a missing key
        // leaves that field null.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.logo33)
                .setContentTitle(msg.labels[StringDecoder.decode(byteArrayOf(), "")])
                .setContentText(msg.extras[StringDecoder.decode(byteArrayOf(), "")])
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(NotificationManager::class.java)

        // Notification channels exist only from API 26, and creating one again with the same id
        // does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, StringDecoder.decode(byteArrayOf(), ""), NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 makes each new notification replace the one shown before it.
        notificationManager.notify(0, notificationBuilder.build())
    }
}
