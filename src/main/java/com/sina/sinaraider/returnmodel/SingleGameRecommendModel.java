/*
 * Serializable recommended entry of a game's home: id, title, image, author name, int type, count,
 * praise count, update time, web url and an isSham flag.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A recommended item of a game's home (type 3/4 question/answer, 5 raider).
 */
public class SingleGameRecommendModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String absImage;
    private String authorName;
    private int type;
    /**
     * count and praiseCount are separate counters. setCount changes only count.
     */
    private int count;
    private int praiseCount;
    private String updateTime;
    private String webUrl;
    /**
     * isSham is a plain flag with its own setter. Nothing here derives it from the other fields.
     */
    private boolean isSham;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isSham() {
        return isSham;
    }

    public void setIsSham(boolean isSham) {
        this.isSham = isSham;
    }
}
