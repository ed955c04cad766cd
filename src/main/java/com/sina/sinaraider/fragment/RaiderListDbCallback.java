/*
 * Connects the single-game raider list to the fragment's store. saveCache writes an answer in the
 * background, clearing the stored rows first when it is page 1. loadCache reads one page back
 * synchronously and puts it in place of the TaskModel's return model.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache of the single-game raider list. A first page replaces the stored rows; pages are read back
 * by their page number.
 */
class RaiderListDbCallback extends CacheCallback {
    final SingleGameFragment fragment;

    RaiderListDbCallback(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(final TaskModel taskModel) {
        // Read before the hand-off, so the background runnable uses the values from this answer.
        final List rows = (List) taskModel.getReturnModel();
        final boolean firstPage = taskModel.getPage() == 1;
        RunningEnvironment.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Clearing has to come before the writes; a fresh page 1 then never sits beside
                // rows from older pages.
                if (firstPage) {
                    fragment.clearRaiderCache();
                }
                // A page 1 answer with no rows still empties the store.
                if (rows == null) {
                    return;
                }
                // Null rows are skipped, and every other row is cast and stored one at a time, in
                // list order.
                for (Object row : rows) {
                    if (row != null) {
                        fragment.cacheRaider((RaiderClassifyContentModel) row);
                    }
                }
            }
        });
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        List<RaiderClassifyContentModel> cached = fragment.loadCachedRaiders(taskModel.getPage());
        // A null or empty read leaves the TaskModel's return model as it was.
        if (cached != null && cached.size() > 0) {
            // Put into a new ArrayList rather than handing over the list the fragment returned.
            taskModel.setReturnModel(new ArrayList<RaiderClassifyContentModel>(cached));
        }
    }
}
