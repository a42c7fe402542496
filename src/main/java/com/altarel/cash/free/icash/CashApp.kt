/*
 * Sets up process-wide state and third-party SDKs when the app process starts, and tracks whether
 * any activity is visible. onCreate stores the instance first, then initializes the ad and
 * analytics SDKs, reads the ad switches, initializes Firebase, fills in the screen size, patches
 * ValueAnimator, and finally registers the lifecycle callbacks and sets isReady. The companion's
 * lazy sound players and appContext read instance, so they work only after onCreate has run. A
 * counter of started activities fires one tracking event when the app comes to the foreground and
 * one when it goes to the background.
 */
package com.altarel.cash.free.icash

import ads.AdConfig
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.support.multidex.MultiDex
import android.telephony.TelephonyManager
import android.view.WindowManager
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.mintegral.msdk.out.MIntegralSDKFactory
import com.tapjoy.TJConnectListener
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import app.util.EventTracker
import app.util.AppHelper
import app.util.SoundPlayer
import app.message.RequestFactory
import ads.interstitial.AdConfig as InterstitialConfig
import strings.StringDecoder

class CashApp : Application(), Application.ActivityLifecycleCallbacks, TJConnectListener {

    companion object {
        /**
         * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: CashApp

        val appContext: Context
            get() = instance.applicationContext

        var sessionToken: String? = ""

        val gson: Gson = Gson()
        /**
         * Starts at (0, 0), and updateScreenSize overwrites this same Point in place rather than
         * replacing it.
         */
        val screenSize: Point = Point()

        var channelCode: String = ""
        var launchCount = 0
        var isPrivacyAccepted = false
        var installSource: String = ""

        var uid: String? = null
        /**
         * Uses the fallback only when getAndroidID returns null.
         */
        fun getDeviceId(): String {
            return RequestFactory.getAndroidID() ?: StringDecoder.decode(byteArrayOf(), "")
        }

        /**
         * Starts at 1/18000, about 0.0000556, so 18000 times the rate is 1.0; it is a var and can
         * be replaced at runtime.
         */
        var exchangeRate = 1.0 / 18000.0

        /**
         * Only the activity start and stop callbacks change it.
         */
        var activityCount = 0
            private set

        /**
         * Each player is built once, on first read, using instance, so no sound may be touched
         * before onCreate.
         */
        val clickSound by lazy { SoundPlayer(instance, R.raw.click) }
        val crashBirdsSound by lazy { SoundPlayer(instance, R.raw.crash_birds) }
        val bgMusic by lazy { SoundPlayer(instance, R.raw.bg_music, -1, true) }
        val completeSound by lazy { SoundPlayer(instance, R.raw.complete) }
        val collectCoinsSound by lazy { SoundPlayer(instance, R.raw.collect_coins) }
        val shootSound by lazy { SoundPlayer(instance, R.raw.shoot) }

        var rewardVideoEnabled = true
        var interstitialEnabled = true
        var bannerEnabled = true

        var isSoundOn = true
        var isBgMusicOn = false
        var isNotifyOn = true
        var isReady = false

        val osVersion: String = Build.VERSION.RELEASE
        /**
         * Queried on every read, and null when the telephony service is unavailable.
         */
        val carrier: String?
            get() = (instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkOperatorName

        // Switches that nothing turns on; the hooks they guard do nothing.
        var isTrackerEnabled = false
        var isDebug = false
        var isSkip = false
        var isLoggedIn = false
        var hasActiveSession = false
        fun getTracker() = Hooks
        fun getSession() = Hooks
        fun syncManager() = Hooks
        fun getUserInfo() = Hooks
    }

    /**
     * Every method is empty, and the four getters above return this object.
     */
    object Hooks {
        fun start() {}
        fun stop() {}
        fun onViewClick() {}
        fun end() {}
        fun sync() {}
        fun reduceCoins() {}
    }

    /**
     * The Nothing return type lets callers use it where any type is expected.
     */
    fun throwEx(): Nothing = throw IllegalStateException()

    fun shareLogEvent() {}

    /**
     * Mintegral and MobileAds are started before the two AdConfig classes run their own init.
     */
    private fun initSdks() {
        initMintegral(this, StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))

        MobileAds.initialize(this, StringDecoder.decode(byteArrayOf(), ""))

        AdConfig.init(this)
        InterstitialConfig.init(this)
    }

