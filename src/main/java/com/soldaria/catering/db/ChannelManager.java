/*
 * Maps ChannelInfo lists to rows of the Channel table through ChannelDaoImpl, splitting channels
 * into the user's list (selected '1') and the other list (selected '0'). Save methods insert rows,
 * update methods rewrite existing rows by channelId, and get and delete methods filter on
 * selected. A single channel moves between lists by flipping selected. SaveOtherChannelList first
 * empties the whole table, so when both lists are stored it has to run before SaveUserChannelList,
 * or the user rows are lost.
 */
package com.soldaria.catering.db;

import android.content.ContentValues;
import android.content.Context;

import com.soldaria.catering.bean.ChannelInfo;

import java.util.ArrayList;

public class ChannelManager extends DBManager {
    /**
     * Replaced by a new DAO on the caller's Context at the start of every method; the DAO opens
     * and closes the database per call, so nothing stays open between calls.
     */
    private ChannelDaoImpl channelDao;

    /**
     * Hands out the same ChannelManager singleton, typed as DBManager.
     */
    public static DBManager getInstance(){
        return getInstance_2();
    }
    public static ChannelManager instance = null;

    public static ChannelManager getInstance_2() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, keeps two racing threads from each creating one.
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null)
                    instance = new ChannelManager();
            }

        }
        return instance;
    }
    /**
     * 存储用户频道列表
     */
    public boolean SaveUserChannelList(Context context,ArrayList<ChannelInfo> channelList) {
        channelDao = new ChannelDaoImpl(context);
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();

        for (int i = 0; i <channelList.size(); i++) {
            ContentValues channelContentValues = new ContentValues();
            channelContentValues.put("channelId", channelList.get(i).getId());//id
            channelContentValues.put("channelName", channelList.get(i).getName());//name
            // User channels saved here get orderId from 2 upward: three channels become 2, 3, 4.
            channelContentValues.put("orderId", i + 2);//orderid
            // selected is stored as the string '1' because the queries below compare against '1'
            // and '0'.
            channelContentValues.put("selected", "1");//selected
            contentValues.add(channelContentValues);
        }
        return channelDao.addChannelList(contentValues);
    }
    /**
     * 更新用户频道列表
     */
    public boolean UpdateUserChannelList(Context context,ArrayList<ChannelInfo> channelList) {
        channelDao = new ChannelDaoImpl(context);
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (int i = 0; i <channelList.size(); i++) {
            ContentValues channelContentValues = new ContentValues();
            channelContentValues.put("channelId", channelList.get(i).getId());//id
            channelContentValues.put("channelName", channelList.get(i).getName());//name
            // Unlike the save path, updates number from 1: the same three channels become 1, 2, 3.
            channelContentValues.put("orderId", i + 1);//orderid
            channelContentValues.put("selected", "1");//selected
            contentValues.add(channelContentValues);
        }
        // Rows are matched on channelId, so channels not already stored are not added.
        return channelDao.updateChannelListById(contentValues);
    }
    /**
     * 存储其他频道列表
     */
    public boolean SaveOtherChannelList(Context context,ArrayList<ChannelInfo> channelList) {
        channelDao = new ChannelDaoImpl(context);
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();

        for (int i = 0; i <channelList.size(); i++) {
            ContentValues channelContentValues = new ContentValues();
            channelContentValues.put("channelId", channelList.get(i).getId());//id
            channelContentValues.put("channelName", channelList.get(i).getName());//name
            // Other channels start at orderId 0, both here and in UpdateOtherChannelList.
            channelContentValues.put("orderId", i);//orderid
            channelContentValues.put("selected", "0");//selected
            contentValues.add(channelContentValues);
        }
        // Clears every row, user channels included, and resets the key sequence before the insert.
        deleteAllChannel(context);
        return channelDao.addChannelList(contentValues);
    }
    /**
     * 更新其他频道列表
     */
    public boolean UpdateOtherChannelList(Context context,ArrayList<ChannelInfo> channelList) {
        channelDao = new ChannelDaoImpl(context);
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (int i = 0; i <channelList.size(); i++) {
            ContentValues channelContentValues = new ContentValues();
            channelContentValues.put("channelId", channelList.get(i).getId());//id
            channelContentValues.put("channelName", channelList.get(i).getName());//name
            channelContentValues.put("orderId", i );//orderid
            channelContentValues.put("selected", "0");//selected
            contentValues.add(channelContentValues);
        }
        return channelDao.updateChannelListById(contentValues);
    }
    /**
     * 删除所有频道数据
     */
    public void deleteAllChannel(Context context) {
        channelDao = new ChannelDaoImpl(context);
        // clearFeedTable catches nothing, so a database error propagates to the caller.
        channelDao.clearFeedTable();
    }
    /**
     * 获取用户频道列表
     */
    public ArrayList<ChannelInfo> getUserChannelInfos(Context context) {
        channelDao = new ChannelDaoImpl(context);
        String wherePlace = "selected is '1'";
        // Returns an empty list when no row is selected or the query fails.
        return channelDao.getChannelList(wherePlace);
    }
    /**
     * 获取其他频道列表
     */
    public ArrayList<ChannelInfo> getOtherChannelInfos(Context context) {
        channelDao = new ChannelDaoImpl(context);
        String wherePlace = "selected is '0'";
        return channelDao.getChannelList(wherePlace);
    }
    /**
     * 删除用户频道列表
     */
    public boolean delUserChannelInfors(Context context) {
        channelDao = new ChannelDaoImpl(context);
        String wherePlace = "selected is '1'";
        // False when no user channel row exists or the delete fails.
        return channelDao.delChannelList(wherePlace);
    }
    /**
     * 删除其他频道列表
     */
    public boolean delOtherChannelInfors(Context context) {
        channelDao = new ChannelDaoImpl(context);
        String wherePlace = "selected is '0'";
        return channelDao.delChannelList(wherePlace);
    }
    /**
     * 从其他频道移动到用户频道
     */
    public boolean updataChannelInforToUser(Context context, ChannelInfo site) {
        channelDao = new ChannelDaoImpl(context);
        // Only selected changes, so the channel keeps its old orderId; false when no row has this
        // channelId.
        String wherePlace = "channelId is '" + site.getId() + "'";
        ContentValues values = new ContentValues();
        values.put("selected", "1");//selected
        return channelDao.updateChannel(values, wherePlace);
    }
    /**
     * 从用户频道到其他频道
     */
    public boolean updataChannelInforToOther(Context context, ChannelInfo site) {
        channelDao = new ChannelDaoImpl(context);
        String wherePlace = "channelId is '" + site.getId() + "'";
        ContentValues values = new ContentValues();
        values.put("selected", "0");//selected
        return channelDao.updateChannel(values, wherePlace);
    }

}
