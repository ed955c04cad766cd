/*
 * Holds one tread request: the raider id and whether to tread or take the tread back, with the
 * inherited login fields.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Treads (dislikes) a raider (type 1 tread, 0 take back).
 */
public class CaiRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String newsid;
    /**
     * Null until setType is called.
     */
    private Integer type;

    public CaiRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
