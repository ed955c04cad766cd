package com.sina.sinaraider.usergift;

/**
 * State of a gift's receive button, from the gift detail:
 * 0 cannot receive (not stocked yet, all taken, or none to find), 1 received, 2 can receive,
 * 3 receiving paused (a countdown to the next round), 4 all taken but cards given back can be
 * found ("tao").
 */
public final class GiftStateResolver {

    public static final int STATE_UNAVAILABLE = 0;
    public static final int STATE_RECEIVED = 1;
    public static final int STATE_RECEIVABLE = 2;
    public static final int STATE_COUNTDOWN = 3;
    public static final int STATE_TAO = 4;

    private GiftStateResolver() {
    }

    /**
     * @param attentioned 1 when the user follows the game (does not change the button)
     * @param fetch 1 when the user received a card
     * @param prohibitTao 1 when finding given-back cards is not allowed
     * @param pauseLing 1 when receiving is paused until the next round
     */
    public static int resolve(int attentioned, int fetch, int prohibitTao, int pauseLing, int totalCardNum,
            int remainCardNum) {
        if (fetch == 1) {
            return STATE_RECEIVED;
        }
        if (totalCardNum <= 0) {
            return STATE_UNAVAILABLE;
        }
        if (remainCardNum <= 0) {
            return prohibitTao == 1 ? STATE_UNAVAILABLE : STATE_TAO;
        }
        if (pauseLing == 1) {
            return STATE_COUNTDOWN;
        }
        return STATE_RECEIVABLE;
    }
}
