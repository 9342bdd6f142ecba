/*
 * Turns org.json data from a live-course backend into bean objects: course list items, one
 * course's detail, carousel slides, a course with its speakers, and subscription entries.
 * getInstance hands out one lazily created instance, and the parser methods keep no state between
 * calls, so each result depends only on the arguments passed in. Both course parsers change price
 * and end-time values that read as the text "null" into "0". They turn the Admin array into ints,
 * and take the teacher's fields from a nested MemberData object when there is one, or from
 * top-level fields when there is not. Each parser method declares JSONException and passes it up
 * when a key it reads without a check is missing or has the wrong type.
 */
package com.soldaria.catering.utils;

import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.LiveNewsCourseInfo;
import com.soldaria.catering.bean.LiveShufflingInfo;
import com.soldaria.catering.bean.LiveUserInfo;
import com.soldaria.catering.bean.SubscriptionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivegetDatasUtil {
	/**
	 * Set on the first getInstance call and reused after that. The class holds no other field, so
	 * every caller shares one stateless parser.
	 */
	private static LivegetDatasUtil instans = null;

	/**
	 * Private, so the only way to get an instance is through getInstance.
	 */
	private LivegetDatasUtil() {
	}

	/**
	 * Returns the shared instance, building it only when the field is still null.
	 */
	public static LivegetDatasUtil getInstance() {
		if (instans == null)
			instans = new LivegetDatasUtil();
		return instans;

	}

	// 这是获取课程的方法
	public ArrayList<LiveItemInfo> getLiveNewsJson(JSONArray arrays)
			throws JSONException {
		// Builds one LiveItemInfo for each element of arrays, in array order. An empty array gives
		// an empty list. Every key read with a bare getString below is required, so one element
		// without it aborts the whole call with JSONException and no partial list is returned.
		ArrayList<LiveItemInfo> liveInfoList = new ArrayList<LiveItemInfo>();
		for (int i = 0; i < arrays.length(); i++) {
			LiveItemInfo liveInfo = new LiveItemInfo();
			JSONObject json = arrays.getJSONObject(i);
			String itemTitle = json.getString("Title");
			String itemPassword = json.getString("Password");
			String itemStatic = json.getString("Static");
			String itemUser_id = json.getString("User_id");
			// Reads the same "User_id" key as itemUser_id, so both start out equal. Only the user
			// id is later replaced by MemberData's MemberId; the course user id keeps the
			// top-level value.
			String itemUserCourseId = json.getString("User_id");
			String itemId = json.getString("Id");// 课程id
			String itemMemberImg = json.getString("MemberImg");
			String itemPrice = json.getString("Price");
			String itemOrgPrice = json.getString("OrgPrice");
			String itemStarttime = json.getString("Starttime");
			String itemCover = json.getString("Cover");
			String itemSign = json.getString("Sign");
			String itemEnd = json.getString("End");
			String itemEndTime = json.getString("EndTime");
			String itemRoomId = json.getString("Room_id");
			String itemMenberPhone = json.getString("MemberPhone");
			String itemMemberName = json.getString("MemberName");
			String itemMemberPostition = json.getString("MemberPostition");
			String itemHouse = json.getString("House");
			String itemRecordPrice = json.getString("RecordPrice");
			String starttime_bak;
			String startTime_run;
			// These two keys are the only optional ones in this loop, and an absent key becomes
			// "0".
			if (json.has("Starttime_bak")) {
				starttime_bak = json.getString("Starttime_bak");
			} else {
				starttime_bak = "0";
			}
			if (json.has("Starttime_run")) {
				startTime_run = json.getString("Starttime_run");
			} else {
				startTime_run = "0";
			}
			liveInfo.setStarttime_bak(starttime_bak);
			liveInfo.setStartTime_run(startTime_run);
			// A record price that reads "null" or is empty is stored as "0". Any other text, such
			// as "9.9", is kept unchanged.
			if (itemRecordPrice.equals("null") || itemRecordPrice.isEmpty()) {
				liveInfo.setItemRecordPrice("0");
			} else {
				liveInfo.setItemRecordPrice(itemRecordPrice);
			}
			String itemRecord = json.getString("Record").toString();
			liveInfo.setItemRecord(itemRecord);
			// Same rule for the end time: "null" or an empty string becomes "0".
			if (itemEndTime.equals("null") || itemEndTime.isEmpty()) {
				liveInfo.setItemEndTime("0");
			} else {
				liveInfo.setItemEndTime(itemEndTime);
			}
			liveInfo.setItemMemberName(itemMemberName);
			liveInfo.setItemMemberPost(itemMemberPostition);
			liveInfo.setItemHouse(itemHouse);
			liveInfo.setItemRoomId(itemRoomId);
			liveInfo.setItemEnd(itemEnd);
			liveInfo.setItemCover(itemCover);
			liveInfo.setItemId(itemId);
			liveInfo.setItemMemberImg(itemMemberImg);
			// Only the text "null" is replaced here. An empty OrgPrice passes through as "",
			// unlike RecordPrice and EndTime above.
			if (itemOrgPrice.equals("null")) {
				liveInfo.setItemOrgPrice("0");

			} else {
				liveInfo.setItemOrgPrice(itemOrgPrice);
			}
			liveInfo.setItemPassword(itemPassword);
			// Following the existing note that "0" means free, a price that reads "null" is
			// treated as free.
			if (itemPrice.equals("null")) {
				liveInfo.setItemPrice("0");
			} else {
				liveInfo.setItemPrice(itemPrice);// 可以判断是不是免费 0是免费
			}
			liveInfo.setItemStarttime(itemStarttime);
			liveInfo.setItemStatic(itemStatic);
			liveInfo.setItemTitle(itemTitle);
			liveInfo.setItemUserCourseId(itemUserCourseId);
			liveInfo.setItemSign(itemSign);
			// Admin must be an array. Each entry is read as text and parsed as an int. Example:
			// ["12","","7"] gives [12, 0, 7], because a blank entry is skipped and the int array's
			// default of zero stays in that slot. A non-numeric entry throws
			// NumberFormatException, not JSONException.
			JSONArray arrays1 = json.getJSONArray("Admin");
			String arrToString = json.getJSONArray("Admin").toString();
			int[] itemAdmin = new int[arrays1.length()];
			// For an empty array the length is already 0, so this string check only skips a loop
			// that would not run anyway.
			if (!arrToString.equals("[]")) {
				for (int j = 0; j < arrays1.length(); j++) {
					if (!arrays1.getString(j).equals("")) {
						itemAdmin[j] = Integer.parseInt(arrays1.getString(j));
					}
				}
			}
			liveInfo.setItemAdmin(itemAdmin);
			LogUtils.e("UTILS",
					"itemAdmin=" + liveInfo.getItemAdmin().toString());
			// MemberData is read as text. The text "[]" means there is no teacher object; any
			// other text is parsed again as a JSONObject, so a non-empty array or a plain value
			// throws here. When the object is present, the user id and phone come from it instead
			// of from the top-level fields.
			String itemMemberData = json.getString("MemberData").toString();
			if (!itemMemberData.equals("[]")) {
				liveInfo.setItemMemberDate(itemMemberData);

				JSONObject memberData = new JSONObject(itemMemberData);
				String memberPhone = memberData.getString("MemberPhone");
				String memberId = memberData.getString("MemberId");
				String teacherName = memberData.getString("MemberName");// 老师姓名
				String teacherPosisition = memberData
						.getString("MemberPostition");// 老师职位
				String teacherImg = memberData.getString("MemberImg");
				String teacherComplany = memberData.getString("MemberCompany");
				liveInfo.setItemUser_id(memberId);

				liveInfo.setItemMenberPhone(memberPhone);
				liveInfo.setTeacherName(teacherName);
				liveInfo.setTeacherPosisition(teacherPosisition);
				liveInfo.setTeacherComplay(teacherComplany);
				liveInfo.setTeacherImg(teacherImg);

			} else {
				// With no MemberData, the teacher fields are blank and the user id and phone fall
				// back to the top-level User_id and MemberPhone read above.
				liveInfo.setItemMemberDate("");
				liveInfo.setItemUser_id(itemUser_id);
				liveInfo.setItemMenberPhone(itemMenberPhone);
				liveInfo.setTeacherName("");
				liveInfo.setTeacherPosisition("");
				liveInfo.setTeacherComplay("");
				liveInfo.setTeacherImg("");
			}
			liveInfoList.add(liveInfo);

		}
		return liveInfoList;
	}

	// 这是点击跳转详情时的数据解析
	public LiveItemInfo intentToLiveNewActivity(JSONObject obj, String liveId)
			throws JSONException {
		// The course object sits under "return" and must be an object. Unlike the list parser,
		// almost every key here is optional: absent text fields default to "", and status, time
		// and price fields default to "0". Admin and MemberData are still required further down.
		LiveItemInfo liveInfo = new LiveItemInfo();
		JSONObject json = obj.getJSONObject("return");
		String itemTitle;
		String itemPassword;
		String itemStatic;
		String itemUser_id;
		String itemUserCourseId;
		String itemId;// 课程id
		String itemMemberImg;
		String itemPrice;
		String itemOrgPrice;
		String itemStarttime;
		String itemCover;
		String itemSign;
		String itemEnd;
		String itemEndTime;
		String itemRoomId;
		String itemMenberPhone;
		String itemMemberName;
		String itemMemberPostition;
		String itemHouse;
		String itemRecordPrice;
		String itemRecord;
		String starttime_bak;
		String startTime_run;
		if (json.has("Title")) {
			itemTitle = json.getString("Title");
		} else {
			itemTitle = "";
		}
		if (json.has("Password")) {
			itemPassword = json.getString("Password");
		} else {
			itemPassword = "";
		}
		if (json.has("Static")) {
			itemStatic = json.getString("Static");
		} else {
			itemStatic = "0";
		}
		if (json.has("User_id")) {
			itemUser_id = json.getString("User_id");
		} else {
			itemUser_id = "0";
		}
		// Same key as the previous check, so the course user id always equals the top-level user
		// id before any MemberData override.
		if (json.has("User_id")) {
			itemUserCourseId = json.getString("User_id");
		} else {
			itemUserCourseId = "0";
		}
		if (json.has("Id")) {
			itemId = json.getString("Id");
		} else {
			itemId = "";
		}
		if (json.has("MemberImg")) {
			itemMemberImg = json.getString("MemberImg");
		} else {
			itemMemberImg = "";
		}
		if (json.has("Price")) {
			itemPrice = json.getString("Price");
		} else {
			itemPrice = "0";
		}
		if (json.has("OrgPrice")) {
			itemOrgPrice = json.getString("OrgPrice");
		} else {
			itemOrgPrice = "0";
		}
		if (json.has("Starttime")) {
			itemStarttime = json.getString("Starttime");
		} else {
			itemStarttime = "0";
		}
		if (json.has("Cover")) {
			itemCover = json.getString("Cover");
		} else {
			itemCover = "";
		}
		if (json.has("Sign")) {
			itemSign = json.getString("Sign");
		} else {
			itemSign = "0";
		}
		if (json.has("End")) {
			itemEnd = json.getString("End");
		} else {
			itemEnd = "0";
		}
		if (json.has("EndTime")) {
			itemEndTime = json.getString("EndTime");
		} else {
			itemEndTime = "0";
		}
		if (json.has("Room_id")) {
			itemRoomId = json.getString("Room_id");
		} else {
			itemRoomId = "0";
		}
		if (json.has("MemberPhone")) {
			itemMenberPhone = json.getString("MemberPhone");
		} else {
			itemMenberPhone = "";
		}
		if (json.has("MemberName")) {
			itemMemberName = json.getString("MemberName");
		} else {
			itemMemberName = "";
		}
		if (json.has("MemberPostition")) {
			itemMemberPostition = json.getString("MemberPostition");
		} else {
			itemMemberPostition = "";
		}
		if (json.has("House")) {
			itemHouse = json.getString("House");
		} else {
			itemHouse = "";
		}
		if (json.has("RecordPrice")) {
			itemRecordPrice = json.getString("RecordPrice");
		} else {
			itemRecordPrice = "0";
		}

		// After the defaults, the two optional start-time values are handled just as in the list
		// parser.
		if (json.has("Starttime_bak")) {
			starttime_bak = json.getString("Starttime_bak");
		} else {
			starttime_bak = "0";
		}
		if (json.has("Starttime_run")) {
			startTime_run = json.getString("Starttime_run");
		} else {
			startTime_run = "0";
		}
		liveInfo.setStarttime_bak(starttime_bak);
		liveInfo.setStartTime_run(startTime_run);
		// Both the defaulted "0" and a stored "null" or empty value end up as "0".
		if (itemRecordPrice.equals("null") || itemRecordPrice.isEmpty()) {
			liveInfo.setItemRecordPrice("0");
		} else {
			liveInfo.setItemRecordPrice(itemRecordPrice);
		}
		// Record is optional here, although the list parser requires it.
		if (json.has("Record")) {
			itemRecord = json.getString("Record").toString();
		} else {
			itemRecord = "";
		}
		liveInfo.setItemRecord(itemRecord);
		if (itemEndTime.equals("null") || itemEndTime.isEmpty()) {
			liveInfo.setItemEndTime("0");
		} else {
			liveInfo.setItemEndTime(itemEndTime);
		}
		liveInfo.setItemMemberName(itemMemberName);
		liveInfo.setItemMemberPost(itemMemberPostition);
		liveInfo.setItemHouse(itemHouse);
		liveInfo.setItemRoomId(itemRoomId);
		liveInfo.setItemEnd(itemEnd);
		liveInfo.setItemCover(itemCover);
		// An Id that is absent (and so defaulted to "") or present but empty falls back to the
		// caller's liveId. Example: a response with no Id key and liveId "42" gives item id "42".
		liveInfo.setItemId(itemId.isEmpty() ? liveId : itemId);
		liveInfo.setItemMemberImg(itemMemberImg);
		if (itemOrgPrice.equals("null")) {
			liveInfo.setItemOrgPrice("0");

		} else {
			liveInfo.setItemOrgPrice(itemOrgPrice);
		}
		liveInfo.setItemPassword(itemPassword);
		if (itemPrice.equals("null")) {
			liveInfo.setItemPrice("0");
		} else {
			liveInfo.setItemPrice(itemPrice);// 可以判断是不是免费 0是免费
		}
		liveInfo.setItemStarttime(itemStarttime);
		liveInfo.setItemStatic(itemStatic);
		liveInfo.setItemTitle(itemTitle);
		liveInfo.setItemUserCourseId(itemUserCourseId);
		liveInfo.setItemSign(itemSign);
		// Admin is read without a has() check, so a response missing it throws even though the
		// other keys are optional. Entries are parsed as in the list parser.
		JSONArray arrays1 = json.getJSONArray("Admin");
		String arrToString = json.getJSONArray("Admin").toString();
		int[] itemAdmin = new int[arrays1.length()];
		if (!arrToString.equals("[]")) {
			for (int j = 0; j < arrays1.length(); j++) {
				if (!arrays1.getString(j).equals("")) {
					itemAdmin[j] = Integer.parseInt(arrays1.getString(j));
				}
			}
		}
		liveInfo.setItemAdmin(itemAdmin);
		// Also required: MemberData must exist, and when its text is not "[]" it must be an
		// object, with all six member keys present.
		String itemMemberData = json.getString("MemberData").toString();
		if (!itemMemberData.equals("[]")) {
			liveInfo.setItemMemberDate(itemMemberData);

			JSONObject memberData = new JSONObject(itemMemberData);
			String memberPhone = memberData.getString("MemberPhone");
			String memberId = memberData.getString("MemberId");
			String teacherName = memberData.getString("MemberName");// 老师姓名
			String teacherPosisition = memberData.getString("MemberPostition");// 老师职位
			String teacherImg = memberData.getString("MemberImg");
			String teacherComplany = memberData.getString("MemberCompany");
			liveInfo.setItemUser_id(memberId);

			liveInfo.setItemMenberPhone(memberPhone);
			liveInfo.setTeacherName(teacherName);
			liveInfo.setTeacherPosisition(teacherPosisition);
			liveInfo.setTeacherComplay(teacherComplany);
			liveInfo.setTeacherImg(teacherImg);

		} else {
			liveInfo.setItemMemberDate("");
			liveInfo.setItemUser_id(itemUser_id);
			liveInfo.setItemMenberPhone(itemMenberPhone);
			liveInfo.setTeacherName("");
			liveInfo.setTeacherPosisition("");
			liveInfo.setTeacherComplay("");
			liveInfo.setTeacherImg("");
		}
		return liveInfo;
	}

	// 轮播图获取数据
	public ArrayList<LiveShufflingInfo> getLiveShufflingInfoJson(JSONObject obg)
			throws JSONException {
		ArrayList<LiveShufflingInfo> lslList = new ArrayList<LiveShufflingInfo>();
		// "return" must be an array. Sort, Id and Img_url are required in every element, and
		// slides keep the order in which the server sent them.
		JSONArray arrays = obg.getJSONArray("return");

		for (int i = 0; i < arrays.length(); i++) {
			JSONObject json = arrays.getJSONObject(i);
			LiveShufflingInfo lslInfo = new LiveShufflingInfo();
			String shufflingSort = json.getString("Sort");
			String shufflingId = json.getString("Id");
			String shufflingImg_url = json.getString("Img_url");
			lslInfo.setShufflingId(shufflingId);
			lslInfo.setShufflingImg_url(shufflingImg_url);
			lslInfo.setShufflingSort(shufflingSort);
			lslList.add(lslInfo);
		}

		return lslList;
	}

	public ArrayList<LiveNewsCourseInfo> getNewsCourseJson(
			JSONObject obg)
			throws JSONException {

		// The list always holds exactly one LiveNewsCourseInfo, built from the single "return"
		// object.
		ArrayList<LiveNewsCourseInfo> newsCourseList = new ArrayList<LiveNewsCourseInfo>();
		JSONObject json = obg.getJSONObject("return");

		LiveNewsCourseInfo newsCourseInfo = new LiveNewsCourseInfo();

		// These fifteen keys are all required; a missing one throws before anything is added to
		// the list.
		String coursePassword = json.getString("Password");
		String courseMemberPostition = json.getString("MemberPostition");
		String courseStatic = json.getString("Static");
		String courseUser_id = json.getString("User_id");
		String courseCover = json.getString("Cover");
		String courseStarttime = json.getString("Starttime");
		String courseTitle = json.getString("Title");
		String courseOrgPrice = json.getString("OrgPrice");
		String courseSign = json.getString("Sign");
		String coursePrice = json.getString("Price");
		String courseId = json.getString("Id");// 课程id
		String courseMemberImg = json.getString("MemberImg");
		String courseMemberName = json.getString("MemberName");
		String courseAddtime = json.getString("Addtime");
		String courseMemberCompany = json.getString("MemberCompany");
		String seriesPrice;
		// seriesPrice becomes "0" when it is absent or reads "null". SeriesId only gets a default
		// when it is absent.
		if (json.has("seriesPrice")
				&& !json.getString("seriesPrice").equals("null")) {
			seriesPrice = json.getString("seriesPrice");
		} else {
			seriesPrice = "0";
		}
		String courseSeriesId;
		if (json.has("SeriesId")) {
			courseSeriesId = json.getString("SeriesId");
		} else {
			courseSeriesId = "0";
		}
		// OrgPrice's "null" is changed to "0", but Price on the line further down is stored
		// exactly as read, without that change.
		if (courseOrgPrice.equals("null")) {
			newsCourseInfo.setCourseOrgPrice("0");
		} else {
			newsCourseInfo.setCourseOrgPrice(courseOrgPrice);
		}
		newsCourseInfo.setCourseSeriesId(courseSeriesId);
		newsCourseInfo.setCourseSeriesPrice(seriesPrice);
		newsCourseInfo.setCourseMemberCompany(courseMemberCompany);
		newsCourseInfo.setCourseAddtime(courseAddtime);
		newsCourseInfo.setCourseCover(courseCover);
		newsCourseInfo.setCourseId(courseId);
		newsCourseInfo.setCourseMemberImg(courseMemberImg);
		newsCourseInfo.setCourseMemberPostition(courseMemberPostition);
		newsCourseInfo.setCourseMemberName(courseMemberName);
		newsCourseInfo.setCoursePassword(coursePassword);
		newsCourseInfo.setCoursePrice(coursePrice);
		newsCourseInfo.setCourseSign(courseSign);
		newsCourseInfo.setCourseStarttime(courseStarttime);
		newsCourseInfo.setCourseStatic(courseStatic);
		newsCourseInfo.setCourseTitle(courseTitle);
		newsCourseInfo.setCourseUser_id(courseUser_id);

		// The speaker list comes from the first source that has anyone. First the AdminData
		// entries, each requiring all six member keys. If there are none, the single MemberData
		// object is used. If both are empty, the list is null.
		JSONArray users = json.getJSONArray("AdminData");
		String userToString = json.getJSONArray("AdminData").toString();
		if (!userToString.equals("[]")) {
			ArrayList<LiveUserInfo> userList = new ArrayList<LiveUserInfo>();
			for (int i = 0; i < users.length(); i++) {
				LiveUserInfo userInfo = new LiveUserInfo();
				JSONObject userJSON = users.getJSONObject(i);
				String liveMemberPostition = userJSON
						.getString("MemberPostition");
				String liveMemberMemberImg = userJSON.getString("MemberImg");
				String liveMemberCourse = userJSON.getString("MemberCourse");
				String liveMemberCompany = userJSON.getString("MemberCompany");
				String liveMemberName = userJSON.getString("MemberName");
				String liveMemberId = userJSON.getString("MemberId");
				userInfo.setLiveMemberCompany(liveMemberCompany);
				userInfo.setLiveMemberCourse(liveMemberCourse);
				userInfo.setLiveMemberId(liveMemberId);
				userInfo.setLiveMemberMemberImg(liveMemberMemberImg);
				userInfo.setLiveMemberName(liveMemberName);
				userInfo.setLiveMemberPostition(liveMemberPostition);
				userList.add(userInfo);

			}
			newsCourseInfo.setLiveUserList(userList);
		} else if (!json.getString("MemberData").toString().equals("[]")) {
			ArrayList<LiveUserInfo> userList = new ArrayList<LiveUserInfo>();
			JSONObject json_s = json.getJSONObject("MemberData");
			LiveUserInfo userInfo = new LiveUserInfo();
			String liveMemberPostition = json_s.getString("MemberPostition");
			String liveMemberMemberImg = json_s.getString("MemberImg");
			// MemberData carries no MemberCourse key, so this single speaker gets the fixed label
			// "主讲".
			String liveMemberCourse = "主讲";
			String liveMemberCompany = json_s.getString("MemberCompany");
			String liveMemberName = json_s.getString("MemberName");
			String liveMemberId = json_s.getString("MemberId");
			userInfo.setLiveMemberCompany(liveMemberCompany);
			userInfo.setLiveMemberCourse(liveMemberCourse);
			userInfo.setLiveMemberId(liveMemberId);
			userInfo.setLiveMemberMemberImg(liveMemberMemberImg);
			userInfo.setLiveMemberName(liveMemberName);
			userInfo.setLiveMemberPostition(liveMemberPostition);
			userList.add(userInfo);
			newsCourseInfo.setLiveUserList(userList);
		} else {
			// When nobody is found the list is null rather than empty, so readers of
			// getLiveUserList must check for null.
			newsCourseInfo.setLiveUserList(null);
		}
		newsCourseList.add(newsCourseInfo);


		return newsCourseList;
	}
	
	public ArrayList<SubscriptionInfo> subscriptionData(JSONObject response) throws JSONException{
		// Returns one SubscriptionInfo per element of the "return" array, in array order. The
		// locals are declared outside the loop, but both branches of every check assign each one
		// on every pass, so no value carries over from the previous element.
		ArrayList<SubscriptionInfo> mSubscriptionList = new ArrayList<SubscriptionInfo>();
		String subscriptionContent;
		String subscriptionId;
		String subscriptionImg;
		String subscriptionNewTitle;
		String subscriptionPrice;
		String subscriptionPush;
		String subscriptionRelease;
		String subscriptionSort;
		String subscriptionTitle;
		String subscriptionAgencyId;
		String subscriptionClassNum;
		// "return" must be present. Only its exact text "[]" gives an empty list without parsing;
		// otherwise it must be an array. Other empty forms still work, because the loop simply
		// runs zero times.
		if (!response.getString("return").equals("[]")) {
			JSONArray arrays = response.getJSONArray("return");
			for (int i = 0; i < arrays.length(); i++) {
				JSONObject json = arrays.getJSONObject(i);
				SubscriptionInfo mSubscription = new SubscriptionInfo();
				// Every key is optional and uses lower-case names, unlike the course keys. Ids,
				// price, sort, img, release, agencyId and push default to "0", while content,
				// title, title2 and classNum default to "".
				if(json.has("id")){
					subscriptionId = json.getString("id");
				}else{
					subscriptionId = "0";
				}
				if(json.has("content")){
					subscriptionContent = json.getString("content");
				}else{
					subscriptionContent = "";
				}
				if(json.has("title")){
					subscriptionTitle = json.getString("title");
				}else{
					subscriptionTitle = "";
				}
				if(json.has("price")){
					subscriptionPrice = json.getString("price");
				}else{
					subscriptionPrice = "0";
				}
				if(json.has("sort")){
					subscriptionSort = json.getString("sort");
				}else{
					subscriptionSort = "0";
				}
				if(json.has("title2")){
					subscriptionNewTitle = json.getString("title2");
				}else{
					subscriptionNewTitle = "";
				}
				if(json.has("img")){
					subscriptionImg = json.getString("img");
				}else{
					subscriptionImg = "0";
				}
				if(json.has("release")){
					subscriptionRelease = json.getString("release");
				}else{
					subscriptionRelease = "0";
				}
				if(json.has("agencyId")){
					subscriptionAgencyId = json.getString("agencyId");
				}else{
					subscriptionAgencyId = "0";
				}
				if(json.has("push")){
					subscriptionPush = json.getString("push");
				}else{
					subscriptionPush = "0";
				}
				if(json.has("classNum")){
					subscriptionClassNum = json.getString("classNum");
				}else{
					subscriptionClassNum = "";
				}
				mSubscription.setSubscriptionAgencyId(subscriptionAgencyId);
				mSubscription.setSubscriptionContent(subscriptionContent);
				mSubscription.setSubscriptionId(subscriptionId);
				mSubscription.setSubscriptionImg(subscriptionImg);
				mSubscription.setSubscriptionNewTitle(subscriptionNewTitle);
				mSubscription.setSubscriptionPrice(subscriptionPrice);
				mSubscription.setSubscriptionPush(subscriptionPush);
				mSubscription.setSubscriptionRelease(subscriptionRelease);
				mSubscription.setSubscriptionSort(subscriptionSort);
				mSubscription.setSubscriptionTitle(subscriptionTitle);
				mSubscription.setSubscriptionClassNum(subscriptionClassNum);
				// Every element produces an entry, even one with none of the keys, which then
				// holds only the defaults.
				mSubscriptionList.add(mSubscription);
			}
		}
		return mSubscriptionList;
		
	}
}
