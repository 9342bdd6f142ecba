/*
 * Builds a VideoInfo from one news JSON object, through a shared instance that is held in a public
 * static field and created on first use.
 */
package com.soldaria.catering.utils;

import com.soldaria.catering.information.bean.VideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUtils {
	public static VideoUtils video;

	public static VideoUtils getInstans() {
		if (video == null) {
			video = new VideoUtils();
		}

		return video;
	}

	public VideoInfo getVideosDatas(JSONObject json) throws JSONException {
		VideoInfo video = new VideoInfo();
		// All seven keys are read with getString, so a missing key throws JSONException and no
		// partial VideoInfo is returned.
		String newsId = json.getString("NewsId");
		String newsTag = json.getString("NewsTag").toString();
		String nesRadioNum = json.getString("NewsRadioNum");
		String newsTitle = json.getString("NewsTitle");
		String newsBut = json.getString("NewsBut");
		String newsAuthor = json.getString("NewsAuthor");
		String newsTop = json.getString("NewsTop");

		video.setNesRadioNum(nesRadioNum);
		video.setNewsAuthor(newsAuthor);
		video.setNewsBut(newsBut);
		video.setNewsId(newsId);
		video.setNewsTag(newsTag);
		video.setNewsTitle(newsTitle);
		video.setNewsTop(newsTop);

		return video;
	}
}
