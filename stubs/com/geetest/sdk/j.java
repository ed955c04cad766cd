// Stand-in for the outside Geetest captcha SDK (not served by any registry): the settings of a
// captcha dialog.
package com.geetest.sdk;

import android.content.Context;

public class j {
    String captchaId;
    String challenge;
    Context context;

    /** The captcha id. */
    public void a(String captchaId) {
        this.captchaId = captchaId;
    }

    /** The challenge the service gave. */
    public void b(String challenge) {
        this.challenge = challenge;
    }

    /** The context (themed) the dialog is shown in. */
    public void a(Context context) {
        this.context = context;
    }
}
