/*
 * Holds one gift detail request: the gift id and an origin type, on top of the inherited fields of
 * MyRequestModel.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Asks for the detail of a gift.
 */
public class GiftDetailRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String giftId;
    /**
     * Stays null until setOrigintype is called.
     */
    private Integer origintype;

    public GiftDetailRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setOrigintype(int origintype) {
        this.origintype = origintype;
    }
}
