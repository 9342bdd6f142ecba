/*
 * Gson fills the channel id of the live a banner opens and its picture address.
 */
package com.soldaria.catering.newschool.bean;

/**
 * A banner of the school home slider, from index_slide (Gson).
 */
public class SchoolLiveBanner {

    private String channel_id;
    private String pic_url;

    public String getChannel_id() {
        return channel_id;
    }

    public String getPic_url() {
        return pic_url;
    }
}
