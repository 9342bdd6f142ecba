/*
 * Holds the map by reference, without a copy; serializing succeeds only when the map and all its
 * values are serializable too.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable wrapper of one row map of the expert and appointment screens, so the row can travel
 * in a Bundle from screen to screen.
 */
public class MeetSpecialistMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
