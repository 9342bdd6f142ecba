/*
 * Each public method builds a list of form fields and calls post. post starts a new thread, waits
 * for NetUtil's blocking answer and sends it to the handler as one Message, with the code in what
 * and the JSON in obj. Answers to different requests arrive in the order they complete, not the
 * order they were made. The stored member id is read on each call, so a changed userId applies to
 * later requests.
 */
package com.soldaria.catering.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Requests of the expert and appointment screens. Each one posts a form on its own thread to the
 * address the caller reads from its string resources and hands the answer (a JSONObject, or null
 * when the request failed) to the caller's handler under a fixed message code or the caller's key.
 * Requests without a member argument are sent for the member stored as "userId" in the "coding"
 * preferences.
 */
public class RequestMethed {
    private Context mContext;
    private Handler handler;
    /**
     * Read on each request through member(); this class never writes to it.
     */
    private SharedPreferences sp;

    public RequestMethed(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        sp = context.getSharedPreferences("coding", Context.MODE_PRIVATE);
    }

    /** Topics offered in one city (message 20). */
    public void GetServiceList(String url, String cityId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("MemberCityId", cityId));
        // Sends MemberCityId only; no member id goes with it.
        post(url, params, 20);
    }

    /** Topics whose title or expert matches the text (message 23). */
    public void SearchService(String url, String searchName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("SearchName", searchName));
        // Sends SearchName only, so results do not depend on the stored member.
        post(url, params, 23);
    }

    /** Books a meeting with the expert of a topic (message 24). */
    public void AddMakeService(String makeIssue, String makeMatter, String makeStartTime,
                               String makeEndTime, String makeCity, String memberId, String serviceId,
                               String makePayState, String url) {
        // Every field is sent as given; memberId comes from the caller rather than the
        // preferences, and MakePayState is sent as a string.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("MakeIssue", makeIssue));
        params.add(new BasicNameValuePair("MakeMatter", makeMatter));
        params.add(new BasicNameValuePair("MakeStartTime", makeStartTime));
        params.add(new BasicNameValuePair("MakeEndTime", makeEndTime));
        params.add(new BasicNameValuePair("MakeCity", makeCity));
        params.add(new BasicNameValuePair("memberId", memberId));
        params.add(new BasicNameValuePair("ServiceId", serviceId));
        params.add(new BasicNameValuePair("MakePayState", makePayState));
        post(url, params, 24);
    }

    /** The member's own appointments in one state (message 33). */
    public void UserGetList(String memberId, String makeState, String url) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // memberId and MakeState both come from the caller, not from the preferences.
        params.add(new BasicNameValuePair("memberId", memberId));
        params.add(new BasicNameValuePair("MakeState", makeState));
        post(url, params, 33);
    }

    /** Appointments made with the expert, in one state (message 0x21). */
    public void GetList(String memberId, String makeState, String url) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("memberId", memberId));
        params.add(new BasicNameValuePair("MakeState", makeState));
        post(url, params, 0x21);
    }

    /** The expert accepts an appointment (message 37). */
    public void AuditYesService(String makeId, String makeStartTime, String makeEndTime,
                                String makeCity, String url) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends MakeId with the start time, end time and city given by the caller.
        params.add(new BasicNameValuePair("MakeId", makeId));
        params.add(new BasicNameValuePair("MakeStartTime", makeStartTime));
        params.add(new BasicNameValuePair("MakeEndTime", makeEndTime));
        params.add(new BasicNameValuePair("MakeCity", makeCity));
        post(url, params, 37);
    }

    /** The expert declines an appointment (message 38). */
    public void AuditNoService(String makeId, String url) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("MakeId", makeId));
        post(url, params, 38);
    }

    /** The expert's balance that can be paid out. */
    public void GetExpertsCanAmount(String url, int key) {
        // member() supplies the stored userId as the only field, and the caller's key becomes the
        // message code.
        post(url, member(), key);
    }

    /** The expert's own topics. */
    public void GetServiceTopicList(String url, int key) {
        // Sends the same single memberId field as GetExpertsCanAmount; only the address and the
        // key tell the two apart.
        post(url, member(), key);
    }

    /** One topic in full. */
    public void GetServiceContent(String serviceId, String url, int key) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ServiceId", serviceId));
        post(url, params, key);
    }

    /** Deletes one of the expert's topics. */
    public void DelService(String serviceId, String url, int key) {
        // Starts from member(), so the stored member id is sent along with ServiceId.
        List<NameValuePair> params = member();
        params.add(new BasicNameValuePair("ServiceId", serviceId));
        post(url, params, key);
    }

    /**
     * Offers a new topic: title, matter, whether it is offered in the expert's city and elsewhere
     * ("1"/"0"), meeting days, class and the two prices.
     */
    public void AddService(String serviceTitle, String serviceMatter, String serviceTerritoryT,
                           String serviceTerritoryY, String serviceTime, String serviceClassBindId,
                           String serviceTerritoryTPrice, String serviceTerritoryYPrice, String url, int key) {
        // The stored memberId comes first, then the eight fields in order; prices and flags travel
        // as strings.
        List<NameValuePair> params = member();
        params.add(new BasicNameValuePair("ServiceTitle", serviceTitle));
        params.add(new BasicNameValuePair("ServiceMatter", serviceMatter));
        params.add(new BasicNameValuePair("ServiceTerritoryT", serviceTerritoryT));
        params.add(new BasicNameValuePair("ServiceTerritoryY", serviceTerritoryY));
        params.add(new BasicNameValuePair("ServiceTime", serviceTime));
        params.add(new BasicNameValuePair("ServiceClassBindId", serviceClassBindId));
        params.add(new BasicNameValuePair("ServiceTerritoryTPrice", serviceTerritoryTPrice));
        params.add(new BasicNameValuePair("ServiceTerritoryYPrice", serviceTerritoryYPrice));
        post(url, params, key);
    }

    /** Posts the stored member with the given names and values ("name", value, ...). */
    public void postForMember(String url, int key, String... namesAndValues) {
        List<NameValuePair> params = member();
        // Reads pairs two at a time, and a trailing name without a value is dropped: (a, 1, b)
        // sends memberId and a=1, and nothing for b.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        post(url, params, key);
    }

    private List<NameValuePair> member() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // With no stored userId the field is sent as an empty string rather than left out.
        params.add(new BasicNameValuePair("memberId", sp.getString("userId", "")));
        return params;
    }

    private void post(final String url, final List<NameValuePair> params, final int what) {
        // A new thread for each request, so nothing limits how many run at once.
        new Thread() {
            @Override
            public void run() {
                // json is null on any failure, so the handler has to check obj before using it.
                JSONObject json = NetUtil.getResponseForPost(url, params, mContext);
                // Message.obtain reuses a pooled message, and the handler runs it on its own
                // looper's thread.
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = json;
                handler.sendMessage(msg);
            }
        }.start();
    }
}
