package com.sina.sinaraider.db;

import android.os.Handler;
import android.os.Looper;

import com.android.overlay.OnClearListener;
import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.config.EngineConfig;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.storage.StorageUtils;
import com.sina.sinaraider.constant.DBConstant;

import java.io.File;

/**
 * Clears the local cache stores when asked to (RunningEnvironment.requestToClear): every
 * DBConstant store of priority 0 or less, each file of a serial store (the files the settings page
 * counts: their names contain its prefix). The user's own records are kept. Then
 * DbClearListener.onCleared is told on the main thread.
 */
public class DbClearManager implements OnClearListener {
    static {
        RunningEnvironment.getInstance().addManager(new DbClearManager());
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onClear() {
        File dir = EngineConfig.useDbSubDir
                ? StorageUtils.getSubDir(EngineConfig.getInstance().getContext(), "/db")
                : StorageUtils.getRootDir(EngineConfig.getInstance().getContext());
        for (DBConstant store : DBConstant.values()) {
            if (store.getPriority() > 0) {
                continue;
            }
            if (!store.isSerial()) {
                new Db4oStore(store.getPath()).deleteDatabase();
                continue;
            }
            String[] names = dir.list();
            if (names == null) {
                continue;
            }
            for (String name : names) {
                if (name.contains(store.getPrefix())) {
                    new Db4oStore(name).deleteDatabase();
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DbClearListener l : RunningEnvironment.getInstance().getUIListeners(DbClearListener.class)) {
                    l.onCleared();
                }
            }
        });
    }
}
