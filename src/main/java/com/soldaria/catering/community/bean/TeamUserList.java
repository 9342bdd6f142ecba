/*
 * setFlag is the only mutator, so the name is fixed once the row exists and only the chosen state
 * can change.
 */
package com.soldaria.catering.community.bean;

/**
 * A team member row with a check mark (chosen or not).
 */
public class TeamUserList {
    private String name;
    private boolean flag;

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
