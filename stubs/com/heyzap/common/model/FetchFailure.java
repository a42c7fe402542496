// Stand-in for Heyzap's mediation internals (older generation): why a fetch failed.
package com.heyzap.common.model;

import com.heyzap.internal.Constants;

public class FetchFailure {
    public final Constants.FetchFailureReason reason;
    public final String message;

    public FetchFailure(Constants.FetchFailureReason reason, String message) {
        this.reason = reason;
        this.message = message;
    }
}
