// Stand-in for the outside push SDK (not served by any registry): a stored recommendation.
package com.sina.sinagame.push.recommendations;

public class Recommendation {
    public String uuid;
    public String messageId;

    public String getUuid() {
        return uuid;
    }
}
