/*
 * Turns home-page feed JSON into InformationRecommend lists, stores those items in a local cache
 * through HomePageRecommendedUtils, reads the cache back, and opens the right screen for a tapped
 * item. A single shared instance from getInstans holds the last cache reads in its fields, and
 * each read method replaces them. Parsing goes element by element through the "list" array; type 5
 * entries get a LiveItemInfo built by getNewsCourseJson, and other typed entries get an
 * InformationVideo. The three string constants are the cache keys that insert and read calls must
 * share, so data stored under one key is read back only with the same key.
 */
package com.soldaria.catering.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldaria.catering.App;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.information.activity.RecommendDetailsActivity;
import com.soldaria.catering.information.activity.VideoDetailsActivity;
import com.soldaria.catering.information.bean.InformationRecommend;
import com.soldaria.catering.information.bean.InformationVideo;
import com.soldaria.catering.information.bean.InformationVideoImg;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.school.activity.LivePlayBackActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页资讯不区分情况的给予的接口
 * @ClassName:InformationFourUtils
 * @PackageName:com.soldaria.catering.utils
 */
public class InformationFourUtils {

    /**
     * Cache key read by fragmentDatas, getInformationInfo and isFramentDatas.
     */
    public final static String FRAGMENTDATA = "fragmentdata";

    /**
     * Cache key read by loadMoreDatas; insertTypeDatas stores type 5 items only when given this
     * key.
     */
    public final static String ONLOADDAT = "onloaddata";

    /**
     * Cache key read by refreshDatas.
     */
    public final static String ONREFRESHDATA = "onrefreshdata";
    /**
     * Holds the instance built by getInstans; it is public and not final, so other code can read
     * or replace it.
     */
    public static InformationFourUtils information = null;

    /**
     * Last list read from the FRAGMENTDATA cache; fragmentDatas replaces it on each successful
     * read.
     */
    private ArrayList<InformationRecommend> listSQL = null;

    /**
     * Last FRAGMENTDATA live item, written by getInformationInfo and isFramentDatas and inserted
     * into listSQL by fragmentDatas.
     */
    private InformationRecommend informationInfo = null;

    /**
     * Builds the instance on the first call and returns that same object afterwards, so the cache
     * fields below are shared by every caller.
     */
    public static InformationFourUtils getInstans() {
        if (information == null) {
            information = new InformationFourUtils();
        }

        return information;
    }

