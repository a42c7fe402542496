// Stand-in for Heyzap's mediation internals: ad units, creative types and fetch failure reasons.
package com.heyzap.internal;

public final class Constants {
    private Constants() {
    }

    public enum AdUnit { INTERSTITIAL, INCENTIVIZED, OFFERWALL }

    public enum CreativeType { INCENTIVIZED, STATIC, OFFERWALL }

    public enum FetchFailureReason { CONFIGURATION_ERROR, NO_FILL, INTERNAL, UNKNOWN, NETWORK_ERROR, BAD_CREDENTIALS }
}
