package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A group of images of a raider.
 */
public class RaiderDetailInfoAttributeImageGroupModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<RaiderDetailInfoAttributeImageModel> list;

    public List<RaiderDetailInfoAttributeImageModel> getList() {
        return list;
    }
}
