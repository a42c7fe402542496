/*
 * Connects the mediation layer to an ad network SDK reached through the cm.l_2 calls, offering
 * incentivized and static (interstitial) creatives. readConfig must run first: it reads the app id
 * and the two ad unit ids from config and narrows adUnits to the units that have an id. initSdk
 * then starts the SDK on the executor with the context's Activity and marks the adapter READY.
 * Each fetchAd builds a fresh ad object whose ResultFuture is completed by a listener registered
 * for that fetch. The same listener later writes show, click, reward, close and dismiss events
 * into that ad's AdOptions.
 */
package com.heyzap.sdk.fyber.adapter;

import android.app.Activity;

import com.heyzap.common.concurrency.ResultFuture;
import com.heyzap.common.model.AdEvent;
import com.heyzap.common.model.AdOptions;
import com.heyzap.common.model.AdapterState;
import com.heyzap.common.model.FetchCallback;
import com.heyzap.common.model.FetchFailure;
import com.heyzap.common.model.FetchOptions;
import com.heyzap.mediation.SessionContext;
import com.heyzap.mediation.adapter.AdapterErrors;
import com.heyzap.mediation.adapter.BaseAdapter;
import com.heyzap.mediation.request.AdRequest;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Logger;
import com.heyzap.internal.Utils;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class IronSourceAdapter extends BaseAdapter {
    /**
     * Starts with both units and is narrowed in place by readConfig; the set belongs to each
     * adapter instance because the field is not static.
     */
    private final EnumSet<Constants.AdUnit> adUnits = EnumSet.of(Constants.AdUnit.INCENTIVIZED, Constants.AdUnit.INTERSTITIAL);

    private String appId;
    private String incentivizedAdUnitId;
    private String interstitialAdUnitId;

    @Override
    public final Boolean isSdkPresent() {
        // Reports presence by class name through Utils.classExists; nothing is started here.
        return Utils.classExists("com.ironsource.mediationsdk.IronSource");
    }

    @Override
    public final String getSdkVersion() {
        // Returns whatever dd.f_2.fm() yields; setGdprConsent logs the same value.
        return dd.f_2.fm();
    }

    @Override
    public final EnumSet<Constants.AdUnit> getSupportedAdUnits() {
        // Always both units, unlike getAdUnits, which returns the set readConfig may have
        // narrowed.
        return EnumSet.of(Constants.AdUnit.INCENTIVIZED, Constants.AdUnit.INTERSTITIAL);
    }

    @Override
    public final EnumSet<Constants.AdUnit> getAdUnits() {
        return adUnits;
    }

    @Override
    public final EnumSet<Constants.AdUnit> getAdUnitsForCreativeType(Constants.CreativeType creativeType) {
        // INCENTIVIZED gives INCENTIVIZED, STATIC gives INTERSTITIAL, and any other creative type
        // gives an empty set.
        switch (creativeType) {
            case INCENTIVIZED:
                return EnumSet.of(Constants.AdUnit.INCENTIVIZED);
            case STATIC:
                return EnumSet.of(Constants.AdUnit.INTERSTITIAL);
            default:
                return EnumSet.noneOf(Constants.AdUnit.class);
        }
    }

    @Override
    public final void readConfig() throws AdapterErrors.ConfigException {
        // Checked first because initSdk later passes context.activity to the SDK; without an
        // Activity the adapter fails configuration instead of starting.
        if (context.activity == null)
            throw new AdapterErrors.ConfigException("Context is not an Activity. Please pass an Activity to HeyzapAds.start to enable Iron Source.");

        appId = config.getValue("app_id");
        // Both null and an empty string count as missing, and the app id is required even when ad
        // unit ids are present.
        if (appId == null || appId.equals("")) {
            throw new AdapterErrors.ConfigException("No App Key for Iron Source");
        }

        incentivizedAdUnitId = config.getValue("incentivized_ad_unit_id");
        interstitialAdUnitId = config.getValue("interstitial_ad_unit_id");

        // A missing id drops only its own unit: with the incentivized id set and the interstitial
        // id empty, adUnits becomes {INCENTIVIZED} and readConfig succeeds; with both missing the
        // set is empty and the check below throws.
        if (incentivizedAdUnitId == null || incentivizedAdUnitId.equals("")) {
            adUnits.remove(Constants.AdUnit.INCENTIVIZED);
        }
        if (interstitialAdUnitId == null || interstitialAdUnitId.equals("")) {
            adUnits.remove(Constants.AdUnit.INTERSTITIAL);
        }
        if (adUnits.size() == 0) {
            throw new AdapterErrors.ConfigException("No Iron Source Ad Units Configured!");
        }
    }

    @Override
    protected final ResultFuture<AdResult> fetchAd(FetchOptions options) {
        // Each call creates a new ad object and listener; the returned future is that ad's own
        // result, which listener callbacks complete later rather than this method.
        switch (options.creativeType) {
            case STATIC: {
                // Both creative types pass AdOptions(false); BaseAd's constructor then sets the
                // timeout on it.
                InterstitialAd interstitialAd = new InterstitialAd(interstitialAdUnitId, new AdOptions(false));
                // Registration comes before the cm.l_2.Fb() call so that the listener tied to this
                // InterstitialAd is already in place when that call runs.
                cm.l_2.a(new InterstitialListener(interstitialAd));
                cm.l_2.Fb();

                return interstitialAd.result;
            }
            case INCENTIVIZED: {
                final IncentivizedAd incentivizedAd = new IncentivizedAd(incentivizedAdUnitId, new AdOptions(false));
                RewardedVideoListener listener = new RewardedVideoListener(incentivizedAd);
                cm.l_2.a(listener);

                // If this check is true the result is completed at once with the ad; otherwise it
                // stays pending until onRewardedVideoAvailabilityChanged reports true.
                if (cm.l_2.Fm()) {
                    incentivizedAd.result.set(new AdResult(incentivizedAd));
                }

                return incentivizedAd.result;
            }
        }

        // Reached for any creative type other than STATIC or INCENTIVIZED; the future is returned
        // already completed with an INTERNAL fetch failure, so nothing waits on it.
        ResultFuture<AdResult> result = ResultFuture.create();
        result.set(new AdResult(new FetchFailure(Constants.FetchFailureReason.INTERNAL, "Unsupported Creative Type")));
        return result;
    }

    @Override
    protected final void initSdk() {
        // Initialization runs on the executor, not the caller's thread; if any SDK call in run()
        // throws, neither the initialized event nor READY is reached.
        executor.submit(new Runnable() {
            @Override
            public final void run() {
                Activity activity = context.activity;
                // Uses the Activity checked in readConfig, which must have run first, or appId
                // below would still be null.
                cm.l_2.onResume(activity);
                cm.l_2.dZ("heyzap");
                // Requests both ad types with the configured appId, whichever units survived
                // readConfig.
                cm.l_2.a(activity, appId, cm.l_2.a_2.REWARDED_VIDEO,  cm.l_2.a_2.INTERSTITIAL);

                trackEvent("initialized");
                listener.setState(AdapterState.READY);
            }
        });
    }

    @Override
    public final List<String> getRequiredPermissions() {
        return Arrays.asList("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
    }

    @Override
    public final List<String> getRequiredActivities() {
        return Arrays.asList("com.ironsource.sdk.controller.ControllerActivity", "com.ironsource.sdk.controller.InterstitialActivity", "com.ironsource.sdk.controller.OpenUrlActivity");
    }

    @Override
    public final void setGdprConsent(int consent) {
        // Logs the incoming value before any check, so every call leaves a debug line even when
        // consent is not applied.
        Logger.debug(String.format(Locale.ENGLISH, "IronSource SDK v%s called with gdprConsent = %s", dd.f_2.fm(), consent));

        if (isGdprSupported()) {
            // Only 0 and 1 are acted on: 0 sends false, 1 sends true, and any other value, such as
            // -1, changes nothing.
            switch (consent) {
                case 0:
                    cm.l_2.setConsent(false);
                    break;
                case 1:
                    cm.l_2.setConsent(true);
                    break;
            }
        } else {
            Logger.debug(String.format(Locale.ENGLISH, "This version of IronSource SDK - v%s - is not supporting GDPR yet.\n" +
                    "Please update to 6.7.9 or higher", dd.f_2.fm()));
        }
    }

    /**
     * Null until the first isGdprSupported call; after that it holds the cached result of the
     * reflection check.
     */
    private AtomicBoolean gdprSupported;

    // Older SDK versions have no setConsent method; checked once by reflection
    private boolean isGdprSupported() {
        // Reflection runs only on the first call, and later calls read the stored flag; if
        // getMethod throws NoSuchMethodException the flag stays false and is not retried.
        if (gdprSupported == null) {
            gdprSupported = new AtomicBoolean(false);
            try {
                cm.l_2.class.getMethod("setConsent", boolean.class);
                gdprSupported.set(true);
            } catch (NoSuchMethodException ignored) {
            }
        }

        return gdprSupported.get();
    }

    @Override
    public final String getDisplayName() {
        return "Iron Source";
    }

    @Override
    public final String getNetworkId() {
        return "iron_source";
    }

    @Override
    public final boolean supportsBanners() {
        return false;
    }

    @Override
    protected final boolean requiresActivity() {
        return true;
    }

    /**
     * Tied to one IncentivizedAd: availability completes its fetch result, and the other callbacks
     * write show, click, reward, close and dismiss events to its AdOptions.
     */
    private final class RewardedVideoListener implements cs.r_2 {
        private final IncentivizedAd incentivizedAd;
        /**
         * Set by onRewardedVideoAdRewarded and read on close, so the reward outcome is decided
         * when the ad closes, not when the reward callback fires.
         */
        private boolean rewardGranted = false;

        RewardedVideoListener(IncentivizedAd incentivizedAd) {
            this.incentivizedAd = incentivizedAd;
        }

        @Override
        public final void onRewardedVideoAvailabilityChanged(boolean available) {
            // A change to unavailable is ignored; only true completes the fetch result, and it may
            // arrive after fetchAd has already set it.
            if (available) {
                IronSourceAdapter.this.trackEvent("available");
                incentivizedAd.result.set(new AdResult(incentivizedAd));
            }
        }

        @Override
        public final void onRewardedVideoAdOpened() {
            IronSourceAdapter.this.trackEvent("show");
            incentivizedAd.ad.showEvents.set(AdEvent.SHOWN);
        }

        @Override
        public final void onRewardedVideoAdClosed() {
            // Example: a reward callback followed by close gives incentivized_result_complete and
            // rewardEvents true; a close with no reward callback first gives incomplete and false.
            if (rewardGranted) {
                IronSourceAdapter.this.trackEvent("incentivized_result_complete");
                incentivizedAd.ad.rewardEvents.set(true);
            } else {
                IronSourceAdapter.this.trackEvent("incentivized_result_incomplete");
                incentivizedAd.ad.rewardEvents.set(false);
            }

            // Cleared after use, so a later show through the same listener starts with no reward.
            rewardGranted = false;

            // Close and dismiss are both signalled on every close, after the reward result has
            // been set.
            IronSourceAdapter.this.trackEvent("dismiss");
            incentivizedAd.ad.closeEvents.set(true);
            incentivizedAd.ad.dismissEvents.set(true);
        }

        public final void onRewardedVideoAdStarted() {
            // Intentionally NO-OP
        }

        public final void onRewardedVideoAdEnded() {
            // Intentionally NO-OP
        }

        @Override
        public final void onRewardedVideoAdRewarded(cr.k_2 rewardedVideoAdInfo) {
            rewardGranted = true;
        }

        @Override
        public final void onRewardedVideoAdShowFailed(cq.b_2 rewardedVideoError) {
            IronSourceAdapter.this.trackEvent("display_failed");
            // The SDK error message becomes a failed AdEvent, so a show failure carries text
            // instead of AdEvent.SHOWN.
            incentivizedAd.ad.showEvents.set(new AdEvent(rewardedVideoError.getErrorMessage()));
        }

        @Override
        public final void onRewardedVideoAdClicked(cr.k_2 rewardedVideoAdInfo) {
            IronSourceAdapter.this.trackEvent("click");
            incentivizedAd.ad.clickEvents.set(true);
        }
    }

    private final class IncentivizedAd extends BaseAd {

        IncentivizedAd(String placementId, AdOptions ad) {
            super(placementId, ad);
        }

        @Override
        public final AdOptions fetchAdInternal(AdRequest adRequest, SessionContext context, FetchCallback fetchListener) {
            // Calls cm.l_2.ea with this ad's placement id and returns the AdOptions held since
            // construction; unlike BaseAd's default, it does not set HANDLED on showEvents.
            cm.l_2.ea(placementId);

            return ad;
        }
    }

    private final class InterstitialAd extends BaseAd {
        InterstitialAd(String placementId, AdOptions ad) {
            super(placementId, ad);
        }

        @Override
        public final AdOptions fetchAdInternal(AdRequest adRequest, SessionContext context, FetchCallback fetchListener) {
            // Overrides the default in the same way, passing the interstitial placement id to
            // showInterstitial and returning the stored AdOptions without marking HANDLED.
            cm.l_2.showInterstitial(placementId);

            return ad;
        }
    }

    /**
     * Tied to one InterstitialAd: the ready and load-failed callbacks complete its fetch result,
     * and the rest write show, click, close and dismiss events.
     */
    private final class InterstitialListener implements cs.i_2 {
        private final InterstitialAd interstitialAd;

        InterstitialListener(InterstitialAd interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        @Override
        public final void onInterstitialAdReady() {
            trackEvent("available");
            interstitialAd.result.set(new AdResult(interstitialAd));
        }

        @Override
        public final void onInterstitialAdLoadFailed(cq.b_2 rewardedVideoError) {
            IronSourceAdapter.this.trackEvent("fetch_failed");
            ResultFuture<AdResult> result = interstitialAd.result;
            Constants.FetchFailureReason reason;
            // Error codes map to reasons as listed: for example 509 gives NO_FILL, 508 gives
            // BAD_CREDENTIALS and 502 gives CONFIGURATION_ERROR, while 510 and any unlisted code
            // fall to UNKNOWN.
            switch (rewardedVideoError.getErrorCode()) {
                case 520:
                    reason = Constants.FetchFailureReason.NETWORK_ERROR;
                    break;
                case 509:
                    reason = Constants.FetchFailureReason.NO_FILL;
                    break;
                case 508:
                    reason = Constants.FetchFailureReason.BAD_CREDENTIALS;
                    break;
                case 501:
                case 505:
                case 524:
                case 526:
                case 527:
                case 502:
                    reason = Constants.FetchFailureReason.CONFIGURATION_ERROR;
                    break;
                case 510:
                default:
                    reason = Constants.FetchFailureReason.UNKNOWN;
                    break;
            }
            String errorMessage = rewardedVideoError.getErrorMessage();
            // The failure carries the SDK's own message alongside the mapped reason.
            FetchFailure failure = new FetchFailure(reason, errorMessage);
            result.set(new AdResult(failure));
        }

        @Override
        public final void onInterstitialAdOpened() {
            IronSourceAdapter.this.trackEvent("show");
            interstitialAd.ad.showEvents.set(AdEvent.SHOWN);
        }

        @Override
        public final void onInterstitialAdShowSucceeded() {
            // Intentionally NO-OP
        }

        @Override
        public final void onInterstitialAdShowFailed(cq.b_2 rewardedVideoError) {
            IronSourceAdapter.this.trackEvent("display_failed");
            interstitialAd.ad.showEvents.set(new AdEvent(rewardedVideoError.getErrorMessage()));
        }

        @Override
        public final void onInterstitialAdClicked() {
            IronSourceAdapter.this.trackEvent("click");
            interstitialAd.ad.clickEvents.set(true);
        }

        @Override
        public final void onInterstitialAdClosed() {
            // Unlike the rewarded listener, no reward event is sent; close and dismiss are set
            // together.
            IronSourceAdapter.this.trackEvent("dismiss");
            interstitialAd.ad.closeEvents.set(true);
            interstitialAd.ad.dismissEvents.set(true);
        }
    }

    /**
     * Holds the state that fetchAd, the listener and the handler share for one fetch: the fetch
     * future, the placement id and the AdOptions that receive ad events.
     */
    abstract class BaseAd implements AdHandler {
        final ResultFuture<AdResult> result = ResultFuture.create();
        final String placementId;
        protected AdOptions ad;

        BaseAd(String placementId, AdOptions ad) {
            this.placementId = placementId;
            this.ad = ad;
            // Every ad gets this same timeout, overriding whatever value the passed AdOptions
            // carried.
            this.ad.timeout = 9001;
        }

        public AdOptions fetchAdInternal(AdRequest adRequest, SessionContext context, FetchCallback fetchListener) {
            // Default used only by subclasses that do not override it; both subclasses here
            // override it.
            this.ad.showEvents.set(AdEvent.HANDLED);
            return this.ad;
        }

        /**
         * Events passed here are dropped; the ad's state changes only through the listeners and
         * fetchAdInternal.
         */
        @Override
        public final void handleEvent(Event event) {
        }
    }
}
