// Stand-in for Heyzap's mediation internals: a network's settings, as the host hands them to its adapter.
package com.heyzap.mediation.adapter;

import java.util.Map;

public final class Configuration {
    private final Map<String, String> values;

    public Configuration(Map<String, String> values) {
        this.values = values;
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
