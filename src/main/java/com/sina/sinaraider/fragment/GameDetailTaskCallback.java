/*
 * Connects a per-game cache to the detail request. saveCache stamps the fragment's current gameId
 * onto a returned model before storing it. loadCache puts the stored model for that id into the
 * task, where resultCallBack binds it. Both read gameId at call time, so an id changed by
 * onNewIntent changes the cache key.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.cache.CacheProcessor;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.GameDetailCacheManager;
import com.sina.sinaraider.returnmodel.GameDetailModel;

class GameDetailTaskCallback extends CacheProcessor {
    final GameDetailFragment outer;

    GameDetailTaskCallback(GameDetailFragment outer) {
        this.outer = outer;
    }


    @Override
    public void saveCache(TaskModel taskModel) {
        GameDetailModel model = (GameDetailModel) taskModel.getReturnModel();

        if (model != null) {
            model.setGameId(outer.gameId);
            GameDetailCacheManager.getInstance().saveGameDetail(model);
        }
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        //get from cache......
        taskModel.setReturnModel(GameDetailCacheManager.getInstance().getGameDetail(outer.gameId));
    }

}
