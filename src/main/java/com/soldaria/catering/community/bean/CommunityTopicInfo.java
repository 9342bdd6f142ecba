/*
 * Carries a topic's id, text and picture paths on top of the BaseInfo fields, with a fixed version
 * id for serialization.
 */
package com.soldaria.catering.community.bean;

import com.soldaria.catering.temp.BaseInfo;

import java.util.ArrayList;

/**
 * A community topic as its detail page shows it: the author (base fields), title, text and pictures.
 */
public class CommunityTopicInfo extends BaseInfo {
    private static final long serialVersionUID = 1L;
    private String topicId;
    private String topicContent;
    private ArrayList<String> imgPath;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setImgPath(ArrayList<String> imgPath) {
        this.imgPath = imgPath;
    }
}
