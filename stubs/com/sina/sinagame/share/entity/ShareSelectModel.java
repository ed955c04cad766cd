// Stand-in for the outside share SDK (not served by any registry): one entry of a share menu and
// the content it shares.
package com.sina.sinagame.share.entity;

import android.graphics.Bitmap;

import com.sina.sinagame.share.ShareMethod;

public class ShareSelectModel {
    private ShareMethod method;
    private String icon_name;
    private int iconId;
    private boolean visible = true;

    private String title;
    private String content;
    private String imgUrl;
    private Bitmap image;
    private String web_url;

    public ShareSelectModel() {
    }

    public ShareSelectModel(ShareMethod method, String iconName, String title, String content, int iconId) {
        this.method = method;
        this.icon_name = iconName;
        this.title = title;
        this.content = content;
        this.iconId = iconId;
    }

    /**
     * Copies the shared content (title, text, image and page address) of another model; the menu
     * entry itself (method, icon, visibility) stays.
     */
    public void cloneAttribute(ShareSelectModel other) {
        if (other == null) {
            return;
        }
        title = other.title;
        content = other.content;
        imgUrl = other.imgUrl;
        image = other.image;
        web_url = other.web_url;
    }

    public ShareMethod getMethod() {
        return method;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String webUrl) {
        this.web_url = webUrl;
    }
}
