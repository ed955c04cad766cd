/*
 * Holds a received gift card's id, title and owning account, read through getters; only the
 * account can be set after creation.
 */
package com.sina.sinaraider.usergift;

import java.io.Serializable;

/**
 * A gift card the user has received, stored per account.
 */
public class GiftCardModel implements Serializable {
    /**
     * Kept fixed so stored copies stay readable while the fields are unchanged.
     */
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
