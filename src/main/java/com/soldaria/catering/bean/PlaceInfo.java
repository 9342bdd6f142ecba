/*
 * Holds only a province name string, set and read as is, with no id and no checks.
 */
package com.soldaria.catering.bean;

/**
 * Region row read by district id: the province it belongs to.
 */
public class PlaceInfo {
    private String provinceName;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
