/*
 * Profile of another user: name, images, levels, experience figures, activity counts and a list of
 * followed games. Only the relationship and the fan count have setters. Code can adjust both in
 * place, for example after a follow state change, without reloading the profile.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Profile of another user (relationship: RelationType ordinal).
 */
public class OtherUserInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String headUrl;
    private String bgImg;
    private int uLevel;
    private int medalLevel;
    /**
     * These experience values are plain ints. Integer division between them truncates, so 150 /
     * 400 gives 0 unless one side is cast to float, which gives 0.375.
     */
    private int totalExperience;
    private int currentLevelExperience;
    private int nextLevelExperience;
    /**
     * relationship reads 0 when absent, and setRelationship overwrites it in place.
     */
    private int relationship;
    private int answerCount;
    private int questionCount;
    private int attentionCount;
    private int collectCount;
    private int raidersCount;
    private int totalAttenCount;
    /**
     * The fan total is the one counter with a setter, so code can raise or lower it locally, for
     * example from 10 to 11, without fetching the profile again.
     */
    private int totalFansCount;
    private int totalCashCount;
    /**
     * attGameList stays null when absent, so check it before iterating or reading its size.
     */
    private List<OtherAttendGameModel> attGameList;

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getBgImg() {
        return bgImg;
    }

    public int getULevel() {
        return uLevel;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public int getCurrentLevelExperience() {
        return currentLevelExperience;
    }

    public int getNextLevelExperience() {
        return nextLevelExperience;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getRaidersCount() {
        return raidersCount;
    }

    public int getTotalAttenCount() {
        return totalAttenCount;
    }

    public int getTotalFansCount() {
        return totalFansCount;
    }

    public void setTotalFansCount(int totalFansCount) {
        this.totalFansCount = totalFansCount;
    }

    public int getTotalCashCount() {
        return totalCashCount;
    }

    public List<OtherAttendGameModel> getAttGameList() {
        return attGameList;
    }
}
