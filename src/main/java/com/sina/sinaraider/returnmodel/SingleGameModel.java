/*
 * Serializable home page of one game: an id, a title, and lists of activities, raider classes,
 * recommended items, shortcuts and videos. objectUpdate copies another instance's values into this
 * one in place, so holders of this object see the new data.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page of one game.
 */
public class SingleGameModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String gameId;
    private String abstitle;
    private List<RaiderOfficialActivityModel> activitiesList;
    /**
     * Four of the lists are typed ArrayList rather than List, so any value stored in them must be
     * an ArrayList instance.
     */
    private ArrayList<RaiderClassifyModel> raidersClassList;
    private ArrayList<SingleGameRecommendModel> recommendList;
    private ArrayList<SingleGameShortcutItemModel> shortcutList;
    private ArrayList<RaiderVideoModel> videoList;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public List<RaiderOfficialActivityModel> getActivitiesList() {
        return activitiesList;
    }

    public ArrayList<RaiderClassifyModel> getRaidersClassList() {
        return raidersClassList;
    }

    public ArrayList<SingleGameRecommendModel> getRecommendList() {
        return recommendList;
    }

    public ArrayList<SingleGameShortcutItemModel> getShortcutList() {
        return shortcutList;
    }

    public ArrayList<RaiderVideoModel> getVideoList() {
        return videoList;
    }

    /**
     * Takes every field of a newer copy of the same item.
     */
    public void objectUpdate(SingleGameModel model) {
        // A null argument leaves this object unchanged.
        if (model == null) {
            return;
        }
        this.gameId = model.gameId;
        this.abstitle = model.abstitle;
        // Lists are taken by reference, so both objects share them afterwards. A null list in the
        // argument replaces a non-null one here.
        this.activitiesList = model.activitiesList;
        this.raidersClassList = model.raidersClassList;
        this.recommendList = model.recommendList;
        this.shortcutList = model.shortcutList;
        this.videoList = model.videoList;
    }
}
