/*
 * Question row whose id, answer count and status come only from the source. Title, account, time,
 * a count label and the closed flag have setters, so code can store derived display values on it.
 * The transient deletion mark reads false after deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A question in a user's question list (status 1 = closed).
 */
public class MyQuestionsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String account;
    /**
     * answerCount is the received int, and answerCountString is a separate label slot that stays
     * null until set. For example, a count of 12 might be stored as "12" by the code that formats
     * it; nothing here keeps the two in step.
     */
    private int answerCount;
    private String answerCountString;
    /**
     * status has no setter and closed defaults to false, so code must derive closed from status
     * itself if it needs the flag.
     */
    private int status;
    private String updateTime;
    private boolean closed;

    /** Marked for deletion in its list's edit mode; not server data. */
    public transient boolean isSelectDel;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public void setAbstitle(String abstitle) {
        this.abstitle = abstitle;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public String getAnswerCountString() {
        return answerCountString;
    }

    public void setAnswerCountString(String answerCountString) {
        this.answerCountString = answerCountString;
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

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
