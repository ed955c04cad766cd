package com.sina.sinaraider.usercredit;

/**
 * The current account logged in, logged out or changed: lists of the account reload.
 * The screens implement the names they use; each name reaches the next one by default.
 */
public interface AttendResultListener extends AttendStateListener {

    default void onLogin(String account) {
        onUserLogin(account);
    }

    default void onUserLogin(String account) {
        onLoginSuccess(account);
    }

    default void onLoginSuccess(String account) {
        onCreditUpdated(account);
    }

    default void onCreditUpdated(String account) {
    }

    default void onLogout(String account) {
        onUserLogout(account);
    }

    default void onUserLogout(String account) {
        onCreditReset(account);
    }

    default void onCreditReset(String account) {
    }

    default void onUserUpdate(String account) {
        onUserChanged(account);
    }

    @Override
    default void onUserChanged(String account) {
        onUserSwitch(account);
    }

    default void onUserSwitch(String account) {
        onTokenInvalid(account);
    }

    default void onTokenInvalid(String account) {
        onCreditSynced(account);
    }

    default void onCreditSynced(String account) {
    }
}
