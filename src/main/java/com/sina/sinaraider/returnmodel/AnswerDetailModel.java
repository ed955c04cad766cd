/*
 * Holds one answer or question as the server returns it: ids, counters, flags, nested author, game
 * and question models, donors and share text. Screens read it through getters and change some
 * counters and flags in place through the setters. objectUpdate overwrites the whole state from a
 * fresher copy, so views holding this same instance see the new values.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * An answer, or a question's own detail (the question detail screen reads the same shape).
 */
public class AnswerDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    /**
     * Counters and flags are primitives, so any that are not filled in read as 0 or false, never
     * null.
     */
    private int agreeCount;
    private int combatCount;
    private int answerCount;
    private int attentionCount;
    private boolean attentioned;
    private AttributeModel attribute;
    private AuthorModel author;
    private int commentCount;
    private String content;
    private int donateCount;
    private List<Donator> donateUsers;
    private GameInfoModel gameInfo;
    private boolean hasAgree;
    private boolean hasCollect;
    private boolean hasCombat;
    private String inviteContent;
    private QuestionInfoModel questionInfo;
    private String shareContent;
    private String shareUrl;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    private String updateTime;
    private int updateType;

    public String getAbsId() {
        return absId;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public void setCombatCount(int combatCount) {
        this.combatCount = combatCount;
    }

    /**
     * answerCount and commentCount have no setters, so within this class only objectUpdate changes
     * them.
     */
    public int getAnswerCount() {
        return answerCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public boolean isAttentioned() {
        return attentioned;
    }

    public void setAttentioned(boolean attentioned) {
        this.attentioned = attentioned;
    }

    public AttributeModel getAttribute() {
        return attribute;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public int getDonateCount() {
        return donateCount;
    }

    public void setDonateCount(int donateCount) {
        this.donateCount = donateCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this model.
     */
    public List<Donator> getDonateUsers() {
        return donateUsers;
    }

    /**
     * Stores the caller's list itself, and the caller keeps sharing it.
     */
    public void setDonateUsers(List<Donator> donateUsers) {
        this.donateUsers = donateUsers;
    }

    public GameInfoModel getGameInfo() {
        return gameInfo;
    }

    public boolean getHasAgree() {
        return hasAgree;
    }

    public void setHasAgree(boolean hasAgree) {
        this.hasAgree = hasAgree;
    }

    public boolean getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public boolean getHasCombat() {
        return hasCombat;
    }

    public void setHasCombat(boolean hasCombat) {
        this.hasCombat = hasCombat;
    }

    public String getInviteContent() {
        return inviteContent;
    }

    public QuestionInfoModel getQuestionInfo() {
        return questionInfo;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdateType() {
        return updateType;
    }

    /**
     * Takes every field of a newer copy of the same item.
     */
    public void objectUpdate(AnswerDetailModel model) {
        // A null copy leaves every field as it was.
        if (model == null) {
            return;
        }
        // absId is copied as well, so calling this with a different item's model turns this object
        // into that item.
        this.absId = model.absId;
        // Plain assignment means nothing is merged: a zero, false or null in the copy replaces a
        // set value here.
        this.agreeCount = model.agreeCount;
        this.combatCount = model.combatCount;
        this.answerCount = model.answerCount;
        this.attentionCount = model.attentionCount;
        this.attentioned = model.attentioned;
        // Nested models and the donateUsers list are taken by reference, not copied, so later
        // changes through either object show in both.
        this.attribute = model.attribute;
        this.author = model.author;
        this.commentCount = model.commentCount;
        this.content = model.content;
        this.donateCount = model.donateCount;
        this.donateUsers = model.donateUsers;
        this.gameInfo = model.gameInfo;
        this.hasAgree = model.hasAgree;
        this.hasCollect = model.hasCollect;
        this.hasCombat = model.hasCombat;
        this.inviteContent = model.inviteContent;
        this.questionInfo = model.questionInfo;
        this.shareContent = model.shareContent;
        this.shareUrl = model.shareUrl;
        this.updateTime = model.updateTime;
        this.updateType = model.updateType;
    }
}