    private fun initMintegral(context: Context, applicationId: String, applicationKey: String?) {
        val sdk = MIntegralSDKFactory.getMIntegralSDK()
        val map: MutableMap<String?, String?> = sdk.getMTGConfigurationMap(applicationId, applicationKey)
        sdk.init(map, context)
    }

    /**
     * Uses the locale string, such as "en_US", as the channel, and passes null when no locale is
     * found.
     */
    private fun initUmeng() {
        var locale: String? = null

        if (resources != null) {
            if (resources.configuration != null) {
                val configuration = resources.configuration
                if (configuration.locale != null) {
                    locale = configuration.locale.toString()
                }
            }
        }

        var channel: String? = null
        if (locale != null && !locale.isEmpty()) {
            channel = locale
        }
        UMConfigure.init(this, StringDecoder.decode(byteArrayOf(), ""), channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        UMConfigure.setLogEnabled(false)
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
    }


    @SuppressLint("WrongConstant")
    private fun updateScreenSize() {
        // getSystemService(Class) needs API 23 or later.
        val wm = applicationContext.getSystemService(WindowManager::class.java)
        wm.defaultDisplay.getSize(screenSize)
    }

    /**
     * Each flag passes true, the same value the fields start with.
     */
    private fun loadAdFlags() {
        bannerEnabled = AppHelper.getBoolean(this, StringDecoder.decode(byteArrayOf(), ""), true)
        interstitialEnabled = AppHelper.getBoolean(this, StringDecoder.decode(byteArrayOf(), ""), true)
        rewardVideoEnabled = AppHelper.getBoolean(this, StringDecoder.decode(byteArrayOf(), ""), true)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before any SDK init so that the companion accessors work during those calls.
        instance = this

        initSdks()

        initUmeng()


        loadAdFlags()

        FirebaseApp.initializeApp(this)

        updateScreenSize()
        patchValueAnimatorField()

        registerActivityLifecycleCallbacks(this)
        // Set last, so true means every step above has finished.
        isReady = true
    }

    override fun onConnectSuccess() {

    }

    override fun onConnectFailure() {
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {
        // Post-increment compares the old value. For example, A starts (0→1, fires), B starts
        // (1→2), A stops (2→1), B stops (1→0, fires in onActivityStopped).
        if (activityCount++ == 0) {
            EventTracker.trackEvent(this, StringDecoder.decode(byteArrayOf(), ""))
        }
    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {
        if (--activityCount == 0) {
            EventTracker.trackEvent(this, StringDecoder.decode(byteArrayOf(), ""))
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    /**
     * Runs before onCreate, so classes in secondary dex files can be loaded by the time the SDKs
     * initialize.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Runs on every resources lookup, including initUmeng's. A system font scale of 1.3 is reset
     * to 1.0, so sp text keeps its default size.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources != null && resources.configuration.fontScale != 1.0f) {//非默认值

            val configuration = resources.configuration
            // Edits the shared configuration object, then pushes it back with the current display
            // metrics.
            configuration.fontScale = 1.0f
            resources.updateConfiguration(configuration , resources.displayMetrics)
        }
        return resources
    }

    // Sets a private static field of ValueAnimator to 1 through reflection.
    private fun patchValueAnimatorField() {
        // Any failure is printed and ignored, so startup carries on.
        try {
            val field = ValueAnimator::class.java.getDeclaredField(StringDecoder.decode(byteArrayOf(), ""))
            field.isAccessible = true
            // A null receiver is used because the field is static.
            field[null] = 1.0f
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
