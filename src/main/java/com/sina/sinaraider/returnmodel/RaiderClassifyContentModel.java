/*
 * Read-only serializable row for one raider in a classify list: id, title, image, an int type, and
 * praise and scan counts. Fields have getters only, so values stay null or zero unless filled
 * without these methods, as by deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A raider in a classify list.
 */
public class RaiderClassifyContentModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String absImage;
    private int type;
    private int praiseCount;
    private int scanCount;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    public int getType() {
        return type;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getScanCount() {
        return scanCount;
    }
}
