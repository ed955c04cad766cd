/*
 * Notice row that combines received fields with three text slots and a read marker that code can
 * set. Type, flag, param, title, subtitle and the time come only from the source. titleStr,
 * subtitleStr and contentStr start null, so display text can be built once and stored on the row.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A notice of the current user (type: NoticeType ordinal; param: the target id or url).
 */
public class MyNoticeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String account;
    private int type;
    /**
     * flag is its own int with no setter, and no link to type is enforced here.
     */
    private int flag;
    /**
     * param is a raw string whose meaning depends on type, so it must be read together with that
     * value.
     */
    private String param;
    private String title;
    private String subtitle;
    private String updateTime;
    /**
     * isNew changes only through setIsNew. Its getter is named getIsNew rather than isNew, which
     * matters to tools that find properties by name.
     */
    private boolean isNew;
    private String titleStr;
    private String subtitleStr;
    private String contentStr;

    /** Marked for deletion in its list's edit mode; not server data. */
    public transient boolean isSelectDel;

    public String getAbsId() {
        return absId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public int getFlag() {
        return flag;
    }

    public String getParam() {
        return param;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getSubtitleStr() {
        return subtitleStr;
    }

    public void setSubtitleStr(String subtitleStr) {
        this.subtitleStr = subtitleStr;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }
}
