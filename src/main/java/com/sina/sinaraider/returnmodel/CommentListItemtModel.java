/*
 * Holds one comment row: its ids, title, area, author, an integer type, an update-time string and
 * a boolean marker. Every field except absId has a setter, so code can build a row from scratch or
 * edit a received one.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * One comment (commentType 0 published, 1 under review; a sham row stands for "no comments").
 */
public class CommentListItemtModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String area;
    /**
     * author is null unless it was received or set, so reading getAuthor().getNickName() needs a
     * null check first.
     */
    private CommentAuthorModel author;
    /**
     * The type is a plain int with no range check here; an absent value reads 0.
     */
    private int commentType;
    private String updateTime;
    /**
     * sham is false by default and changes only through setSham. Code that builds a placeholder
     * row has to call setSham(true) itself.
     */
    private boolean sham;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public void setAbstitle(String abstitle) {
        this.abstitle = abstitle;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public CommentAuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(CommentAuthorModel author) {
        this.author = author;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isSham() {
        return sham;
    }

    public void setSham(boolean sham) {
        this.sham = sham;
    }
}
