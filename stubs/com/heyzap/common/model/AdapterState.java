// Stand-in for Heyzap's mediation internals (older generation): an adapter's state.
package com.heyzap.common.model;

public enum AdapterState {
    READY
}
