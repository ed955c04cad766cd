package com.sina.sinaraider.usercredit;

/**
 * State of a payment order; callers store and compare the ordinal (a negative value means
 * not known yet).
 */
public enum PayResultState {
    RUNNING,
    SUCCESS,
    FAILURE
}
