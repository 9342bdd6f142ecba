/*
 * Stand-in for the Baidu nearby radar service (com.baidu.mapapi.radar): the radar server is kept
 * in memory for the process. Uploaded user positions are stored by user id, and a nearby search
 * answers from them through the listeners (the searcher left out, within the radius, sorted by
 * distance, one page at a time), with RADAR_NO_RESULT when the page is empty.
 * RadarSearchManager: the client of that service. destroy() ends this client (its listeners and
 * user id); the uploaded positions stay with the service.
 */
package com.baidu.mapapi.radar;

import android.os.Build;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RadarSearchManager {

    private static final double EARTH_RADIUS_M = 6371000;

    /** The service's store: the last upload of each user. */
    private static final Map<String, Upload> UPLOADS = new LinkedHashMap<String, Upload>();

    private static RadarSearchManager instance;

    private final List<RadarSearchListener> listeners = new CopyOnWriteArrayList<RadarSearchListener>();
    private String userID;

    private RadarSearchManager() {
    }

    public static synchronized RadarSearchManager getInstance() {
        if (instance == null) {
            instance = new RadarSearchManager();
        }
        return instance;
    }

    public void addNearbyInfoListener(RadarSearchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNearbyInfoListener(RadarSearchListener listener) {
        listeners.remove(listener);
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /** Uploads this user's position once; false (and no answer) without a user id or position. */
    public boolean uploadInfoRequest(RadarUploadInfo info) {
        if (userID == null || userID.length() == 0 || info == null || info.pt == null) {
            return false;
        }
        synchronized (UPLOADS) {
            UPLOADS.put(userID, new Upload(userID, info.comments, info.pt, new Date(),
                    Build.MODEL, "Android " + Build.VERSION.RELEASE));
        }
        // The listeners hear the upload state at once, on the caller's thread and before this
        // returns, while the real service answers asynchronously after its network request.
        for (RadarSearchListener listener : listeners) {
            listener.onGetUploadState(RadarSearchError.RADAR_NO_ERROR);
        }
        return true;
    }

    /** Searches the uploads around the option's centre; false (and no answer) without a centre. */
    public boolean nearbyInfoRequest(RadarNearbySearchOption option) {
        if (option == null || option.centerPt == null) {
            return false;
        }
        List<RadarNearbyInfo> found = new ArrayList<RadarNearbyInfo>();
        synchronized (UPLOADS) {
            for (Upload upload : UPLOADS.values()) {
                if (upload.userID.equals(userID)) {
                    continue;
                }
                int distance = (int) Math.round(distance(option.centerPt, upload.pt));
                if (option.radius > 0 && distance > option.radius) {
                    continue;
                }
                RadarNearbyInfo info = new RadarNearbyInfo();
                info.userID = upload.userID;
                info.comments = upload.comments;
                info.distance = distance;
                info.mobileName = upload.mobileName;
                info.mobileOS = upload.mobileOS;
                info.timeStamp = upload.timeStamp;
                found.add(info);
            }
        }
        final boolean farFirst = option.sortType == RadarNearbySearchSortType.distance_from_far_to_near;
        Collections.sort(found, new Comparator<RadarNearbyInfo>() {
            @Override
            public int compare(RadarNearbyInfo a, RadarNearbyInfo b) {
                return farFirst ? Integer.compare(b.distance, a.distance) : Integer.compare(a.distance, b.distance);
            }
        });
        int from = Math.max(0, option.pageNum) * option.pageCapacity;
        int to = Math.min(found.size(), from + option.pageCapacity);
        RadarNearbyResult result = null;
        RadarSearchError error = RadarSearchError.RADAR_NO_RESULT;
        if (from < to) {
            result = new RadarNearbyResult();
            result.infoList.addAll(found.subList(from, to));
            error = RadarSearchError.RADAR_NO_ERROR;
        }
        // The answer comes on the caller's thread before this returns, while the real search
        // answers later, once the server replies.
        for (RadarSearchListener listener : listeners) {
            listener.onGetNearbyInfoList(result, error);
        }
        return true;
    }

    public void stopUploadAuto() {
        // this stand-in never uploads on its own, so there is nothing to stop
    }

    public void destroy() {
        listeners.clear();
        userID = null;
        synchronized (RadarSearchManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static class Upload {
        final String userID;
        final String comments;
        final LatLng pt;
        final Date timeStamp;
        final String mobileName;
        final String mobileOS;

        Upload(String userID, String comments, LatLng pt, Date timeStamp, String mobileName, String mobileOS) {
            this.userID = userID;
            this.comments = comments;
            this.pt = pt;
            this.timeStamp = timeStamp;
            this.mobileName = mobileName;
            this.mobileOS = mobileOS;
        }
    }
}
