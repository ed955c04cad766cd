/*
 * Serializable entry for one rewarding user: guid, nick name, head image, user and medal levels, a
 * relationship code, a follow flag and a flag string.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A user who rewarded an answer (relationship: RelationType ordinal).
 */
public class RewardForAnswerModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String nickName;
    private String headImg;
    private int uLevel;
    private int medalLevel;
    /**
     * relationship is stored as a plain int. Since the class comment ties it to RelationType's
     * ordinal, reordering that enum would change what the stored numbers mean.
     */
    private int relationship;
    private boolean isAttend;
    private String flagStr;

    public String getGuid() {
        return guid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getULevel() {
        return uLevel;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public boolean isAttend() {
        return isAttend;
    }

    /**
     * setIsAttend changes only this flag. relationship is not updated to match it.
     */
    public void setIsAttend(boolean isAttend) {
        this.isAttend = isAttend;
    }

    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }
}
