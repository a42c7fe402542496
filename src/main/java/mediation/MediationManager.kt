/*
 * Builds each placement's list of ads lazily and caches it by placement name. setup must run
 * first: without a context, placementsOf returns an empty list, prepare does nothing and show
 * fails. The cache is cleared only by setup.
 */
package mediation

import android.content.Context
import core.PlacementConfig

/**
 * Interstitial mediation: each placement of [placementMap] is served by one ad per network type, made
 * by the registered factories; [prepare] loads them and [show] shows the first that is ready.
 */
object MediationManager {
    /**
     * Holding the application context means this singleton does not keep an activity alive.
     */
    private var context: Context? = null
    private var types = intArrayOf()
    var placementMap: Map<String, PlacementConfig> = emptyMap()
    private val factories = ArrayList<PlacementFactory>()
    private val listeners = ArrayList<PlacementListener>()
    private val placements = HashMap<String, List<BasePlacement>>()

    /**
     * This one listener is attached to every ad and passes each event to the added listeners, in
     * the order they were added.
     */
    private val dispatcher = object : PlacementListener {
        override fun onAdOpened(placement: BasePlacement?) = listeners.forEach { it.onAdOpened(placement) }
        override fun onAdClosed(placement: BasePlacement?) = listeners.forEach { it.onAdClosed(placement) }
        override fun onAdClicked(placement: BasePlacement?) = listeners.forEach { it.onAdClicked(placement) }
        override fun onAdLoaded(placement: BasePlacement?) = listeners.forEach { it.onAdLoaded(placement) }
        override fun onAdShowFailed(placement: BasePlacement?) = listeners.forEach { it.onAdShowFailed(placement) }
        override fun onAdImpression(placement: BasePlacement?) = listeners.forEach { it.onAdImpression(placement) }
    }

    /** The network type codes that may serve ads; the placements, factories and listeners of an earlier setup are dropped. */
    fun setup(context: Context, types: IntArray) {
        this.context = context.applicationContext
        this.types = types
        placements.clear()
        factories.clear()
        listeners.clear()
    }

    fun registerFactory(factory: PlacementFactory) {
        factories.add(factory)
    }

    fun addListener(listener: PlacementListener) {
        listeners.add(listener)
    }

    fun prepare(placement: String) {
        // Ads that are already ready are skipped; only the others are asked to load.
        placementsOf(placement).forEach { if (!it.isAdReady()) it.loadAd() }
    }

    fun show(placement: String): Boolean {
        val ads = placementsOf(placement)
        // any stops at the first ad that is ready and whose show returns true. A ready ad whose
        // show returns false falls through to the next ad in type order.
        if (ads.any { it.isAdReady() && it.show() }) return true
        // When nothing shows, a single onAdShowFailed goes out, naming the first ad, or null when
        // the placement has no ads.
        dispatcher.onAdShowFailed(ads.firstOrNull())
        return false
    }

    private fun placementsOf(placement: String): List<BasePlacement> {
        // A cached list is reused, so factories, types or configs changed later do not affect it
        // until setup clears the cache.
        placements[placement]?.let { return it }
        val context = context ?: return emptyList()
        val config = placementMap[placement] ?: return emptyList()
        // Config order is kept, and types not passed to setup are skipped. For each type, the
        // first factory that returns non-null wins. Example: placementTypes [3, 9, 15] with setup
        // types [9, 3], and factories that serve only 3, give one ad, for type 3.
        val ads = config.placementTypes.filter { it in types }.mapNotNull { type ->
            factories.firstNotNullOfOrNull { it.createPlacement(context, type, placement) }
        }
        ads.forEach { it.attach(placement, config.retryOnFail, dispatcher) }
        // An empty result is not cached, so a later call tries again after factories or configs
        // change.
        if (ads.isNotEmpty()) placements[placement] = ads
        return ads
    }
}
