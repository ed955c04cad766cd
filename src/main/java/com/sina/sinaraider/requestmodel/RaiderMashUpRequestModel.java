package com.sina.sinaraider.requestmodel;

/**
 * Asks for the raider home of a game.
 */
public class RaiderMashUpRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String gameId;

    public RaiderMashUpRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
