package app.message

import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.altarel.cash.free.icash.CashApp
import app.model.request.DeviceInfo
import app.model.request.RequestBody
import app.card.AppState
import app.util.AppHelper
import app.util.DeviceInspector
import app.util.SignatureHasher
import strings.StringDecoder

object RequestFactory {

    @JvmStatic
    fun buildRequest(user_id: String?): RequestBody {
        CashApp.uid = user_id
        val requestBody: RequestBody = RequestBody()
        requestBody.packageName = CashApp.instance.packageName
        requestBody.versionCode = 5
        requestBody.setVerbose(AppState.expiry > 0L)
        val device = DeviceInfo()
        device.brand = AppHelper.getString(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), "")
        device.androidId = getAndroidID()
        device.osVersion = CashApp.osVersion
        CashApp.carrier?.let {
            device.carrier = it
        }
        val cx = CashApp.instance.applicationContext
        device.language = SignatureHasher.getSignatureHash(cx)
        requestBody.device = device
        val app = RequestBody.DeviceDetail()
        app.ver = StringDecoder.decode(byteArrayOf(), "")
        app.packageName = CashApp.instance.packageName
        app.versionCode = 5
        app.manufacturer = AppHelper.replaceWithSpace(Build.MANUFACTURER)
        app.sdkVersion = Build.VERSION.SDK_INT
        app.locale = CashApp.instance.resources.configuration.locale.toString()
        app.screenSize = CashApp.screenSize.x.toString() + StringDecoder.decode(byteArrayOf(), "") + CashApp.screenSize.y
        app.model = AppHelper.replaceWithSpace(Build.MODEL)
        app.network = ""
        app.width = if (DeviceInspector.hasKnownMarkers()) 1 else 0
        app.imsi = AppState.imsi
        requestBody.app = app
        val isProxy = AppHelper.isProxy()
        val isVpn = AppHelper.hasMatchingInterface()

        if (isProxy) {
            requestBody.tags.add(StringDecoder.decode(byteArrayOf(), ""))
        }

        if (isVpn) {
            requestBody.tags.add(StringDecoder.decode(byteArrayOf(), ""))
        } else if (!isProxy) {
            requestBody.tags.add("")
        }

        requestBody.debug = false

        return requestBody
    }

    fun getAndroidID(): String {
        try {
            var androidId = Settings.Secure.getString(CashApp.instance.contentResolver, StringDecoder.decode(byteArrayOf(), ""))
            if (TextUtils.isEmpty(androidId)) {
                androidId = StringDecoder.decode(byteArrayOf(), "")
            }
            return androidId
        } catch (e: Exception) {
            return StringDecoder.decode(byteArrayOf(), "")
        }

    }
}
