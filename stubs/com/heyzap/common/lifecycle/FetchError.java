// Stand-in for Heyzap's mediation internals: why a fetch failed (the reason is taken but not kept: nothing reads it).
package com.heyzap.common.lifecycle;

import com.heyzap.internal.Constants;

public class FetchError {
    public final String message;

    public FetchError(Constants.FetchFailureReason reason, String message) {
        this.message = message;
    }
}
