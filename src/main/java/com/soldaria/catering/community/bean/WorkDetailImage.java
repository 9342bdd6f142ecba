/*
 * Pairs the URL of one memo detail image with a WorkDetailFile held in file_data. Both stay null
 * until their setters run, and toString prints the URL followed by file_data's own text.
 */
package com.soldaria.catering.community.bean;

import java.io.Serializable;

/**
 * 备忘详情图片的实体
 */
public class WorkDetailImage implements Serializable {
    private String img_url;
    private WorkDetailFile file_data;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public WorkDetailFile getFile_data() {
        return file_data;
    }

    public void setFile_data(WorkDetailFile file_data) {
        this.file_data = file_data;
    }

    @Override
    public String toString() {
        return "WorkDetailImage{" +
                "img_url='" + img_url + '\'' +
                ", file_data=" + file_data +
                '}';
    }
}
