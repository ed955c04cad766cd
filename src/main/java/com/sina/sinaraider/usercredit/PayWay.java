package com.sina.sinaraider.usercredit;

/**
 * How a reward is paid; callers store and compare the ordinal.
 */
public enum PayWay {
    CASH,
    ALIPAY
}
