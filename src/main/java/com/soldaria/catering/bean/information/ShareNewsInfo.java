/*
 * Holds one news item as mostly string fields (titles, ids, tags, media links and state values),
 * plus two lists: newsImg of NewsImgInfo and newsMatter of NewsMatterInfo. The two list getters
 * create and store an empty list when the field is null, so callers can iterate over the result or
 * call size on it without checking. getNewsImgInfoBoolean builds on getNewsImg to report the image
 * count, and toString prints every field straight from storage.
 */
package com.soldaria.catering.bean.information;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareNewsInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String newsSilde;
	private String newsMatterState;
	private String newsProject;//主视觉模板
	private String newsPicMatter;//主视觉图片
	private String newsSort;//设置分类
	private String newsRadio;//主视觉音视频链接
	/**
	 * Stays null until setNewsImg or getNewsImg runs; the getter replaces null with an empty list,
	 * so this field can change as a side effect of a read.
	 */
	private ArrayList<NewsImgInfo> newsImg;//小图片
	private String newsSlideImg;//幻灯模式图片
	private String newsTag;//新闻标签
	private String newsPicState;
	private String newsState;
	private String nnewsWaste;
	private String newsRadioUrl;//资讯音频链接
	private String newsId;//资讯id
	private String newsCityId;//编辑者城市id
	private String newsBindAdmin;//编辑者绑定者（管理员ID）
	private String newsPush;//是否推荐,
	private String newsTitle;//标题,
	private String newsClass;//资讯分类id,
	private String newsRadioPath;//资讯音频路径,
	private String newsNum;//资讯浏览次数,
	/**
	 * Same lazy rule as newsImg: getNewsMatter fills a null here with a new empty list and keeps
	 * it.
	 */
	private ArrayList<NewsMatterInfo> newsMatter;//资讯内容,
	private String newsAuthor;//资讯作者,
	private String newsClick;//资讯回复数,
	private String newsTime;//资讯发布时间,
	private String newsPicMatterName;

	/**
	 * Returns the image count by going through getNewsImg, so a null list is first swapped for an
	 * empty one and yields 0 instead of throwing. Sizes 1, 2 and 3 each match their own branch and
	 * return that number, and any larger size returns itself; for example, 5 images give 5. Only
	 * an empty list reaches the final 0.
	 */
	public int getNewsImgInfoBoolean(){
		if (getNewsImg().size() == 1) {
			return 1;
		}else if (getNewsImg().size() == 2) { 
			return 2;
		}else if (getNewsImg().size() == 3) {
			return 3;
		}else if (getNewsImg().size() > 3) {
			return getNewsImg().size();
		}
		return 0;
	}
	
	
	
	public String getNewsPicMatterName() {
		return newsPicMatterName;
	}



	public void setNewsPicMatterName(String newsPicMatterName) {
		this.newsPicMatterName = newsPicMatterName;
	}



	public String getNewsSilde() {
		return newsSilde;
	}


	public void setNewsSilde(String newsSilde) {
		this.newsSilde = newsSilde;
	}


	public String getNewsMatterState() {
		return newsMatterState;
	}
	public void setNewsMatterState(String newsMatterState) {
		this.newsMatterState = newsMatterState;
	}
	public String getNewsProject() {
		return newsProject;
	}
	public void setNewsProject(String newsProject) {
		this.newsProject = newsProject;
	}
	public String getNewsPicMatter() {
		return newsPicMatter;
	}
	public void setNewsPicMatter(String newsPicMatter) {
		this.newsPicMatter = newsPicMatter;
	}
	public String getNewsSort() {
		return newsSort;
	}
	public void setNewsSort(String newsSort) {
		this.newsSort = newsSort;
	}
	public String getNewsRadio() {
		return newsRadio;
	}
	public void setNewsRadio(String newsRadio) {
		this.newsRadio = newsRadio;
	}
	/**
	 * Creates and keeps an empty list the first time it finds the field null, so every later call
	 * returns that same list and items added to it stay in this object.
	 */
	public ArrayList<NewsImgInfo> getNewsImg() {
		if (newsImg==null || newsImg.equals("null")) {
			newsImg = new ArrayList<NewsImgInfo>();
		}
		return newsImg;
	}
	/**
	 * Accepts null; the next getNewsImg call then replaces it with a new empty list.
	 */
	public void setNewsImg(ArrayList<NewsImgInfo> newsImg) {
		this.newsImg = newsImg;
	}
	public String getNewsSlideImg() {
		return newsSlideImg;
	}
	public void setNewsSlideImg(String newsSlideImg) {
		this.newsSlideImg = newsSlideImg;
	}
	public String getNewsTag() {
		return newsTag;
	}
	public void setNewsTag(String newsTag) {
		this.newsTag = newsTag;
	}
	public String getNewsPicState() {
		return newsPicState;
	}
	public void setNewsPicState(String newsPicState) {
		this.newsPicState = newsPicState;
	}
	public String getNewsState() {
		return newsState;
	}
	public void setNewsState(String newsState) {
		this.newsState = newsState;
	}
	public String getNnewsWaste() {
		return nnewsWaste;
	}
	public void setNnewsWaste(String nnewsWaste) {
		this.nnewsWaste = nnewsWaste;
	}
	public String getNewsRadioUrl() {
		return newsRadioUrl;
	}
	public void setNewsRadioUrl(String newsRadioUrl) {
		this.newsRadioUrl = newsRadioUrl;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getNewsCityId() {
		return newsCityId;
	}
	public void setNewsCityId(String newsCityId) {
		this.newsCityId = newsCityId;
	}
	public String getNewsBindAdmin() {
		return newsBindAdmin;
	}
	public void setNewsBindAdmin(String newsBindAdmin) {
		this.newsBindAdmin = newsBindAdmin;
	}
	public String getNewsPush() {
		return newsPush;
	}
	public void setNewsPush(String newsPush) {
		this.newsPush = newsPush;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getNewsClass() {
		return newsClass;
	}
	public void setNewsClass(String newsClass) {
		this.newsClass = newsClass;
	}
	public String getNewsRadioPath() {
		return newsRadioPath;
	}
	public void setNewsRadioPath(String newsRadioPath) {
		this.newsRadioPath = newsRadioPath;
	}
	public String getNewsNum() {
		return newsNum;
	}
	public void setNewsNum(String newsNum) {
		this.newsNum = newsNum;
	}
	/**
	 * Mirrors getNewsImg: a null field becomes a stored empty list, so callers get a non-null list
	 * they can add to.
	 */
	public ArrayList<NewsMatterInfo> getNewsMatter() {
		if (newsMatter == null || newsMatter.equals("null")) {
			newsMatter = new ArrayList<NewsMatterInfo>();
		}
		return newsMatter;
	}
	/**
	 * Accepts null, which getNewsMatter later turns into an empty list.
	 */
	public void setNewsMatter(ArrayList<NewsMatterInfo> newsMatter) {
		this.newsMatter = newsMatter;
	}
	public String getNewsAuthor() {
		return newsAuthor;
	}
	public void setNewsAuthor(String newsAuthor) {
		this.newsAuthor = newsAuthor;
	}
	public String getNewsClick() {
		return newsClick;
	}
	public void setNewsClick(String newsClick) {
		this.newsClick = newsClick;
	}
	public String getNewsTime() {
		return newsTime;
	}
	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Reads the list fields directly rather than through their getters, so a list never set or
	 * read prints as null here, while one created by a getter prints as [].
	 */
	@Override
	public String toString() {
		return "ShareNewsInfo [newsSilde=" + newsSilde + ", newsMatterState="
				+ newsMatterState + ", newsProject=" + newsProject
				+ ", newsPicMatter=" + newsPicMatter + ", newsSort="
				+ newsSort + ", newsRadio=" + newsRadio + ", newsImg="
				+ newsImg + ", newsSlideImg=" + newsSlideImg + ", newsTag="
				+ newsTag + ", newsPicState=" + newsPicState + ", newsState="
				+ newsState + ", nnewsWaste=" + nnewsWaste + ", newsRadioUrl="
				+ newsRadioUrl + ", newsId=" + newsId + ", newsCityId="
				+ newsCityId + ", newsBindAdmin=" + newsBindAdmin
				+ ", newsPush=" + newsPush + ", newsTitle=" + newsTitle
				+ ", newsClass=" + newsClass + ", newsRadioPath="
				+ newsRadioPath + ", newsNum=" + newsNum + ", newsMatter="
				+ newsMatter + ", newsAuthor=" + newsAuthor + ", newsClick="
				+ newsClick + ", newsTime=" + newsTime + "]";
	}
	
	
	
}
