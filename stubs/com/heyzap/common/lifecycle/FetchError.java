// Stand-in for Heyzap's mediation internals: why a fetch failed.
package com.heyzap.common.lifecycle;

import com.heyzap.internal.Constants;

public class FetchError {
    public final Constants.FetchFailureReason reason;
    public final String message;

    public FetchError(Constants.FetchFailureReason reason, String message) {
        this.reason = reason;
        this.message = message;
    }
}
