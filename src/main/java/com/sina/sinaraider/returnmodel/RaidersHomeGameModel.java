/*
 * Serializable followable game with an id, a title, an image and the attentioned flag. Every field
 * has a plain setter, so instances can be built in code as well as deserialized;
 * ScanManager.ScanGame.toModel builds one this way.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A game that can be followed.
 */
public class RaidersHomeGameModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String absImage;
    /**
     * attentioned defaults to false until it is set.
     */
    private boolean attentioned;

    public String getAbsId() {
        return absId;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public void setAbstitle(String abstitle) {
        this.abstitle = abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    public void setAbsImage(String absImage) {
        this.absImage = absImage;
    }

    public boolean getAttentioned() {
        return attentioned;
    }

    public void setAttentioned(boolean attentioned) {
        this.attentioned = attentioned;
    }
}
