/*
 * Read-only serializable activity entry with an id, a title, an image and the webUrl opened for
 * it. It has getters only, so fields stay null unless filled without these methods, as by
 * deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An official activity of a game (opened as a web page).
 */
public class RaiderOfficialActivityModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String absImage;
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

    public String getWebUrl() {
        return webUrl;
    }
}
