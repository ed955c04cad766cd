/*
 * Holds one raider detail request, naming the raider by newsid on top of the inherited login and
 * paging fields.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Asks for the detail of a raider.
 */
public class RaiderDetailInfoRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String newsid;

    public RaiderDetailInfoRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }
}
