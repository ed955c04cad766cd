package com.sina.sinaraider.sharesdk;

import java.io.Serializable;

/**
 * A signed-in user: the server's guid, token and token deadline.
 */
public class UserItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String gtoken;
    private String deadline;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGtoken() {
        return gtoken;
    }

    public void setGtoken(String gtoken) {
        this.gtoken = gtoken;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
