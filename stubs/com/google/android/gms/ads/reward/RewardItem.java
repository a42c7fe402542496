// Stand-in for Google Mobile Ads' RewardItem (play-services-ads): the reward a rewarded video grants.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
