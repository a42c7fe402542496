// Stand-in for Heyzap's mediation internals: adapter errors.
package com.heyzap.mediation.adapter;

public final class AdapterErrors {
    private AdapterErrors() {
    }

    public static class ConfigException extends Exception {
        public ConfigException(String message) {
            super(message);
        }
    }
}
