/*
 * Read-only serializable description of one raider image: its img_id placeholder, url, pixel width
 * and height, title and desc.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An image of a raider (img_id: its placeholder in the content; sizes in px).
 */
public class RaiderDetailInfoAttributeImageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String img_id;
    private String url;
    /**
     * width and height are 0 when never filled, so code that computes an aspect ratio from them
     * must guard against dividing by zero.
     */
    private int width;
    private int height;
    private String title;
    private String desc;

    public String getImg_id() {
        return img_id;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
