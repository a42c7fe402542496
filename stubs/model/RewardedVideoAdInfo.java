// Stand-in for the IronSource (Supersonic) SDK's placement info, under the scrambled name the code imports.
package model;

public class RewardedVideoAdInfo {
}
