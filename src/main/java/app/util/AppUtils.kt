/*
 * Holds app-wide helpers used from Kotlin and Java: decoded text constants, a string helper that
 * keeps the first two characters and a tail, a tracking message sent over the socket router, and
 * toasts for server codes. It also covers launch-date bookkeeping in AppHelper storage, a
 * connectivity check and an index shuffle. The toast helpers share one main-thread Handler and the
 * last shown Toast, so each new toast cancels the one before it.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.model.request.AppInfo
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import strings.StringDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import unnamed.WebSocketRouter

@JvmField
val FIRST_TEXT: String = StringDecoder.decode(byteArrayOf(), "")

@JvmField
val SECOND_TEXT: String = StringDecoder.decode(byteArrayOf(), "")

@JvmField
val THIRD_TEXT: String = StringDecoder.decode(byteArrayOf(), "")

@JvmField
val FOURTH_TEXT: String = StringDecoder.decode(byteArrayOf(), "")

@JvmField
val FIFTH_TEXT: String = StringDecoder.decode(byteArrayOf(), "")

@JvmField
val SIXTH_TEXT: String = StringDecoder.decode(byteArrayOf(), "")

@JvmField
val SEVENTH_TEXT: String = StringDecoder.decode(byteArrayOf(), "")

@JvmField
val EIGHTH_TEXT: String = StringDecoder.decode(byteArrayOf(), "")

@JvmField
val NINTH_TEXT: String = StringDecoder.decode(byteArrayOf(), "")

@JvmField
val TENTH_TEXT: String = StringDecoder.decode(byteArrayOf(), "")

private var currentToast: Toast? = null
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Null input returns a fixed text. Otherwise the result is the first two characters, then a fixed
 * text, then everything from the first match of another fixed text, which adds nothing when there
 * is no match.
 */
fun maskMiddle(phone: String?): String {
    if (phone == null) {
        return StringDecoder.decode(byteArrayOf(), "")
    }
    val index = phone.indexOf(StringDecoder.decode(byteArrayOf(), "")).let { if (it < 0) phone.length else it }
    return phone.take(2) + StringDecoder.decode(byteArrayOf(), "") + phone.substring(index, phone.length)
}

fun sendTrackingEvent(platform: String, type: String, id: String, name: String, channel: String) {
    val appInfo = AppInfo().apply {
        this.type = type
        this.platform = platform
        this.id = id
        this.name = name
        this.channel = channel
    }
    // The five values travel as one AppInfo under a fixed message name.
    WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), appInfo)
}

fun showMessageForCode(code: String) {
    // The first matching branch wins, and a code that matches none shows no toast; two branches
    // show the code in lower case.
    when (code) {
        StringDecoder.decode(byteArrayOf(), "") -> showToastResource(R.string.invite_code_error)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code.toLowerCase())
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code.toLowerCase())
        StringDecoder.decode(byteArrayOf(), "") -> showToast(code)
    }
}

fun syncIfLoggedIn() {
    // Sync runs only for a logged-in user; otherwise nothing happens.
    if (CashApp.isLoggedIn) {
        CashApp.syncManager().sync()
    }
}

@SuppressLint("SimpleDateFormat")
fun recordLaunchDate() {
    val simpleDateFormat = SimpleDateFormat(StringDecoder.decode(byteArrayOf(), ""))
    val time = Date()
    time.time = System.currentTimeMillis()
    val formattedDate = simpleDateFormat.format(time).toString()
    // Stores the formatted date and sets a stored int to 1, under separate keys.
    AppHelper.saveString(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), formattedDate)
    AppHelper.saveInt(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), 1)
}

fun isFirstLaunchToday(): Boolean {
    val lastLaunchTime = AppHelper.getLong(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), 0)
    val currentTime = System.currentTimeMillis()
    // The current time is saved before comparing, so a second call on the same day returns false
    // even when the first call returned true.
    AppHelper.saveLong(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), currentTime)
    // A stored 0 means no earlier launch and gives true. An earlier time on another formatted day
    // resets a stored int to 0 and also gives true.
    return if (lastLaunchTime == 0L) {
        true
    } else if (AppHelper.formatDate(lastLaunchTime) == AppHelper.formatDate(currentTime)) {
        false
    } else {
        AppHelper.saveInt(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), 0)
        true
    }
}

fun isNetworkAvailable(context: Context?): Boolean {
    if (context != null) {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null context, no active network, or a network that is not available all count as
        // offline.
        return activeNetworkInfo?.isAvailable ?: false
    }
    return false
}

// Returns the numbers 0 until size in random order
fun shuffleIndices(size: Int): IntArray {
    // Size 0 gives an empty array, and a negative size throws.
    val arr  = IntArray(size)
    for (i in arr.indices) arr[i] = i
    val result = IntArray(arr.size)
    var j = 0
    val m = arr.size
    while (j < m) {
        // Picks from the first m - j live slots, then moves the last live value into the slot just
        // used. For size 3, k = 1 gives 1 and leaves [0, 2]; k = 0 then gives 0 and leaves [2]; so
        // the result is [1, 0, 2].
        val k = Random().nextInt(m - j)
        result[j++] = arr[k]
        arr[k] = arr[m - j]
    }
    return result
}

// Toasts are shown on the main thread: socket callbacks call these from their own threads.
fun showToast(message: String) = mainHandler.post {
    // Cancelling the previous toast leaves only the latest message on screen; the function returns
    // whether the post was queued.
    if (currentToast != null) currentToast?.cancel()
    currentToast = Toast.makeText(CashApp.appContext, message, Toast.LENGTH_SHORT)
    currentToast?.show()
}

fun showToastResource(msgId: Int) = mainHandler.post {
    if (currentToast != null) currentToast?.cancel()
    currentToast = Toast.makeText(CashApp.appContext, msgId, Toast.LENGTH_SHORT)
    currentToast?.show()
}
