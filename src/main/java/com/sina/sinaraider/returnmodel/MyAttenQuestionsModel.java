/*
 * Followed-question row whose id and title are fixed and whose account can be replaced through its
 * only setter. The other fields come only from reflection-based mapping or deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A question the user follows.
 */
public class MyAttenQuestionsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String account;
    private String abstitle;

    public String getAbsId() {
        return absId;
    }

    public String getAccount() {
        return account;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
