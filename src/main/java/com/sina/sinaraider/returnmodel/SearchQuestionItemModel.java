/*
 * Serializable search hit for a question: id, title, game id and game title, an int type, and
 * answer and attention counts.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A question found by a search.
 */
public class SearchQuestionItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String gameId;
    private String gameTitle;
    private int type;
    private int answerCount;
    private int attentionCount;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    /**
     * The count setters store values as given. Nothing keeps them from going negative or checks
     * them against other data.
     */
    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }
}
