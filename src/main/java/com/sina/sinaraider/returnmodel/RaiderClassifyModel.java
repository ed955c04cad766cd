/*
 * Read-only serializable raider class holding an id, a title, an image and its sub-classes as a
 * list of RaiderSubClassifyModel.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A raider class of a game, with its sub-classes.
 */
public class RaiderClassifyModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String absImage;
    private List<RaiderSubClassifyModel> item;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when never filled, so callers check
     * before iterating.
     */
    public List<RaiderSubClassifyModel> getItem() {
        return item;
    }
}
