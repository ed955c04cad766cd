/*
 * Collected-answer row for another user's list. Only updateTimeStr can be set, so code can store
 * formatted time text beside the raw updateTime.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An answer another user collected (status 1 = question closed).
 */
public class OtherCollectAnswerModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    /**
     * questionInfo is null when absent, so reading its id or status needs a null check.
     */
    private QuestionInfoModel questionInfo;
    private int status;
    private String updateTime;
    private String updateTimeStr;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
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

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }
}
