/*
 * Serializable holder for one answer row: ids, author, agree and combat counters with their flags,
 * image count, update time and the QuestionType section it is shown under. It has no logic, and
 * every accessor reads or writes one field directly.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.sinaraider.usercredit.QuestionType;
import java.io.Serializable;

/**
 * An answer row of a question (mType: its section).
 */
public class QuestionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String bindId;
    private AuthorModel author;
    /**
     * agreeCount and agreeCountString are stored apart. setAgreeCount leaves agreeCountString as
     * it was, so code that changes one must set the other itself.
     */
    private int agreeCount;
    private String agreeCountString;
    private int combatCount;
    /**
     * hasAgree and hasCombat are plain flags set separately from agreeCount and combatCount.
     * Flipping a flag does not change the counter.
     */
    private boolean hasAgree;
    private boolean hasCombat;
    private int imageCount;
    private String updateTime;
    private QuestionType mType;

    public String getAbsId() {
        return absId;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    /**
     * No setter exists for abstitle, so it stays null unless it is filled without these methods,
     * as by deserialization.
     */
    public String getAbstitle() {
        return abstitle;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public String getAgreeCountString() {
        return agreeCountString;
    }

    public void setAgreeCountString(String agreeCountString) {
        this.agreeCountString = agreeCountString;
    }

    public void setCombatCount(int combatCount) {
        this.combatCount = combatCount;
    }

    public boolean isHasAgree() {
        return hasAgree;
    }

    public void setHasAgree(boolean hasAgree) {
        this.hasAgree = hasAgree;
    }

    public boolean isHasCombat() {
        return hasCombat;
    }

    public void setHasCombat(boolean hasCombat) {
        this.hasCombat = hasCombat;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public QuestionType getmType() {
        return mType;
    }

    public void setmType(QuestionType mType) {
        this.mType = mType;
    }
}
