/*
 * Holds one search request. SearchRequestManager sets at most one of type and gameId and leaves
 * the other null, and getKeyword lets a caller tell which keyword an answer belongs to.
 */
package com.sina.sinaraider.requestmodel;

/**
 * A search for games, questions, raiders or users by keyword.
 */
public class SearchRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String keyword;
    private String gameId;
    private String type;

    public SearchRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
