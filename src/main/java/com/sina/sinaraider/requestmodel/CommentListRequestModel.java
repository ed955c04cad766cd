package com.sina.sinaraider.requestmodel;

/**
 * Asks for a page of comments of a raider or an answer (newstype 1 raider, 2 answer).
 */
public class CommentListRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String newsid;
    private Integer newstype;

    public CommentListRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }
}
