// Stands in for Facebook Account Kit's AccountKitError.
package com.facebook.accountkit;

public class AccountKitError {
    public enum Type {
        /**
         * The only type here; Account Kit defines several more.
         */
        LOGIN_INVALIDATED("No account is logged in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
