package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Attachments of an answer or a question.
 */
public class AttributeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ImageModel> images;

    public List<ImageModel> getImages() {
        return images;
    }
}
