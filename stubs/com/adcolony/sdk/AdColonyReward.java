// Stand-in for the AdColony SDK (3.x): the reward of a watched ad.
package com.adcolony.sdk;

public class AdColonyReward {
}
