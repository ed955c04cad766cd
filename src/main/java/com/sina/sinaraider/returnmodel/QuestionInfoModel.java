/*
 * Read-only id, title and integer status of an answer's question, filled only by reflection-based
 * mapping or deserialization.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The question an answer belongs to (status 1 = closed).
 */
public class QuestionInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private int status;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public int getStatus() {
        return status;
    }
}
