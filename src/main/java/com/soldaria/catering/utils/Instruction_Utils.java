/*
 * Queues numbered instructions onto one background thread, where each does its blocking network
 * work and then broadcasts a refresh action. 1001 calls UserRequest.getUserData and always
 * broadcasts afterwards. 1002 fetches three tag lists for the stored member id; only if every
 * fetch and parse succeeds does it replace the stored tags and broadcast. Any other number does
 * nothing.
 */
package com.soldaria.catering.utils;

import android.content.Context;
import android.content.Intent;

import com.soldaria.catering.bean.TagInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.net.request.constant.TagNetConstant;
import com.soldaria.catering.task.constants.MessageConstants;
import com.soldaria.catering.temp.request.UserRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Instructions to the app for the old "me" screen, carried out in the background; when one is
 * done the screen hears it through the refresh broadcast it listens to
 * (MessageConstants.REFRESHS_PROJECTION).
 * 1001: the user's profile is fetched again and stored ("...refresh.interface.user");
 * 1002: the user's personal, skill and industry tags are fetched and stored ("...user.tag").
 */
public class Instruction_Utils {

    public static final int REFRESH_USER = 1001;
    public static final int REFRESH_USER_TAG = 1002;

    /** Tag lists of the user: address, id field, name field. */
    private static final String[][] TAG_LISTS = {
            {TagNetConstant.NET_GET_PERSONAL_TAG, "MemberTagId", "MemberTagName"},
            {TagNetConstant.NET_GET_PERSONAL_SKILL_TAG, "SkillsTagId", "SkillsTagName"},
            {TagNetConstant.NET_GET_PERSONAL_INDUSTRY_TAG, "IndustryTagId", "IndustryTagName"}};

    /** One at a time, in the order sent, so that two never store the user over each other. */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns at once; the context is held until the queued task has run.
     */
    public static void sendInstrustion(final Context context, final int instruction) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (instruction == REFRESH_USER) {
                    new UserRequest(context).getUserData();
                    // Sent once getUserData returns, whatever it did.
                    context.sendBroadcast(new Intent(MessageConstants.REFRESHS_PROJECTION[1]));
                } else if (instruction == REFRESH_USER_TAG) {
                    if (refreshTags(context)) {
                        context.sendBroadcast(new Intent(MessageConstants.REFRESHS_PROJECTION[0]));
                    }
                }
            }
        });
    }

    /** Stores the user's tags when every list was answered; false when one was not. */
    private static boolean refreshTags(Context context) {
        UserInfo user = new UserInfo();
        user.readData(context);
        // The member id comes from the stored user, so that user must have been saved before this
        // runs.
        String memberId = user.getUserIdTemp();
        ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
        try {
            for (String[] list : TAG_LISTS) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("memberId", memberId));
                // A blocking POST on the executor thread. An answer that is not JSON throws and
                // fails the whole refresh.
                JSONObject json = new JSONObject(NetBaseUtils.getResponseForPost(list[0], params, context));
                // A state other than "1" adds no tags from that list but does not fail the
                // refresh, so the stored list can come out shorter.
                if (json.getString("state").equals("1")) {
                    // the tags sit under "0", "1", ... next to "state"
                    for (int i = 0; i < json.length() - 1; i++) {
                        // A state plus three tags gives length 4, so keys "0" to "2" are read. The
                        // answer must hold no keys besides "state" and the numbered ones.
                        JSONObject j = json.getJSONObject(i + "");
                        TagInfo tag = new TagInfo();
                        tag.setTagId(j.getString(list[1]));
                        tag.setTagName(j.getString(list[2]));
                        tags.add(tag);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure leaves the stored tags as they were.
            return false;
        }
        // Read again just before writing, so the save starts from what is stored now rather than
        // from the copy read before the slow requests.
        user.readData(context);
        // The old tags are replaced entirely; a tag that appears in two lists is kept twice.
        user.getUserTags().clear();
        user.getUserTags().addAll(tags);
        user.writeData(context);
        return true;
    }
}
