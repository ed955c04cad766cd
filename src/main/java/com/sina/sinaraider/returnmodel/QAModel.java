/*
 * Question row whose id, title and game info come only from reflection-based mapping or
 * deserialization, while the hot mark, the other mark and the adjusted title are set by code.
 * QAListModel extends this class, so a cached list can be stored as a QAModel and carries these
 * fields too.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A question in a game's question list.
 */
public class QAModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    /**
     * gameInfo is null when absent, so reading its id or title needs a null check.
     */
    private GameInfoModel gameInfo;
    private String adjtitle;
    /**
     * The accessors for mIsHot are named ismIsHot and setmIsHot, keeping the field's "m" prefix.
     * The value defaults to false.
     */
    private boolean mIsHot;
    private boolean isOther;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public GameInfoModel getGameInfo() {
        return gameInfo;
    }

    public void setAdjtitle(String adjtitle) {
        this.adjtitle = adjtitle;
    }

    public boolean ismIsHot() {
        return mIsHot;
    }

    public void setmIsHot(boolean mIsHot) {
        this.mIsHot = mIsHot;
    }

    public void setIsOther(boolean isOther) {
        this.isOther = isOther;
    }
}
