/*
 * Static glue for the community screens. JSON answers are unwrapped through their "return" key and
 * turned into member, comment and search beans; a missing or null field takes a default, so a
 * short row never throws for a missing key. The request methods build loopj RequestParams or an
 * OkHttp multipart body. Every answer comes back on the caller's Handler as a Message whose what
 * is one of the codes below and whose obj is the JSONObject answer, or the OkHttp Response for
 * picture uploads. A null Handler means the answer is dropped.
 */
package com.soldaria.catering.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soldaria.catering.community.activity.ReViewBigImageActivity;
import com.soldaria.catering.community.bean.CommunityDetailsCommentInfo;
import com.soldaria.catering.community.bean.CommunityMemberInfo;
import com.soldaria.catering.community.bean.DetailsCommentChildInfo;
import com.soldaria.catering.community.bean.SearchContent;
import com.soldaria.catering.temp.HttpUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Community toolbox: reading the server's "return" field, turning JSON rows into the community
 * beans, opening screens, and the community requests whose answers go to the caller's Handler
 * (message what codes below).
 */
public class CommunityUtils {

    /**
     * Base address that every request method below appends its path to.
     */
    private static final String HOST = "https://api.community.example";

    /** Community header (GET /bbs/{id}): 16. Topic page: 18. Advisers: 66. */
    public static final int COMMUNITY_DETAILS = 16;
    public static final int COMMUNITY_TOPICS = 18;
    public static final int COMMUNITY_ADVISERS = 66;
    /** Comment list page 1: 20 / failed 21; later page: 32 / failed 33. */
    public static final int COMMENTS = 20;
    public static final int COMMENTS_FAILED = 21;
    public static final int COMMENTS_MORE = 32;
    public static final int COMMENTS_MORE_FAILED = 33;
    /** New comment: 22, reply to a comment: 48, failed 23. */
    public static final int COMMENT_SENT = 22;
    public static final int COMMENT_FAILED = 23;
    public static final int REPLY_SENT = 48;
    /** Comment picture uploaded (OkHttp Response): 52 / failed 55. Comment liked: 54. */
    public static final int PICTURE_UPLOADED = 52;
    public static final int COMMENT_LIKED = 54;
    public static final int PICTURE_FAILED = 55;

    /**
     * The class has only static members, so no instance is made.
     */
    private CommunityUtils() {
    }

    // ---- JSON ----

    /** The "return" object of an answer, or null when there is none. */
    public static JSONObject isJSONObject(JSONObject json) throws JSONException {
        return isJSONObject(json, "return");
    }

