// Stand-in for the AppLovin SDK (old API): a loaded ad.
package com.applovin.sdk;

public class AppLovinAd {
}
