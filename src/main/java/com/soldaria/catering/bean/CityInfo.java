/*
 * Plain id and name pair for a region, both strings, with no checks; one type serves every region
 * level.
 */
package com.soldaria.catering.bean;

/**
 * Region item (province, city or district).
 */
public class CityInfo {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
