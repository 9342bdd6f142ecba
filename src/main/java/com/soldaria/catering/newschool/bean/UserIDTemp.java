/*
 * Keeps one shared user_id string. newInstance creates the single instance on its first call under
 * a lock on the class and returns that same object afterward, so all callers share the field.
 */
package com.soldaria.catering.newschool.bean;

public class UserIDTemp {
    private static UserIDTemp ourInstance = null;

    public static UserIDTemp newInstance() {
        if (ourInstance == null){
            synchronized (UserIDTemp.class){
                if (ourInstance == null){
                    ourInstance = new UserIDTemp();
                }
            }
        }
        return ourInstance;
    }

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
