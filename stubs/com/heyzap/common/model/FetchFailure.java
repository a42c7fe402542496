// Stand-in for Heyzap's mediation internals (older generation): why a fetch failed, as lifecycle.FetchError.
package com.heyzap.common.model;

import com.heyzap.common.lifecycle.FetchError;
import com.heyzap.internal.Constants;

public class FetchFailure extends FetchError {
    public FetchFailure(Constants.FetchFailureReason reason, String message) {
        super(reason, message);
    }
}
