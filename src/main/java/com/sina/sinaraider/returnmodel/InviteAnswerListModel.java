/*
 * Holds only an invited user's guid. It is read-only, so it is set only through reflection-based
 * mapping or deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A user invited to answer.
 */
public class InviteAnswerListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;

    public String getGuid() {
        return guid;
    }
}
