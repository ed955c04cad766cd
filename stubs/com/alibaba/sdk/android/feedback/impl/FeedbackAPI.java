// Stand-in for the outside user feedback SDK (not served by any registry): nothing is set up and
// nothing is sent.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {

    public static void init(Application application, String appKey) {
    }
}
