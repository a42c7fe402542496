// Stand-in for the Mobpower SDK (com.mobpower.appwallad.api): the wall's colours.
package com.mobpower.appwallad.api;

public final class AppwallConfig {
    public void setmTitleBackgroundColor(int color) {
    }

    public void setmTabBackgroundColor(int color) {
    }
}
