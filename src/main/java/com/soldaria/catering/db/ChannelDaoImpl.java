/*
 * Stores channel rows in the SQLite table Channel through the Database helper, each row holding
 * channelId, channelName, orderId and selected. Batch insert and batch update each run inside one
 * transaction, so a list is written whole or not at all. Query, delete and single update take a
 * raw where clause from the caller. Public methods other than clearFeedTable catch their own
 * exceptions, report the outcome as a boolean or a possibly empty list, and close the database
 * before returning.
 */
package com.soldaria.catering.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldaria.catering.bean.ChannelInfo;

import java.util.ArrayList;

public class ChannelDaoImpl implements ChannelDaoInface{
    /**
     * Created once per DAO instance; each method asks it for a fresh readable or writable handle.
     */
    public Database db_Helper = null;

    public ChannelDaoImpl(Context context) {

        this.db_Helper = new Database(context);
    }

    /**
     * 添加一个频道包
     */
    public boolean addChannelList(ArrayList<ContentValues> contentValuesList) {
        boolean flag = false;
        SQLiteDatabase db = null;

        try {
            db = this.db_Helper.getWritableDatabase();
            // All inserts share one transaction: endTransaction in the finally block commits only
            // if setTransactionSuccessful was reached, and otherwise rolls back every row.
            db.beginTransactionNonExclusive();
            for(ContentValues contentValues : contentValuesList)
            {
                // insert signals a rejected row by returning -1 instead of throwing, so such a row
                // neither stops the loop nor clears the flag.
                db.insert("Channel", null, contentValues);
            }
            db.setTransactionSuccessful();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {

            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return flag;
    }
    /**
     *根据id修改
     */
    public boolean updateChannelListById(ArrayList<ContentValues> contentValuesList){
        boolean flag=false;
        SQLiteDatabase db = null;
        try {
            db = this.db_Helper.getWritableDatabase();
            db.beginTransactionNonExclusive();
            for(ContentValues site: contentValuesList)
            {
                // Each row is matched on its own channelId value; an id absent from the table
                // updates nothing, and the batch still reports true.
                db.update("Channel", site, "channelId is '" + site.get("channelId") + "'",null);
            }
            db.setTransactionSuccessful();
            flag=true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally
        {
            if(db!=null)
            {
                db.endTransaction();
                db.close();
            }
        }
        return flag;
    }
    /**
     * 获取符合条件的频道信息
     */
    public ArrayList<ChannelInfo> getChannelList(String whereClauses) {
        ArrayList<ChannelInfo> Placelist = new ArrayList<ChannelInfo>();
        SQLiteDatabase db = null;
        try {
            db = this.db_Helper.getReadableDatabase();
            // Grouping by channelId yields one row per channel id; no order is requested, so
            // results follow SQLite's own order rather than orderId.
            Cursor cursor = db.query("Channel", Const_DB.CHANNEL_PROJECTION, whereClauses, null, "channelId", null, null);
            if (cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    ChannelInfo channelInfo=new ChannelInfo();
                    ChannelInfo channelInforDb= getChannelByCursor(cursor);
                    channelInfo=channelInforDb;
                    Placelist.add(channelInfo);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (db != null)
                db.close();
        }
        return Placelist;
    }
    /**
     * 提取指针所指的数据，封装为ChannelInfo
     */
    private ChannelInfo getChannelByCursor(Cursor cursor){
        ChannelInfo channelInfo = new ChannelInfo();
        // Stored values are read as strings and parsed; a null or non-numeric value throws
        // NumberFormatException, which getChannelList catches, returning only the channels read
        // before it.
        channelInfo.setId(Integer.valueOf(cursor.getString(cursor
                .getColumnIndex("channelId"))));
        channelInfo.setName(cursor.getString(cursor
                .getColumnIndex("channelName")));
        channelInfo.setOrderId(Integer.valueOf(cursor.getString(cursor
                .getColumnIndex("orderId"))));
        channelInfo.setSelected(Integer.valueOf(cursor.getString(cursor
                .getColumnIndex("selected"))));
        return channelInfo;
    }
    /**
     * 根据where语句删除相应的内容
     */
    public boolean delChannelList(String wherClause){
        boolean flag = false;
        SQLiteDatabase db = null;
        try {
            db = this.db_Helper.getWritableDatabase();
            // Returns true only when at least one row was removed, so a where clause that matches
            // nothing gives false.
            int ret = db.delete("Channel", wherClause, null);
            if (ret > 0) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (db != null)
                db.close();
        }
        return flag;
    }

    /**
     * 修改数据
     */
    public boolean updateChannel(ContentValues values, String wherePlace) {
        boolean flag = false;
        SQLiteDatabase db = null;
        try {
            db = this.db_Helper.getWritableDatabase();
            // As with delete, false when the where clause matches no row.
            int ret = db.update("Channel", values, wherePlace, null);
            if (ret > 0) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (db != null)
                db.close();
        }
        return flag;
    }
    /**
     * 清空表的数据
     */
    public void clearFeedTable() {
        String sql = "DELETE FROM Channel;";
        SQLiteDatabase db= this.db_Helper.getWritableDatabase();
        db.execSQL(sql);
        // Resetting the sequence after emptying the table lets a later autoincrement key restart
        // from 1.
        revertSeq();
    }
    /**
     * 重置自增序列
     */
    private void revertSeq()
    {
        // Has effect only if the Channel table has a row in sqlite_sequence, which SQLite keeps
        // for AUTOINCREMENT tables.
        String sql = "update sqlite_sequence set seq=0 where name='Channel'";
        SQLiteDatabase db = db_Helper.getWritableDatabase();
        db.execSQL(sql);
    }

}
