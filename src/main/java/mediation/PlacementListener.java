package mediation;

/** Events of the interstitial placements, for the listeners added to {@link MediationManager}. */
public interface PlacementListener {
    void onAdOpened(BasePlacement placement);

    void onAdClosed(BasePlacement placement);

    void onAdClicked(BasePlacement placement);

    void onAdLoaded(BasePlacement placement);

    void onAdShowFailed(BasePlacement placement);

    void onAdImpression(BasePlacement placement);
}
