// Stand-in for Heyzap's mediation internals (older generation): the fetch callback.
package com.heyzap.common.model;

public interface FetchCallback {
}
