/*
 * Serializable game section of a search. count and resultList are stored apart, so count need not
 * equal resultList.size().
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Games found by a search.
 */
public class SearchGameListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;
    private List<SearchGameItemModel> resultList;

    public int getCount() {
        return count;
    }

    public List<SearchGameItemModel> getResultList() {
        return resultList;
    }
}
