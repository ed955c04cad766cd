/*
 * Mutable bundle of image urls, title and content lists, and a starting index. Every field has a
 * setter, so code can create it empty and fill it before passing it on as a Serializable.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Images handed to the image browser (intent extra "image_browse_object").
 */
public class ImagesBrowseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * curPos is an index into imageUrlArray and should lie between 0 and size - 1; with 3 urls, 2
     * selects the last one.
     */
    private int curPos;
    private List<String> imageUrlArray;
    /**
     * Nothing here ties the lengths of the three lists together, and each one stays null until
     * set.
     */
    private List<String> titleList;
    private List<String> contentList;

    public int getCurPos() {
        return curPos;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public List<String> getImageUrlArray() {
        return imageUrlArray;
    }

    public void setImageUrlArray(List<String> imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    public List<String> getContentList() {
        return contentList;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }
}
