package com.soldaria.catering.community.bean;

import java.io.Serializable;

/**
 * The file behind a picture of a work's detail (name and address), read with Gson.
 */
public class WorkDetailFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private String file_name;
    private String file_url;

    public String getFile_name() {
        return file_name;
    }

    public String getFile_url() {
        return file_url;
    }
}
