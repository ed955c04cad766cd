package com.sina.sinaraider.usercredit;

/**
 * Target of a notice; the ordinal is the type number the server sends with a notice.
 */
public enum NoticeType {
    WEB,
    ANSWER,
    GAME,
    QUESTION,
    RAIDER,
    DONATED,
    WITHDRAW
}
