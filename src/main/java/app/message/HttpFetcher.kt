package app.message

import com.altarel.cash.free.icash.CashApp
import app.util.AppHelper
import strings.StringDecoder
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

object HttpFetcher {
    fun fetchBody(url: String): String? {
        try {
            val okHttpClient = OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS).build()
            val request = Request.Builder()
                    .url(url)
                    .build()
            val call = okHttpClient?.newCall(request)

            val response = if (okHttpClient != null && call != null) {
                call.execute()
            } else null

            // Store the response header value when the server sends it
            response?.header(StringDecoder.decode(byteArrayOf(), ""))?.let {
                AppHelper.saveString(CashApp.appContext,
                        StringDecoder.decode(byteArrayOf(), ""),
                        it)
            }

            val responseBody = response?.body()

            return responseBody?.string()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
