package com.sina.sinaraider.sharesdk;

/**
 * Which part of the current account is refreshed from the server.
 */
public enum SyncReason {
    ALL,
    USER_INFO,
    DONATE_INFO,
    PAY_ACCOUNT_INFO
}
