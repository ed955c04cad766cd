package com.sina.sinaraider.requestmodel;

/**
 * Asks for the users the current user follows.
 */
public class MyAttendUserRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    public MyAttendUserRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }
}
