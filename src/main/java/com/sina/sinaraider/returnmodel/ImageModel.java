/*
 * Image record whose id and description are fixed once received, while url, width and height can
 * be rewritten. This lets code swap in another address or a measured size.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * One image of an answer or a question (sizes in px).
 */
public class ImageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String img_id;
    private String url;
    private String desc;
    /**
     * Width and height default to 0 when absent. An aspect ratio needs a zero check, since integer
     * 800 / 0 throws ArithmeticException.
     */
    private int width;
    private int height;

    public String getImg_id() {
        return img_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
