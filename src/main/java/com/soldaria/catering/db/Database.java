/*
 * Opens channel.db at version 1 and creates the Channel table the first time the file is opened.
 */
package com.soldaria.catering.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the news channels: table "Channel" (channel id and name, order, and
 * selected "1" for the member's own channels, "0" for the others).
 */
public class Database extends SQLiteOpenHelper {
    private static final String NAME = "channel.db";
    /**
     * Raising this runs onUpgrade, which drops the table and loses every stored channel.
     */
    private static final int VERSION = 1;

    public Database(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate run again from onUpgrade without error.
        db.execSQL("CREATE TABLE IF NOT EXISTS Channel ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "channelId TEXT, channelName TEXT, orderId TEXT, selected TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped, not migrated; onCreate then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS Channel");
        onCreate(db);
    }
}
