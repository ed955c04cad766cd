package com.sina.sinaraider.usercredit;

/**
 * The current account changed (login or logout).
 */
public interface AttendStateListener {

    default void onUserChanged(String account) {
    }
}
