/*
 * Subclass that adds only toString over the parent's data, so its instances go wherever a
 * bean.information.NewsImgInfo is expected.
 */
package com.soldaria.catering.bean;

/**
 * Image of a news item (path, content); the same data as bean.information.NewsImgInfo.
 */
public class NewsImgInfo extends com.soldaria.catering.bean.information.NewsImgInfo {
    private static final long serialVersionUID = 1L;

    /** Its text form is its path (the old circle screen builds picture addresses from it). */
    @Override
    public String toString() {
        return getPath();
    }
}
