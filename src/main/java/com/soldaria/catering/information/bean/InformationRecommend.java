/*
 * Serializable holder for one entry in the information list, filled from network data and read by
 * the list and item-click code. The int type field selects how an entry is opened. The entry's
 * other fields hold its images, video, live data and state. Besides ordinary construction,
 * newInstance hands out one shared instance, so every caller of newInstance reads and writes the
 * same fields.
 */
package com.soldaria.catering.information.bean;

import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;

import java.io.Serializable;

/**
 * 消息页面信息，通过网络获取的数据封装类
 */
public class InformationRecommend implements Serializable{

	/**
	 * 默认的序列化id属性
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Shared instance returned by newInstance; it stays null until the first call and is then
	 * reused by every later call.
	 */
	private static InformationRecommend ourInstance = null;
	private String _id;  //新闻主键（唯一值）
	private String title;  //标题
	private String author; //作者
	private InformationVideo indexInfo;  //视频封装类（播放视频时使用）
	private String[] imgUrl; //图片资源
	private String videoUrl;  //视频资源
	/**
	 * InformationFragment reads this on an item click and passes it to
	 * InformationFourUtils.intentToClass to choose where the entry opens.
	 */
	private int type; //类型 ，通过该字段值决定加载相应的条目
	private String state;  //状态
	/**
	 * Kept as a single string, separate from the imgUrl array; nothing here converts one into the
	 * other.
	 */
	private String imgArrays ; //字符串的数组（多张图片）
	private String startTime;  //开始直播时间
	private String sign;	//直播是否结束的标识，通过该字段去开启视频播放
	private String videoTime; //视频时长（秒数）
	private String liveJson; //直播列表的JSON数据
	private LiveItemInfo liveItemInfo;  //直播列表的元素封装类
	/**
	 * Returns the shared instance, creating it on the first call. The null check is repeated
	 * inside a block synchronized on UserInfo.class, so a caller that waited on the lock does not
	 * create a second object.
	 */
	public static InformationRecommend newInstance()
	{
		if (ourInstance == null) {
			synchronized (UserInfo.class) {
			if (ourInstance == null)
			ourInstance = new InformationRecommend();		}
		}
		return ourInstance;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String[] getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String[] imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public LiveItemInfo getLiveItemInfo() {
		return liveItemInfo;
	}

	public void setLiveItemInfo(LiveItemInfo liveItemInfo) {
		this.liveItemInfo = liveItemInfo;
	}

	public InformationVideo getIndexInfo() {
		return indexInfo;
	}

	public void setIndexInfo(InformationVideo indexInfo) {
		this.indexInfo = indexInfo;
	}
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getImgArrays() {
		return imgArrays;
	}

	public void setImgArrays(String imgArrays) {
		this.imgArrays = imgArrays;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public String getLiveJson() {
		return liveJson;
	}

	public void setLiveJson(String liveJson) {
		this.liveJson = liveJson;
	}

	
	@Override
	public String toString() {
		// Prints only _id, title, state and type under the label InformationInfo. The image, video
		// and live fields are left out.
		return "InformationInfo [_id=" + _id + ", title=" + title + ", state="
				+ state + ", type=" + type + "]";
	}

	
}
