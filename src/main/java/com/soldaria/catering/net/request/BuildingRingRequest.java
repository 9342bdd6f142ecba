/*
 * Builds the form posts for actions on one work-ring post and on its author, each carrying the
 * signed-in member's id from the sign-in data loaded in the constructor. Every public call hands
 * alternating field names and values to post, which pairs them and gives them to FormPost. The
 * reply text therefore arrives later, on the Handler's thread, under the KEY the caller chose. The
 * constructor has to finish before any call, because the user is loaded there.
 */
package com.soldaria.catering.net.request;

import android.content.Context;
import android.os.Handler;

import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.net.request.constant.BuildingRingNetConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Work-ring (建筑圈) endpoints of one post: praise, comment, delete, shield its author. The report
 * is the temp.request copy's. The answer text goes to the Handler under the caller's KEY.
 */
public class BuildingRingRequest extends com.soldaria.catering.temp.request.BuildingRingRequest
        implements BuildingRingNetConstant {
    private Context mContext;
    private Handler handler;
    private UserInfo user;

    public BuildingRingRequest(Context context, Handler handler) {
        super(context, handler);
        this.mContext = context;
        this.handler = handler;
        user = new UserInfo();
        // The stored sign-in data is read only once, here. A member who signs in after this object
        // is made is not seen by it, and every call sends getUserIdTemp from this snapshot.
        user.readData(mContext);
    }

    public void WorkPraise(String workBindId, int KEY) {
        post(NET_WORK_PRAISE, KEY, "memberId", user.getUserIdTemp(), "WorkBindId", workBindId);
    }

    /** The answer of this one is the text "true" when the praise was taken back. */
    public void DelWorkPraise(String workBindId, int KEY) {
        post(NET_DEL_WORK_PRAISE, KEY, "memberId", user.getUserIdTemp(), "WorkBindId", workBindId);
    }

    public void DelWork(String workId, int KEY) {
        post(NET_WORK_DEL, KEY, "MemberId", user.getUserIdTemp(), "WorkId", workId);
    }

    /** A comment on a post ("0" and "" for a first-level one) or a reply to a member's comment. */
    public void WorkDiscuss(String workBindId, String workBindUnMember, String workDiscussMatter,
                            String workUnId, int KEY) {
        // WorkBindMemberId is always the signed-in member. workBindUnMember and workUnId name the
        // member and comment being replied to.
        post(NET_WORK_DISCUSS, KEY, "WorkBindId", workBindId, "WorkBindMemberId", user.getUserIdTemp(),
                "WorkBindUnMember", workBindUnMember, "WorkUnId", workUnId, "WorkDiscussMatter", workDiscussMatter);
    }

    /** Hides the posts of that member from the signed-in user. */
    public void WorkShield(String workBindMemberId, int KEY) {
        post(NET_WORK_SHIELD, KEY, "ShieldBindUnMemberId", workBindMemberId, "ShieldBindMemberId", user.getUserIdTemp());
    }

    /** nameValues: field name, value, name, value... */
    private void post(String url, int KEY, String... nameValues) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Names and values alternate, so the count must be even: "a","1","b","2" gives the pairs
        // a=1 and b=2. With an odd count, nameValues[i + 1] runs past the end and throws.
        for (int i = 0; i < nameValues.length; i += 2) {
            params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
        }
        FormPost.send(mContext, handler, url, params, KEY);
    }
}
