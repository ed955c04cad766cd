package com.sina.sinaraider.sharesdk;

/**
 * Answer to UserManager.requestCodeNumberForReason, on the main thread. UserManager calls
 * onCodeNumberReceived/onCodeError; an implementer answers either that pair or
 * onCodeReceived/onCodeFailed, which the first pair reaches unless overridden.
 */
public interface CodeNumberListener {

    default void onCodeNumberReceived(String phoneNumber, CodeNumber codeNumber) {
        onCodeReceived(phoneNumber, codeNumber);
    }

    default void onCodeError(String phoneNumber, String error) {
        onCodeFailed(phoneNumber, error);
    }

    default void onCodeReceived(String phoneNumber, CodeNumber codeNumber) {
    }

    default void onCodeFailed(String phoneNumber, String error) {
    }
}
