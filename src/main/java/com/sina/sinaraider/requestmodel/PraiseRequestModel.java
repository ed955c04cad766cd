/*
 * Holds one praise request: the raider id and whether to praise or take the praise back, with the
 * inherited login fields.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Praises a raider (type 1 praise, 0 take back).
 */
public class PraiseRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String newsid;
    /**
     * Null until setType is called.
     */
    private Integer type;

    public PraiseRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
