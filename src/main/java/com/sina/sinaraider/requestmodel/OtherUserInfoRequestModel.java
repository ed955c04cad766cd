package com.sina.sinaraider.requestmodel;

/**
 * Asks for the profile of another user (uid).
 */
public class OtherUserInfoRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    public OtherUserInfoRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }
}
