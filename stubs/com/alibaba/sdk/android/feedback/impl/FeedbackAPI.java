// Stand-in for the outside user feedback SDK (not served by any registry): nothing is sent; its
// feedback page can't be had, so opening it only tells the user so.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.widget.Toast;

public class FeedbackAPI {
    private static Application application;

    public static void init(Application application, String appKey) {
        FeedbackAPI.application = application;
    }

    public static void openFeedbackActivity() {
        if (application != null) {
            Toast.makeText(application, "意见反馈暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
