/*
 * Sets up two app-wall SDKs for one context. Construction runs three steps in order: it preloads
 * the MtgWallHandler wall, initialises the Mobpower SDK, and creates and fills an AppwallAd. As a
 * result, appwallAd is set before any method can be called. startWall builds a new MtgWallHandler
 * from styled properties on every call and releases the previous one first. showAppwall shows the
 * AppwallAd that was filled during construction.
 */
package ads.tapjoy

import android.content.Context
import app.util.logDebug
import app.util.logError
import com.mintegral.msdk.out.MIntegralSDKFactory
import com.mintegral.msdk.out.MtgWallHandler
import com.mobpower.appwallad.api.AppwallAd
import com.mobpower.appwallad.api.AppwallConfig
import com.mobpower.core.api.SDK
import com.mobpower.core.api.SDKInitListener
import com.altarel.cash.free.icash.R
import strings.StringDecoder
import java.util.HashMap

class AppwallManager(private val context: Context) {

    private val TAG = StringDecoder.decode(byteArrayOf(), "")

    /**
     * Holds the handler from the latest startWall call. It is null until startWall first runs.
     */
    private var wallHandler: MtgWallHandler? = null

    /**
     * Assigned in loadAppwall, which the constructor calls, so showAppwall can use it as soon as
     * construction finishes.
     */
    lateinit var appwallAd: AppwallAd

    init {
        preloadSdk()
        initSdk()
        loadAppwall()
    }

    /**
     * 预加载SDK
     */
    private fun preloadSdk() {
        val sdk = MIntegralSDKFactory.getMIntegralSDK()
        val map = HashMap<String, Any>()
        map[StringDecoder.decode(byteArrayOf(), "")] = 3
        map[StringDecoder.decode(byteArrayOf(), "")] = StringDecoder.decode(byteArrayOf(), "")
        // The preload map has string keys with one numeric value and one string value, both set
        // just above.
        sdk.preload(map)
    }

    /**
     * 开启Wall墙
     */
    fun startWall() {
        val wallProperties: MutableMap<String, Any> = MtgWallHandler.getWallProperties(StringDecoder.decode(byteArrayOf(), ""))

        //设置自定义参数
        wallProperties[StringDecoder.decode(byteArrayOf(), "")] = R.color.colorPrimary
        wallProperties[StringDecoder.decode(byteArrayOf(), "")] = R.color.colorPrimary
        wallProperties[StringDecoder.decode(byteArrayOf(), "")] = R.color.colorPrimary
        wallProperties[StringDecoder.decode(byteArrayOf(), "")] = R.color.colorPrimary
        wallProperties[StringDecoder.decode(byteArrayOf(), "")] = android.R.color.white
        wallProperties[StringDecoder.decode(byteArrayOf(), "")] = StringDecoder.decode(byteArrayOf(), "")
        wallProperties[StringDecoder.decode(byteArrayOf(), "")] = StringDecoder.decode(byteArrayOf(), "")
        // Converts 19 dp to pixels for the current screen, so the value scales with display
        // density.
        wallProperties[StringDecoder.decode(byteArrayOf(), "")] = dpToPx(19)

        // The safe call does nothing on the first call, when no handler exists yet. Later calls
        // release the earlier handler before it is replaced.
        wallHandler?.release()
        //创建MtgWall对象
        wallHandler = MtgWallHandler(wallProperties, context)
        //触发 开启Wall墙
        wallHandler?.startWall()
    }

    fun showAppwall() {
        appwallAd.show()
    }

    private fun initSdk() {
        SDK.setUploadDataLevel(context, 1)
        SDK.init(context, StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""), MobpowerInitListener())
    }

    private fun loadAppwall() {
        appwallAd = AppwallAd(context, StringDecoder.decode(byteArrayOf(), ""))
        val config = AppwallConfig()
        // Colour resource ids are passed here, not resolved colour values, the same as in
        // startWall.
        config.setmTitleBackgroundColor(R.color.colorPrimary)
        config.setmTabBackgroundColor(R.color.colorPrimary)
        appwallAd.setConfig(config)
        appwallAd.fill()
    }

    /**
     * Only logs the init result. Nothing in this class waits on it, so loadAppwall and startWall
     * run whether init succeeds or fails.
     */
    private class MobpowerInitListener : SDKInitListener {
        override fun initFail(msg: String?) {
            logError(null, StringDecoder.decode(byteArrayOf(), "") + msg)
        }

        override fun initSuccess() {
            logDebug(StringDecoder.decode(byteArrayOf(), ""))
        }
    }

    /**
     * Truncates toward zero. For example, 19 dp at density 1.5 gives 28.5, stored as 28 px.
     */
    private fun dpToPx(dp: Int) = (dp * context.resources.displayMetrics.density).toInt()

}