    /** The object under key, or null when the key is missing or holds no object. */
    public static JSONObject isJSONObject(JSONObject json, String key) throws JSONException {
        // A key holding JSON null counts as absent. A key holding another kind, such as an array
        // under "return", also gives null, so callers need only a null check.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        Object value = json.get(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    /** The "return" array of an answer, or null when there is none. */
    public static JSONArray isJSONArray(JSONObject json) throws JSONException {
        return isJSONArrayKey(json, "return");
    }

    /** The array under key, or null when the key is missing or holds no array. */
    public static JSONArray isJSONArrayKey(JSONObject json, String key) throws JSONException {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        Object value = json.get(key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    /**
     * Missing or JSON-null keys give the fallback. A number is coerced to text by getString, so an
     * id of 5 becomes "5".
     */
    private static String text(JSONObject json, String key, String fallback) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getString(key) : fallback;
    }

    public static String objectToString(ArrayList<String> list) {
        // Serializes the list as a JSON array, so [a, b] becomes ["a","b"]; stringToList reads it
        // back.
        return new Gson().toJson(list);
    }

    public static <T> List<T> stringToList(String json, Class<T> type) {
        ArrayList<T> list = new ArrayList<T>();
        Gson gson = new Gson();
        // Text that is not JSON makes Gson's parser throw. Valid JSON whose root is not an array
        // yields an empty list.
        JsonElement root = new JsonParser().parse(json);
        if (root.isJsonArray()) {
            JsonArray array = root.getAsJsonArray();
            for (JsonElement element : array) {
                // Each element is mapped to the given class on its own, which keeps the element
                // type that erasure would lose for T.
                list.add(gson.fromJson(element, type));
            }
        }
        return list;
    }

    // ---- rows to beans ----

    /** Advisers of a community: [{MemberId, MemberName, MemberImg, name, joinTime, role}]. */
    public static ArrayList<CommunityMemberInfo> adviserArrayList(Context context, JSONArray array) throws JSONException {
        ArrayList<CommunityMemberInfo> list = new ArrayList<CommunityMemberInfo>();
        // A missing array gives an empty list, not null, so callers can iterate the result
        // directly; the other row converters below do the same.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(memberInfo(array.getJSONObject(i)));
        }
        return list;
    }

    /** One member row: MemberId, MemberName, MemberImg, name (the name in the community), joinTime, role. */
    public static CommunityMemberInfo memberInfo(JSONObject json) throws JSONException {
        CommunityMemberInfo member = new CommunityMemberInfo();
        member.setMemberId(text(json, "MemberId", "0"));
        member.setMemberName(text(json, "MemberName", ""));
        member.setMemberImg(text(json, "MemberImg", ""));
        // The in-community name falls back to the account name read just above, so it must be set
        // after MemberName.
        member.setName(text(json, "name", member.getMemberName()));
        member.setJoinTime(text(json, "joinTime", ""));
        String role = text(json, "role", "0");
        // Only an optional minus sign followed by digits is parsed. "3" gives 3, while "admin" or
        // an empty text gives 0.
        member.setRole(role.matches("-?\\d+") ? Integer.parseInt(role) : 0);
        member.setFrist(false);
        return member;
    }

    /**
     * Comments of a topic: [{id, memberId, MemberName, MemberImg, role, content, releaseTime, star,
     * meStar, img, child: [{id, topicId, parentId, content, star, releaseTime, img,
     * reply: [{MemberId, MemberName}], member: [{MemberId, MemberName}]}]}].
     */
    public static ArrayList<CommunityDetailsCommentInfo> commentList(JSONArray array) throws JSONException {
        ArrayList<CommunityDetailsCommentInfo> list = new ArrayList<CommunityDetailsCommentInfo>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            CommunityDetailsCommentInfo info = new CommunityDetailsCommentInfo();
            info.setCommentId(text(json, "id", "0"));
            info.setBaseId(text(json, "memberId", "0"));
            info.setBaseName(text(json, "MemberName", ""));
            info.setBaseHeadImg(text(json, "MemberImg", ""));
            // Unlike the member bean, role, star and meStar stay text here, with "0" when absent.
            info.setBaseRole(text(json, "role", "0"));
            info.setBaseTime(text(json, "releaseTime", ""));
            info.setCommentContent(text(json, "content", ""));
            info.setCommentStar(text(json, "star", "0"));
            info.setCommentIsStar(text(json, "meStar", "0"));
            info.setCommentImg(text(json, "img", ""));
            ArrayList<DetailsCommentChildInfo> children = new ArrayList<DetailsCommentChildInfo>();
            // A comment with no "child" key, or with a non-array value there, gets an empty child
            // list rather than null.
            JSONArray childArray = isJSONArrayKey(json, "child");
            if (childArray != null) {
                for (int j = 0; j < childArray.length(); j++) {
                    JSONObject c = childArray.getJSONObject(j);
                    DetailsCommentChildInfo child = new DetailsCommentChildInfo();
                    child.setChildId(text(c, "id", "0"));
                    child.setChildTopicId(text(c, "topicId", "0"));
                    // A reply with no parentId is tied to the comment that contains it.
                    child.setChildParentId(text(c, "parentId", info.getCommentId()));
                    child.setChildContent(text(c, "content", ""));
                    child.setChildStar(text(c, "star", "0"));
                    child.setChildTime(text(c, "releaseTime", ""));
                    child.setChildImg(text(c, "img", ""));
                    // reply and member each become a list of MemberId/MemberName maps built by
                    // memberMaps.
                    child.setChildReply(memberMaps(isJSONArrayKey(c, "reply")));
                    child.setChildMemberId(memberMaps(isJSONArrayKey(c, "member")));
                    children.add(child);
                }
            }
            info.setChildList(children);
            list.add(info);
        }
        return list;
    }

