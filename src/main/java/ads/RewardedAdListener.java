package ads;

/**
 * Rewarded-ad events. The screens name each event in their own words, so every event has all of its
 * names here; AdLoader calls every name of an event.
 */
public interface RewardedAdListener {
    default void onAdLoaded(AdAdapter ad) {}

    default void onAdFailed(AdAdapter ad, int code, String message) {}

    default void onAdError(AdAdapter ad, int code, String message) {}

    default void onAdOpened(AdAdapter ad) {}

    default void onAdImpression(AdAdapter ad) {}

    default void onAdClicked(AdAdapter ad) {}

    default void onAdLeftApplication(AdAdapter ad) {}

    default void onAdRewarded(AdAdapter ad) {}

    default void onRewardGranted(AdAdapter ad) {}

    default void onAdClosed(AdAdapter ad) {}

    default void onAdDismissed(AdAdapter ad) {}

    default void onAdHidden(AdAdapter ad) {}

    /** After the close: the ad is done with. */
    default void onAdFinished(AdAdapter ad) {}

    default void onAdComplete(AdAdapter ad) {}
}
