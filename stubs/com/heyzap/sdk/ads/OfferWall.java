// Stand-in for the Heyzap SDK's public offerwall types: options, and the virtual currency answer and callback (the
// answer and its error keep nothing: nobody reads them).
package com.heyzap.sdk.ads;

public final class OfferWall {
    private OfferWall() {
    }

    public static final class OfferWallOptions {
        public boolean closeOnRedirect;
    }

    public interface VirtualCurrencyCallback {
        void onSuccess(VirtualCurrencyResponse response);

        void onError(VirtualCurrencyErrorResponse error);
    }

    public static final class VirtualCurrencyResponse {
        public VirtualCurrencyResponse(String latestTransactionId, String currencyId, String currencyName, double deltaOfCoins) {
        }
    }

    public static final class VirtualCurrencyErrorResponse {
        public enum ErrorType { ERROR_OTHER, ERROR_INVALID_RESPONSE, ERROR_INVALID_RESPONSE_SIGNATURE, SERVER_RETURNED_ERROR, ERROR_BAD_REQUEST }

        public VirtualCurrencyErrorResponse(ErrorType errorType, String errorCode, String errorMessage) {
        }
    }
}
