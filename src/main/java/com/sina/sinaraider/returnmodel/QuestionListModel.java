/*
 * Holds two lists of answers, hot and new, each of which stays null until it is received or set.
 * The setters replace a whole list, so adding another page means passing a combined list rather
 * than appending through this object.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a question's answers: hot and new.
 */
public class QuestionListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<QuestionModel> hotList;
    private List<QuestionModel> newList;

    public List<QuestionModel> getHotList() {
        return hotList;
    }

    public void setHotList(List<QuestionModel> hotList) {
        this.hotList = hotList;
    }

    public List<QuestionModel> getNewList() {
        return newList;
    }

    public void setNewList(List<QuestionModel> newList) {
        this.newList = newList;
    }
}
