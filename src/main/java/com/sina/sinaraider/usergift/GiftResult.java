package com.sina.sinaraider.usergift;

import java.io.Serializable;

/**
 * The server's answer to fetching or finding a gift card: a result code (1030 login required,
 * 1100 show the result, 1101 captcha needed) and the card.
 */
public class GiftResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String resultCode;
    private String cardId;
    private String redeemCode;
    private String password;
    private String area;
    private String invalidtime;
    private String activateUrl;

    public String getResultCode() {
        return resultCode;
    }

    public String getCardId() {
        return cardId;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public String getPassword() {
        return password;
    }

    public String getArea() {
        return area;
    }

    public String getInvalidtime() {
        return invalidtime;
    }

    public String getActivateUrl() {
        return activateUrl;
    }
}
