/*
 * Serializable question section of a search. count is stored separately from resultList, so it
 * need not match resultList.size().
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Questions found by a search.
 */
public class SearchQuestionListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;
    private List<SearchQuestionItemModel> resultList;

    public int getCount() {
        return count;
    }

    public List<SearchQuestionItemModel> getResultList() {
        return resultList;
    }
}
