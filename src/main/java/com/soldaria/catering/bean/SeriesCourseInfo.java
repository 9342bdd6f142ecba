/*
 * Holds one course in a series: its id, title, price and image as Strings, plus an int type. It
 * can be created empty and filled through setters, or created with only id and title. Any field
 * that was not set stays null, and the type stays 0.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * Serializable, so whole instances can be passed between screens or saved as one object.
 */
public class SeriesCourseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 课程ID号
     */
    private String seriesCourseId;
    private String seriesCourseTitle;
    private String seriesCoursePrice;
    private String seriesCourseImg;

    /**
     * Primitive int with no default assigned, so an instance whose type was never set reports 0.
     */
    private int seriesType;

    /**
     * Leaves every String field null and seriesType at 0; setters must fill in whatever values are
     * needed later.
     */
    public SeriesCourseInfo(){

    }
    /**
     * Sets only id and title. Price and image stay null and the type stays 0 until their setters
     * are called.
     */
    public SeriesCourseInfo(String _id, String title){
        this.seriesCourseId = _id;
        this.seriesCourseTitle = title;
    }

    public int getSeriesType() {
        return seriesType;
    }
    public void setSeriesType(int seriesType) {
        this.seriesType = seriesType;
    }
    public String getSeriesCoursePrice() {
        return seriesCoursePrice;
    }
    public void setSeriesCoursePrice(String seriesCoursePrice) {
        this.seriesCoursePrice = seriesCoursePrice;
    }
    public String getSeriesCourseImg() {
        return seriesCourseImg;
    }
    public void setSeriesCourseImg(String seriesCourseImg) {

        this.seriesCourseImg = seriesCourseImg;
    }
    public String getSeriesCourseId() {
        return seriesCourseId;
    }
    public void setSeriesCourseId(String seriesCourseId) {
        this.seriesCourseId = seriesCourseId;
    }

    public String getSeriesCourseTitle() {
        return seriesCourseTitle;
    }
    public void setSeriesCourseTitle(String seriesCourseTitle) {
        this.seriesCourseTitle = seriesCourseTitle;
    }

    @Override
    public String toString() {
        // Prints all five fields, including null for those never set.
        return "SeriesCourseInfo [seriesCourseId=" + seriesCourseId + ", seriesCourseTitle=" +
                seriesCourseTitle + ", seriesCoursePrice=" + seriesCoursePrice+ ", seriesCourseImg=" +
                seriesCourseImg+ ", seriesType=" + seriesType + "]";
    }

}
