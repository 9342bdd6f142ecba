/*
 * isTimeStatus tests the end first, so an ended course is never reported as live or upcoming, and
 * then compares now with the start in whole seconds. getRole compares the user's id text with the
 * course owner's id and then with each admin id. Both only read the LiveItemInfo, and the status
 * path relies on the shared seconds parser.
 */
package com.soldaria.catering.utils;

import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Works out, on the client, a live course's time status and the viewer's role in its room.
 * <p>
 * Time status: 4 sign-up (more than 30 minutes before the start), 23 about to start (the room is
 * open, within 30 minutes), 5 live, 6 ended without a recording, 7 ended with a recording
 * (Record holds its address). A course counts as ended when End is "1" or its EndTime (seconds)
 * has passed. The start is Starttime_bak (seconds), else Starttime (seconds or
 * "yyyy-MM-dd HH:mm[:ss]").
 * <p>
 * Role: 1 the course's teacher (User_id), 2 a teacher with rights listed in Admin, 0 anyone
 * else, guests included.
 */
public class LiveUtils {
    public static final int STATUS_SIGN_UP = 4;
    public static final int STATUS_LIVE = 5;
    public static final int STATUS_ENDED = 6;
    public static final int STATUS_RECORDED = 7;
    public static final int STATUS_STARTING = 23;
    public static final int ROLE_VIEWER = 0;
    public static final int ROLE_TEACHER = 1;
    public static final int ROLE_ADMIN = 2;
    /**
     * Thirty minutes in seconds: the width of the about-to-start window before the start.
     */
    private static final long OPEN_BEFORE_START = 30 * 60;

    public static int isTimeStatus(LiveItemInfo info) {
        // Taken from the device clock, so a wrong phone clock shifts every status.
        long now = System.currentTimeMillis() / 1000;
        long end = seconds(info.getItemEndTime());
        if ("1".equals(info.getItemEnd()) || (end > 0 && now >= end)) {
            String record = info.getItemRecord();
            // "0" counts as no recording, the same as null or empty.
            return record == null || record.isEmpty() || record.equals("0") ? STATUS_ENDED : STATUS_RECORDED;
        }
        long start = seconds(info.getStarttime_bak());
        if (start <= 0) {
            start = seconds(info.getItemStarttime());
        }
        // With start 10000, the window opens at 8200. Now 8100 gives sign-up, now 8200 gives about
        // to start, and now 10000 gives live. A missing start always gives sign-up.
        if (start <= 0 || now < start - OPEN_BEFORE_START) {
            return STATUS_SIGN_UP;
        }
        return now < start ? STATUS_STARTING : STATUS_LIVE;
    }

    public static int getRole(UserInfo user, LiveItemInfo info) {
        String id = user == null ? null : user.getId();
        // A missing user or an empty id, as for a guest, is a viewer.
        if (id == null || id.isEmpty()) {
            return ROLE_VIEWER;
        }
        if (id.equals(info.getItemUser_id())) {
            return ROLE_TEACHER;
        }
        int[] admins = info.getItemAdmin();
        if (admins != null) {
            for (int admin : admins) {
                // Admin ids are ints compared as text, so an id "007" never matches 7. Entries of
                // 0 are skipped.
                if (admin != 0 && String.valueOf(admin).equals(id)) {
                    return ROLE_ADMIN;
                }
            }
        }
        return ROLE_VIEWER;
    }

    /** Seconds since 1970 from a number of seconds or a date text; 0 when there is none. */
    private static long seconds(String value) {
        if (value == null || value.trim().isEmpty() || value.equals("null")) {
            return 0;
        }
        String v = value.trim();
        try {
            // Plain digits are taken to be seconds already.
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            // a date text
        }
        // The longer pattern is tried first, because parse need not consume the whole text: the
        // short pattern would accept a text with seconds and drop them.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            try {
                // The text is read in the device's default time zone. If neither pattern parses
                // it, the result is 0.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(v).getTime() / 1000;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }
}
