package com.sina.sinaraider.constant;

/**
 * Server addresses, action names, paging and result codes of the app's API server.
 * Every base address is the one setting {@code sinaraider.server} (a system property with a
 * loopback default); the server tells requests apart by their {@code action} parameter.
 */
public class ApiConstants {

    /** The API server; every other base below is this same address. */
    public static final String SERVER_URL = System.getProperty("sinaraider.server", "http://127.0.0.1:18080/");

    public static final String BASE_URL = SERVER_URL;
    public static final String HOST = SERVER_URL;
    public static final String HOST_URL = SERVER_URL;
    public static final String ROOT_URL = SERVER_URL;
    public static final String REQUEST_URL = SERVER_URL;
    public static final String SERVER_DOMAIN = SERVER_URL;
    public static final String REQUEST_DOMAIN = SERVER_URL;
    public static final String MODULE_NAME = SERVER_URL;
    public static final String REQUEST_MODULE = SERVER_URL;
    public static final String ANSWER_MODULE = SERVER_URL;
    public static final String baseUrl = SERVER_URL;
    public static final String ANSWER_DETAIL_URL = SERVER_URL;
    public static final String QUESTION_LIST_URL = SERVER_URL;

    // actions (the server answers each from its own data)
    public static final String ACTION_GAME_DETAIL = "game_detail";
    public static final String ACTION_OTHER_USER_INFO = "other_user_info";
    public static final String ANSWER_METHOD = "answer_submit";
    public static final String ANSWER_VIEWER_DETAIL_ACTION = "question_detail";
    public static final String PATH_ANSWER_DETAIL = "answer_detail";
    public static final String CAI = "cai";
    public static final String PRAISE = "praise";
    /** Comments of an answer or a raider (newsid + newstype): one action under three names. */
    public static final String COMMENT_LIST = "comment_list";
    public static final String COMMENT_LIST_ACTION = COMMENT_LIST;
    public static final String PATH_COMMENT_LIST = COMMENT_LIST;
    public static final String addCommentUrl = "add_comment";
    public static final String GIFT_COUNT_ACTION = "gift_count";
    public static final String GIFT_DETAIL_ACTION = "gift_detail";
    public static final String MY_ATTEND_USER_URL = "my_attend_user";
    public static final String MY_COLLECT_ANSWER_ACTION = "my_collect_answer";
    public static final String MY_FANS_ACTION = "my_fans";
    public static final String MY_NOTICE_CMD = "my_notice";
    public static final String OTHERS_ANSWERS_ACTION = "others_answers";
    public static final String OTHER_COLLECT_ANSWER_ACTION = "other_collect_answer";
    public static final String OTHER_FANS_URL = "other_fans";
    public static final String OTHER_RAIDER_COLLECTION_ACTION = "other_raider_collection";
    public static final String QA_LIST_ACTION = "qa_list";
    public static final String QUESTION_LIST_ACTION = "question_list";
    public static final String RAIDER_CLASSIFY_CONTENT_ACTION = "raider_classify_content";
    public static final String RAIDER_DETAIL = "raider_detail";
    public static final String RAIDER_MASHUP_PATH = "raider_mashup";
    public static final String REWARD_LIST_ACTION = "reward_list";
    /** Game page of one game (gameId): one action under two names. */
    public static final String SINGLE_GAME_ACTION = "single_game";
    public static final String SINGLE_GAME_URL = SINGLE_GAME_ACTION;
    public static final String VERIFY_PHONE_CODE_PATH = "verify_phone_code";

    // paging
    public static final int PAGE_SIZE = 20;
    public static final int PAGE_COUNT = PAGE_SIZE;
    public static final int LIST_PAGE_SIZE = PAGE_SIZE;

    // request settings
    /** Milliseconds. */
    public static final int REQUEST_TIMEOUT = 15000;
    public static final int REQUEST_CODE = 0;
    public static final String REQUEST_TAG = "sinaraider";
    public static final String REQUEST_CONFIG = "default";
    public static final String RAIDER_DETAIL_CACHE_KEY = "raider_detail";
    /** Cache lifetimes in seconds. */
    public static final int CACHE_TIME = 120;
    public static final int SINGLE_GAME_CACHE_TIME = 300;
    public static final int RAIDER_LIST_CACHE_TIME = 300;

    // result codes other than "200"
    public static final String RESULT_LACK_PARAM = "1001";
    public static final String RESULT_SIGN_ERROR = "1002";
    public static final String RESULT_NO_USER = "1004";
    public static final String RESULT_TOKEN_ERROR = "1005";
    public static final String RESULT_TOKEN_OVERDUE = "1006";
    public static final String RESULT_USER_BANNED = "1007";
    /** A success whose server message is shown to the user. */
    public static final String RESULT_SHOW_MESSAGE = "201";

    public static final String resultLackParam = RESULT_LACK_PARAM;
    public static final String resultSignError = RESULT_SIGN_ERROR;
    public static final String resultNoUser = RESULT_NO_USER;
    public static final String resultTokenError = RESULT_TOKEN_ERROR;
    public static final String resultTokenOverdue = RESULT_TOKEN_OVERDUE;
    public static final String resultBanned = RESULT_USER_BANNED;
}
