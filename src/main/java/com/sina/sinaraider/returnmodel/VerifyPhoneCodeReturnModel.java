package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The server's answer to checking an SMS code.
 */
public class VerifyPhoneCodeReturnModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int checkResult;
    private String seed;

    public int getCheckResult() {
        return checkResult;
    }

    public String getSeed() {
        return seed;
    }
}
