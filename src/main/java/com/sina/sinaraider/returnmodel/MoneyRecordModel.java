package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * One record of the current user's money: a reward received or given (the other user's nickName),
 * or a withdrawal (its state); money in yuan.
 */
public class MoneyRecordModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String time;
    private String nickName;
    private String money;
    private String state;

    public String getTime() {
        return time;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMoney() {
        return money;
    }

    public String getState() {
        return state;
    }
}
