/*
 * Fully mutable draft holding an id, HTML text and the chosen game's id and title. Code creates it
 * empty, fills it through the setters and can persist it as a Serializable object.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A saved draft of a question or an answer, keyed by absId.
 */
public class QADraftModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    /**
     * htmlText holds markup rather than plain text, so displaying it as-is shows the tags.
     */
    private String htmlText;
    private String gameId;
    private String gameTitle;

    public String getAbsId() {
        return absId;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }
}
