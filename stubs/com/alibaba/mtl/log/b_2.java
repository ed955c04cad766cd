// Stand-in for the outside analytics log SDK (not served by any registry), under the name the
// app's com.ut.mini files import: the holder of the application context.
package com.alibaba.mtl.log;

import android.content.Context;

import com.android.overlay.RunningEnvironment;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    public Context getContext() {
        return RunningEnvironment.getInstance().getApplicationContext();
    }
}
