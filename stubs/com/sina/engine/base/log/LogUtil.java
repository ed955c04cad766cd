// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// debug logging.
package com.sina.engine.base.log;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
