/*
 * Serializable raider section of a search. count is stored separately from resultList, so it need
 * not match resultList.size().
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Raiders found by a search.
 */
public class SearchStrategyListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;
    private List<SearchStrategyItemModel> resultList;

    public int getCount() {
        return count;
    }

    public List<SearchStrategyItemModel> getResultList() {
        return resultList;
    }
}
