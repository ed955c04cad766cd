package com.sina.sinaraider.constant;

/**
 * SharedPreferences file names and keys.
 */
public class PrefConstant {

    /** The last viewed news detail, reopened on start within an hour. */
    public static final String NEWS_DETAIL_SETTINGS = "news_detail_settings";
    public static final String NEWS_DETAIL_POSTION_IN_LIST = "news_detail_position_in_list";
    public static final String NEWS_DETAIL_LAST_VIEW_ITEM_ID = "news_detail_last_view_item_id";
    public static final String NEWS_DETAIL_LAST_VIEW_ITEM_TIMESTAMP = "news_detail_last_view_item_timestamp";

    /** Scroll position of the raider being read: the same record under the reader's names. */
    public static final String PREF_RAIDER_SCROLL = NEWS_DETAIL_SETTINGS;
    public static final String KEY_SCROLL_Y = NEWS_DETAIL_POSTION_IN_LIST;
    public static final String KEY_SCROLL_TIME = NEWS_DETAIL_LAST_VIEW_ITEM_TIMESTAMP;
    public static final String KEY_NEWS_ID = NEWS_DETAIL_LAST_VIEW_ITEM_ID;

    /** Gift count last seen on the game page. */
    public static final String GIFT_PREF_NAME = "gift_pref";
    public static final String GIFT_TOTAL_KEY = "gift_total";
}
