package com.sina.sinaraider.requestmodel;

import java.io.Serializable;

/**
 * One saved search keyword (local record kept by SearchHistoryManager, not sent to the server).
 */
public class SearchHistoryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String recordName;
    private long recordTime;

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
}
