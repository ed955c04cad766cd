// Stand-in for the outside analytics log SDK (not served by any registry): its logger.
package com.alibaba.mtl.log.e;

import android.util.Log;

public class i {

    /**
     * Debug mode is off.
     */
    public static boolean n() {
        return false;
    }

    public static void a(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
