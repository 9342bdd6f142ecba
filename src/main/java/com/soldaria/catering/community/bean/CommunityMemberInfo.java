/*
 * Plain data holder that adds a name, a join time, a numeric role and the frist flag to the fields
 * of BaseMemberInfo, with a getter and a setter for each.
 */
package com.soldaria.catering.community.bean;

import com.soldaria.catering.bean.BaseMemberInfo;

/**
 * Community member: id, name, head image, display name, join time, role (68/69/70) and
 * whether it heads its group (frist).
 */
public class CommunityMemberInfo extends BaseMemberInfo {
    private static final long serialVersionUID = 1L;
    private String name;
    private String joinTime;
    /**
     * An int that stays 0 until set; the meaning of each value is left to the code that reads it.
     */
    private int role;
    /**
     * False until setFrist is called.
     */
    private boolean frist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isFrist() {
        return frist;
    }

    public void setFrist(boolean frist) {
        this.frist = frist;
    }
}
