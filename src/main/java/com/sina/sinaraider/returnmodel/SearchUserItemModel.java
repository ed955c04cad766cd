/*
 * Serializable search hit for a user: guid, nick name, head image and the hasInvited flag.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A user found by a search.
 */
public class SearchUserItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String nickName;
    private String headImg;
    private boolean hasInvited;

    public String getGuid() {
        return guid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public boolean isHasInvited() {
        return hasInvited;
    }

    /**
     * hasInvited is the only settable field, so it can be flipped on an existing hit without
     * rebuilding the object.
     */
    public void setHasInvited(boolean hasInvited) {
        this.hasInvited = hasInvited;
    }
}
