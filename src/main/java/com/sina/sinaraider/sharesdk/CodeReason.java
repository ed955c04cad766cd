package com.sina.sinaraider.sharesdk;

/**
 * Why an SMS code is requested: to log in, to confirm the saved phone number, or to set any
 * phone number.
 */
public enum CodeReason {
    LOGIN_ONLY,
    SAVED_PHONE_NUMBER,
    ANY_PHONE_NUMBER
}
