// Stand-in for Heyzap's mediation internals: the outcome of showing an ad (no error means it was shown; the reason
// is taken but not kept: nothing reads it).
package com.heyzap.common.lifecycle;

import com.heyzap.internal.Constants;

public class AdEvent {
    public final String error;

    public AdEvent() {
        this(null, null);
    }

    public AdEvent(String error, Constants.FetchFailureReason reason) {
        this.error = error;
    }
}
