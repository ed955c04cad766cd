package com.sina.sinaraider.usergift;

import java.util.HashMap;
import java.util.Map;

/**
 * The last state each gift was shown in (per game and gift), so a gift page can tell on its
 * return whether the gift changed meanwhile.
 */
public final class UserGiftEventHelper {

    /** The states of {@link GiftStateResolver}, in code order. */
    public enum GiftEventState {
        UNAVAILABLE, RECEIVED, RECEIVABLE, COUNTDOWN, TAO
    }

    private static final Map<String, GiftEventState> STATES = new HashMap<String, GiftEventState>();

    private UserGiftEventHelper() {
    }

    public static GiftEventState fromCode(int code) {
        GiftEventState[] values = GiftEventState.values();
        return code >= 0 && code < values.length ? values[code] : GiftEventState.UNAVAILABLE;
    }

    public static synchronized void saveGiftEventState(String gameId, String giftId, GiftEventState state) {
        STATES.put(gameId + "/" + giftId, state);
    }

    /** The saved state, or null. */
    public static synchronized GiftEventState getGiftEventState(String gameId, String giftId) {
        return STATES.get(gameId + "/" + giftId);
    }
}
