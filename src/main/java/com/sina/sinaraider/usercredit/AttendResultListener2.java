/*
 * Callers report onAttendSuccess with the new relation; onAttendFail defaults to onAttendFailed,
 * which does nothing.
 */
package com.sina.sinaraider.usercredit;

/**
 * Result of following a user.
 */
public interface AttendResultListener2 {

    void onAttendSuccess(String guid, RelationType relation);

    default void onAttendFail(String guid) {
        onAttendFailed(guid);
    }

    default void onAttendFailed(String guid) {
    }
}
