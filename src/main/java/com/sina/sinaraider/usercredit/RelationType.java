package com.sina.sinaraider.usercredit;

/**
 * Follow relation with another user; the ordinal is the relationship number the server sends
 * (0 not followed, 1 followed, 2 following each other).
 */
public enum RelationType {
    UNATTENTIONED,
    ONEWAYATTENTIONED,
    CROSSATTENTIONED
}
