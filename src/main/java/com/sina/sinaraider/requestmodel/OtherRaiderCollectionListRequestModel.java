package com.sina.sinaraider.requestmodel;

/**
 * Asks for the raiders another user collected.
 */
public class OtherRaiderCollectionListRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    public OtherRaiderCollectionListRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }
}
