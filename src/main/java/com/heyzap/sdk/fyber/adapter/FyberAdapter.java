/*
 * Mediation adapter that fetches and shows interstitial, rewarded and offer-wall ads through the
 * network SDK, and turns that SDK's callbacks into the mediation layer's futures and AdEvents.
 * onInit reads the app id and security token and builds the loaders. onStart starts the SDK and
 * opens initSignal six seconds later, and both fetch and requestVirtualCurrency wait on that
 * signal. Each fetch resolves to a FetchResult that holds either a cached-ad wrapper or a
 * FetchError. A wrapper's show returns an AdEvents whose display, click, close and incentive
 * events are filled in later by SDK or wrapper-activity callbacks, and the Completion handed to
 * each wrapper is completed when the ad closes or fails.
 */
package com.heyzap.sdk.fyber.adapter;

import android.content.Intent;

import com.heyzap.common.concurrency.AdLoader;
import com.heyzap.common.concurrency.Completion;
import com.heyzap.common.concurrency.Futures;
import com.heyzap.common.concurrency.SettableFuture;
import com.heyzap.common.lifecycle.AdEvent;
import com.heyzap.common.lifecycle.AdEvents;
import com.heyzap.common.lifecycle.DisplayConfig;
import com.heyzap.common.lifecycle.FetchError;
import com.heyzap.common.lifecycle.FetchRequest;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Logger;
import com.heyzap.internal.Utils;
import com.heyzap.mediation.AdOptions;
import com.heyzap.mediation.adapter.NetworkAdapter;
import com.heyzap.mediation.display.ShowOptions;
import com.heyzap.sdk.ads.FyberOfferWallWrapperActivity;
import com.heyzap.sdk.ads.FyberRewardedWrapperActivity;
import com.heyzap.sdk.ads.OfferWall;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FyberAdapter extends NetworkAdapter {

    private String appId;
    private String securityToken;
    /**
     * Set with null only by the task that onStart schedules. fetch and requestVirtualCurrency
     * queue their work on it, so no request reaches the SDK before then.
     */
    private SettableFuture<Void> initSignal = SettableFuture.create();

    /**
     * Created in onInit. A STATIC fetch acquires staticLoader and an INCENTIVIZED fetch acquires
     * incentivizedLoader, and both then also acquire sharedLoader; offer-wall fetches use none of
     * the three.
     */
    private AdLoader staticLoader;
    private AdLoader incentivizedLoader;
    private AdLoader sharedLoader;
    /**
     * Null until the first setGdprConsent call, after which it caches whether the SDK version is
     * at least 8.21.0, so the version comparison runs once.
     */
    private AtomicBoolean gdprApplied;

    @Override
    public final String getSdkVersion() {
        return am.a_2.abJ;
    }

    @Override
    public final Boolean isOnBoard() {
        // Availability depends only on whether the named class can be loaded at runtime.
        return Utils.classExists("com.fyber.Fyber");
    }

    /**
     * Returns the future at once and does the work later: the listener waits for initSignal, runs
     * on executor, then branches on the creative type. Each branch creates its own fetchResult for
     * the SDK callback to set and forwards it into result, so fill, no fill, request error and
     * unsupported type all reach the caller through the same future.
     */
    @Override
    protected final SettableFuture<FetchResult> fetch(final FetchRequest request) {
        Logger.debug("FyberAdapter - fetch - " + request.creativeType);
        final SettableFuture<FetchResult> result = SettableFuture.create();
        // allAsList over a one-element list only waits for initSignal; the listener never reads
        // the signal's value.
        Futures.allAsList(Collections.singletonList(initSignal), scheduler).addListener(new Runnable() {
            @Override
            public void run() {
                switch (request.creativeType) {
                    case INCENTIVIZED: {
                        // The SDK is not touched until incentivizedLoader's acquire future
                        // completes; how long that takes depends on AdLoader and on earlier
                        // Completions bound to it.
                        final SettableFuture<Void> ready = incentivizedLoader.acquire();
                        ready.addListener(new Runnable() {
                            @Override
                            public void run() {
                                // The shared loader is acquired as well, and its Completion is
                                // attached to the outer result on the scheduler instead of being
                                // passed to the ad.
                                Completion sharedLoaderCompletion = Futures.bind(sharedLoader.acquire(), new Completion());
                                sharedLoaderCompletion.attach(result, scheduler);

                                // Bound to the incentivized loader's ready future, this Completion
                                // goes into IncentivizedFetchCallback and then into
                                // IncentivizedCachedAd, which complete it on no fill, request
                                // error, hide or failed show.
                                Completion completion = Futures.bind(ready, new Completion());
                                SettableFuture<FetchResult> fetchResult = SettableFuture.create();
                                br.h_2 incentivizedAd = br.h_2.c(new IncentivizedFetchCallback(FyberAdapter.this, fetchResult, completion));
                                incentivizedAd.aE(contextRef.context);

                                Futures.forward(fetchResult, result, scheduler);
                            }
                        }, executor);
                        break;
                    }
                    case STATIC: {
                        // Same steps as the incentivized branch, but on staticLoader and with the
                        // interstitial callbacks.
                        final SettableFuture<Void> ready = staticLoader.acquire();
                        ready.addListener(new Runnable() {
                            @Override
                            public void run() {
                                Completion sharedLoaderCompletion = Futures.bind(sharedLoader.acquire(), new Completion());
                                sharedLoaderCompletion.attach(result, scheduler);

                                Completion completion = Futures.bind(ready, new Completion());
                                SettableFuture<FetchResult> fetchResult = SettableFuture.create();
                                // br.c_2.a receives a NoOpFetchCallback whose methods are all
                                // empty; the outcomes that matter arrive through the
                                // InterstitialFetchCallback passed to a on the next line.
                                br.c_2 interstitialAd = br.c_2.a(new NoOpFetchCallback(FyberAdapter.this));
                                interstitialAd.a(new InterstitialFetchCallback(completion, fetchResult));
                                interstitialAd.aE(contextRef.context);

                                Futures.forward(fetchResult, result, scheduler);
                            }
                        }, executor);
                        break;
                    }
                    case OFFERWALL: {
                        // offerwall fetches don't go through the loaders
                        Completion completion = new Completion();
                        Logger.debug("FyberAdapter - fetchOfferWall");
                        SettableFuture<FetchResult> fetchResult = SettableFuture.create();
                        br.d_2 offerWallFetcher = br.d_2.b(new OfferWallFetchCallback(FyberAdapter.this, fetchResult, completion));
                        offerWallFetcher.aE(contextRef.context);

                        Futures.forward(fetchResult, result, scheduler);
                        break;
                    }
                    default: {
                        // Creative types other than the three above fail at once with a
                        // configuration error rather than leaving result unset.
                        result.set(new FetchResult(new FetchError(Constants.FetchFailureReason.CONFIGURATION_ERROR, "not supported")));
                    }
                }
            }
        }, executor);
        return result;
    }

    /**
     * Must run before fetch, which dereferences the three loaders created here. The configuration
     * values go to onStart without any checks.
     */
    @Override
    public final void onInit() {
        appId = configuration.getValue("app_id");
        securityToken = configuration.getValue("security_token");
        updateStatus("initialized");

        staticLoader = new AdLoader(scheduler);
        incentivizedLoader = new AdLoader(scheduler);
        sharedLoader = new AdLoader(scheduler);
    }

    /**
     * Starts the SDK session from appId and securityToken, then schedules the release of
     * initSignal. The release is timed, not triggered by an SDK callback: a fetch made 1 second
     * after onStart waits about 5 more seconds, while one made 10 seconds after runs at once.
     */
    @Override
    protected final void onStart() {
        am.a_2.a(appId, contextRef.context)
                .bl(securityToken)
                .rk()
                .aa(false)
                .ab(false);
        // the init signal is released after a fixed delay
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                initSignal.set(null);
            }
        }, 6, TimeUnit.SECONDS);
    }

    @Override
    public final EnumSet<Constants.AdUnit> getPossibleAdUnits() {
        return EnumSet.of(Constants.AdUnit.INTERSTITIAL, Constants.AdUnit.INCENTIVIZED, Constants.AdUnit.OFFERWALL);
    }

    /**
     * Returns every possible unit without consulting configuration, so all three always count as
     * configured.
     */
    @Override
    public final EnumSet<Constants.AdUnit> getConfiguredAdUnits() {
        return getPossibleAdUnits();
    }

    /**
     * STATIC maps to INTERSTITIAL and the other two map one to one. Any other creative type gets
     * an empty set, which matches the not-supported failure in fetch.
     */
    @Override
    public final EnumSet<Constants.AdUnit> getAdUnitsForCreativeType(Constants.CreativeType creativeType) {
        switch (creativeType) {
            case INCENTIVIZED:
                return EnumSet.of(Constants.AdUnit.INCENTIVIZED);
            case STATIC:
                return EnumSet.of(Constants.AdUnit.INTERSTITIAL);
            case OFFERWALL:
                return EnumSet.of(Constants.AdUnit.OFFERWALL);
            default:
                return EnumSet.noneOf(Constants.AdUnit.class);
        }
    }

    /**
     * Queues a currency request on initSignal and runs it on the scheduler once the signal is set;
     * results reach callback through VirtualCurrencyCallbackAdapter. A null currencyId skips bI,
     * so no currency id is set on the request.
     */
    public final void requestVirtualCurrency(final OfferWall.VirtualCurrencyCallback callback, final String currencyId) {
        initSignal.addListener(new Runnable() {
            @Override
            public void run() {
                br.j_2 virtualCurrencyFetcher = br.j_2.a(new VirtualCurrencyCallbackAdapter(callback));

                if (currencyId != null) {
                    // The object that bI returns replaces the fetcher and is the one aE is later
                    // called on.
                    virtualCurrencyFetcher = virtualCurrencyFetcher.bI(currencyId);
                }

                virtualCurrencyFetcher.aE(contextRef.context);
            }
        }, scheduler);

    }

    @Override
    public final String getDisplayName() {
        return "Fyber Exchange";
    }

    @Override
    public final String getCanonicalName() {
        return "fyber_exchange";
    }

    @Override
    public final List<String> getPermissions() {
        return Arrays.asList("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET");
    }

    @Override
    public final List<String> getActivities() {
        return Arrays.asList("com.fyber.ads.interstitials.InterstitialActivity");
    }

    @Override
    public final boolean isEnabledByDefault() {
        return false;
    }

    /**
     * Consent is forwarded only when the version check passes and gdprConsent is not -1. A value
     * of 1 becomes true, and 0 or any other value becomes false, so setGdprConsent(2) sends false.
     * With -1 nothing is sent, and on older SDKs a warning is logged on every call.
     */
    @Override
    public final void setGdprConsent(int gdprConsent) {
        Logger.debug(String.format(Locale.ENGLISH, "Fyber SDK v%s called with gdprConsent = %s", am.a_2.abJ, gdprConsent));

        // Runs on the first call only; later calls reuse the cached flag.
        if (gdprApplied == null) {
            gdprApplied = new AtomicBoolean(false);
            gdprApplied.set(Utils.versionAtLeast(am.a_2.abJ, "8.21.0"));
        }

        if (gdprApplied.get()) {
            if (gdprConsent != -1) {
                bu.a_2.setGdprConsent(gdprConsent == 1, contextRef.context);
            }
        } else {
            Logger.warn(String.format(Locale.ENGLISH,
                    "This version of Fyber SDK - v%s - is not supporting GDPR yet.\n" +
                    "Please update to 8.21.+",
                    am.a_2.abJ));
        }
    }

    /**
     * Converts each SDK currency callback into a single onError or onSuccess call on the caller's
     * OfferWall.VirtualCurrencyCallback.
     */
    private static final class VirtualCurrencyCallbackAdapter implements br.i_2 {
        private final OfferWall.VirtualCurrencyCallback callback;

        private VirtualCurrencyCallbackAdapter(OfferWall.VirtualCurrencyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(bk.a_2 virtualCurrencyErrorResponse) {
            // Starts as ERROR_OTHER, so an SDK error kind not matched in the switch still yields a
            // response.
            OfferWall.VirtualCurrencyErrorResponse.ErrorType errorType = OfferWall.VirtualCurrencyErrorResponse.ErrorType.ERROR_OTHER;

            switch (virtualCurrencyErrorResponse.sl()) {
                case ERROR_INVALID_RESPONSE:
                    errorType = OfferWall.VirtualCurrencyErrorResponse.ErrorType.ERROR_INVALID_RESPONSE;
                    break;
                case ERROR_INVALID_RESPONSE_SIGNATURE:
                    errorType = OfferWall.VirtualCurrencyErrorResponse.ErrorType.ERROR_INVALID_RESPONSE_SIGNATURE;
                    break;
                case SERVER_RETURNED_ERROR:
                    errorType = OfferWall.VirtualCurrencyErrorResponse.ErrorType.SERVER_RETURNED_ERROR;
                    break;
            }

            OfferWall.VirtualCurrencyErrorResponse error = new OfferWall.VirtualCurrencyErrorResponse(
                    errorType,
                    virtualCurrencyErrorResponse.getErrorCode(),
                    virtualCurrencyErrorResponse.getErrorMessage());

            callback.onError(error);
        }

        @Override
        public void onSuccess(bk.b_2 virtualCurrencyResponse) {
            OfferWall.VirtualCurrencyResponse response = new OfferWall.VirtualCurrencyResponse(
                    virtualCurrencyResponse.getLatestTransactionId(),
                    virtualCurrencyResponse.getCurrencyId(),
                    virtualCurrencyResponse.getCurrencyName(),
                    virtualCurrencyResponse.getDeltaOfCoins());
            callback.onSuccess(response);
        }

        @Override
        public void onRequestError(br.f_2 requestError) {
            // Request errors have no matching kind, so they are reported as ERROR_BAD_REQUEST,
            // with the error's toString as the code and its description as the message.
            OfferWall.VirtualCurrencyErrorResponse error = new OfferWall.VirtualCurrencyErrorResponse(
                    OfferWall.VirtualCurrencyErrorResponse.ErrorType.ERROR_BAD_REQUEST,
                    requestError.toString(),
                    requestError.getDescription());
            callback.onError(error);
        }
    }

    /**
     * Receives the outcome of the interstitial request started in fetch and sets fetchResult. On
     * fill, the Completion is handed to InterstitialCachedAd; on no fill or request error, no ad
     * will use it, so it is completed here after the result is set.
     */
    private final class InterstitialFetchCallback implements br.a_2 {
        private final Completion completion;
        private SettableFuture<FetchResult> result;

        InterstitialFetchCallback(Completion completion, SettableFuture<FetchResult> result) {
            this.completion = completion;
            this.result = result;
        }

        @Override
        public void onAdAvailable(ao.a_2 ad) {
            Logger.debug(getClass() + " onAdAvailable");
            // The SDK's ad is cast to the interstitial type that InterstitialCachedAd wraps.
            result.set(new FetchResult(new InterstitialCachedAd((com.fyber.ads.interstitials.a_2) ad, completion)));
        }

        @Override
        public void onAdNotAvailable(ao.b_2 reason) {
            result.set(new FetchResult(new FetchError(Constants.FetchFailureReason.NO_FILL, "no fill")));
            Logger.debug(getClass() + "onAdNotAvailable - " + reason);
            completion.complete();
        }

        @Override
        public void onRequestError(br.f_2 requestError) {
            result.set(new FetchResult(new FetchError(Constants.FetchFailureReason.INTERNAL, requestError.getDescription())));
            Logger.debug(getClass() + "onRequestError - " + requestError.getDescription());
            completion.complete();
        }
    }

    /**
     * Wraps a filled interstitial and serves as its own SDK event listener, turning those events
     * into AdEvents. The Completion is completed on close or error, but not on show or click.
     */
    public final class InterstitialCachedAd implements com.fyber.ads.interstitials.c_2, CachedAd {
        final com.fyber.ads.interstitials.a_2 ad;
        final AdEvents callbacks = new AdEvents();
        private final Completion completion;
        /**
         * Starts false and is read only by onAdError, which uses it to decide whether an error
         * counts as a close or as a failed display.
         */
        public boolean dismissed = false;

        InterstitialCachedAd(com.fyber.ads.interstitials.a_2 ad, Completion completion) {
            this.ad = ad;
            this.completion = completion;
        }

        @Override
        public final void onEvent(CachedAd.Event event) {
        }

        @Override
        public final AdEvents show(ShowOptions showOptions, AdOptions adOptions, DisplayConfig displayConfig) {
            // Passes this wrapper to ad.J, then calls r with the showing activity. The callbacks
            // returned are filled in later by the methods below.
            ad.J(this)
                    .r(showOptions.activity);

            return callbacks;
        }

        @Override
        public void onAdError(com.fyber.ads.interstitials.a_2 interstitialAd, String errorMessage) {
            // After dismissal an error is reported as a close, and before it as a failed display;
            // in both cases the Completion is completed.
            if (dismissed) {
                callbacks.closeEvent.set(true);
            } else {
                callbacks.displayEvent.set(new AdEvent(errorMessage, Constants.FetchFailureReason.INTERNAL));
            }
            completion.complete();
        }

        @Override
        public void onAdClosed(com.fyber.ads.interstitials.a_2 interstitialAd, com.fyber.ads.interstitials.b_2 closeType) {
            callbacks.closeEvent.set(true);
            completion.complete();
        }

        @Override
        public void onAdShown(com.fyber.ads.interstitials.a_2 interstitialAd) {
            callbacks.displayEvent.set(new AdEvent());
        }

        @Override
        public void onAdClicked(com.fyber.ads.interstitials.a_2 interstitialAd) {
            callbacks.clickEvent.set(true);
        }
    }

    /**
     * Wraps a rewarded fill by copying the SDK intent's extras into an intent for the rewarded
     * wrapper activity, and receives that activity's status callbacks.
     */
    public final class IncentivizedCachedAd implements CachedAd, FyberRewardedWrapperActivity.StatusListener {
        final AdEvents callbacks = new AdEvents();
        private final Completion completion;
        final Intent intent;

        IncentivizedCachedAd(Completion completion, Intent intent) {
            this.completion = completion;

            Intent fyberIntent = new Intent(contextRef.context, FyberRewardedWrapperActivity.class);
            // Extras are copied only when present, so an SDK intent without extras produces a
            // wrapper intent with none.
            if (intent.getExtras() != null) {
                fyberIntent.putExtras(intent.getExtras());
            }

            this.intent = fyberIntent;
        }

        @Override
        public final void onEvent(CachedAd.Event adOptions) {
        }

        @Override
        public final AdEvents show(ShowOptions showListener, AdOptions adv, DisplayConfig show) {
            // The listener is registered before startActivity so it is in place when the wrapper
            // activity starts. The activity is launched from the adapter's context, and none of
            // the three show arguments are used.
            FyberRewardedWrapperActivity.setStatusListener(this);
            contextRef.context.startActivity(intent);

            return callbacks;
        }

        @Override
        public void onShow() {
            callbacks.displayEvent.set(new AdEvent());
        }

        @Override
        public void onHide() {
            callbacks.closeEvent.set(true);
            completion.complete();
        }

        @Override
        public void onFailedToShow() {
            callbacks.displayEvent.set(new AdEvent("show failed", Constants.FetchFailureReason.INTERNAL));
            completion.complete();
        }

        /**
         * Only reports the reward outcome; closing and completing the Completion are left to
         * onHide.
         */
        @Override
        public void onComplete() {
            callbacks.incentiveEvent.set(true);
        }

        @Override
        public void onIncomplete() {
            callbacks.incentiveEvent.set(false);
        }
    }

    /**
     * Wraps an offer-wall fill the same way as the rewarded ad but targets the offer-wall wrapper
     * activity, and registers a new anonymous listener on each show.
     */
    public final class OfferWallCachedAd implements CachedAd {
        final AdEvents callbacks = new AdEvents();
        final Completion completion;
        private final Intent intent;

        OfferWallCachedAd(Intent intent, Completion completion) {
            Intent fyberIntent = new Intent(contextRef.context, FyberOfferWallWrapperActivity.class);
            if (intent.getExtras() != null) {
                fyberIntent.putExtras(intent.getExtras());
            }

            this.intent = fyberIntent;
            this.completion = completion;
        }

        @Override
        public void onEvent(CachedAd.Event event) {

        }

        @Override
        public AdEvents show(ShowOptions showOptions, AdOptions adOptions, DisplayConfig displayConfig) {
            Logger.debug("FyberOfferWallCachedAd - show");
            FyberOfferWallWrapperActivity.setStatusListener(new FyberOfferWallWrapperActivity.StatusListener() {
                @Override
                public void onShow() {
                    callbacks.displayEvent.set(new AdEvent());
                }

                @Override
                public void onHide() {
                    callbacks.closeEvent.set(true);
                    completion.complete();
                }

                @Override
                public void onFailedToShow() {
                    callbacks.displayEvent.set(new AdEvent("failed to show", Constants.FetchFailureReason.UNKNOWN));
                    completion.complete();
                }
            });

            OfferWall.OfferWallOptions offerWallOptions = showOptions.offerWallOptions;

            Logger.debug("FyberOfferWallCachedAd - show - offerWallOptions: " + offerWallOptions);

            // Without offerWallOptions, no close-on-redirect extra is written. The extra goes onto
            // the stored intent, so a value set by one show stays there for later shows unless it
            // is overwritten.
            if (offerWallOptions != null) {
                intent.putExtra("EXTRA_SHOULD_CLOSE_ON_REDIRECT_KEY", offerWallOptions.closeOnRedirect);
            }

            // Unlike the rewarded ad, this one starts from the activity given in showOptions.
            showOptions.activity.startActivity(intent);

            return callbacks;
        }
    }
}
