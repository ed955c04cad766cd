/*
 * Serializable detail of one raider: id, title, content, its media attribute, the collected,
 * praised and treaded flags, related news, and sharing text and link. Only absId and the three
 * flags have setters.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a raider (article).
 */
public class RaiderDetailInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String content;
    private RaiderDetailInfoAttributeModel attribute;
    /**
     * collected, praised and treaded are independent booleans. Setting one leaves the others
     * alone, so nothing in this class stops praised and treaded from both being true.
     */
    private boolean collected;
    private boolean praised;
    private boolean treaded;
    /**
     * relateNews is returned as the stored list, not a copy, and may be null.
     */
    private List<NewsDetaiComeListModel> relateNews;
    private String shareContent;
    private String shareUrl;

    public String getAbsId() {
        return absId;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getContent() {
        return content;
    }

    public RaiderDetailInfoAttributeModel getAttribute() {
        return attribute;
    }

    public boolean getCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean getPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public boolean getTreaded() {
        return treaded;
    }

    public void setTreaded(boolean treaded) {
        this.treaded = treaded;
    }

    public List<NewsDetaiComeListModel> getRelateNews() {
        return relateNews;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
