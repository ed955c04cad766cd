package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The game a question or an answer belongs to.
 */
public class GameInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }
}
