package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to posting a question: its id, the ids of its images and the credit earned.
 */
public class AskUploadContentModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private List<String> image;
    private int score;

    public String getAbsId() {
        return absId;
    }

    public List<String> getImage() {
        return image;
    }

    public int getScore() {
        return score;
    }
}
