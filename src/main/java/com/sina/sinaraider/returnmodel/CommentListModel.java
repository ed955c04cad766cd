/*
 * One page of comment rows plus an integer count. Both are read-only, and normal_list is null when
 * it was never filled, so callers must check it before iterating.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments.
 */
public class CommentListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;
    private List<CommentListItemtModel> normal_list;

    public int getCount() {
        return count;
    }

    public List<CommentListItemtModel> getNormal_list() {
        return normal_list;
    }
}
