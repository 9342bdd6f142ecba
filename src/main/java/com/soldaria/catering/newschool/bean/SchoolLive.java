package com.soldaria.catering.newschool.bean;

/**
 * A live of the school home, from get_live_list (Gson).
 */
public class SchoolLive {

    private String id;
    private String title;
    private String sketch;
    private String index_img;
    private String start_date;
    private long start_time;
    private String state;
    private LiveNewUserInfo user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSketch() {
        return sketch;
    }

    public void setSketch(String sketch) {
        this.sketch = sketch;
    }

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public LiveNewUserInfo getUser() {
        return user;
    }

    public void setUser(LiveNewUserInfo user) {
        this.user = user;
    }
}
