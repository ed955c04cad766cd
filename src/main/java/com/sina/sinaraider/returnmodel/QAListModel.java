package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Hot and new questions of a game. A game's list page caches it whole in its store, as a QAModel.
 */
public class QAListModel extends QAModel implements Serializable {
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
