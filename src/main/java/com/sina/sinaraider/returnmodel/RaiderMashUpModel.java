/*
 * Serializable raider home of a game: game id, title, image, followed flag, buy address, hide
 * flag, package URLs, raider classes and recommended items. objectUpdate lets an existing instance
 * take over another instance's data in place, so anything that holds this object sees the new
 * values.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * The raider home of a game.
 */
public class RaiderMashUpModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String gameId;
    private String abstitle;
    private String absImage;
    private boolean attentioned;
    private String buyAddress;
    private boolean hidenAction;
    private List<String> packageURL;
    private List<RaiderClassifyModel> raidersClassList;
    private List<RaiderRecommendItemModel> recommendList;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    public boolean getAttentioned() {
        return attentioned;
    }

    public String getBuyAddress() {
        return buyAddress;
    }

    public boolean getHidenAction() {
        return hidenAction;
    }

    public List<String> getPackageURL() {
        return packageURL;
    }

    public List<RaiderClassifyModel> getRaidersClassList() {
        return raidersClassList;
    }

    public List<RaiderRecommendItemModel> getRecommendList() {
        return recommendList;
    }

    /**
     * Takes every field of a newer copy of the same item.
     */
    public void objectUpdate(RaiderMashUpModel model) {
        // A null argument leaves every field unchanged.
        if (model == null) {
            return;
        }
        // gameId is overwritten as well, with null if the other copy has none.
        this.gameId = model.gameId;
        this.abstitle = model.abstitle;
        this.absImage = model.absImage;
        this.attentioned = model.attentioned;
        this.buyAddress = model.buyAddress;
        this.hidenAction = model.hidenAction;
        // The lists are shared by reference, not copied. Afterwards both objects point at the same
        // list instances, so a change made through either shows in both.
        this.packageURL = model.packageURL;
        this.raidersClassList = model.raidersClassList;
        this.recommendList = model.recommendList;
    }
}
