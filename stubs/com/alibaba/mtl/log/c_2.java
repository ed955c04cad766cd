// Stand-in for the outside analytics log SDK (not served by any registry), under the name the
// app's com.ut.mini files import: its switches.
package com.alibaba.mtl.log;

public class c_2 {
    private static final c_2 instance = new c_2();

    public static c_2 a() {
        return instance;
    }

    /**
     * True: sending is off, so no analytics event leaves the app.
     */
    public boolean f() {
        return true;
    }
}
