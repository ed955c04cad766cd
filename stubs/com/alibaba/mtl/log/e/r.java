// Stand-in for the outside analytics log SDK (not served by any registry): its scheduler of
// delayed tasks, one pending task per id, run on the main thread.
package com.alibaba.mtl.log.e;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class r {
    private static final r instance = new r();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> pending = new HashMap<Integer, Runnable>();

    public static r a_5() {
        return instance;
    }

    /**
     * Runs the task after delayMillis, replacing any task still pending under the same id.
     */
    public synchronized void a(final int id, final Runnable task, long delayMillis) {
        f(id);
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                synchronized (r.this) {
                    pending.remove(id);
                }
                task.run();
            }
        };
        pending.put(id, wrapper);
        handler.postDelayed(wrapper, delayMillis);
    }

    /**
     * Drops the task pending under this id, if any.
     */
    public synchronized void f(int id) {
        Runnable wrapper = pending.remove(id);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }
}
