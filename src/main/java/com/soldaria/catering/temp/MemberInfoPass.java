/*
 * Extends the member bean with one more field, the contact name, so a member travels with it as
 * one extra.
 */
package com.soldaria.catering.temp;

import com.soldaria.catering.bean.MemberInfo;

/**
 * Member handed between the social screens as an extra ("member"/"Member"): the fields of
 * bean.MemberInfo plus the name under which the member is saved in the contacts.
 */
public class MemberInfoPass extends MemberInfo {
    private static final long serialVersionUID = 1L;

    private String memberContactName;

    /**
     * Only a getter exists; this class never sets the field.
     */
    public String getMemberContactName() {
        return memberContactName;
    }
}
