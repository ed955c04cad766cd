/*
 * Serializable collection-list row holding an id, a title, a raw updateTime and a separate display
 * string, updateTimeStr.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A raider in a collection list.
 */
public class RaiderCollectionItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String updateTime;
    private String updateTimeStr;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    /**
     * updateTimeStr is the only settable field. Nothing here derives it from updateTime, so the
     * caller formats it and stores it.
     */
    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }
}
