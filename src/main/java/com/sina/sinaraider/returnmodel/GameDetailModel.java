/*
 * Holds a game's descriptive strings and three string lists for its detail page. Only gameId can
 * change after creation; everything else comes from reflection-based mapping or deserialization.
 * Size and price are kept as text, so any arithmetic on them needs parsing first.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Detail page of a game.
 */
public class GameDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String gameId;
    private String abstitle;
    private String absImage;
    private String type;
    private String size;
    private String price;
    private String buyAddress;
    private String introduction;
    /**
     * Each of the three lists stays null when absent, so check it before iterating or reading its
     * size.
     */
    private List<String> advantageList;
    private List<String> disadvantageList;
    private List<String> screenshot;
    private String shareUrl;

    public String getGameId() {
        return gameId;
    }

    /**
     * gameId is the only mutable field here, so code can set the id without touching the rest of
     * the record.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public String getPrice() {
        return price;
    }

    public String getBuyAddress() {
        return buyAddress;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<String> getAdvantageList() {
        return advantageList;
    }

    public List<String> getDisadvantageList() {
        return disadvantageList;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
