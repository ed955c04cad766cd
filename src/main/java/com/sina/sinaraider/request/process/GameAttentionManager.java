package com.sina.sinaraider.request.process;

import android.os.Handler;
import android.os.Looper;

import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.GameDetailModel;
import com.sina.sinaraider.returnmodel.RaiderMashUpModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The games the user follows, and the server's list of games to follow.
 *
 * The followed games are kept in a Db4oStore in the user's own order, newest first. Following or
 * unfollowing is sent to the API server when a user is logged in (and only then changes the
 * list); without a login it changes the local list alone. The server's game list
 * (requestGameList) carries each game's followed flag for the logged-in user, which then replaces
 * the local state. Every change is reported to GameAttentionListener and AttentionListListener.
 * Called on the main thread.
 */
public class GameAttentionManager {
    private static final String ACTION_GAME_LIST = "attention_game_list";
    private static final String ACTION_GAME_ATTENTION = "game_attention";
    private static final int TYPE_FOLLOW = 1;
    private static final int TYPE_UNFOLLOW = 0;
    private static final String DB_PATH = "game_attention.db";

    private static final GameAttentionManager instance = new GameAttentionManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    /** The server's game list, in its order. */
    private final List<RaidersHomeGameModel> gameList = new ArrayList<RaidersHomeGameModel>();
    /** The followed games, newest first. */
    private final List<RaidersHomeGameModel> attentionList = new ArrayList<RaidersHomeGameModel>();

    public static GameAttentionManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the followed games from the store, then asks the server for the game list.
     */
    public void initialize() {
        initialized = true;
        Db4oStore store = new Db4oStore(DB_PATH).open();
        try {
            attentionList.clear();
            attentionList.addAll(store.queryAll(RaidersHomeGameModel.class));
        } finally {
            store.close();
        }
        requestGameList();
    }

    public boolean hasAttentionGameById(String gameId) {
        return indexOf(attentionList, gameId) >= 0;
    }

    /**
     * @return the title of the game in the server's list or the followed ones, or null
     */
    public String getGameNameById(String gameId) {
        RaidersHomeGameModel game = findGame(gameId);
        return game == null ? null : game.getAbstitle();
    }

    /**
     * The server's games the user does not follow, in the server's order.
     */
    public List<RaidersHomeGameModel> getUnAttentionList() {
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        for (RaidersHomeGameModel game : gameList) {
            if (!hasAttentionGameById(game.getAbsId())) {
                list.add(game);
            }
        }
        return list;
    }

    /**
     * The server's games, then the followed games it does not hold, each with its followed flag
     * set from the followed list.
     */
    public List<RaidersHomeGameModel> getGameList() {
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        for (RaidersHomeGameModel game : gameList) {
            game.setAttentioned(hasAttentionGameById(game.getAbsId()));
            list.add(game);
        }
        for (RaidersHomeGameModel game : attentionList) {
            if (indexOf(gameList, game.getAbsId()) < 0) {
                list.add(game);
            }
        }
        return list;
    }

    /**
     * The followed games in the user's order, newest first.
     */
    public List<RaidersHomeGameModel> getSortedAttentionListByMyself() {
        return new ArrayList<RaidersHomeGameModel>(attentionList);
    }

