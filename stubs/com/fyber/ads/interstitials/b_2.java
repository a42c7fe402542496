// Stand-in for the Fyber SDK's interstitial close reason under its obfuscated name (com.fyber.ads.interstitials.b_2).
package com.fyber.ads.interstitials;

public enum b_2 {
    CLOSED
}
