// Stand-in for the Mobpower SDK (com.mobpower.core.api): SDKInitListener.
package com.mobpower.core.api;

public interface SDKInitListener {
    void initSuccess();

    void initFail(String message);
}
