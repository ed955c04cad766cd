/*
 * Read-only guid and nickname of a followed user, set only by reflection-based mapping or
 * deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A user another user follows.
 */
public class OtherAttendUserModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String nickName;

    public String getGuid() {
        return guid;
    }

    public String getNickName() {
        return nickName;
    }
}
