/*
 * Adds no fields or behaviour of its own. It is a distinct type over IndexNewsListInfo for the new
 * screens, and everything it holds comes from the parent.
 */
package com.soldaria.catering.information.bean;

import com.soldaria.catering.bean.IndexNewsListInfo;

/**
 * Video/news item of the new information screens; its images are InformationVideoImg. Stored
 * with Gson in the home-page cache, so the field names are those of IndexNewsListInfo.
 */
public class InformationVideo extends IndexNewsListInfo {
    /**
     * Fixed so that copies written with Java serialization stay readable while the class is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
}
