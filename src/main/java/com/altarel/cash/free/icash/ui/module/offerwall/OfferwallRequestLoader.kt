/*
 * Fetches an offerwall feed on a background thread. It reads the advertising ID and the UI
 * language, builds a signed query string, and downloads the response. It then checks the
 * response's digest against a value stored on the device and parses the response into a
 * FeedResponse. buildSignedParams and the response check both rely on hashToHex, which turns a
 * MessageDigest result into hex through toHexString. Results and errors reach the caller only
 * through the two callbacks, which run on the worker thread, not the caller's.
 */
package com.altarel.cash.free.icash.ui.module.offerwall

import android.os.Build
import android.text.TextUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.altarel.cash.free.icash.CashApp
import app.model.FeedResponse
import app.message.HttpFetcher
import app.util.AppHelper
import app.util.logDebug
import app.util.logInfo
import strings.StringDecoder
import java.security.MessageDigest
import java.util.Locale

class OfferwallRequestLoader {

    /**
     * Set from the worker thread on each requestConfig run, and left holding the last ID read, or
     * null when none was returned.
     */
    var advertisingId: String? = null

    fun requestConfig(onSuccess: (FeedResponse) -> Unit, onFailure: (String) -> Unit) {
        // Read on the calling thread before the worker starts; on API 24 and later the first entry
        // of the locale list is used.
        val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CashApp.instance.resources.configuration.locales[0].language
        } else {
            CashApp.instance.resources.configuration.locale.language
        }

        Thread(Runnable {
            try {
                val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                    CashApp.instance
                )
                advertisingId = idInfo?.id
                // Without an ID no request is made and onFailure is called instead.
                if (advertisingId == null) {
                    onFailure(StringDecoder.decode(byteArrayOf(), ""))
                    return@Runnable
                }

                val requestUrl = buildSignedParams(advertisingId!!, language)
                logDebug(requestUrl)
                val resultContent = HttpFetcher.fetchBody(requestUrl)

                // 响应摘要须与本地保存的值一致
                val localSign = resultContent + StringDecoder.decode(byteArrayOf(), "")
                // A body whose digest differs from the stored value is rejected before Gson parses
                // it.
                val hashString = hashToHex(localSign)
                val preSign = AppHelper.getString(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), "")
                if (!TextUtils.equals(preSign, hashString)) {
                    onFailure(StringDecoder.decode(byteArrayOf(), ""))
                    return@Runnable
                }

                val feedResponse = Gson().fromJson(resultContent, FeedResponse::class.java)
                // This comparison only decides whether to log; onSuccess is called either way.
                if (TextUtils.equals(feedResponse.code, StringDecoder.decode(byteArrayOf(), ""))) {
                    logInfo(null, 
                        StringDecoder.decode(byteArrayOf(), "") + feedResponse.code + ' ' +
                            feedResponse.items?.size
                    )
                }

                // 调用 success 回调
                onSuccess(feedResponse)

            } catch (e: Throwable) {
                // Network, parsing and null-assertion errors all end here as onFailure, including
                // a missing CashApp.uid inside buildSignedParams.
                onFailure(StringDecoder.decode(byteArrayOf(), ""))
            }
        }).start()
    }

    private fun buildSignedParams(advertisingId: String, language: String): String {
        val queryParams = linkedMapOf(
            StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), "") to advertisingId,
            StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), "") to language.lowercase(Locale.getDefault()),
            StringDecoder.decode(byteArrayOf(), "") to Build.VERSION.RELEASE,
            StringDecoder.decode(byteArrayOf(), "") to (System.currentTimeMillis() / 1000).toString(),
            StringDecoder.decode(byteArrayOf(), "") to CashApp.uid!!
        )
        // toSortedMap orders the entries by key, so the signature does not depend on the insertion
        // order above. The map's "{k=v, ...}" text is then rewritten by three constant
        // replacements.
        val filtered = queryParams.toSortedMap().toString()
            .replace(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))
            .replace(StringDecoder.decode(byteArrayOf(), ""), "")
            .replace(StringDecoder.decode(byteArrayOf(), ""), "")
        logInfo(null, StringDecoder.decode(byteArrayOf(), "") + filtered)
        // The result is the flattened parameters, a constant, then the digest of those same
        // parameters plus a constant suffix.
        val correctKey = filtered + StringDecoder.decode(byteArrayOf(), "") +
            hashToHex(filtered + StringDecoder.decode(byteArrayOf(), ""))
        return StringDecoder.decode(byteArrayOf(), "") + correctKey
    }

    private fun hashToHex(input: String): String {
        val messageDigest = MessageDigest.getInstance(StringDecoder.decode(byteArrayOf(), ""))
        val digest = messageDigest.digest(input.toByteArray())
        return toHexString(digest)
    }

    private fun toHexString(digest: ByteArray): String {
        val sb = StringBuilder()
        for (b in digest) {
            // Masking with 0xFF maps a signed byte into 0..255, so byte -1 gives "ff" rather than
            // a negative value.
            val hex = Integer.toHexString(0xFF and b.toInt())
            // A byte below 16, such as 10 giving "a", gets a constant prefix before its single
            // digit.
            if (hex.length == 1) sb.append(StringDecoder.decode(byteArrayOf(), ""))
            sb.append(hex)
        }
        return sb.toString()
    }
}
