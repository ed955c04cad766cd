package com.sina.sinaraider.requestmodel;

/**
 * Collects answers or takes them out of the collection.
 * action: a RequestAnswerOperator.AnswerCollectAction ordinal; absId: comma separated answer ids.
 * The action value is sent as "actionType", since "action" names the request itself.
 */
public class AnswerCollectRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private Integer actionType;
    private String absId;

    public AnswerCollectRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public int getAction() {
        return actionType == null ? -1 : actionType;
    }

    public void setAction(int actionType) {
        this.actionType = actionType;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }
}
