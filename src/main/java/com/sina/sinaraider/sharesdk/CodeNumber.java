package com.sina.sinaraider.sharesdk;

import java.io.Serializable;

/**
 * The server's answer to an SMS code request.
 */
public class CodeNumber implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Seconds the code stays valid (the resend countdown). */
    private int validtime;
    /** Server seed that goes back with the code when it is checked. */
    private String seed;

    public int getValidtime() {
        return validtime;
    }

    public String getSeed() {
        return seed;
    }
}
