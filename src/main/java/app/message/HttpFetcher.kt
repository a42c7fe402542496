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
            val request2 = Request.Builder()
                    .url(url)
                    .build()
            val death2 = okHttpClient?.newCall(request2)

            val response2 = if (okHttpClient != null && death2 != null) {
                death2.execute()
            } else null

            // Store the response header value when the server sends it
            response2?.header(StringDecoder.decode(byteArrayOf(), ""))?.let {
                AppHelper.saveString(CashApp.appContext,
                        StringDecoder.decode(byteArrayOf(), ""),
                        it)
            }

            val responseBody = response2?.body()

            return responseBody?.string()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
