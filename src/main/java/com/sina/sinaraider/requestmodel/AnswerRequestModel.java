package com.sina.sinaraider.requestmodel;

/**
 * Posts or edits an answer (posted as a form).
 * The action value is sent as "actionType", since "action" names the request itself.
 */
public class AnswerRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private Integer actionType;
    private String absId;
    private String questionId;
    private String content;

    public AnswerRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setAction(int actionType) {
        this.actionType = actionType;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