    /**
     * Asks the server for the game list, unless the app's flavour does without it
     * (QaManager.allowRequestGameList).
     */
    public void requestGameList() {
        if (!QaManager.getInstance().allowRequestGameList()) {
            return;
        }
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_GAME_LIST);
        setUser(model);
        final boolean login = UserManager.getInstance().isLogin();
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(false).setWriteCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(RaidersHomeGameModel.class);
        RequestProcessor.request(true, 1, model, builder, new com.sina.engine.base.request.callback.ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if ("200".equals(taskModel.getResult()) && taskModel.getReturnModel() != null) {
                    onGameList((List<RaidersHomeGameModel>) taskModel.getReturnModel(), login);
                }
            }
        }, null);
    }

    public void requestToAttentionGame(GameDetailModel game, GameListCallback callback) {
        requestToAttentionGame(toGame(game.getGameId(), game.getAbstitle()), callback);
    }

    public void requestToAttentionGame(RaiderMashUpModel game, GameListCallback callback) {
        requestToAttentionGame(toGame(game.getGameId(), game.getAbstitle()), callback);
    }

    /**
     * @param callback may be null
     */
    public void requestToAttentionGame(RaidersHomeGameModel game, GameListCallback callback) {
        List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
        games.add(game);
        requestToAttentionGame(games, callback);
    }

    public void requestToAttentionGame(List<RaidersHomeGameModel> games, GameListCallback callback) {
        change(games, TYPE_FOLLOW, callback);
    }

    public void requestToUnAttentionGame(GameDetailModel game, GameListCallback callback) {
        requestToUnAttentionGame(toGame(game.getGameId(), game.getAbstitle()), callback);
    }

    public void requestToUnAttentionGame(RaiderMashUpModel game, GameListCallback callback) {
        requestToUnAttentionGame(toGame(game.getGameId(), game.getAbstitle()), callback);
    }

    private void requestToUnAttentionGame(RaidersHomeGameModel game, GameListCallback callback) {
        List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
        games.add(game);
        change(games, TYPE_UNFOLLOW, callback);
    }

    /**
     * Sends the change when logged in and applies it on success; applies it at once otherwise.
     * The callback always answers after this returns, on the main thread.
     */
    private void change(final List<RaidersHomeGameModel> games, final int type, final GameListCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    apply(games, type, callback);
                }
            });
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (RaidersHomeGameModel game : games) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(game.getAbsId());
        }
        AttentionRequestModel model = new AttentionRequestModel();
        model.gameIds = ids.toString();
        model.type = type;
        RequestProcessor.sendAsUser(model, new com.sina.engine.base.request.callback.ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if ("200".equals(taskModel.getResult())) {
                    apply(games, type, callback);
                } else if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    private void apply(List<RaidersHomeGameModel> games, int type, GameListCallback callback) {
        for (RaidersHomeGameModel game : games) {
            int index = indexOf(attentionList, game.getAbsId());
            if (index >= 0) {
                attentionList.remove(index);
            }
            if (type == TYPE_FOLLOW) {
                RaidersHomeGameModel known = findGame(game.getAbsId());
                RaidersHomeGameModel followed = known != null ? known : game;
                followed.setAttentioned(true);
                attentionList.add(0, followed);
            } else {
                game.setAttentioned(false);
            }
        }
        saveAndNotify();
        if (callback != null) {
            callback.onSuccess(getSortedAttentionListByMyself());
        }
    }

    /**
     * Keeps the server's list; for a logged-in user its followed flags replace the followed list,
     * keeping the user's order for games still followed and adding the others after them.
     */
    private void onGameList(List<RaidersHomeGameModel> games, boolean login) {
        gameList.clear();
        gameList.addAll(games);
        if (login) {
            List<RaidersHomeGameModel> followed = new ArrayList<RaidersHomeGameModel>();
            for (RaidersHomeGameModel game : attentionList) {
                int index = indexOf(gameList, game.getAbsId());
                if (index >= 0 && gameList.get(index).getAttentioned()) {
                    followed.add(gameList.get(index));
                }
            }
            for (RaidersHomeGameModel game : gameList) {
                if (game.getAttentioned() && indexOf(followed, game.getAbsId()) < 0) {
                    followed.add(game);
                }
            }
            attentionList.clear();
            attentionList.addAll(followed);
        }
        saveAndNotify();
    }

    private void saveAndNotify() {
        Db4oStore store = new Db4oStore(DB_PATH).open();
        try {
            store.deleteAll();
            for (RaidersHomeGameModel game : attentionList) {
                store.save(game, new GameIdPredicate(game.getAbsId()), RaidersHomeGameModel.class.getName());
            }
        } finally {
            store.close();
        }
        RunningEnvironment env = RunningEnvironment.getInstance();
        for (GameAttentionListener listener : env.getUIListeners(GameAttentionListener.class)) {
            listener.onAttentionChanged(getSortedAttentionListByMyself());
        }
        for (AttentionListListener listener : env.getUIListeners(AttentionListListener.class)) {
            listener.onAttentionListChanged(getSortedAttentionListByMyself());
        }
    }

    private RaidersHomeGameModel findGame(String gameId) {
        int index = indexOf(gameList, gameId);
        if (index >= 0) {
            return gameList.get(index);
        }
        index = indexOf(attentionList, gameId);
        return index >= 0 ? attentionList.get(index) : null;
    }

    private static int indexOf(List<RaidersHomeGameModel> games, String gameId) {
        if (gameId == null) {
            return -1;
        }
        for (int i = 0; i < games.size(); i++) {
            if (gameId.equals(games.get(i).getAbsId())) {
                return i;
            }
        }
        return -1;
    }

    private static RaidersHomeGameModel toGame(String gameId, String title) {
        RaidersHomeGameModel game = new RaidersHomeGameModel();
        game.setAbsId(gameId);
        game.setAbstitle(title);
        return game;
    }

    private static void setUser(MyRequestModel model) {
        UserManager user = UserManager.getInstance();
        model.setGuid(user.getCurrentGuid());
        model.setGtoken(user.getCurrentGtoken());
        model.setDeadline(user.getCurrentDeadLine());
    }

    static class GameIdPredicate extends Predicate<RaidersHomeGameModel> {
        private static final long serialVersionUID = 1L;

        final String gameId;

        GameIdPredicate(String gameId) {
            this.gameId = gameId;
        }

        @Override
        public boolean match(RaidersHomeGameModel game) {
            return gameId != null && gameId.equals(game.getAbsId());
        }
    }

    static class AttentionRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        String gameIds;
        Integer type;

        AttentionRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_GAME_ATTENTION);
        }
    }
}
