/*
 * Opens the SQLite database column.db at version 1 and, on first open, creates two tables that
 * each hold an autoincrement id and one required text value; when the version rises, both tables
 * are dropped and recreated empty.
 */
package com.soldaria.catering.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SpecialColumnDB extends SQLiteOpenHelper {

	public final static String DATA_NAME = "column.db";
	public final static String USERTABLE_COLUMN = "column";
	public final static String ONTHERTABLE_COLUMN = "onther";
	public final static String _ID = "_id";
	public final static String USERCLUMN = "userclumn";
	public final static String ONTHERCLUMN = "ontherclumn";
	/**
	 * Raising this makes Android call onUpgrade on existing installs.
	 */
	public final static int VERSION = 1;

	public SpecialColumnDB(Context context) {
		super(context, DATA_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The value column is NOT NULL, so an insert that lacks it is rejected.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + USERTABLE_COLUMN + "("
				+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ USERCLUMN + " VARCHAR(255) NOT NULL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ONTHERTABLE_COLUMN + "("
				+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ ONTHERCLUMN + " VARCHAR(255) NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Old rows are discarded, not migrated.
		db.execSQL("DROP TABLE IF EXISTS " + USERTABLE_COLUMN);
		db.execSQL("DROP TABLE IF EXISTS " + ONTHERTABLE_COLUMN);
		onCreate(db);
	}

}
