package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Hot and new questions of a game.
 */
public class QAListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<QAModel> hotList;
    private List<QAModel> newList;

    public List<QAModel> getHotList() {
        return hotList;
    }

    public void setHotList(List<QAModel> hotList) {
        this.hotList = hotList;
    }

    public List<QAModel> getNewList() {
        return newList;
    }

    public void setNewList(List<QAModel> newList) {
        this.newList = newList;
    }
}
