/*
 * Maps each AppInfo string field to its own key and reads and writes them one at a time. Reading
 * copies only stored keys and writing skips null fields, so neither direction replaces a value
 * with a missing one; clear is the only way to remove a key.
 */
package com.soldaria.catering.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldaria.catering.bean.AppInfo;

/**
 * AppInfo in the "app_sp" preferences file.
 */
public class AppSp extends BaseSp<AppInfo> {

    private static final String LAST_VERSION_CODE = "lastVersionCode";
    private static final String LAST_VERSION_CONTENT = "lastVersionContent";
    private static final String LAST_VERSION_PATH = "lastVersionPath";
    private static final String TYPE = "type";
    /**
     * The key keeps this spelling, since changing it would orphan the token already stored under
     * it.
     */
    private static final String UMENG_DEVICE_TOKEN = "umengDeivceToken";
    private static final String DEVICE_STATE = "deviceState";

    public AppSp(Context context) {
        super(context, "app_sp");
    }

    @Override
    public AppInfo read() {
        AppInfo info = new AppInfo();
        // Fills a fresh bean, so absent keys leave AppInfo's own defaults in place.
        read(info);
        return info;
    }

    /** Only stored keys are copied; the bean keeps its own value for the others. */
    @Override
    public void read(AppInfo info) {
        SharedPreferences sp = getSP();
        // Checks contains first, because otherwise getString's default "" would overwrite the
        // bean's value for an unset key.
        if (sp.contains(LAST_VERSION_CODE)) {
            info.setLastVersionCode(sp.getString(LAST_VERSION_CODE, ""));
        }
        if (sp.contains(LAST_VERSION_CONTENT)) {
            info.setLastVersionContent(sp.getString(LAST_VERSION_CONTENT, ""));
        }
        if (sp.contains(LAST_VERSION_PATH)) {
            info.setLastVersionPath(sp.getString(LAST_VERSION_PATH, ""));
        }
        if (sp.contains(TYPE)) {
            info.setType(sp.getString(TYPE, ""));
        }
        if (sp.contains(UMENG_DEVICE_TOKEN)) {
            info.setUmengDeivceToken(sp.getString(UMENG_DEVICE_TOKEN, ""));
        }
        if (sp.contains(DEVICE_STATE)) {
            info.setDeviceState(sp.getString(DEVICE_STATE, ""));
        }
    }

    /** Null fields are skipped, so a value stored earlier survives. */
    @Override
    public void write(AppInfo info) {
        SharedPreferences.Editor editor = getSP().edit();
        put(editor, LAST_VERSION_CODE, info.getLastVersionCode());
        put(editor, LAST_VERSION_CONTENT, info.getLastVersionContent());
        put(editor, LAST_VERSION_PATH, info.getLastVersionPath());
        put(editor, TYPE, info.getType());
        put(editor, UMENG_DEVICE_TOKEN, info.getUmengDeivceToken());
        put(editor, DEVICE_STATE, info.getDeviceState());
        // commit writes synchronously and returns once the file is saved, so a read right after
        // sees the new values.
        editor.commit();
    }

    @Override
    public void clear() {
        // Removes every key in app_sp, not only these six.
        getSP().edit().clear().commit();
    }

    private static void put(SharedPreferences.Editor editor, String key, String value) {
        if (value != null) {
            editor.putString(key, value);
        }
    }
}
