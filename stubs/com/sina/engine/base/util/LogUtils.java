// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// debug logging under a second name.
package com.sina.engine.base.util;

import com.sina.engine.base.log.LogUtil;

public class LogUtils {

    public static void log(String tag, String msg) {
        LogUtil.d(tag, msg);
    }
}
