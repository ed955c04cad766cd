package com.sina.sinaraider.requestmodel;

/**
 * Asks for the question list of games (comma separated game ids).
 */
public class QAListRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String gids;

    public QAListRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setGids(String gids) {
        this.gids = gids;
    }
}
