// Stand-in for the outside Geetest captcha SDK (not served by any registry): the captcha dialog.
// There is no captcha page here: showing it closes the check at once, never passed.
package com.geetest.sdk;

public class d {

    /** Told how the check ended. */
    public interface a {
        /** The check was answered; success tells whether it was passed, result is the service's answer. */
        void a(boolean success, String result);

        /** The dialog was closed without an answer. */
        void a();
    }

    private final j config;
    private a listener;

    private d(j config) {
        this.config = config;
    }

    public static d a(j config) {
        return new d(config);
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.a();
        }
    }
}