    /**
     * Each row becomes a map holding exactly MemberId (default "0") and MemberName (default ""),
     * so readers get both keys without null checks. A null array gives an empty list.
     */
    private static ArrayList<Map<String, String>> memberMaps(JSONArray array) throws JSONException {
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Map<String, String> map = new HashMap<String, String>();
            map.put("MemberId", text(json, "MemberId", "0"));
            map.put("MemberName", text(json, "MemberName", ""));
            list.add(map);
        }
        return list;
    }

    /** Communities found by a search: [{id, name, img, content}]. */
    public static ArrayList<SearchContent> searchContentArrayList(JSONArray array) throws JSONException {
        ArrayList<SearchContent> list = new ArrayList<SearchContent>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            SearchContent content = new SearchContent();
            content.setBaseId(text(json, "id", "0"));
            content.setBaseName(text(json, "name", ""));
            content.setBaseHeadImg(text(json, "img", ""));
            content.setSearchContent(text(json, "content", ""));
            list.add(content);
        }
        return list;
    }

    // ---- screens, keyboard, pictures ----

    public static void intentToActivityClasss(Activity activity, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void intentToActivityForResultClasss(Activity activity, Class<?> target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /** Hides the soft keyboard of the window the view is in. */
    public static void inputMethodManager(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may give null, and hiding is skipped then.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A local picture as a stream for an upload. */
    public static InputStream img(String path) throws FileNotFoundException {
        // The caller owns the returned stream; commentUploadPicture reads it fully and closes it.
        return new FileInputStream(new File(path));
    }

    /**
     * Shows up to nine pictures in the given views (pathType 1: local files, otherwise addresses),
     * hides the views left over, and the whole row when there is no picture.
     */
    public static void setLocalImageView(Context context, LinearLayout layout, ArrayList<String> paths, int pathType,
                                         ImageView[] views) {
        // The shown count is the smaller of the path count and the view count. 3 paths in 9 views
        // shows views 0-2 and hides 3-8. 12 paths fill all 9, and the last 3 are not shown. A null
        // list hides the whole row.
        int count = paths == null ? 0 : Math.min(paths.size(), views.length);
        layout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < views.length; i++) {
            // A null view is skipped but still uses up its index, so the path at that index is
            // shown nowhere.
            if (views[i] == null) {
                continue;
            }
            if (i < count) {
                views[i].setVisibility(View.VISIBLE);
                if (pathType == 1) {
                    // pathType 1 loads a File; any other value passes the text to Glide unchanged.
                    Glide.with(context).load(new File(paths.get(i))).into(views[i]);
                } else {
                    Glide.with(context).load(paths.get(i)).into(views[i]);
                }
            } else {
                views[i].setVisibility(View.GONE);
            }
        }
    }

    /** Opens one picture big: local files through Glide (type 0), addresses through ImageLoader (type 1). */
    public static void imageBrower(Context context, int position, ArrayList<String> paths, int pathType) {
        // A null list or an out-of-range position opens nothing.
        if (paths == null || position < 0 || position >= paths.size()) {
            return;
        }
        Intent intent = new Intent(context, ReViewBigImageActivity.class);
        intent.putExtra("path", paths.get(position));
        // The viewer's type values run opposite to pathType: pathType 1 (local) becomes type 0,
        // and anything else becomes 1.
        intent.putExtra("type", pathType == 1 ? 0 : 1);
        context.startActivity(intent);
    }

    // ---- requests answering through a Handler ----

    private static void send(Handler handler, int what, Object obj) {
        // Without a Handler the answer is dropped. obtainMessage takes a Message from the shared
        // pool.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    private static JsonHttpResponseHandler toHandler(final Handler handler, final int ok, final int failed) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only the JSONObject form of success is overridden. The receiver gets the whole
                // answer object and unwraps "return" itself, for example with isJSONObject or
                // isJSONArray.
                send(handler, ok, response);
            }

            @Override
            public void onFailure(Throwable error) {
                // 0 means no failure message, which works because no code above is 0. Requests
                // built with 0 tell their screen nothing when they fail.
                if (failed != 0) {
                    send(handler, failed, null);
                }
            }
        };
    }

    /** The community's header: name, img, content and its counts (message 16). */
    public static void communityDetailsGet(String communityId, Handler handler) {
        RequestParams params = new RequestParams();
        // The community id goes both into the path and into the bbsId parameter.
        params.put("bbsId", communityId);
        HttpUtil.get(HOST + "/bbs/" + communityId, params, toHandler(handler, COMMUNITY_DETAILS, 0));
    }

    /** One page of the community's topics (message 18). */
    public static void communityTopicList(Context context, int page, String userId, String communityId, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("bbsId", communityId);
        params.put("userId", userId);
        // The caller picks the page number, which is sent as text.
        params.put("page", page + "");
        HttpUtil.post(context, HOST + "/bbs/topic/list/" + communityId, params, toHandler(handler, COMMUNITY_TOPICS, 0));
    }

    /** The community's advisers (message 66). */
    public static void communityAdviserList(String communityId, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("BbsId", communityId);
        HttpUtil.get(HOST + "/bbs/team/" + communityId, params, toHandler(handler, COMMUNITY_ADVISERS, 0));
    }

    /** First page of a topic's comments (20, failed 21). */
    public static void topicCommentsListPost(Context context, String userId, int page, String topicId, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        params.put("userId", userId);
        params.put("page", page + "");
        HttpUtil.post(context, HOST + "/bbs/comment/list/" + topicId, params, toHandler(handler, COMMENTS, COMMENTS_FAILED));
    }

    /** A later page of a topic's comments (32, failed 33). */
    public static void topicCommentsMoreListPost(Context context, int page, String topicId, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        params.put("page", page + "");
        // Same address as the first page, but without userId. The separate codes 32/33 let the
        // receiver tell a later page from the first.
        HttpUtil.post(context, HOST + "/bbs/comment/list/" + topicId, params, toHandler(handler, COMMENTS_MORE, COMMENTS_MORE_FAILED));
    }

    /**
     * Comments a topic (commentId "0": 22) or answers a comment and its author (48); failed 23.
     */
    public static void topicCommentsPost(Activity activity, String userId, String topicId, String content,
                                         String commentId, String memberId, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("topicId", topicId);
        params.put("content", content);
        // parentId carries commentId unchanged ("0" for a comment on the topic itself), and
        // replyId names the member being answered.
        params.put("parentId", commentId);
        params.put("replyId", memberId);
        // Only the success code depends on commentId: "0" gives 22 and "15" gives 48. Both kinds
        // of failure give 23.
        int ok = "0".equals(commentId) ? COMMENT_SENT : REPLY_SENT;
        HttpUtil.post(activity, HOST + "/bbs/comment/" + topicId, params, toHandler(handler, ok, COMMENT_FAILED));
    }

    /** Likes (or unlikes) a comment (54). */
    public static void commentToLike(Activity activity, String userId, String commentId, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("commentId", commentId);
        HttpUtil.post(activity, HOST + "/bbs/comment/star/" + commentId, params, toHandler(handler, COMMENT_LIKED, 0));
    }

    /** Attaches a picture to a comment (the OkHttp Response as 52, failed 55). */
    public static void commentUploadPicture(Context context, String commentId, InputStream img, final Handler handler) {
        byte[] bytes;
        try {
            // The whole picture is read into memory first because the multipart body is built from
            // a byte array. A read failure reports 55 before any request is made.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = img.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            img.close();
            bytes = out.toByteArray();
        } catch (IOException e) {
            send(handler, PICTURE_FAILED, null);
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("commentId", commentId)
                .addFormDataPart("img", "comment.jpg", RequestBody.create(MediaType.parse("image/jpeg"), bytes))
                .build();
        Request request = new Request.Builder().url(HOST + "/bbs/comment/upload/" + commentId).post(body).build();
        // enqueue runs the call on OkHttp's own threads; the Handler then moves the result onto
        // its looper's thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(handler, PICTURE_FAILED, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // OkHttp reports any HTTP status here, errors included, so the receiver must check
                // the code. The receiver also takes over the Response and its body.
                send(handler, PICTURE_UPLOADED, response);
            }
        });
    }
}
