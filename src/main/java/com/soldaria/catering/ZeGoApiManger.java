/*
 * Keeps one ZegoLiveRoom client per process, created the first time getInstance is called and
 * reused by every later caller.
 */
package com.soldaria.catering;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * Holds the one Zego live-room client of the process (the live room's chat uses it).
 */
public class ZeGoApiManger {

    private static ZeGoApiManger instance;

    private ZegoLiveRoom mZegoLiveRoom;

    private ZeGoApiManger() {
        initSDK();
    }

    public static synchronized ZeGoApiManger getInstance() {
        if (instance == null) {
            instance = new ZeGoApiManger();
        }
        return instance;
    }

    /** Sets up the room client once; called again after a login it keeps the client it has. */
    public void initSDK() {
        if (mZegoLiveRoom == null) {
            mZegoLiveRoom = new ZegoLiveRoom();
        }
    }

    /**
     * Not null once getInstance has returned, because the constructor runs initSDK.
     */
    public ZegoLiveRoom getZegoLiveRoom() {
        return mZegoLiveRoom;
    }
}
