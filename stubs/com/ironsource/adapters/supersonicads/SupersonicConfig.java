// Stand-in for the IronSource (Supersonic) SDK's SupersonicConfig.
package com.ironsource.adapters.supersonicads;

public final class SupersonicConfig {
    private static final SupersonicConfig CONFIG = new SupersonicConfig();

    private SupersonicConfig() {
    }

    public static SupersonicConfig getConfigObj() {
        return CONFIG;
    }

    /**
     * Keeps nothing in this stub, unlike IronSource's SDK.
     */
    public void setClientSideCallbacks(boolean clientSideCallbacks) {
    }
}
