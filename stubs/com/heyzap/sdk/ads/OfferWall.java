// Stand-in for the Heyzap SDK's public offerwall types: options, and the virtual currency answer and callback.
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
        public final String latestTransactionId;
        public final String currencyId;
        public final String currencyName;
        public final double deltaOfCoins;

        public VirtualCurrencyResponse(String latestTransactionId, String currencyId, String currencyName, double deltaOfCoins) {
            this.latestTransactionId = latestTransactionId;
            this.currencyId = currencyId;
            this.currencyName = currencyName;
            this.deltaOfCoins = deltaOfCoins;
        }
    }

    public static final class VirtualCurrencyErrorResponse {
        public enum ErrorType { ERROR_OTHER, ERROR_INVALID_RESPONSE, ERROR_INVALID_RESPONSE_SIGNATURE, SERVER_RETURNED_ERROR, ERROR_BAD_REQUEST }

        public final ErrorType errorType;
        public final String errorCode;
        public final String errorMessage;

        public VirtualCurrencyErrorResponse(ErrorType errorType, String errorCode, String errorMessage) {
            this.errorType = errorType;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }
}
