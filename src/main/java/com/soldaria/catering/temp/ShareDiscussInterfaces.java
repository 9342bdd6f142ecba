/*
 * Declares storage operations for share discussion rows: bulk insert, clearing, deletion by user
 * id, and queries by news id or time.
 */
package com.soldaria.catering.temp;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * @see 分享跟帖数据库处理的接口
 */
public interface ShareDiscussInterfaces {
	void insertDiscuss(ArrayList<ContentValues> list);
	//清空表格
	void clearTable();
	//删除数据
	void deleteDiscuss(String userId);
	//按newsId查询
	ArrayList<LevelOneCommentInfo> selectDiscussNewsId(String newsId);
	ArrayList<LevelOneCommentInfo> selectDiscussTime(String time);
	boolean selectDataBoolean(String time);
}
