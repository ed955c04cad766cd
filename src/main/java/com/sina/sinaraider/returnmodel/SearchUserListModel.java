/*
 * Serializable user section of a search. count and resultList are stored apart, so count need not
 * equal resultList.size().
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Users found by a search.
 */
public class SearchUserListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;
    private List<SearchUserItemModel> resultList;

    public int getCount() {
        return count;
    }

    public List<SearchUserItemModel> getResultList() {
        return resultList;
    }
}
