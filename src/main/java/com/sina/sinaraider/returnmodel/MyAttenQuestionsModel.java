package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A question the user follows.
 */
public class MyAttenQuestionsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String account;

    public String getAbsId() {
        return absId;
    }

    public String getAccount() {
        return account;
    }
}
