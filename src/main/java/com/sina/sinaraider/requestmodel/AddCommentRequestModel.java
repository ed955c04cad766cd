/*
 * Holds one add-comment request: the target id, its kind and the text, on top of the login and
 * paging fields of MyRequestModel.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Adds a comment to a raider or an answer (newstype 1 raider, 2 answer).
 */
public class AddCommentRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String newsid;
    /**
     * Boxed so it stays null until setNewstype is called.
     */
    private Integer newstype;
    private String content;

    public AddCommentRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
