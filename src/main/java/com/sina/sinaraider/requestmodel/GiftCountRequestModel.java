package com.sina.sinaraider.requestmodel;

/**
 * Asks for the number of gifts of a game.
 */
public class GiftCountRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String gameId;

    public GiftCountRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
