package com.sina.sinaraider.requestmodel;

/**
 * Asks for the followers of another user (uid).
 */
public class OtherFansRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    public OtherFansRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }
}
