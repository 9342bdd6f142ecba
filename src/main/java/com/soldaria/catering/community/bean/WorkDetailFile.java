/*
 * Read-only bean holding only the file name; it is Serializable so it can travel in a Bundle, with
 * its version id pinned at 1.
 */
package com.soldaria.catering.community.bean;

import java.io.Serializable;

/**
 * The file behind a picture of a work's detail (its name), read with Gson.
 */
public class WorkDetailFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private String file_name;

    public String getFile_name() {
        return file_name;
    }
}
