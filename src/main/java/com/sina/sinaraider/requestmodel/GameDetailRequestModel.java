/*
 * Holds one game detail request, naming the game by gameId on top of the inherited login and
 * paging fields.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Asks for the detail of a game.
 */
public class GameDetailRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String gameId;

    public GameDetailRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
