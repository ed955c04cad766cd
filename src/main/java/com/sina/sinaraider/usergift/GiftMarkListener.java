/*
 * Declares the callbacks for the answer to marking or unmarking a game, each carrying the mark
 * type, game id and gift id.
 */
package com.sina.sinaraider.usergift;

/**
 * UI listener: a game was marked (followed for gift notices) or unmarked.
 */
public interface GiftMarkListener {

    /**
     * UserGiftManager calls the four on* methods on every registered UI listener, with markType
     * TYPE_MARK.
     */
    void onGiftMarkSuccess(String markType, String gameId, String giftId);

    void onGiftMarkFailure(String markType, String gameId, String giftId);

    void onGiftUnMarkSuccess(String markType, String gameId, String giftId);

    void onGiftUnMarkFailure(String markType, String gameId, String giftId);

    void notifyGiftMarkSuccess(String markType, String gameId, String giftId);

    void notifyGiftMarkFailure(String markType, String gameId, String giftId);

    void notifyGiftUnMarkSuccess(String markType, String gameId, String giftId);

    void notifyGiftUnMarkFailure(String markType, String gameId, String giftId);
}
