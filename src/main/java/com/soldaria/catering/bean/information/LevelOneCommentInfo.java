package com.soldaria.catering.bean.information;

/**
 * First-level comment on a news item; the same data as information.bean.LevelOneCommentInfo.
 */
public class LevelOneCommentInfo extends com.soldaria.catering.information.bean.LevelOneCommentInfo {
}
