/*
 * Holds a user's basic profile as Strings plus a list of WorkExperienceInfo. Each String getter
 * turns both a Java null and the literal text "null" into an empty string, so callers can use the
 * result without null checks. Unlike some other entities, the getters do not write the cleaned
 * value back. The field keeps the raw value, and toString prints it unchanged, for example
 * name='null'. The experiences getter returns a fresh empty list when nothing was set. That list
 * is not stored, so changes must go through setExperiences.
 */
package com.soldaria.catering.bean;

import java.util.ArrayList;

/**
 * Does not implement Serializable, unlike the other entities here, so an instance cannot be
 * written with Java serialization or put into a Bundle as a Serializable.
 */
public class UserBaseBean {
    private String id;
    private String headImg;
    private String phone;
    private String name;
    private String gender;
    private String company;
    private String position;
    private String cityId;
    private String proviceId;
    private String districtId;
    private String city;
    private String ease;
    private String isKa;
    /**
     * A null value is stored as is; only the getter substitutes an empty list.
     */
    private ArrayList<WorkExperienceInfo> experiences;

    /**
     * Worked cases: a null id returns "", the text "null" returns "", and "42" returns "42". The
     * comparison is case-sensitive, so "NULL" is returned unchanged.
     */
    public String getId() {
        // Checked first because calling id.equals on a null reference would throw a
        // NullPointerException.
        if (id == null) {
            return "";
        }
        // Only the returned value is cleaned; the field keeps "null", so a later setter call or
        // toString still sees the raw text.
        return id.equals("null") ? "" : id;
    }

    /**
     * Stores the raw value, including null or "null"; the cleaning happens only when the value is
     * read.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getHeadImg() {
        if (headImg == null) {
            return "";
        }
        return headImg.equals("null") ? "" : headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPhone() {
        if (phone == null) {
            return "";
        }
        return phone.equals("null") ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        if (name == null) {
            return "";
        }
        return name.equals("null") ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        if (gender == null) {
            return "";
        }
        return gender.equals("null") ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCompany() {
        if (company == null) {
            return "";
        }
        return company.equals("null") ? "" : company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        if (position == null) {
            return "";
        }
        return position.equals("null") ? "" : position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCityId() {
        if (cityId == null) {
            return "";
        }
        return cityId.equals("null") ? "" : cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Follows the same rule as getId: null or "null" becomes "", and any other value is returned
     * unchanged.
     */
    public String getProviceId() {
        if (proviceId == null) {
            return "";
        }
        return proviceId.equals("null") ? "" : proviceId;
    }

    public void setProviceId(String proviceId) {
        this.proviceId = proviceId;
    }

    public String getDistrictId() {
        if (districtId == null) {
            return "";
        }
        return districtId.equals("null") ? "" : districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getCity() {
        if (city == null) {
            return "";
        }
        return city.equals("null") ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Follows the same rule as getId: null or "null" becomes "", and any other value is returned
     * unchanged.
     */
    public String getEase() {
        if (ease == null) {
            return "";
        }
        return ease.equals("null") ? "" : ease;
    }

    public void setEase(String ease) {
        this.ease = ease;
    }

    /**
     * Returns "" for a missing value, so callers comparing it with a flag value need no null
     * check.
     */
    public String getIsKa() {
        if (isKa == null) {
            return "";
        }
        return isKa.equals("null") ? "" : isKa;
    }

    public void setIsKa(String isKa) {
        this.isKa = isKa;
    }

    /**
     * When experiences is null, a new empty list is returned each time and not kept. Adding to
     * that returned list leaves this object without experiences until setExperiences is called.
     */
    public ArrayList<WorkExperienceInfo> getExperiences() {
        return experiences == null ? new ArrayList<WorkExperienceInfo>()
                : experiences.equals("null") ? new ArrayList<WorkExperienceInfo>() : experiences;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible through
     * getExperiences.
     */
    public void setExperiences(ArrayList<WorkExperienceInfo> experiences) {
        this.experiences = experiences;
    }

    @Override
    public String toString() {
        // Uses the raw fields, not the getters, so unset values print as null and "null" text
        // prints as is. experiences is printed through the list's own toString.
        return "UserBaseBean{" +
                "id='" + id + '\'' +
                ", headImg='" + headImg + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", company='" + company + '\'' +
                ", position='" + position + '\'' +
                ", cityId='" + cityId + '\'' +
                ", proviceId='" + proviceId + '\'' +
                ", districtId='" + districtId + '\'' +
                ", city='" + city + '\'' +
                ", ease='" + ease + '\'' +
                ", isKa='" + isKa + '\'' +
                ", experiences=" + experiences +
                '}';
    }
}
