/*
 * Handles a broadcast whose string extra, found under a key decoded when the companion loads, is
 * read as a query string. Selected parameters from it are sent to EventTracker as one event, and
 * every extra on the intent is logged. The value, cut to at most 1024 characters, is then saved
 * through AppHelper. Errors during tracking or logging are reported through MobclickAgent and do
 * not stop the save.
 */
package com.altarel.cash.free.icash.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.util.AppHelper
import app.util.EventTracker
import com.umeng.analytics.MobclickAgent
import strings.StringDecoder

@Suppress("unused")
class GoogleAnalyticsReceiver : BroadcastReceiver() {

    companion object {
        private var extraKey = ""

        init {
            extraKey = StringDecoder.decode(byteArrayOf(), "")
            extraKey = StringDecoder.decode(byteArrayOf(), "")
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.hasExtra(extraKey)) {
            var extraValue: String? = intent.getStringExtra(extraKey)

            // A null or empty value skips tracking, logging and saving altogether.
            if (!extraValue.isNullOrEmpty()) {
                try {

                    trackQueryParams(context, extraValue)

                    val extras = intent.extras
                    if (extras != null) {
                        for (key in extras.keySet()) {
                            val value = extras.get(key)
                            if (value != null) {
                                Log.v(StringDecoder.decode(byteArrayOf(), "") + key, value.toString())
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Errors are reported and then swallowed, so control still reaches the length
                    // cap and the save below.
                    MobclickAgent.reportError(context, e)
                }

                // This caps the stored value, so a 1500-character value is saved as its first 1024
                // characters.
                if (extraValue.length > 1024) {
                    extraValue = extraValue.substring(0, 1024)
                }
                AppHelper.saveString(context, StringDecoder.decode(byteArrayOf(), ""), extraValue)
            }
        }
    }

    private fun trackQueryParams(context: Context, extraValue: String) {
        // The value is put after a decoded prefix and parsed as a URI, so that its query
        // parameters can be looked up by name.
        val link = StringDecoder.decode(byteArrayOf(), "") + extraValue
        val uri   = Uri.parse(link)

        val queryParams = listOf(
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), "")
        )

        val extractedParams = mutableMapOf<String, String>()

        // Only non-empty values are recorded, so a parameter that is absent or blank is left out
        // of the map rather than stored as empty.
        fun addParamIfPresent(key: String) {
            val value = uri.getQueryParameter(key)
            if (!value.isNullOrEmpty()) {
                extractedParams[key] = value
            }
        }

        for (param in queryParams) {
            addParamIfPresent(param)
        }

        for ((key, value) in extractedParams) {
            Log.v(StringDecoder.decode(byteArrayOf(), ""), key + StringDecoder.decode(byteArrayOf(), "") + value)
        }

        // The event is sent even when none of the parameters were found, in which case it carries
        // an empty map.
        EventTracker.trackEventWithParams(
            context,
            StringDecoder.decode(byteArrayOf(), ""),
            extractedParams
        )
    }
}
