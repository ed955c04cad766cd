/*
 * Read-only serializable shortcut entry with an id, a title, an image, an int type and a webUrl.
 * It has getters only, so every field stays null or zero unless filled without these methods, as
 * by deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A shortcut of a game's home (type as in SingleGameRecommendModel).
 */
public class SingleGameShortcutItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String absImage;
    private int type;
    private String webUrl;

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

    public String getWebUrl() {
        return webUrl;
    }
}
