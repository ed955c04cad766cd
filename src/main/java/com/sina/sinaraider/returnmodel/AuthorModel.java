/*
 * Read-only record of a question or answer author: an id, a nickname, a head image and two integer
 * levels. With no setters, its values can come only from reflection-based mapping or Java
 * deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The author of a question or an answer.
 */
public class AuthorModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String nickName;
    private String headImg;
    private int uLevel;
    private int medalLevel;

    public String getGuid() {
        return guid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getULevel() {
        return uLevel;
    }

    public int getMedalLevel() {
        return medalLevel;
    }
}
