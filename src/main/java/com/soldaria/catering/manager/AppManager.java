/*
 * Keeps the app's stored version code and push token, and checks the server for a newer release.
 * isFristLogin compares the installed versionCode with the code saved through AppSp, and
 * updateLastVersionCode saves the installed code, so a caller asks first and records afterwards.
 * getLastVersion and getlastVersionPath chain two POSTs. The first reads the server's version,
 * type and notes. Depending on Tool_Utils.isLastVerion, it then either passes the reply on as code
 * 4099 or fetches the download path and delivers the filled AppInfo as code 4096.
 */
package com.soldaria.catering.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.soldaria.catering.bean.AppInfo;
import com.soldaria.catering.db.sp.AppSp;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.Tool_Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app管理
 */

public class AppManager {
    /**
     * Read only by getLastVersion, so that method needs an instance built with a Context.
     */
    private Context mContext;
    private static AppManager appManager;
    private NetCallBack netCallBack;

    public AppManager(Context context) {
        this.mContext = context;
    }

    public AppManager() {
    }

    public AppManager(Context context, NetCallBack netCallBack) {
        this.mContext = context;
        this.netCallBack = netCallBack;
    }

    /**
     * 判断app是否是第一次登陆
     *
     * @param context
     * @return
     */

    public boolean isFristLogin(Context context) {
        boolean isFrist = true;
        AppInfo app = new AppInfo();
        app = readData(context, app);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // versionCode is compared as text: an installed 12 becomes "12" and matches only a
            // stored "12".
            String currentVersion = pi.versionCode + "";
            if (currentVersion.equals(app.getLastVersionCode())) {
                isFrist = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFrist;
    }

    /**
     * 更改最此版本号
     *
     * @param context
     */
    public void updateLastVersionCode(Context context) {
        // Starts from an empty AppInfo rather than the stored one, unlike
        // writeDataOnlyUmengDeivceToken. If the package lookup fails, it is written with no
        // version code set.
        AppInfo app = new AppInfo();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String currentVersion = pi.versionCode + "";
            app.setLastVersionCode(currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        writeData(context, app);
    }

    /**
     * 获取app内某个标记
     *
     * @param context
     * @param appInfo
     * @return
     */
    public AppInfo readData(Context context, AppInfo appInfo) {
        AppSp sp = new AppSp(context);
        // Fills the given object in place and returns that same instance.
        sp.read(appInfo);
        return appInfo;
    }

    /**
     * 保存app内某个标记
     *
     * @param context
     * @param appInfo
     */
    public void writeData(Context context, AppInfo appInfo) {
        AppSp sp = new AppSp(context);
        sp.write(appInfo);
    }

    /**
     * 保存app内友盟的token
     *
     * @param context
     * @param token
     */

    public void writeDataOnlyUmengDeivceToken(Context context, String token) {
        AppSp sp = new AppSp(context);
        AppInfo app = new AppInfo();
        // Reading first means the fields already stored come back and are written again together
        // with the new token.
        app = readData(context, app);
        app.setUmengDeivceToken(token);
        sp.write(app);
    }



    /**
     * 获取最新版本信息
     */
    public void getLastVersion() {


        // POSTs with no parameters. Only a reply with state "1" goes further, and any other state
        // ends the chain without a callback.
        CaterinAsyncHttpClient.post("https://api.server.example/Basic/android_version",
                null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        LogUtils.e("Version", "---->" + response.toString());
                        if (response != null) {
                            try {
                                if (response.getString("state").equals("1")) {
                                    String value = response.getString("value");
                                    String type = response.getString("type");
                                    String content = response.getString("content");
                                    AppInfo appInfo = new AppInfo();
                                    appInfo.setLastVersionCode(value);
                                    appInfo.setType(type);
                                    appInfo.setLastVersionContent(content);
                                    // Uses mContext with the server's version value. A true result
                                    // sends the raw reply as 4099 and skips the path request. A
                                    // false result moves on to getlastVersionPath with the AppInfo
                                    // built above.
                                    boolean isUpdate = Tool_Utils.isLastVerion(mContext, value);
                                    if (isUpdate) {
                                        if (netCallBack != null) {
                                            netCallBack.onBack(4099, response);
                                        }

                                    } else {
                                        getlastVersionPath(appInfo);
                                    }
                                }
                            } catch (JSONException e) {
                                // A missing value, type or content field lands here and ends the
                                // chain without a callback.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 获取最新版本的下载路径
     * @param appInfo
     */
    public void getlastVersionPath(final AppInfo appInfo) {
        // The passed AppInfo gets the download path and is then delivered as code 4096, so the
        // caller receives version code, type, notes and path together.
        CaterinAsyncHttpClient.post("https://api.server.example/Basic/GetAndroid",
                null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        LogUtils.e("Version", "---->" + response.toString());
                        if (response != null) {
                            try {
                                if (response.getString("state").equals("1")) {
                                    String path = response.getString("path");
                                    appInfo.setLastVersionPath(path);
                                    if (netCallBack != null) {
                                        netCallBack.onBack(4096, appInfo);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
