package com.sina.sinaraider.requestmodel;

/**
 * Asks for a page of raiders of a class.
 */
public class RaiderClassfyContentRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String classId;

    public RaiderClassfyContentRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
