// Stand-in for Heyzap's mediation internals (older generation): the outcome of showing an ad.
package com.heyzap.common.model;

public class AdEvent {
    public static final AdEvent SHOWN = new AdEvent(null);
    public static final AdEvent HANDLED = new AdEvent(null);

    /** Why the ad was not shown; null for SHOWN and HANDLED. */
    public final String error;

    public AdEvent(String error) {
        this.error = error;
    }
}
