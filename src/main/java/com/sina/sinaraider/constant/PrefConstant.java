package com.sina.sinaraider.constant;

/**
 * SharedPreferences file names and keys.
 */
public class PrefConstant {

    /** Scroll position of the raider being read. */
    public static final String PREF_RAIDER_SCROLL = "raider_scroll";
    public static final String KEY_SCROLL_Y = "scroll_y";
    public static final String KEY_SCROLL_TIME = "scroll_time";
    public static final String KEY_NEWS_ID = "news_id";

    /** The last viewed news detail, reopened on start within an hour. */
    public static final String NEWS_DETAIL_SETTINGS = "news_detail_settings";
    public static final String NEWS_DETAIL_POSTION_IN_LIST = "news_detail_position_in_list";
    public static final String NEWS_DETAIL_LAST_VIEW_ITEM_ID = "news_detail_last_view_item_id";
    public static final String NEWS_DETAIL_LAST_VIEW_ITEM_TIMESTAMP = "news_detail_last_view_item_timestamp";

    /** Gift count last seen on the game page. */
    public static final String GIFT_PREF_NAME = "gift_pref";
    public static final String GIFT_TOTAL_KEY = "gift_total";
}
