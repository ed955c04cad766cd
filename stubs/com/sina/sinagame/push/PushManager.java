// Stand-in for the outside push SDK (not served by any registry): no push service runs, so no
// recommendation is ever stored.
package com.sina.sinagame.push;

import com.sina.sinagame.push.recommendations.Recommendation;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Always null: the callers then build an empty recommendation from the intent's extras.
     */
    public Recommendation getRecommendation(String typeName, String identify) {
        return null;
    }

    public void removeRecommendation(String identify, String notifyId, String markedId) {
    }

    public void removeRecommendation(Recommendation recommendation) {
    }

    /**
     * The switches from PushAssistant.parseOnOrOff; there is no push service to send them to.
     */
    public void manualSetPushSwitches(String switches) {
    }
}
