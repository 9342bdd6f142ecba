/*
 * Groups the live and playback screens' helpers behind a lazily created singleton. Both ways into
 * a course end in open, which packs the LiveItemInfo and the type string into a bundle: the caller
 * can pass an explicit class, or a list tap can be routed by time status. The list helper binds an
 * empty adapter at once, fills the same backing list when the POST answers, and closes the loading
 * dialog on success or failure. The layout helpers switch the window's full-screen flag together
 * with the visibility of the top, bottom and button views. The share helper assembles the title,
 * text and picture for the popup.
 */
package com.soldaria.catering.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.school.adapter.WonderfullAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.ui.popupwindow.LiveShareLivePopupWindow;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helpers of the live and playback screens: opening a course in the right screen, the playback
 * screen's portrait/landscape layout, its outline web page, its list of courses open for sign-up
 * and its share sheet.
 */
public class LivePlayBackUtil {
    private static final String TAG = "LivePlayBackUtil";
    /** Courses shown in the playback screen's list. */
    private static final int WONDERFULL_SIZE = 5;
    /** The two course screens, named here because they use this class themselves. */
    private static final String LIVE_SCREEN = "com.soldaria.catering.school.activity.LiveNewActivity";
    private static final String PLAYBACK_SCREEN = "com.soldaria.catering.school.activity.LivePlayBackActivity";
    /**
     * Created on the first getInstance call and then kept in this static field; the class holds no
     * per-instance state.
     */
    private static LivePlayBackUtil instance;

    private LivePlayBackUtil() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create two
     * instances.
     */
    public static synchronized LivePlayBackUtil getInstance() {
        if (instance == null) {
            instance = new LivePlayBackUtil();
        }
        return instance;
    }

    /**
     * Opens cls (the live room or the playback screen) with the course under "liveItemInfo" and
     * type under "type" ("yes" when the recording is online, "no" while it is still being
     * uploaded, "" for the live room).
     */
    public void intentLiveActivity(Context context, LiveItemInfo info, Class<?> cls, String type) {
        open(context, info, new Intent(context, cls), type);
    }

