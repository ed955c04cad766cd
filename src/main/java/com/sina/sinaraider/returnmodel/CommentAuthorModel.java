/*
 * Comment author record shaped like AuthorModel, except that the nickname, head image and both
 * levels have setters. Code can rewrite the displayed details in place while the user's id stays
 * as received. An unset string reads null and an unset level reads 0.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The author of a comment.
 */
public class CommentAuthorModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * guid is the only field without a setter, so a comment author's identity cannot be changed
     * after the object is built.
     */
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

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getULevel() {
        return uLevel;
    }

    public void setULevel(int uLevel) {
        this.uLevel = uLevel;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }
}
