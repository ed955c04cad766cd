package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.GameDetailModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Game details already fetched in this run, kept in memory by game id.
 */
public class GameDetailCacheManager {
    private static final GameDetailCacheManager instance = new GameDetailCacheManager();

    private final Map<String, GameDetailModel> details = new HashMap<String, GameDetailModel>();

    public static GameDetailCacheManager getInstance() {
        return instance;
    }

    /**
     * Replaces the entry for the model's game id; a model without id is not kept.
     */
    public synchronized void saveGameDetail(GameDetailModel model) {
        if (model != null && model.getGameId() != null) {
            details.put(model.getGameId(), model);
        }
    }

    /**
     * @return the saved detail, or null when none was saved for this id
     */
    public synchronized GameDetailModel getGameDetail(String gameId) {
        return gameId == null ? null : details.get(gameId);
    }
}
