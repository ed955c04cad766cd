// Stand-in for the outside share SDK (not served by any registry): the content of one direct
// share.
package com.sina.sinagame.share.entity;

import android.graphics.Bitmap;

public class ShareParams {
    public String title;
    public String text;
    public String imgUrl;
    public Bitmap img;
    private String web_url;

    public void setWeb_url(String webUrl) {
        this.web_url = webUrl;
    }
}