    private void open(Context context, LiveItemInfo info, Intent intent, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveItemInfo", info);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws. An Activity context starts the screen
        // in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Portrait: the status bar, the course page below the player and all top buttons show. */
    public void setPortraitWidthHeight(Activity activity, LinearLayout top, RelativeLayout bottom, LinearLayout back,
                                       LinearLayout share, LinearLayout full) {
        // Clearing FLAG_FULLSCREEN brings the status bar back after the landscape layout added the
        // flag.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        top.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
        full.setVisibility(View.VISIBLE);
    }

    /** Landscape: full screen for the player; only the back button stays. */
    public void setLandscapeWidthHeight(Activity activity, LinearLayout top, RelativeLayout bottom, LinearLayout back,
                                        LinearLayout share, LinearLayout full) {
        // Top stays visible in both modes. Here bottom, share and full become GONE rather than
        // INVISIBLE, so they give up their layout space to the player.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        top.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);
        full.setVisibility(View.GONE);
    }

    /** Shows the course outline page of url inside the WebView. */
    public void getSettings(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the outline page. Wide viewport together with
        // overview mode scales the page to the WebView's width, and zoom is off.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                view.loadUrl(link);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Loads the first courses of the column (4: open for sign-up) into listView; a tap opens the
     * course like the school lists do. The loading dialog is closed when the answer arrives.
     */
    public void getWonderfullData(final Context context, int columnId, final MeetListView listView,
                                  final LoadingDialog dialog) {
        // The adapter wraps this very list object, so the success callback changes it in place and
        // then calls notifyDataSetChanged. Assigning a new list would leave the adapter showing
        // the old one.
        final ArrayList<LiveItemInfo> list = new ArrayList<LiveItemInfo>();
        final WonderfullAdapter adapter = new WonderfullAdapter(context, list);
        // Bound empty before the request is sent, so the list shows nothing until the answer
        // arrives and stays empty on failure.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back through the adapter, so a tap sees the list as last
                // filled; openCourse then routes it by its time status.
                openCourse(context, (LiveItemInfo) parent.getAdapter().getItem(position));
            }
        });
        RequestParams params = new RequestParams();
        params.put("column", columnId + "");
        // The request path ends with WONDERFULL_SIZE, so the column is asked for at most five
        // courses.
        HttpUtil.post(context, "https://api.school-app.example/courses/s/0/e/" + WONDERFULL_SIZE, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // Only a body code of "200" replaces the list. A missing code or
                            // return key throws JSONException, which is logged, and the dialog is
                            // still dismissed below.
                            if (response.getString("code").equals("200")) {
                                // Cleared before addAll so that a repeated answer does not stack
                                // duplicate rows.
                                list.clear();
                                list.addAll(LivegetDatasUtil.getInstance()
                                        .getLiveNewsJson(response.getJSONArray("return")));
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "getWonderfullData JSON error: " + e.getMessage());
                        }
                        dismiss(dialog);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        LogUtils.e(TAG, "getWonderfullData failed: " + statusCode);
                        dismiss(dialog);
                    }
                });
    }

    /**
     * The null and isShowing checks let callers pass no dialog, or one that is already closed.
     */
    private static void dismiss(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Same routing as the school lists: 4, 5, 23 the live room, 6 and 7 the playback screen. */
    private void openCourse(Context context, LiveItemInfo info) {
        // Status 7 opens the playback screen with type "yes" and status 6 with "no", while 4, 5
        // and 23 open the live room with "". Any other value falls to default, and the tap opens
        // nothing.
        switch (info.getItemTimeStatus()) {
            case LiveUtils.STATUS_SIGN_UP:
            case LiveUtils.STATUS_LIVE:
            case LiveUtils.STATUS_STARTING:
                open(context, info, new Intent().setClassName(context, LIVE_SCREEN), "");
                break;
            case LiveUtils.STATUS_ENDED:
                open(context, info, new Intent().setClassName(context, PLAYBACK_SCREEN), "no");
                break;
            case LiveUtils.STATUS_RECORDED:
                open(context, info, new Intent().setClassName(context, PLAYBACK_SCREEN), "yes");
                break;
            default:
                break;
        }
    }

    /**
     * Share sheet of a recorded course: its share page, "teacher | title | learners" and the
     * teacher and start time; the picture is the teacher's head (the course owner's when the
     * teacher is unknown), taken from the image loader's memory when it is there.
     */
    public void getShareDialog(Activity activity, Context context, String itemId, String teacherName,
                               String teacherPost, ImageLoader imageLoader, String teacherHeadImg, LiveItemInfo info) {
        String url = "https://api.liveschool.example/courses/share/" + itemId;
        // The teacher name decides the source. With a name, the given name and post are used, and
        // the post falls back to the course owner's when it is blank. Without a name, both come
        // from the course owner.
        boolean hasTeacher = teacherName != null && !teacherName.isEmpty();
        String name = hasTeacher ? teacherName : info.getItemMemberName();
        String post = hasTeacher && teacherPost != null && !teacherPost.isEmpty() ? teacherPost : info.getItemMemberPost();
        // For example, name T, title X and sign 120 give "T | X | 120" followed by the learners
        // suffix.
        String title = name + " | " + info.getItemTitle() + " | " + info.getItemSign() + "人已学习";
        String content = "讲师：" + name + " | " + post;
        long start = 0;
        try {
            // A null, empty or non-numeric Starttime_bak throws NumberFormatException and leaves
            // start at 0, so the time line is left out.
            start = Long.parseLong(info.getStarttime_bak());
        } catch (NumberFormatException e) {
            // no start time to show
        }
        if (start > 0) {
            // The value is multiplied by 1000 because Date takes milliseconds while the field
            // holds seconds. The formatter uses the default locale and time zone.
            content += "\n时间：" + new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss").format(new Date(start * 1000));
        }
        String imageUrl = teacherHeadImg != null && !teacherHeadImg.isEmpty() ? teacherHeadImg : info.getItemMemberImg();
        // Only the memory cache is searched, across every cached size of that URI. When nothing is
        // found, the popup gets a null bitmap along with imageUrl.
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUrl, imageLoader.getMemoryCache());
        Bitmap bitmap = cached.isEmpty() ? null : cached.get(0);
        LiveShareLivePopupWindow popupWindow = new LiveShareLivePopupWindow(activity, context, url, title, content,
                imageUrl, bitmap, itemId);
        // Anchored on the decor view at the centre with no offset, so the position does not depend
        // on which view triggered the share.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
