package com.sina.sinaraider.usercredit;

/**
 * Result of an operation on the notices (clear all): the server's answer.
 */
public interface OperationListener {

    void onSuccess(String resultJson);

    void onFailure(String resultJson);
}