    /**
     * Builds one InformationRecommend per element of obj's "list" array and keeps their order. A
     * key missing from an element leaves that field unset and its local string as "". Those ""
     * values then go into the InformationVideo built below.
     */
    public ArrayList<InformationRecommend> getInfrmationDatas(JSONObject obj,String userID) throws JSONException {
        ArrayList<InformationRecommend> informations = new ArrayList<>();
        // Throws JSONException if "list" is absent or is not an array.
        JSONArray array = obj.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            InformationRecommend info = new InformationRecommend();
            String _id = "";
            String title = "";
            String author = "";
            String url = "";
            String videoTimes = "";
            String state = "";
            if (json.has("id")) {
                _id = json.getString("id");
                info.set_id(_id);
            }

            if (json.has("state")) {
                state = json.getString("state");
                info.setState(state);
            }
            if (json.has("title")) {
                title = json.getString("title");
                info.setTitle(title);
            }
            if (json.has("author")) {
                author = json.getString("author");
                info.setAuthor(author);
            }
            if (json.has("url")) {
                url = json.getString("url");
            info.setVideoUrl(url);
            }

            // "img" must be a JSON array. The whole array text is kept for caching, and each
            // element's string form goes into the String[] used for display.
            if (json.has("img")) {
                JSONArray arrays = json.getJSONArray("img");
                String imgA = arrays.toString();
                String[] imgS = new String[arrays.length()];
                for (int j = 0; j < arrays.length(); j++) {
                    imgS[j] = arrays.get(j).toString();
                }
                info.setImgUrl(imgS);
                info.setImgArrays(imgA);
            }
            if (json.has("time")) {
                videoTimes = json.getString("time");
                info.setVideoTime(videoTimes);
            }


            // "type" is read as a string and parsed, so a non-numeric value throws
            // NumberFormatException rather than JSONException.
            if (json.has("type")) {
                int type = Integer.parseInt(json.getString("type"));
                info.setType(type);
            }
            // At index 2, when the response has "push_course", that object replaces the element's
            // id, state, title, type and images, and obj now points at it. After that,
            // obj.has("push_course") checks the inner object for the rest of the loop.
            if (i == 2 && obj.has("push_course")) {
                    obj = obj.getJSONObject("push_course");
                    String versionNumber = "";
                    // The key check is made on the list element, while the value is read from
                    // push_course. A key the element has but push_course lacks makes getString
                    // throw.
                    if (json.has("id")) {
                        versionNumber = obj.getString("id");
                        info.set_id(versionNumber);
                    }

                    if (json.has("state")) {
                        state = obj.getString("state");
                        info.setState(state);
                    }
                    if (json.has("title")) {
                        title = obj.getString("title");
                        info.setTitle(title);
                    }
                    if (json.has("type")) {
                        int type = Integer.parseInt(obj.getString("type"));
                        info.setType(type);
                    }


                    if (json.has("img")) {
                        JSONArray arrays = obj.getJSONArray("img");
                        String imgA = arrays.toString();
                        String[] imgS = new String[arrays.length()];
                        for (int j = 0; j < arrays.length(); j++) {
                            imgS[j] = arrays.get(j).toString();
                        }
                        info.setImgUrl(imgS);
                        info.setImgArrays(imgA);
                    }

                 // push_course must contain "data", or getNewsCourseJson throws. This branch sets
                 // no InformationVideo, so getIndexInfo stays null for this entry.
                 LiveItemInfo liveItemInfo  =getNewsCourseJson(obj,"data");
                    info.setLiveItemInfo(liveItemInfo);
            } else {
                // Only type 5 entries that carry "data" get a LiveItemInfo here. Every entry on
                // this branch, type 5 included, also gets an InformationVideo from the locally
                // captured strings.
                if (info.getType() == 5 && json.has("data")) {
                    info.setLiveItemInfo(getNewsCourseJson(json, "data"));
                }
                InformationVideo indexNews = new InformationVideo();
                indexNews.setNewsId(_id);
                indexNews.setNewsRadioUrl(url);
                indexNews.setNewsTitle(title);
                indexNews.setNewsAuthor(author);
                indexNews.setNewsRadioTime(videoTimes);
                info.setIndexInfo(indexNews);

            }
            // One entry is added per list element, the push_course replacement included, so the
            // result has the same length as "list".
            informations.add(info);

        }
        return informations;
    }

    /**
     * Parses "list" the same way, but returns nothing: each element that has a "type" is written
     * to the cache under name for userId. An element without "type" is parsed and then dropped.
     */
    public void cacheDatas(JSONObject object, String name,String userId) throws JSONException {
         JSONObject obj = object;
        JSONArray array = obj.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            InformationRecommend info = new InformationRecommend();
            String _id = "";
            String title = "";
            String author = "";
            String url = "";
            String videoTimes = "";
            String state = "";
            if (json.has("id")) {
                _id = json.getString("id");
                info.set_id(_id);
            }

            if (json.has("state")) {
                state = json.getString("state");
                info.setState(state);
            }
            if (json.has("title")) {
                title = json.getString("title");
                info.setTitle(title);
            }
            if (json.has("author")) {
                author = json.getString("author");
                info.setAuthor(author);
            }
            if (json.has("url")) {
                url = json.getString("url");
                info.setVideoUrl(url);
            }

            if (json.has("img")) {
                JSONArray arrays = json.getJSONArray("img");
                String imgA = arrays.toString();
                String[] imgS = new String[arrays.length()];
                for (int j = 0; j < arrays.length(); j++) {
                    imgS[j] = arrays.get(j).toString();
                }
                info.setImgUrl(imgS);
                info.setImgArrays(imgA);
            }
            if (json.has("time")) {
                videoTimes = json.getString("time");
                info.setVideoTime(videoTimes);
            }


            // Only here, inside the type check, is an item stored. Type 5 goes to the live-item
            // table and every other type to the recommended table.
            if (json.has("type")) {
                int type = Integer.parseInt(json.getString("type"));
                info.setType(type);
                if(type==5){

                    // The element's JSON text is kept on the item and parsed again into object1.
                    // insertTypeDatas can rebuild the live item later from that same text.
                    info.setLiveJson(json.toString());
                    JSONObject object1 = new JSONObject(info.getLiveJson());

                        // obj is reused for the element's "data", which must be a JSON object. An
                        // empty array here throws, though getNewsCourseJson would accept one.
                        obj = json.getJSONObject("data");
                        if(obj.has("Starttime")){
                            info.setStartTime(obj.getString("Starttime"));
                        }
                        if(obj.has("Sign")){
                            info.setSign(obj.getString("Sign"));
                        }

                    LiveItemInfo liveItemInfo  =getNewsCourseJson(object1,"data");
                    info.setLiveItemInfo(liveItemInfo);
                    // The type is passed as text, so a type 5 item is stored with "5".
                    HomePageRecommendedUtils.getInstance().insertLiveItemInfo(name, App.dbHelper, liveItemInfo,info.get_id(),userId,info.getTitle(),info.getImgArrays(),info.getState(),info.getStartTime(),info.getSign(),info.getType()+"");
                }else{
                    InformationVideo indexNews = new InformationVideo();
                    indexNews.setNewsId(_id);
                    indexNews.setNewsRadioUrl(url);
                    indexNews.setNewsTitle(title);
                    indexNews.setNewsAuthor(author);
                    indexNews.setNewsRadioTime(videoTimes);
                    info.setIndexInfo(indexNews);
                    // name is passed both as the first and as the last argument.
                    HomePageRecommendedUtils.getInstance().insertHomePageRecommended(name, App.dbHelper, info.getIndexInfo(), info.get_id(), userId, info.getTitle(), info.getAuthor(), info.getVideoUrl(), info.getImgArrays(), info.getType() + "", info.getState(), info.getVideoTime(), name);

                }

            }
        }
    }

    /**
     * Accepts either a response object, whose "list" is read, or a bare JSONArray of items. Any
     * other argument type throws ClassCastException at the cast. Unlike cacheDatas, it writes
     * nothing and returns every element.
     */
    public ArrayList<InformationRecommend> getLoadMoreDatas(Object object) throws JSONException {
        JSONObject obj = null;
        JSONArray array;
        ArrayList<InformationRecommend> informations = new ArrayList<>();
        if(object instanceof JSONObject){
            obj  = (JSONObject)object;
            array = obj.getJSONArray("list");
        }else{
            array =  (JSONArray)object;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            InformationRecommend info = new InformationRecommend();
            String _id = "";
            String title = "";
            String author = "";
            String url = "";
            String videoTimes = "";
            String state = "";
            if (json.has("id")) {
                _id = json.getString("id");
                info.set_id(_id);
            }

            if (json.has("state")) {
                state = json.getString("state");
                info.setState(state);
            }
            if (json.has("title")) {
                title = json.getString("title");
                info.setTitle(title);
            }
            if (json.has("author")) {
                author = json.getString("author");
                info.setAuthor(author);
            }
            if (json.has("url")) {
                url = json.getString("url");
                info.setVideoUrl(url);
            }

            if (json.has("img")) {
                JSONArray arrays = json.getJSONArray("img");
                String imgA = arrays.toString();
                String[] imgS = new String[arrays.length()];
                for (int j = 0; j < arrays.length(); j++) {
                    imgS[j] = arrays.get(j).toString();
                }
                info.setImgUrl(imgS);
                info.setImgArrays(imgA);
            }
            if (json.has("time")) {
                videoTimes = json.getString("time");
                info.setVideoTime(videoTimes);
            }


            // An element without "type" is still added, but with neither an InformationVideo nor a
            // LiveItemInfo attached.
            if (json.has("type")) {
                int type = Integer.parseInt(json.getString("type"));
                info.setType(type);
                if(type==5){

                    // Keeping the raw element text on the item lets insertTypeDatas rebuild the
                    // LiveItemInfo, since it parses getLiveJson again.
                    info.setLiveJson(json.toString());
                    JSONObject object1 = new JSONObject(info.getLiveJson());

                    // Starttime and Sign are copied onto the item itself from "data", in addition
                    // to the LiveItemInfo built below.
                    obj = json.getJSONObject("data");
                    if(obj.has("Starttime")){
                        info.setStartTime(obj.getString("Starttime"));
                    }
                    if(obj.has("Sign")){
                        info.setSign(obj.getString("Sign"));
                    }

                    LiveItemInfo liveItemInfo  =getNewsCourseJson(object1,"data");
                 info.setLiveItemInfo(liveItemInfo);
                }else{
                    InformationVideo indexNews = new InformationVideo();
                    indexNews.setNewsId(_id);
                    indexNews.setNewsRadioUrl(url);
                    indexNews.setNewsTitle(title);
                    indexNews.setNewsAuthor(author);
                    indexNews.setNewsRadioTime(videoTimes);
                    info.setIndexInfo(indexNews);
                }

            }

            // Added whatever its type, so the output length always equals the input array length.
            informations.add(info);

        }
        return informations;
    }



    /**
     * Writes a parsed list into the cache under typeName for userID. Non-live items go in under
     * any key. Type 5 items go in only when typeName equals ONLOADDAT; under FRAGMENTDATA or
     * ONREFRESHDATA they are skipped.
     */
    public void insertTypeDatas(ArrayList<InformationRecommend> mLists,String userID,String typeName) throws JSONException {
        for (int i = 0; i < mLists.size(); i++) {
            InformationRecommend informationRecommend = mLists.get(i);
            if(informationRecommend.getType()==5){
                if(typeName.equals(ONLOADDAT)){
                    // The live item is rebuilt from the stored element text, so the item needs
                    // getLiveJson set, as getLoadMoreDatas and cacheDatas do. getInfrmationDatas
                    // does not set it.
                    JSONObject object =  new JSONObject(informationRecommend.getLiveJson());
                     LiveItemInfo liveItemInfo = getNewsCourseJson(object,"data");
                    HomePageRecommendedUtils.getInstance().insertLiveItemInfo(typeName, App.dbHelper, liveItemInfo,informationRecommend.get_id(),userID,informationRecommend.getTitle(),informationRecommend.getImgArrays(),informationRecommend.getState(),informationRecommend.getStartTime(),informationRecommend.getSign(),informationRecommend.getType()+"");

                }

            }else{
                // Passes getIndexInfo as it is; an entry from the push_course branch of
                // getInfrmationDatas carries null here.
                HomePageRecommendedUtils.getInstance().insertHomePageRecommended(typeName, App.dbHelper, informationRecommend.getIndexInfo(), informationRecommend.get_id(), userID, informationRecommend.getTitle(), informationRecommend.getAuthor(), informationRecommend.getVideoUrl(), informationRecommend.getImgArrays(), informationRecommend.getType() + "", informationRecommend.getState(), informationRecommend.getVideoTime(), typeName);

            }

        }
    }
    /**
     * Reads the FRAGMENTDATA cache on the calling thread into listSQL and returns that list.
     */
    public ArrayList<InformationRecommend> fragmentDatas(final String userID) throws JSONException {
        // If the read throws, the exception is only printed and listSQL keeps whatever an earlier
        // call left in it.
        try {
            listSQL = HomePageRecommendedUtils.getInstance().getRecommendedDatas(App.dbHelper, userID, FRAGMENTDATA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The live item goes in only when the cached list has at least three entries. Example:
        // with 5 cached items it lands at index 2, the old items 2..4 move to 3..5, and 6 are
        // returned.
        if (listSQL != null && listSQL.size() > 2) {
            if (getInformationInfo(userID) != null) {
                // This adds to the shared listSQL itself, which the next call replaces with a
                // fresh read.
                listSQL.add(2, informationInfo);

            }
        }
        return listSQL;

    }

    /**
     * Reads the FRAGMENTDATA live item on the calling thread into informationInfo and returns it.
     */
    public InformationRecommend getInformationInfo(final String userID) {

        try {
            // On a failed read informationInfo keeps its earlier value, so this can return a live
            // item from a previous call.
            informationInfo = HomePageRecommendedUtils.getInstance().getInformationInfoDatas(App.dbHelper, userID, FRAGMENTDATA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return informationInfo;
    }

    /**
     * 判断cache中直播数据直播是否改变
     * @param fragmentDataList
     * @param userID
     * @return
     * @throws JSONException
     */
    public boolean isFramentDatas(ArrayList<InformationRecommend> fragmentDataList,String userID) throws JSONException {
        InformationRecommend info = null;
        // This read is not caught, so a JSONException propagates to the caller. It also replaces
        // the shared informationInfo field.
        informationInfo = HomePageRecommendedUtils.getInstance().getInformationInfoDatas(App.dbHelper, userID, FRAGMENTDATA);
        // The loop does not stop at the first match, so the last type 5 entry in the list is the
        // one compared.
        for(int i=0;i< fragmentDataList.size();i++){
            if(fragmentDataList.get(i).getType()==5){
                info = fragmentDataList.get(i);
            }
        }

        // Returns true only when both sides exist and their toString texts match. With no live
        // item on either side the answer is false.
        if((info != null)&&(informationInfo != null)){
            if(informationInfo.toString().equals(info.toString())){
                System.out.println("====true");
                return true;
            }else{
                System.out.println("====false");
                return false;
            }

        }
        System.out.println("====false");
        return false;
    }

    /**
     * Last ONREFRESHDATA list and live item, replaced by each successful read in refreshDatas.
     */
    private ArrayList<InformationRecommend> refreshList = null;

    private InformationRecommend refreshInfo = null;

    /**
     * Both cache reads run on the calling thread before the list and info are checked below.
     */
    public ArrayList<InformationRecommend> refreshDatas( final String userID) throws JSONException {
        try {
            // The two reads fail independently. A failed one is printed and leaves that field at
            // its value from the previous call, while the other still updates.
            refreshList = HomePageRecommendedUtils.getInstance().getRecommendedDatas(App.dbHelper, userID, ONREFRESHDATA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            refreshInfo = HomePageRecommendedUtils.getInstance().getInformationInfoDatas(App.dbHelper, userID, ONREFRESHDATA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same rule as fragmentDatas: the live item is placed at index 2 only when the list has
        // more than two entries.
        if (refreshList != null && refreshList.size() > 2) {
            if (refreshInfo != null) {
                refreshList.add(2, refreshInfo);

            }

        }
        return refreshList;

    }
    /**
     * Last ONLOADDAT list and live item, replaced by each successful read in loadMoreDatas.
     */
    private ArrayList<InformationRecommend> oloadList = null;
    private InformationRecommend oloadInfo = null;
    /**
     * Uses the same pattern with the ONLOADDAT cache key. The result reflects this call's reads.
     */
    public ArrayList<InformationRecommend> loadMoreDatas(final String userID) throws JSONException {

        // When this read throws, oloadList is not reassigned, so the list returned is the one from
        // an earlier call.
        try {
            oloadList = HomePageRecommendedUtils.getInstance().getRecommendedDatas(App.dbHelper, userID, ONLOADDAT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            oloadInfo = HomePageRecommendedUtils.getInstance().getInformationInfoDatas(App.dbHelper, userID, ONLOADDAT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (oloadList != null && oloadList.size() > 2) {
            if (oloadInfo != null) {
                oloadList.add(2, oloadInfo);

            }

        }
        return oloadList;

    }
    /**
     * 取一段直播课jsonObject并解析为LiveItemInfo对象
     *
     * @param jsonObj
     * @return
     * @throws JSONException
     */
    public LiveItemInfo  getNewsCourseJson(JSONObject jsonObj,String title) throws JSONException {
        String itemAdminS;
        int itemAdminI[];
        String itemTitle,
                itemID,
                itemMemberImg, itemMemberName,
                itemMemberPost,
                itemMemberData,
                itemHouse,
                itemSign,
                itemPrice,
                itemOrgPrice,
                itemStarttime,
                itemEnd,
                itemEndTime,
                itemRoomId,
                itemCover,
                itemPassword,
                itemStatic,
                itemRecord,
                itemRecordPrice,
                itemUserCourseId,
                itemUser_id,
                itemMenberPhone;
        JSONArray itemAdmin;
        LiveItemInfo liveItemInfo = new LiveItemInfo();
        // An empty JSON array leaves object null, and the item is returned unfilled. Any other
        // non-object value still makes getJSONObject throw.
        Object value = jsonObj.get(title);
        // Reading the key with get makes a missing key throw JSONException. An empty array yields
        // a LiveItemInfo that never had setOk(true) called.
        JSONObject  object = (value instanceof JSONArray && ((JSONArray) value).length() == 0) ? null : jsonObj.getJSONObject(title);
        if (object != null && !object.toString().equals("[]")) {

            // Title, Password, Static and User_id are optional and default to "". The fields read
            // with plain getString below are required, and any one missing throws.
            itemTitle = object.has("Title") ? (object.getString("Title")) : "";
            itemPassword = object.has("Password") ? (object.getString("Password")) : "";
            itemStatic = object.has("Static") ? (object.getString("Static")) : "";
            itemUser_id = object.has("User_id") ? (object
                    .getString("User_id")) : "";
            // The course user id is read from the same "User_id" key as the user id.
            itemUserCourseId = object.has("User_id") ? (object
                    .getString("User_id")) : "";
            // org.json returns a JSON null from getString as the text "null". Some of the checks
            // below rely on this.
            itemID = object.getString("Id");
            itemMemberImg = object.getString("MemberImg");
            itemPrice = object.getString("Price");
            itemOrgPrice = object.getString("OrgPrice");
            itemStarttime = object.getString("Starttime");
            itemCover = object.getString("Cover");
            itemSign = object.getString("Sign");
            itemEnd = object.getString("End");
            itemEndTime = object.getString("EndTime");
            itemRoomId = object.getString("Room_id");
            itemMenberPhone = object
                    .getString("MemberPhone");
            itemMemberName = object
                    .getString("MemberName");
            itemMemberPost = object
                    .getString("MemberPostition");
            itemHouse = object.getString("House");
            itemRecordPrice = object.getString("RecordPrice");
            // Both start-time copies default to "0" when absent and are stored before the required
            // fields are checked.
            String startTime_bak = object.has("Starttime_bak") ? (object.getString("Starttime_bak"))
                    : "0";
            String StartTime_run = object.has("Starttime_run") ? (object.getString("Starttime_run"))
                    : "0";
            liveItemInfo.setStarttime_bak(startTime_bak);
            liveItemInfo.setStartTime_run(StartTime_run);
            liveItemInfo.setOk(true);

            // RecordPrice and EndTime become "0" when null or empty. OrgPrice and Price below
            // become "0" only when null, so an empty string is kept for them.
            if (itemRecordPrice.equals("null") || itemRecordPrice.isEmpty()) {
                liveItemInfo.setItemRecordPrice("0");
            } else {
                liveItemInfo.setItemRecordPrice(itemRecordPrice);
            }
            itemRecord = object.getString("Record")
                    .toString();
            liveItemInfo.setItemRecord(itemRecord);

            if (itemEndTime.equals("null") || itemEndTime.isEmpty()) {
                liveItemInfo.setItemEndTime("0");
            } else {
                liveItemInfo.setItemEndTime(itemEndTime);
            }
            liveItemInfo.setItemMemberName(itemMemberName);
            liveItemInfo.setItemMemberPost(itemMemberPost);
            liveItemInfo.setItemHouse(itemHouse);
            liveItemInfo.setItemRoomId(itemRoomId);
            liveItemInfo.setItemEnd(itemEnd);
            liveItemInfo.setItemCover(itemCover);
            liveItemInfo.setItemId(itemID);
            liveItemInfo.setItemMemberImg(itemMemberImg);
            liveItemInfo.setStarttime_bak(startTime_bak);
            if (itemOrgPrice.equals("null")) {
                liveItemInfo.setItemOrgPrice("0");
            } else {
                liveItemInfo.setItemOrgPrice(itemOrgPrice);
            }
            liveItemInfo.setItemPassword(itemPassword);
            if (itemPrice.equals("null")) {
                liveItemInfo.setItemPrice("0");
            } else {
                liveItemInfo.setItemPrice(itemPrice);
            }

            liveItemInfo.setItemStarttime(itemStarttime);
            liveItemInfo.setItemStatic(itemStatic);
            liveItemInfo.setItemTitle(itemTitle);
            liveItemInfo.setItemUserCourseId(itemUserCourseId);
            liveItemInfo.setItemSign(itemSign);

            // "Admin" must be an array. Each element is parsed as an int into a slot of the same
            // index; an empty string leaves 0 and a non-numeric one throws. Example: ["12","","7"]
            // gives [12, 0, 7].
            itemAdmin = object.getJSONArray("Admin");
            String itemAdminString = object.getJSONArray("Admin")
                    .toString();
            itemAdminI = new int[itemAdmin.length()];
            if (!itemAdminString.equals("[]")) {
                for (int i = 0; i < itemAdmin.length(); i++) {
                    if (!itemAdmin.getString(i).equals("")) {
                        itemAdminI[i] = Integer.parseInt(itemAdmin.getString(i));
                    }
                }
            }

            liveItemInfo.setItemAdmin(itemAdminI);
            LogUtils.e("UTILS", "itemAdmin=" + liveItemInfo.getItemAdmin().toString());

            // "MemberData" is read as text. Any value other than "[]" must parse as a JSON object
            // with MemberPhone and MemberId, and these then override the top-level user id and
            // phone.
            itemMemberData = object.getString("MemberData")
                    .toString();
            if (!itemMemberData.equals("[]")) {
                liveItemInfo.setItemMemberDate(itemMemberData);
                JSONObject jsonMemberData = new JSONObject(itemMemberData);
                String itemMenberPhoneF = jsonMemberData
                        .getString("MemberPhone");
                String itemUserCourseIdF = jsonMemberData
                        .getString("MemberId");
                liveItemInfo.setItemUser_id(itemUserCourseIdF);
                liveItemInfo.setItemMenberPhone(itemMenberPhoneF);
            } else {
                // With no member data, the user id comes from the top-level User_id ("" if absent)
                // and the phone from the top-level MemberPhone.
                liveItemInfo.setItemMemberDate("");
                liveItemInfo.setItemUser_id(itemUser_id);
                liveItemInfo.setItemMenberPhone(itemMenberPhone);
            }
        }
        return liveItemInfo;
    }
    /**
     * Builds InformationVideo items from an object whose entries are keyed "0", "1", "2" and so
     * on. Every News* field is required, so any missing one throws.
     */
    public ArrayList<InformationVideo> getInformationVideoDatas(JSONObject info) throws JSONException {
        ArrayList<InformationVideo> lists = new ArrayList<>();
        // The loop reads length() - 1 entries. An object with keys "0", "1", "2" and one other key
        // gives 3 items, and a missing numeric key throws at getJSONObject.
        for (int i = 0; i < info.length() - 1; i++) {
            InformationVideo indexNews = new InformationVideo();
            JSONObject object = info.getJSONObject(i + "");
            String newsId = object.getString("NewsId");
            String newsImg = object.getString("NewsImg").toString();
            String newsTitle = object.getString("NewsTitle");
            String newsNum = object.getString("NewsNum");
            String newsAuthor = object.getString("NewsAuthor");
            String newsPicState = object.getString("NewsPicState");
            String newsTime = object.getString("NewsTime");
            String newsProject = object.getString("NewsProject");
            String newsRadio = object.getString("NewsRadio");
            String newsRadioPath = object.getString("NewsRadioPath");
            String newsRadioUrl = object.getString("NewsRadioUrl");
            String newsClass = object.getString("NewsClass");
            String newsRadioNum = object.getString("NewsRadioNum");
            String newsRadioTime = object.getString("NewsRadioTime");
            String newsTop = object.getString("NewsTop");
            String newsBut = object.getString("NewsBut");
            // NewsImg holds the text of a JSON array; it is parsed here, and each element must be
            // an object with a "path".
            JSONArray newImagearray = new JSONArray(newsImg);

            ArrayList<InformationVideoImg> indexImgs = new ArrayList<>();
            for (int j = 0; j < newImagearray.length(); j++) {
                InformationVideoImg indexImgInfo = new InformationVideoImg();
                JSONObject strImgArray = newImagearray.getJSONObject(j);
                if (strImgArray == null) {
                    indexImgInfo.setPath(null);
                } else {
                    indexImgInfo.setPath(strImgArray.getString("path"));
                    indexImgs.add(indexImgInfo);
                }
            }

            indexNews.setNewsId(newsId);
            indexNews.setNewsTitle(newsTitle);
            indexNews.setNewsNum(newsNum);
            indexNews.setNewsAuthor(newsAuthor);
            indexNews.setNewsPicState(newsPicState);
            indexNews.setNewsTime(newsTime);
            indexNews.setNewsProject(newsProject);
            indexNews.setNewsRadio(newsRadio);
            indexNews.setNewsRadioPath(newsRadioPath);
            indexNews.setNewsRadioUrl(newsRadioUrl);
            indexNews.setNewsClass(newsClass);
            indexNews.setNewsRadioNum(newsRadioNum);
            indexNews.setNewsRadioTime(newsRadioTime);
            indexNews.setNewsTop(newsTop);
            indexNews.setNewsBut(newsBut);
            indexNews.setNewsImg(indexImgs);
            lists.add(indexNews);
        }
        return lists;
    }
    /**
     * Opens a screen chosen by the type argument, not by information.getType(). Type 2 and unknown
     * values do nothing.
     */
    public  void intentToClass(Context mContext, UserInfo user, int type, InformationRecommend information){
        switch (type){
            case 0:
            case 1:
            case 3:
                // Types 0, 1 and 3 pass the item's InformationVideo under "article" without
                // checking it for null.
                Bundle article = new Bundle();
                article.putSerializable("article",information.getIndexInfo());
                Intent intent = new Intent(mContext, RecommendDetailsActivity.class);
                intent.putExtras(article);
                mContext.startActivity(intent);
                break;
            case 4:
                // A video item without an InformationVideo is ignored, so no screen opens.
                if(information.getIndexInfo()!=null){
                    Bundle video = new Bundle();
                    video.putSerializable("video",information.getIndexInfo());
                    Intent video_intent = new Intent(mContext, VideoDetailsActivity.class);
                    video_intent.putExtras(video);
                    mContext.startActivity(video_intent);
                }

                break;
            case 5:
                // Type 5 needs a LiveItemInfo on the item. Its time status and the user's role are
                // computed and written onto that same object before it is handed on.
                LiveItemInfo item = information.getLiveItemInfo();
                item.setItemTimeStatus(LiveUtils.isTimeStatus(item));
                item.setItemRole(LiveUtils.getRole(user, item));

                // 根据直播时间状态进入直播间或回放
                switch (item
                        .getItemTimeStatus()) {
                    // Statuses 23, 4 and 5 open LiveNewActivity with an empty extra argument. Any
                    // status not listed opens nothing.
                    case 23:
                    case 4:
                    case 5:
                        LivePlayBackUtil.getInstance().intentLiveActivity(mContext, item,
                                LiveNewActivity.class, "");
                        break;
                    // Status 6 opens LivePlayBackActivity with "no" and status 7 opens it with
                    // "yes"; the flag is the only difference.
                    case 6:
                        LivePlayBackUtil.getInstance().intentLiveActivity(mContext, item,
                                LivePlayBackActivity.class, "no");
                        break;
                    case 7:
                        LivePlayBackUtil.getInstance().intentLiveActivity(mContext, item,
                                LivePlayBackActivity.class, "yes");
                        break;
                }
                break;
        }

    }
}
