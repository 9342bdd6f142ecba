/*
 * Issues course requests and forwards each JSON reply to a single NetCallBack. Every success path
 * reports request code 4096 with the raw JSONObject. A caller that starts several requests on one
 * manager therefore cannot tell from the code which request answered, and must rely on order or on
 * the reply's content. Only getUserCourseState also reports failure, as code 8192. Ids travel
 * either in the URL path or in form fields, and the field names differ between endpoints and are
 * sent exactly as written.
 */
package com.soldaria.catering.manager;

import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 课程相关的管理器
 */

public class CourseManager {


    private static final String TAG = "CourseManager";
    /**
     * Null when built with the no-argument constructor. Every method except getLivingCourse checks
     * for null before calling it.
     */
    private NetCallBack netCallBack;

    public CourseManager(NetCallBack netCallBack) {
        this.netCallBack = netCallBack;
    }

    public CourseManager() {
    }

    /**
     * 获取直播课科
     */

    public void getLivingCourse() {
        CaterinAsyncHttpClient.get("https://api.server.example/live/index/ing", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG, "-getLivingCourse->" + response);
                // Not null-checked, so getLivingCourse needs the constructor that takes a
                // NetCallBack. Otherwise this line throws NullPointerException when the reply
                // arrives.
                netCallBack.onBack(4096, response);
            }
        });
    }


    /**
     * 获取直播课科的详情
     *
     * @param liveId 课程的ID
     */

    public void getCourseDetail(String liveId) {
        // The id is joined to the path without encoding, so liveId "42" requests /courses/42. An
        // id containing a slash or a space changes the path.
        CaterinAsyncHttpClient.get("https://api.server.example/courses/" +
                liveId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG, "-getCourseDetail->" + response);
                if (netCallBack != null) {
                    netCallBack.onBack(4096, response);
                }
            }
        });
    }

    /**
     * 报名课程
     *
     * @param liveId 课程的ID
     * @param userId 用户的ID
     */

    public void toSignUp(String liveId, String userId) {
        RequestParams requestParams = new RequestParams();
        // This endpoint uses Course_id and User_id, while the other POSTs in this class use
        // courseId and memberId. Each name is sent exactly as written.
        requestParams.put("Course_id", liveId);
        requestParams.put("User_id", userId);
        CaterinAsyncHttpClient.post("https://api.server.example/courses",
                requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        LogUtils.e(TAG, "-toSignUp->" + response);
                        if (netCallBack != null) {
                            netCallBack.onBack(4096, response);
                        }
                    }
                });
    }


    /**
     * 获取用户相关的课程状态
     *
     * @param liveId   课程的ID
     * @param memberID 用户的ID
     */

    public void getUserCourseState(String liveId, String memberID) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("courseId", liveId);
        requestParams.put("memberId", memberID);
        // agencyId is always sent, as an empty string.
        requestParams.put("agencyId", "");
        LogUtils.e(TAG, "-getUserCourseState->" + liveId + memberID);
        CaterinAsyncHttpClient.post("https://api.server.example/courses/users",
                requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        LogUtils.e(TAG, "-getUserCourseState->" + response);
                        if (netCallBack != null) {
                            netCallBack.onBack(4096, response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        super.onFailure(e, errorResponse);
                        if (netCallBack != null) {
                            netCallBack.onBack(8192, errorResponse);
                        }
                    }
                });
    }

    /**
     * 购买课程
     *
     * @param liveId   课程的ID
     * @param memberID 用户的ID
     */

    public void toBuyCourse(String liveId, String memberID) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("courseId", liveId);
        requestParams.put("memberId", memberID);
        CaterinAsyncHttpClient.post("https://api.server.example/live/payCourse",
                requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        LogUtils.e(TAG, "-toBuyCourse->" + response);
                        if (netCallBack != null) {
                            netCallBack.onBack(4096, response);
                        }
                    }
                });
    }

    /**
     * 购买系列课程
     *
     * @param liveId   课程的ID
     * @param memberID 用户的ID
     */

    public void toBuySeriesCourse(String liveId, String memberID) {
        RequestParams requestParams = new RequestParams();
        // Series purchases send the id as seriesId to the agency endpoint instead of as courseId.
        requestParams.put("seriesId", liveId);
        requestParams.put("memberId", memberID);
        CaterinAsyncHttpClient.post("https://api.server.example/agency/paySeries",
                requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        LogUtils.e(TAG, "-toBuySeriesCourse->" + response);
                        if (netCallBack != null) {
                            netCallBack.onBack(4096, response);
                        }
                    }
                });
    }

    /**
     * 购买录播课程
     *
     * @param liveId   课程的ID
     * @param memberID 用户的ID
     */

    public void toBuyRecordCourse(String liveId, String memberID) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("courseId", liveId);
        requestParams.put("memberId", memberID);
        CaterinAsyncHttpClient.post("https://api.server.example/agency/paySeries",
                requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        LogUtils.e(TAG, "-toBuyRecordCourse->" + response);
                        if (netCallBack != null) {
                            netCallBack.onBack(4096, response);
                        }
                    }
                });
    }

    /**
     * 记录课程收看的次数
     *
     * @param liveId 直播课科的ID
     */
    public void toStatisticsCoursePlay(String liveId) {
        // Counts a play by sending a GET with the id appended to the path, for example liveId "42"
        // gives /courses/play/42. The reply is forwarded with 4096 like every other success.
        CaterinAsyncHttpClient.get("https://api.server.example/courses/play/" +
                liveId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG, "-getCourseDetail->" + response);
                if (netCallBack != null) {
                    netCallBack.onBack(4096, response);
                }
            }
        });
    }

}
