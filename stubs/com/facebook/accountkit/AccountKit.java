// Stands in for Facebook Account Kit's AccountKit: no account is logged in unless a test's own call to logIn
// logs one in.
package com.facebook.accountkit;

public final class AccountKit {
    private static Account currentAccount;

    public static void logIn(Account account) {
        currentAccount = account;
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (currentAccount != null) {
            callback.onSuccess(currentAccount);
        } else {
            callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
        }
    }
}
