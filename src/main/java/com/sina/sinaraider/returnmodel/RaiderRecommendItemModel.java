package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A recommended item of a raider home (type 0-2 raider, 3 question, 4 answer, 5 web).
 */
public class RaiderRecommendItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private int type;
    private String webUrl;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public int getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
