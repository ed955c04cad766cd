// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// its settings: debug flags, the db folder choice, the app Context and the network settings.
package com.sina.engine.base.config;

import android.app.ActivityThread;
import android.content.Context;

public class EngineConfig {

    public static final boolean DEBUG = false;
    public static final boolean debugMode = DEBUG;
    /** db files live in StorageUtils.getSubDir(context, "/db") when true, else in the root dir. */
    public static final boolean useDbSubDir = true;

    private static final EngineConfig INSTANCE = new EngineConfig();

    private Context context;
    private final NetConfig netConfig = new NetConfig();

    public static EngineConfig getInstance() {
        return INSTANCE;
    }

    /** Called once by the application with its Context. */
    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    /** The Context given to init, or the running application when init was not called. */
    public Context getContext() {
        return context != null ? context : ActivityThread.currentApplication();
    }

    public NetConfig getNetConfig() {
        return netConfig;
    }

    public static class NetConfig {

        /** This engine fetches no images; the app's image loader does the forbidding itself. */
        public void setForbidFetch(boolean forbidFetch) {
        }
    }
}
