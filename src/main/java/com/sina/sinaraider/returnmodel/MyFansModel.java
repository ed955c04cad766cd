/*
 * Follower row shaped like MyAttendUserModel, but guid has no setter here, so only the
 * relationship can change after creation.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A follower of the current user (relationship: RelationType ordinal).
 */
public class MyFansModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String nickName;
    private String headImg;
    private int uLevel;
    private int medalLevel;
    /**
     * relationship reads 0 when absent. setRelationship updates it in place, leaving the nickname,
     * head image and levels untouched.
     */
    private int relationship;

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
}
