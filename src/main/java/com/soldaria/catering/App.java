/*
 * Creates the process-wide helpers when the process starts and keeps the static fields that
 * screens read and write instead of passing data to each other. onCreate runs before any screen,
 * so getInstance and dbHelper are set by the time an activity reads them. The statics last only as
 * long as the process, so after the process is killed they start again as null, zero or empty.
 */
package com.soldaria.catering;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.easemob.DemoHXSDKHelper;
import com.soldaria.catering.easemob.applib.controller.HXSDKHelper;
import com.soldaria.catering.temp.db.helperlist.MyDatabaseHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The application: holds the state that screens share and sets up the image loader, the local
 * database and the old screens' chat helper once per process.
 */
public class App extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the framework has created the
     * application object.
     */
    private static App instance;

    /** The one SQLite helper of the new screens (schema version 6: onUpgrade steps from 1 to 5). */
    public static MyDatabaseHelper dbHelper;

    /** The course the live/playback player is on, its path, and which screen plays it. */
    public static LiveItemInfo liveItemInfo;
    public static String mVideoPath;
    public static String state;
    public static String type;
    public static boolean mIsLiveActivityPaused;
    public static boolean mIsLivePlayBackActivityPaused;

    /** Community being created, how the long picture is made, and the comment being written. */
    public static Object commintyInfo;
    public static int createPictureType;
    public static boolean isPathOk;
    public static String commentContent;

    /** Unread counters. */
    public static int systemCount;
    public static int professionCircleCount;

    /** Rows of the three tabs of the "find people" screen. */
    public static ArrayList<JSONObject> newUserjsons = new ArrayList<JSONObject>();
    public static ArrayList<JSONObject> sameCityjsons = new ArrayList<JSONObject>();
    public static ArrayList<JSONObject> samePositionjsons = new ArrayList<JSONObject>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Skips init when the loader is already configured, since the loader is one object for the
        // whole process.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // dbHelper is assigned before the chat helper's onInit runs, so it is already set for any
        // code reached from that call onward.
        dbHelper = new MyDatabaseHelper(this, MyDatabaseHelper.CREATE_DB, 6);
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).onInit(this);
    }
}
