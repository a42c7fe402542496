package com.ads

/** The settings the banner, interstitial and rewarded ad systems share. */
class AdConfig private constructor() {
    val unitIds = HashMap<String, String>()
    val extraParams = HashMap<String, String>()
    val trackingParams = HashMap<String, String>()
    val primaryParams = HashMap<String, String>()
    val params = HashMap<String, String>()
    val adMobParams = HashMap<String, String>()
    var adQuota: AdQuota? = null
        private set

    /** The user's ad quota, as the server sends it with the profile. */
    class AdQuota

    companion object {
        @JvmField
        val instance = AdConfig()

        fun setAdQuota(adQuota: AdQuota?) {
            instance.adQuota = adQuota
        }
    }
}
