/*
 * Holds one SMS code check: the phone number, the code to check and a seed, each null until its
 * setter runs, on top of the inherited login fields of MyRequestModel.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Checks an SMS code sent to a phone number.
 */
public class VerifyPhoneCodeRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String phone;
    private String code;
    private String seed;

    public VerifyPhoneCodeRequestModel(String serverUrl, String requestAction) {
        super(serverUrl, requestAction);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
