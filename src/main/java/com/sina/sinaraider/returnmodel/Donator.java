package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A user who rewarded an answer.
 */
public class Donator implements Serializable {
    private static final long serialVersionUID = 1L;

    private String headImg;

    public String getHeadImg() {
        return headImg;
    }
}
