package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * Number of gifts of a game.
 */
public class GiftCountModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int total;

    public int getTotal() {
        return total;
    }
}
