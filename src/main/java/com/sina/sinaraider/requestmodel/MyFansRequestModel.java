package com.sina.sinaraider.requestmodel;

/**
 * Asks for the followers of the current user.
 */
public class MyFansRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    public MyFansRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }
}
