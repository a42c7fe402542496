// Stand-in for Heyzap's mediation internals: the outcome of showing an ad (no error means it was shown).
package com.heyzap.common.lifecycle;

import com.heyzap.internal.Constants;

public class AdEvent {
    public final String error;
    public final Constants.FetchFailureReason reason;

    public AdEvent() {
        this(null, null);
    }

    public AdEvent(String error, Constants.FetchFailureReason reason) {
        this.error = error;
        this.reason = reason;
    }
}
