package com.sina.sinaraider.sharesdk;

/**
 * Answer to UserManager.checkUserGestureState, on the main thread: whether the user has a gesture
 * password. UserManager calls onGestureOpened/onGestureClosed/onFailure; they reach
 * onGestureVerified/onGestureNotSet/onGestureError unless overridden.
 */
public interface GestureCallback {

    /** A gesture password is set. */
    default void onGestureOpened() {
        onGestureVerified();
    }

    /** No gesture password is set. */
    default void onGestureClosed() {
        onGestureNotSet();
    }

    /** The state could not be read (network or server error). */
    default void onFailure() {
        onGestureError();
    }

    default void onGestureVerified() {
    }

    default void onGestureNotSet() {
    }

    default void onGestureError() {
    }
}
