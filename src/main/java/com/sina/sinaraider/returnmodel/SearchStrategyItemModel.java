/*
 * Serializable search hit for a raider: id, title, image, game id and an int type.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A raider found by a search.
 */
public class SearchStrategyItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String absImage;
    private String gameId;
    private int type;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    /**
     * setGameId and setType store values as given, with no check.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
