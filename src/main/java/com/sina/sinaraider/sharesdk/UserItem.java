package com.sina.sinaraider.sharesdk;

import java.io.Serializable;

/**
 * A signed-in user, as the user listeners receive it: the server's guid.
 */
public class UserItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
