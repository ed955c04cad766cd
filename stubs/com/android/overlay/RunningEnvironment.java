// Stand-in for the outside app framework "overlay" (not served by any registry): a small working
// replacement of its core, written from the app's calls. It holds the Application, the managers,
// the UI listener bus and the background runner.
package com.android.overlay;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Process-wide environment. The Application calls onCreate(this) from its own onCreate; the
 * managers register themselves with addManager from their static blocks.
 */
public final class RunningEnvironment {
    private static final RunningEnvironment instance = new RunningEnvironment();

    private Application application;
    private final List<Object> managers = new ArrayList<Object>();
    private final Map<Class<?>, List<Object>> uiListeners = new HashMap<Class<?>, List<Object>>();
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RunningEnvironment-background");
            thread.setDaemon(true);
            return thread;
        }
    });

    private RunningEnvironment() {
    }

    public static RunningEnvironment getInstance() {
        return instance;
    }

    /**
     * Keeps the application, then tells every manager that implements OnApplicationCreatedListener,
     * in the order they were added.
     */
    public void onCreate(Application application) {
        this.application = application;
        for (OnApplicationCreatedListener manager : getManagers(OnApplicationCreatedListener.class)) {
            manager.onApplicationCreated();
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Null until onCreate has run.
     */
    public Context getApplicationContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public void addManager(Object manager) {
        if (manager == null) {
            return;
        }
        synchronized (managers) {
            if (!managers.contains(manager)) {
                managers.add(manager);
            }
        }
    }

    public void removeManager(Object manager) {
        synchronized (managers) {
            managers.remove(manager);
        }
    }

    /**
     * The added managers that are instances of cls, as a copy.
     */
    public <T> Collection<T> getManagers(Class<T> cls) {
        List<T> result = new ArrayList<T>();
        synchronized (managers) {
            for (Object manager : managers) {
                if (cls.isInstance(manager)) {
                    result.add(cls.cast(manager));
                }
            }
        }
        return result;
    }

    /**
     * Adding the same listener twice under one class keeps one entry.
     */
    public <T> void addUIListener(Class<T> cls, T listener) {
        if (listener == null) {
            return;
        }
        synchronized (uiListeners) {
            List<Object> list = uiListeners.get(cls);
            if (list == null) {
                list = new ArrayList<Object>();
                uiListeners.put(cls, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public <T> void removeUIListener(Class<T> cls, T listener) {
        synchronized (uiListeners) {
            List<Object> list = uiListeners.get(cls);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /**
     * The listeners added under cls, as a copy, so a listener may remove itself while being called.
     */
    public <T> Collection<T> getUIListeners(Class<T> cls) {
        List<T> result = new ArrayList<T>();
        synchronized (uiListeners) {
            List<Object> list = uiListeners.get(cls);
            if (list != null) {
                for (Object listener : list) {
                    result.add(cls.cast(listener));
                }
            }
        }
        return result;
    }

    /**
     * Runs the task on the one background thread, after the tasks given before it.
     */
    public void runInBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    /**
     * Asks every manager that implements OnClearListener to drop its stored data, on the calling
     * thread.
     */
    public void requestToClear() {
        for (OnClearListener manager : getManagers(OnClearListener.class)) {
            manager.onClear();
        }
    }
}
