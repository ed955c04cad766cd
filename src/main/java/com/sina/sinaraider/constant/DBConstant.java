package com.sina.sinaraider.constant;

/**
 * Local stores (one file each in the db directory). Priority 0 marks a cache that the settings
 * screen counts and clears; priority 1 marks the user's own records. A serial store has one
 * file per argument set (e.g. per game): its path is the prefix followed by the arguments.
 */
public enum DBConstant {

    ANSWER_DETAIL_DB_NAME("answer_detail", 0, false),
    NEWS_DETAIL_DB_NAME("news_detail", 0, false),
    QUESTION_DETAIL_HEADER_DB_NAME("question_header", 0, false),
    QUESTION_DETAIL_LISTITEM_DB_NAME("question_items", 0, false),
    SINGLE_GAME_DB_NAME("single_game", 0, false),
    QA_SINGLE_LIST_DB_NAME("qa_single_list", 0, true),
    RAIDERS_MASHUP_DB_NAME("raiders_mashup", 0, true),
    RAIDERS_CLASSFY_LIST_DB_NAME("raiders_classify_list", 0, true),
    GIFT_DETAIL_DB_NAME("gift_detail", 1, false),
    MY_ATTEND_USER_DB_NAME("my_attend_user", 1, false),
    MY_COLLECT_ANSWER_DB_NAME("my_collect_answer", 1, false),
    MY_FANS_DB_NAME("my_fans", 1, false),
    MY_NOTICE_DB_NAME("my_notice", 1, false);

    private final String prefix;
    private final int priority;
    private final boolean serial;

    DBConstant(String prefix, int priority, boolean serial) {
        this.prefix = prefix;
        this.priority = priority;
        this.serial = serial;
    }

    /**
     * File name of the store: the prefix, followed by "_" and each argument for a serial store.
     */
    public String getPath(String... args) {
        StringBuilder path = new StringBuilder(prefix);
        if (serial && args != null) {
            for (String arg : args) {
                path.append('_').append(arg);
            }
        }
        return path.toString();
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSerial() {
        return serial;
    }

    public String getPrefix() {
        return prefix;
    }
}
