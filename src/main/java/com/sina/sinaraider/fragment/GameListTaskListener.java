/*
 * Callback for game-list requests. It stores each returned model in the database under the
 * fragment's game id, reloading from the database first when the result is for page one. When the
 * engine asks for cached data, it serves the first stored model for the current page.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.TaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.List;

class GameListTaskListener extends TaskCallback {
    private final SingleGameFragment2 owner;

    GameListTaskListener(SingleGameFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskResult(TaskModel task) {
        if (task.getPage() == 1) {
            owner.reloadFromDb();
        }
        SingleGameModel gameListModel = (SingleGameModel) task.getReturnModel();
        if (gameListModel != null) {
            gameListModel.setGameId(owner.gameId);
            owner.saveToDb(gameListModel);
        }
    }

    @Override
    public void onLoadCache(TaskModel task) {
        List<SingleGameModel> list = owner.loadFromDb(owner.page);
        // An empty query leaves the task's return model unset.
        if (list.size() > 0) {
            task.setReturnModel(list.get(0));
        }
    }
}
