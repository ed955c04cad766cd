// Stand-in for the outside Geetest captcha SDK (not served by any registry): the captcha client.
// It reaches no captcha service, so it never shows a captcha and never passes one by itself.
package com.geetest.sdk;

public class c {
    private String captchaId;

    /** Sets the captcha id the checks are made for. */
    public void b(String captchaId) {
        this.captchaId = captchaId;
    }

    /**
     * Asks the captcha service whether a check is to be shown: 1 yes, anything else no. The
     * stand-in has no service and answers 0.
     */
    public int b() {
        return 0;
    }

    /** The challenge the service gave for the last check; the stand-in never has one. */
    public String a() {
        return null;
    }
}
