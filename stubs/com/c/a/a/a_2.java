// Stand-in for the outside channel game-center sign-in SDK (not served by any registry), under
// the obfuscated names the app imports: it never signs anyone in.
package com.c.a.a;

import android.app.Activity;
import android.content.Context;

public class a_2 {
    private static final a_2 instance = new a_2();

    /**
     * Set-up with the app's id and key: nothing to set up.
     */
    public static void a(Context context, com.c.a.a.a.a appInfo) {
    }

    public static a_2 a() {
        return instance;
    }

    /**
     * Sign-in: does nothing, so the user stays logged out.
     */
    public void a(Activity activity, b callback) {
    }
}
