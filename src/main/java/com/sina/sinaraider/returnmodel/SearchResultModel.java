/*
 * Serializable top-level search result that groups four independent sections: game, question,
 * raiders and users. Each section has its own count and list, and any section getter returns null
 * when that section was never filled.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * Search result: games, questions, raiders and users.
 */
public class SearchResultModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private SearchGameListModel game;
    private SearchQuestionListModel question;
    private SearchStrategyListModel raiders;
    private SearchUserListModel users;

    public SearchGameListModel getGame() {
        return game;
    }

    public SearchQuestionListModel getQuestion() {
        return question;
    }

    public SearchStrategyListModel getRaiders() {
        return raiders;
    }

    public SearchUserListModel getUsers() {
        return users;
    }
}
