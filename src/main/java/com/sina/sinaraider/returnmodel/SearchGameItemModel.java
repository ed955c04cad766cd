/*
 * Read-only serializable search hit for a game, holding only absId and abstitle.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A game found by a search.
 */
public class SearchGameItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String absId;
    private String abstitle;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }
}
