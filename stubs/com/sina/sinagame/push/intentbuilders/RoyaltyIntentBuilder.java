// Stand-in for the outside push SDK (not served by any registry): reads the extras that a
// recommendation notification puts on the intent it opens.
package com.sina.sinagame.push.intentbuilders;

import android.content.Intent;

public class RoyaltyIntentBuilder {
    private static final String EXTRA_TYPE_NAME = "royal_type_name";
    private static final String EXTRA_IDENTIFY = "royal_identify";
    private static final String EXTRA_MESSAGES = "royal_messages";
    private static final String EXTRA_NOTIFY_ID = "royal_notify_id";
    private static final String EXTRA_MARKED_ID = "royal_marked_id";

    public static String getRoyalTypeName(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_TYPE_NAME);
    }

    public static String getRoyalIdentify(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_IDENTIFY);
    }

    public static String getRoyalMessages(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_MESSAGES);
    }

    public static String getRoyalNotifyId(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_NOTIFY_ID);
    }

    public static String getRoyalMarkedId(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_MARKED_ID);
    }
}
