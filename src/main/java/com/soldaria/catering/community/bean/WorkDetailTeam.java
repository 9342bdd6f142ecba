/*
 * Gson fills list from the JSON key "list"; the field stays null when that key is missing.
 */
package com.soldaria.catering.community.bean;

import java.util.List;

/**
 * A team's reward or punishment records, read with Gson.
 */
public class WorkDetailTeam {
    private List<WorkDetailTeamList> list;

    public List<WorkDetailTeamList> getList() {
        return list;
    }
}
