// Stand-in for Heyzap's mediation internals (older generation): a request to fetch an ad of one creative type, as lifecycle.FetchRequest.
package com.heyzap.common.model;

import com.heyzap.common.lifecycle.FetchRequest;
import com.heyzap.internal.Constants;

public class FetchOptions extends FetchRequest {
    public FetchOptions(Constants.CreativeType creativeType) {
        super(creativeType);
    }
}
