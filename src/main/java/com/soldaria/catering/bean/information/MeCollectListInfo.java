/*
 * Adds nothing to ShareNewsInfo; the separate type only tells collected items apart.
 */
package com.soldaria.catering.bean.information;

/**
 * A collected news item; the same data as ShareNewsInfo.
 */
public class MeCollectListInfo extends ShareNewsInfo {
    private static final long serialVersionUID = 1L;
}
