/*
 * Holds what every request shares: where it goes and which action it names, the login triple of
 * guid, gtoken and deadline, the paging fields page, count and max_id, and a uid for requests
 * about another user. Subclasses add their own fields and pass serverUrl and requestAction up
 * through the constructor; with no setters, these two are fixed for the life of the model.
 */
package com.sina.sinaraider.requestmodel;

import java.io.Serializable;

/**
 * Base of every request model. The engine sends {@code action=<requestAction>} to
 * {@code serverUrl} plus every other non-null field, named after the field.
 */
public class MyRequestModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serverUrl;
    private String requestAction;

    private String guid;
    private String gtoken;
    private String deadline;
    /**
     * Boxed so a request that never calls setPage or setCount keeps them null.
     */
    private Integer page;
    private Integer count;
    private String max_id;
    private String uid;

    public MyRequestModel(String serverUrl, String requestAction) {
        this.serverUrl = serverUrl;
        this.requestAction = requestAction;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getRequestAction() {
        return requestAction;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setGtoken(String gtoken) {
        this.gtoken = gtoken;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
