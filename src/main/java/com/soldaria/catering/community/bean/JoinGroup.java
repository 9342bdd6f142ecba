/*
 * Gson fills group_id by field name, so the field must keep the JSON key's spelling; it has no
 * setter.
 */
package com.soldaria.catering.community.bean;

/**
 * What a community's QR code carries in its "param" field (read with Gson): the group to join.
 */
public class JoinGroup {
    private String group_id;

    public String getGroup_id() {
        return group_id;
    }
}
