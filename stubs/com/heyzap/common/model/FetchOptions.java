// Stand-in for Heyzap's mediation internals (older generation): a request to fetch an ad of one creative type.
package com.heyzap.common.model;

import com.heyzap.internal.Constants;

public class FetchOptions {
    public final Constants.CreativeType creativeType;

    public FetchOptions(Constants.CreativeType creativeType) {
        this.creativeType = creativeType;
    }
}
