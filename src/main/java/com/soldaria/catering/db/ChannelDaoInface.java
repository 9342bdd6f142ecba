/*
 * Contract for the Channel table store: batch insert and batch update of ContentValues rows, query
 * and delete by a raw SQL where clause, single-row update, and clearing every row; ChannelDaoImpl
 * implements it over SQLite.
 */
package com.soldaria.catering.db;

import android.content.ContentValues;

import com.soldaria.catering.bean.ChannelInfo;

import java.util.ArrayList;

public  interface ChannelDaoInface {
    /**
     * 添加一个集合数据
     */
    public boolean addChannelList(ArrayList<ContentValues> place);

    /**
     * 批量修改数据
     */
    public boolean updateChannelListById(ArrayList<ContentValues> site);
    /**
     * 获取符合条件的数据
     */
    public ArrayList<ChannelInfo> getChannelList(String wherePlace);
    /**
     * 删除某一类型的数据
     */
    public boolean delChannelList(String wherePlace);

    /**
     * 修改数据
     */
    public boolean updateChannel(ContentValues values, String wherePlace);

    /**
     * 清除数据表中的所有数据
     */
    public void clearFeedTable();
}
