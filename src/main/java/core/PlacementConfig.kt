package core

/** An interstitial placement: the network type codes that serve it, in order, and whether a failed load is retried. */
class PlacementConfig {
    var placementTypes = intArrayOf()
    var retryOnFail = true
}
