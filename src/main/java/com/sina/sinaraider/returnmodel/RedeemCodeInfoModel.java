/*
 * Serializable card record holding a card id, a redeem code, a password, an area, an invalid time
 * and an activation url. Each value is stored exactly as given.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The card the user got from a gift.
 */
public class RedeemCodeInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cardId;
    private String redeemCode;
    private String password;
    private String area;
    private String invalidtime;
    private String activateUrl;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * getRedeemCode and getPassword return values exactly as they were set, with no trimming or
     * formatting.
     */
    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * area is a free-form string, and nothing here checks its value.
     */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setInvalidtime(String invalidtime) {
        this.invalidtime = invalidtime;
    }

    public void setActivateUrl(String activateUrl) {
        this.activateUrl = activateUrl;
    }
}
