/*
 * Receives the outcome of an unfollow; failures reach onCancelAttendFail, which by default
 * forwards to onCancelAttendFailed, a no-op.
 */
package com.sina.sinaraider.usercredit;

/**
 * Result of unfollowing a user.
 */
public interface CancelAttendResultListener {

    void onCancelAttendSuccess(String guid, RelationType relation);

    default void onCancelAttendFail(String guid) {
        onCancelAttendFailed(guid);
    }

    default void onCancelAttendFailed(String guid) {
    }
}
