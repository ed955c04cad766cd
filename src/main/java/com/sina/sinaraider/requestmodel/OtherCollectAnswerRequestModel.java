package com.sina.sinaraider.requestmodel;

/**
 * Asks for the answers another user (uid) collected.
 */
public class OtherCollectAnswerRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    public OtherCollectAnswerRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }
}
