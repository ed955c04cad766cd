/*
 * Serializable bundle of a raider's media: a list of single images, a list of image groups, and
 * two video lists, videos and youkuVideos, which share the RaiderDetailInfoAttributeVedioModel
 * type.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Images, image groups and videos of a raider.
 */
public class RaiderDetailInfoAttributeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each list is returned as stored, with no copy, and any one of them may be null regardless of
     * the others.
     */
    private List<RaiderDetailInfoAttributeImageModel> images;
    private List<RaiderDetailInfoAttributeImageGroupModel> imgGroup;
    private List<RaiderDetailInfoAttributeVedioModel> videos;
    private List<RaiderDetailInfoAttributeVedioModel> youkuVideos;

    public List<RaiderDetailInfoAttributeImageModel> getImages() {
        return images;
    }

    public List<RaiderDetailInfoAttributeImageGroupModel> getImgGroup() {
        return imgGroup;
    }

    public List<RaiderDetailInfoAttributeVedioModel> getVideos() {
        return videos;
    }

    public List<RaiderDetailInfoAttributeVedioModel> getYoukuVideos() {
        return youkuVideos;
    }
}
