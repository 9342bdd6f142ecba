/*
 * Holds one selectable payout bank for BankAdapter: a fixed id, name, code and icon from the
 * constructor, plus a row position that the adapter rewrites on every bind.
 */
package com.soldaria.catering.community.bean;

import java.io.Serializable;

/**
 * A bank a community's income can be paid out to: id, name, bank code, its icon, and the row it
 * stands on in the bank list.
 */
public class CommunityBank implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String code;
    /**
     * A drawable resource id, handed straight to setImageResource.
     */
    private int iconRes;
    /**
     * Not set by the constructor, so it stays 0 until the bank is first bound to a row.
     */
    private int position;

    public CommunityBank(String id, String name, String code, int iconRes) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.iconRes = iconRes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
