// Stand-in for the outside channel game-center sign-in SDK (not served by any registry): the
// app id and key given at set-up.
package com.c.a.a.a;

public class a {
    private String appId;
    private String appKey;

    public void a(String appId) {
        this.appId = appId;
    }

    public void b(String appKey) {
        this.appKey = appKey;
    }
}
