package com.sina.sinaraider.usergift;

/**
 * Result of fetching a gift card (a new card) or finding one (a card given back, "tao").
 * {@code markType} is {@link UserGiftManager#TYPE_FETCH} or {@link UserGiftManager#TYPE_TAO};
 * the second argument is the gift's id.
 */
public interface GiftFetchListener {

    void onGiftFetchReceived(String markType, String giftId, GiftResult result);

    void onGiftFetchError(String markType, String giftId);

    void onGiftFindReceived(String markType, String giftId, GiftResult result);

    void onGiftFindError(String markType, String giftId);
}
