/*
 * Holds one category as two strings; id can be read and set from code, while name has only a
 * getter and is filled only by the field-level parse.
 */
package com.soldaria.catering.information.bean;

/**
 * News category (tab) from /new/classify, parsed by Gson: id, name.
 */
public class InformationRecommendClassify {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
