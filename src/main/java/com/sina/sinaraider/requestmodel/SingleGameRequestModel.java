package com.sina.sinaraider.requestmodel;

/**
 * Asks for the home page of one game.
 */
public class SingleGameRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String gameId;

    public SingleGameRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
