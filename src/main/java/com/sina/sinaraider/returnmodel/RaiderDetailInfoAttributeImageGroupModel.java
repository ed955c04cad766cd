package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A group of images of a raider (img_id: its placeholder in the content).
 */
public class RaiderDetailInfoAttributeImageGroupModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String img_id;
    private List<RaiderDetailInfoAttributeImageModel> list;

    public String getImg_id() {
        return img_id;
    }

    public List<RaiderDetailInfoAttributeImageModel> getList() {
        return list;
    }
}
