/*
 * Holds one request for the users who rewarded an answer, naming the answer by absId on top of the
 * inherited login and paging fields.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Asks for the users who rewarded an answer.
 */
public class RewardListForAnswerRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String absId;

    public RewardListForAnswerRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }
}
