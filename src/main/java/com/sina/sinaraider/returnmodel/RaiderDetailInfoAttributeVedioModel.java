package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A video of a raider (img_id: its placeholder in the content; img_url: poster).
 */
public class RaiderDetailInfoAttributeVedioModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String img_id;
    private String url;
    private String img_url;

    public String getImg_id() {
        return img_id;
    }

    public String getUrl() {
        return url;
    }

    public String getImg_url() {
        return img_url;
    }
}
