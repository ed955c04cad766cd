package com.sina.sinaraider.requestmodel;

/**
 * Asks for an answer, a question, or a page of a question's answers, by absId.
 */
public class AnswerViewerRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String absId;

    public AnswerViewerRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }
}
