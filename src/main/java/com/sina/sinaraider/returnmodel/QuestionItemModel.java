package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A question picked while asking.
 */
public class QuestionItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
