/*
 * Carries one live or course listing as a flat set of fields. Most are strings initialized to "",
 * so their getters return empty text rather than null until set; the ints default to 0, the two
 * booleans to false, and itemAdmin to null. Every accessor is a plain get/set pair except
 * getItemRecord and getItemEndTime, which turn the exact text "null" into "0" when read. The class
 * is Serializable so a whole instance can be stored or handed on as one object, and toString dumps
 * nearly every field for logging.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;
import java.util.Arrays;

public class LiveItemInfo implements Serializable {

	/**
	 * Fixed id checked by Java serialization, so streams with added or removed fields still load.
	 * Field initializers do not run during deserialization, so a string field missing from the
	 * stream comes back null, not "".
	 */
	private static final long serialVersionUID = 1L;
     /**
      * [{"item_title": "", 
   "item_password": "", 
   "item_static": "",  已结束（已回放为0、未回放为1）、待开始（练习中和准备改变状态为2、已经是正式为3）
   "item_user_id": "", 直播间讲师id
   "item_id": "", 
   "item_member_img": " 会员头像
   "item_price": "", 现价
   "item_orgPrice": "",	原价
   "item_starttime": "",	开课时间
   "starttime_bak": "", 
   "startTime_run": "",	系统时间小于开课时间false
   "item_cover": "", 封面
   "item_member_name": "",	 会员姓名
   "item_member_post": "", 	会员职位
   "item_sign": "",  数字标签（1新、2hot、3new、4recommond）
   "item_admin": [] 0是观众,1是讲课老师或者超管,2是副讲带权限的老师,3为助理   学员角色权限,，游客是0,其他人是1和2,
   "type": "",  0：新增，1：系列课，2：专题
   "itemRecordOrder":"key_recordOrder",
   "item_record_price":"key_recordPrice",
   "item_record":"key_item_record_url",
   "itemVipStatus":"key_item_vip_status",
   "item_member_date":"key_member_date",
   "itemTimeStatus":"key_item_time_status",
   "itemRole":"key_item_role",
   "itemCourseStatus":"",
   "itemCoursePayStatus":"key_coursePay_status",
   "itemRecordStatus":"key_recordPay_status"
   "itemUserCourseId":"key_userCourse_id"
   "itemCourseOrder":"key_courseOrder",
   "item_end": "", 
   "item_end_time": "",		0系列课时
   "item_roomId": ""		系列课房间号
      * **/
    private String itemTitle="";//标题
	private String itemPassword="";//开播密码
	private String itemStatic="";//状态
	private String itemUser_id="";//用户id
	private String itemUserCourseId = "";
	private String itemId="";//id
	/**
	 * itemMemberImg and itemCover are separate fields. Setting one leaves the other unchanged.
	 */
	private String itemMemberImg="";//封面+图片
	private String itemMemberName="";//会员名称
	private String itemMemberPost="";//会员职位
	private String itemPrice="";//现价
	private String itemOrgPrice="";//原价
	private String itemStarttime="";//开课时间
	private String starttime_bak="";//virtual_starttime_pad
	/**
	 * Held as text rather than a boolean, so any check on it has to compare strings.
	 */
	private String startTime_run="";//是否开始
	private String itemCover="";//封面
	private String itemSign="";//数字标签
	/**
	 * Unlike the string fields, this has no initializer. It stays null until setItemAdmin runs, so
	 * readers must handle null.
	 */
	private int[] itemAdmin;//角色权限
	/**
	 * Type codes are stored as text and never validated. Whatever is set is returned unchanged.
	 */
	private String type = "";		//item_type :0：新增，1：系列课 ，2：专题
	private String itemEnd = "";	//item_>end:1	0系列课时
	private String itemEndTime = "";	//0系列课时	item_end_time	0
	private String itemRoomId = "";		//系列课房间号	item_roomId	
	/**
	 * Defaults to 0 when never set, and readers cannot tell that apart from an explicit 0.
	 */
	private int seriseVipStatus;		//系列课会员状态  0：没有参加系列课已经是会员 1：参加了系列课未过期
	private String itemMenberPhone = "";	//会员电话	"item_menberPhone":""
	private String itemHouse = "";			//机构简介	"item_house":""
	private String itemRecordPrice = "";		//回看价格	"item_record_price":""
	private String itemRecord = "";			//回看图片链接	"item_record":"yyy.ccc"
	private String itemMemberDate = "";		//直播到期时间	"item_member_date":"2016-01"
	/**
	 * These int status fields change only through their setters. Nothing in this class derives
	 * them from the string fields.
	 */
	private int itemTimeStatus;//时间状态item_time_status		//view初始化不要用
	private int itemRole;//角色身份item_role
	private int itemCourseStatus;//收藏按钮显示与否course_status		//view初始化不要用
	/**
	 * The pay-status ints are not tied to the order-number strings below. Setting one does not
	 * update the other.
	 */
	private int itemCoursePayStatus;//是否购买直播course_pay_status		//view初始化不要用
	private int itemRecordStatus;//是否已经支付record_status		//view初始化不要用
	/**
	 * Order numbers default to "" rather than null, so an unset order reads back as empty text.
	 */
	private String itemCourseOrder="";//订单号直播course_order
	private String itemRecordOrder="";//回看订单号record_order
	private int itemVipStatus;//会员卡状态vip_status
	/**
	 * Plain flag defaulting to false. Within this class only setOk changes it.
	 */
	private boolean isOk = false;
	private String teacherName = "";		//主讲老师姓名
	private String teacherImg = "";			//主讲老师图标
	private String teacherPosisition ="";	//讲师职位
	private String teacherComplay = "";		//讲师简介
	/**
	 * Selection flag, false by default. It is not printed by toString, so logs do not show it.
	 */
	private boolean isSelect;
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public int getSeriseVipStatus() {
		return seriseVipStatus;
	}
	public void setSeriseVipStatus(int seriseVipStatus) {
		this.seriseVipStatus = seriseVipStatus;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getTeacherImg() {
		return teacherImg;
	}
	public void setTeacherImg(String teacherImg) {
		this.teacherImg = teacherImg;
	}
	public String getTeacherPosisition() {
		return teacherPosisition;
	}
	public void setTeacherPosisition(String teacherPosisition) {
		this.teacherPosisition = teacherPosisition;
	}
	public String getTeacherComplay() {
		return teacherComplay;
	}
	public void setTeacherComplay(String teacherComplay) {
		this.teacherComplay = teacherComplay;
	}
	public int getItemVipStatus() {
		return itemVipStatus;
	}
	public void setItemVipStatus(int itemVipStatus) {
		this.itemVipStatus = itemVipStatus;
	}
	
	
	public String getItemUserCourseId() {
		return itemUserCourseId;
	}
	public void setItemUserCourseId(String itemUserCourseId) {
		this.itemUserCourseId = itemUserCourseId;
	}
	public int getItemCoursePayStatus() {
		return itemCoursePayStatus;
	}
	public void setItemCoursePayStatus(int itemCoursePayStatus) {
		this.itemCoursePayStatus = itemCoursePayStatus;
	}
	public int getItemCourseStatus() {
		return itemCourseStatus;
	}
	public void setItemCourseStatus(int itemCourseStatus) {
		this.itemCourseStatus = itemCourseStatus;
	}
	public int getItemRecordStatus() {
		return itemRecordStatus;
	}
	public void setItemRecordStatus(int itemRecordStatus) {
		this.itemRecordStatus = itemRecordStatus;
	}
	public int getItemTimeStatus() {
		return itemTimeStatus;
	}
	public void setItemTimeStatus(int itemTimeStatus) {
		this.itemTimeStatus = itemTimeStatus;
	}
	public int getItemRole() {
		return itemRole;
	}
	public void setItemRole(int itemRole) {
		this.itemRole = itemRole;
	}
	public String getItemMemberDate() {
		return itemMemberDate;
	}
	public void setItemMemberDate(String itemMemberDate) {
		this.itemMemberDate = itemMemberDate;
	}
	public String getItemRecordPrice() {
		return itemRecordPrice;
	}
	public void setItemRecordPrice(String itemRecordPrice) {
		this.itemRecordPrice = itemRecordPrice;
	}
	public String getItemRecord() {
		// Only the exact text "null" maps to "0": "null" gives "0", "" stays "", and "NULL" stays
		// "NULL" because equals is case-sensitive. equals is called on the field itself, so the
		// field must not be null; after setItemRecord(null), this getter throws
		// NullPointerException.
		return itemRecord.equals("null")?"0":itemRecord;
	}
	/**
	 * Stores the raw value. The "null"-to-"0" mapping happens only on read, so toString still
	 * shows the raw text.
	 */
	public void setItemRecord(String itemRecord) {
		this.itemRecord = itemRecord;
	}
	public String getItemHouse() {
		return itemHouse;
	}
	public void setItemHouse(String itemHouse) {
		this.itemHouse = itemHouse;
	}
	public String getItemMenberPhone() {
		return itemMenberPhone;
	}
	public void setItemMenberPhone(String itemMenberPhone) {
		this.itemMenberPhone = itemMenberPhone;
	}
	public String getItemEndTime() {
		// Same mapping as getItemRecord: "null" reads back as "0" and anything else is unchanged.
		// A null field throws NullPointerException here.
		return itemEndTime.equals("null")?"0":itemEndTime;
	}
	public void setItemEndTime(String itemEndTime) {
		this.itemEndTime = itemEndTime;
	}
	public String getItemRoomId() {
		return itemRoomId;
	}
	public void setItemRoomId(String itemRoomId) {
		this.itemRoomId = itemRoomId;
	}
	public String getItemEnd() {
		return itemEnd;
	}
	public void setItemEnd(String itemEnd) {
		this.itemEnd = itemEnd;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public String getItemPassword() {
		return itemPassword;
	}
	public void setItemPassword(String itemPassword) {
		this.itemPassword = itemPassword;
	}
	public String getItemStatic() {
		return itemStatic;
	}
	public void setItemStatic(String itemStatic) {
		this.itemStatic = itemStatic;
	}
	public String getItemUser_id() {
		return itemUser_id;
	}
	public void setItemUser_id(String itemUser_id) {
		this.itemUser_id = itemUser_id;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemMemberImg() {
		return itemMemberImg;
	}
	public void setItemMemberImg(String itemMemberImg) {
		this.itemMemberImg = itemMemberImg;
	}
	public String getItemPrice() {
		return itemPrice;
	}
	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}
	public String getItemOrgPrice() {
		return itemOrgPrice;
	}
	public void setItemOrgPrice(String itemOrgPrice) {
		this.itemOrgPrice = itemOrgPrice;
	}
	public String getItemStarttime() {
		return itemStarttime;
	}
	public void setItemStarttime(String itemStarttime) {
		this.itemStarttime = itemStarttime;
	}
	public String getItemCover() {
		return itemCover;
	}
	public void setItemCover(String itemCover) {
		this.itemCover = itemCover;
	}
	public String getItemSign() {
		return itemSign;
	}
	public void setItemSign(String itemSign) {
		this.itemSign = itemSign;
	}
	public int[] getItemAdmin() {
		// Returns the stored array itself, not a copy, so changes the caller makes to it show up
		// in this object.
		return itemAdmin;
	}
	public void setItemAdmin(int[] itemAdmin) {
		// Keeps the caller's array reference, so later edits to that array also change this
		// object.
		this.itemAdmin = itemAdmin;
	}
	public String getItemMemberName() {
		return itemMemberName;
	}
	public void setItemMemberName(String itemMemberName) {
		this.itemMemberName = itemMemberName;
	}
	public String getItemMemberPost() {
		return itemMemberPost;
	}
	public void setItemMemberPost(String itemMemberPost) {
		this.itemMemberPost = itemMemberPost;
	}
	public String getItemCourseOrder() {
		return itemCourseOrder;
	}
	public void setItemCourseOrder(String itemCourseOrder) {
		this.itemCourseOrder = itemCourseOrder;
	}
	public String getItemRecordOrder() {
		return itemRecordOrder;
	}
	public void setItemRecordOrder(String itemRecordOrder) {
		this.itemRecordOrder = itemRecordOrder;
	}
	public String getStarttime_bak() {
		return starttime_bak;
	}
	public void setStarttime_bak(String starttime_bak) {
		this.starttime_bak = starttime_bak;
	}
	public String getStartTime_run() {
		return startTime_run;
	}
	public void setStartTime_run(String startTime_run) {
		this.startTime_run = startTime_run;
	}
	
	public boolean isOk() {
		return isOk;
	}
	public void setOk(boolean isOk) {
		this.isOk = isOk;
	}
	
	@Override
	public String toString() {
		// Arrays.toString prints itemAdmin element by element, so {0, 2} appears as [0, 2] and a
		// null array as null. itemRecord and itemEndTime are printed raw, without the getter
		// mapping. seriseVipStatus and isSelect are not printed.
		return "LiveItemInfo [itemTitle=" + itemTitle + ", itemPassword="
				+ itemPassword + ", itemStatic=" + itemStatic
				+ ", itemUser_id=" + itemUser_id + ", itemUserCourseId="
				+ itemUserCourseId + ", itemId=" + itemId + ", itemMemberImg="
				+ itemMemberImg + ", itemMemberName=" + itemMemberName
				+ ", itemMemberPost=" + itemMemberPost + ", itemPrice="
				+ itemPrice + ", itemOrgPrice=" + itemOrgPrice
				+ ", itemStarttime=" + itemStarttime + ", starttime_bak="
				+ starttime_bak + ", startTime_run=" + startTime_run
				+ ", itemCover=" + itemCover + ", itemSign=" + itemSign
				+ ", itemAdmin=" + Arrays.toString(itemAdmin) + ", type="
				+ type + ", itemEnd=" + itemEnd + ", itemEndTime="
				+ itemEndTime + ", itemRoomId=" + itemRoomId
				+ ", itemMenberPhone=" + itemMenberPhone + ", itemHouse="
				+ itemHouse + ", itemRecordPrice=" + itemRecordPrice
				+ ", itemRecord=" + itemRecord + ", itemMemberDate="
				+ itemMemberDate + ", itemTimeStatus=" + itemTimeStatus
				+ ", itemRole=" + itemRole + ", itemCourseStatus="
				+ itemCourseStatus + ", itemCoursePayStatus="
				+ itemCoursePayStatus + ", itemRecordStatus="
				+ itemRecordStatus + ", itemCourseOrder=" + itemCourseOrder
				+ ", itemRecordOrder=" + itemRecordOrder + ", itemVipStatus="
				+ itemVipStatus + ", isOk=" + isOk + ", teacherName="
				+ teacherName + ", teacherImg=" + teacherImg
				+ ", teacherPosisition=" + teacherPosisition
				+ ", teacherComplay=" + teacherComplay + "]";
	}
	
	
	
}
