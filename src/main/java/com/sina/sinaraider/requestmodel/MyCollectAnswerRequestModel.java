package com.sina.sinaraider.requestmodel;

/**
 * Asks for the answers the current user collected.
 */
public class MyCollectAnswerRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    public MyCollectAnswerRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }
}
