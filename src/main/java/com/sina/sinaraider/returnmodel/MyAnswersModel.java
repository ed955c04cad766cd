/*
 * Answer row for list screens that mixes received fields with display fields code can rewrite.
 * Status and questionInfo come only from the source. Account, title, subtitle, quote offset, both
 * times and the closed flag have setters, so derived display values can be stored on the row.
 * Being Serializable, the whole row travels as one object, and the transient deletion mark reads
 * false after deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An answer in a user's answer list or collected-answer list (status 1 = question closed).
 */
public class MyAnswersModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String account;
    private String title;
    private String subtitle;
    /**
     * firstQuoteOffset is an int that reads 0 when absent and can be replaced through its setter.
     */
    private int firstQuoteOffset;
    /**
     * questionInfo is null when the answer carries no question data, so
     * getQuestionInfo().getAbsId() needs a null check.
     */
    private QuestionInfoModel questionInfo;
    /**
     * status has no setter and closed defaults to false; nothing here makes one follow the other,
     * so code that derives closed from status must set it explicitly.
     */
    private int status;
    private String updateTime;
    /**
     * updateTime holds the raw time, while updateTimeStr is a separate slot for formatted text
     * that stays null until set.
     */
    private String updateTimeStr;
    private boolean closed;

    /** Marked for deletion in its list's edit mode; not server data. */
    public transient boolean isSelectDel;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getFirstQuoteOffset() {
        return firstQuoteOffset;
    }

    public void setFirstQuoteOffset(int firstQuoteOffset) {
        this.firstQuoteOffset = firstQuoteOffset;
    }

    public QuestionInfoModel getQuestionInfo() {
        return questionInfo;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
