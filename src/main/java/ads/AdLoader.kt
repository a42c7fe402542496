package ads

import android.app.Activity
import mediation.AdAdapterFactory

/**
 * Rewarded ads of a placement: one adapter per network type given to [init], made by the handler
 * factory and shared by the loaders of that placement. The loader that last set its listener, loaded
 * or showed gets the placement's events; the listener set with the static [setListener] gets all.
 */
class AdLoader(private val placement: String) {
    private var listener: RewardedAdListener? = null

    fun setListener(listener: RewardedAdListener) {
        this.listener = listener
        active[placement] = this
    }

    fun load() {
        active[placement] = this
        val ads = adaptersOf(placement)
        val ready = ads.firstOrNull { it.isReady() }
        when {
            ready != null -> listener?.onAdLoaded(ready)
            ads.isEmpty() -> dispatch(placement) {
                it.onAdFailed(null, 0, null)
                it.onAdError(null, 0, null)
            }
            else -> ads.forEach { it.load() }
        }
    }

    fun show() {
        active[placement] = this
        adaptersOf(placement).firstOrNull { it.isReady() }?.show()
    }

    fun isReady() = isReady(placement)

    /** Nothing to pause: the networks keep their ads. */
    fun onPause() {}

    fun onDestroy() {
        listener = null
        if (active[placement] === this) active.remove(placement)
    }

    private object Dispatcher : RewardedAdListener {
        override fun onAdLoaded(ad: AdAdapter?) = each(ad) { it.onAdLoaded(ad) }

        override fun onAdFailed(ad: AdAdapter?, code: Int, message: String?) = each(ad) {
            it.onAdFailed(ad, code, message)
            it.onAdError(ad, code, message)
        }

        override fun onAdOpened(ad: AdAdapter?) = each(ad) {
            it.onAdOpened(ad)
            it.onAdImpression(ad)
        }

        override fun onAdClicked(ad: AdAdapter?) = each(ad) {
            it.onAdClicked(ad)
            it.onAdLeftApplication(ad)
        }

        override fun onAdRewarded(ad: AdAdapter?) = each(ad) {
            it.onAdRewarded(ad)
            it.onRewardGranted(ad)
        }

        override fun onAdClosed(ad: AdAdapter?) = each(ad) {
            it.onAdClosed(ad)
            it.onAdDismissed(ad)
            it.onAdHidden(ad)
            it.onAdFinished(ad)
            it.onAdComplete(ad)
        }

        private fun each(ad: AdAdapter?, event: (RewardedAdListener) -> Unit) = dispatch(ad?.adKey, event)
    }

    companion object {
        private var activity: Activity? = null
        private var adTypes = intArrayOf()
        var customAdTypes: IntArray? = null
        private var factory: AdAdapterFactory? = null
        private var globalListener: RewardedAdListener? = null
        private val adapters = HashMap<String, List<AdAdapter>>()
        private val active = HashMap<String, AdLoader>()

        /** Rewarded ads are served by the networks of [adTypes], first ready first shown. */
        fun init(activity: Activity, adTypes: IntArray) {
            this.activity = activity
            this.adTypes = adTypes
            adapters.clear()
        }

        fun setAdHandler(factory: AdAdapterFactory) {
            this.factory = factory
            adapters.clear()
        }

        /** Loads the placement's ads ahead of the screens that show them. */
        fun configure(placement: String) {
            adaptersOf(placement).forEach { it.load() }
        }

        fun setListener(listener: RewardedAdListener) {
            globalListener = listener
        }

        fun isReady(placement: String) = adapters[placement]?.any { it.isReady() } == true

        private fun adaptersOf(placement: String): List<AdAdapter> {
            adapters[placement]?.let { return it }
            val activity = activity ?: return emptyList()
            val factory = factory ?: return emptyList()
            val ads = adTypes.map { factory.createAd(activity, it, placement) }.filterNotNull()
            ads.forEach { it.setListener(Dispatcher) }
            if (ads.isNotEmpty()) adapters[placement] = ads
            return ads
        }

        private fun dispatch(placement: String?, event: (RewardedAdListener) -> Unit) {
            globalListener?.let(event)
            placement?.let { active[it] }?.listener?.let(event)
        }
    }
}
