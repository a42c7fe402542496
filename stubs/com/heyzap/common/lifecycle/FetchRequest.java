// Stand-in for Heyzap's mediation internals: a request to fetch an ad of one creative type.
package com.heyzap.common.lifecycle;

import com.heyzap.internal.Constants;

public class FetchRequest {
    public final Constants.CreativeType creativeType;

    public FetchRequest(Constants.CreativeType creativeType) {
        this.creativeType = creativeType;
    }
}
