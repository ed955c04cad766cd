/*
 * Holds what a gift detail page shows: texts, integer flags, card counts, time strings and
 * redemption info. Only the follow text, the follow flag, the fetch flag and the redeem-code info
 * have setters. Code can change those in place without reloading the record, while the rest stays
 * as received.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * Detail of a gift (flags 1 = yes; times as server date text; left: share of cards left, e.g. "0.35").
 */
public class GiftDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String abstitle;
    private String absImage;
    private String attention;
    /**
     * attentioned and fetch are plain ints read as flags. An absent value reads 0, and no range is
     * enforced here.
     */
    private int attentioned;
    private int fetch;
    private int prohibitTao;
    private int pauseLing;
    private int platform;
    private String state;
    /**
     * Both card counts are ints with no relation enforced between them here, and each reads 0 when
     * absent.
     */
    private int totalCardNum;
    private int remainCardNum;
    /**
     * left is text, not a number. Arithmetic on it needs parsing, for example
     * Float.parseFloat("0.5") gives 0.5f, and parsing a null left throws NullPointerException.
     */
    private String left;
    /**
     * now and nextFetchTime are both strings, so comparing them as times needs parsing in the
     * source's date format first.
     */
    private String now;
    private String nextFetchTime;
    private String content;
    /**
     * redeemCodeInfo is null until received or set, and setRedeemCodeInfo replaces the whole
     * object.
     */
    private RedeemCodeInfoModel redeemCodeInfo;
    private String shareContent;
    private String shareUrl;

    public String getAbstitle() {
        return abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public int getAttentioned() {
        return attentioned;
    }

    public void setAttentioned(int attentioned) {
        this.attentioned = attentioned;
    }

    public int getFetch() {
        return fetch;
    }

    public void setFetch(int fetch) {
        this.fetch = fetch;
    }

    public int getProhibitTao() {
        return prohibitTao;
    }

    public int getPauseLing() {
        return pauseLing;
    }

    public int getPlatform() {
        return platform;
    }

    public String getState() {
        return state;
    }

    public int getTotalCardNum() {
        return totalCardNum;
    }

    public int getRemainCardNum() {
        return remainCardNum;
    }

    public String getLeft() {
        return left;
    }

    public String getNow() {
        return now;
    }

    public String getNextFetchTime() {
        return nextFetchTime;
    }

    public String getContent() {
        return content;
    }

    public RedeemCodeInfoModel getRedeemCodeInfo() {
        return redeemCodeInfo;
    }

    public void setRedeemCodeInfo(RedeemCodeInfoModel redeemCodeInfo) {
        this.redeemCodeInfo = redeemCodeInfo;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
