// Stand-in for the outside share and sign-in SDK (not served by any registry): a sign-in waiting
// on a web sign-in page, with the platform that asked, the action and who to tell.
package com.sina.sinagame.sharesdk;

public class PlatformAgent {
    private final Object platform;
    private final int action;
    private final Listener listener;

    public PlatformAgent(Object platform, int action, Listener listener) {
        this.platform = platform;
        this.action = action;
        this.listener = listener;
    }

    public Object getPlatform() {
        return platform;
    }

    public int getAction() {
        return action;
    }

    public Listener getListener() {
        return listener;
    }

    public interface Listener {
        void onClosed(Object platform, int action);

        void onFailed(Object platform, int action);
    }
}
