/*
 * Holds one "guess you like" topic as a serializable id and name pair; only the name has a getter.
 */
package com.soldaria.catering.bean.information;

import java.io.Serializable;

/**
 * One "guess you like" entry: a special topic's id and name.
 */
public class SearchYouLikeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String projectId;
    private String projectName;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
