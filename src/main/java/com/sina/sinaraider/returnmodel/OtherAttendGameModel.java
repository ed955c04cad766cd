/*
 * Read-only id, title and image string of a game another user follows, filled only through
 * reflection-based mapping or deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A game another user follows.
 */
public class OtherAttendGameModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String absImage;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }
}
