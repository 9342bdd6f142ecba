package com.soldaria.catering.temp;

/**
 * Cached share-discussion comment; the same data as information.bean.LevelOneCommentInfo.
 */
public class LevelOneCommentInfo extends com.soldaria.catering.information.bean.LevelOneCommentInfo {
}
