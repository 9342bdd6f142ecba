/*
 * Looks up a district's province name in a small SQLite table stored on the device.
 * ReadPlaceByDistrictId cuts the district id down to its province row id and opens the database
 * through PlaceHelper. The first time the database file is made, PlaceHelper builds the table and
 * fills it from the place_provinces string array. The lookup reads one name and closes the cursor
 * and helper again. Each lookup opens its own helper inside a lock on the class, so concurrent
 * callers take turns.
 */
package com.soldaria.catering.temp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.PlaceInfo;

/**
 * Local region database. Region ids are the six-digit administrative division codes the address
 * picker sends (e.g. district 110101): the first two digits name the province, whose own row is
 * that prefix followed by "0000". The province rows come from the place_provinces array when the
 * database is first made.
 */
public class PlaceManager {

    private static final String DB_NAME = "place.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "place";

    /**
     * The province of a district (its name in provinceName); a PlaceInfo without a name when the
     * id is not a known division code.
     */
    public PlaceInfo ReadPlaceByDistrictId(Context context, String districtId) {
        PlaceInfo info = new PlaceInfo();
        if (districtId == null || districtId.length() < 2) {
            return info;
        }
        // For "110101" the prefix "11" gives the row id "110000". Any id of two or more characters
        // is cut the same way, whatever its length.
        String provinceId = districtId.substring(0, 2) + "0000";
        // The lock keeps two callers from opening the database file at once. This matters on the
        // first call, while onCreate is still filling the table.
        synchronized (PlaceManager.class) {
            PlaceHelper helper = new PlaceHelper(context.getApplicationContext());
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.query(TABLE, new String[]{"region_name"}, "region_id = ?",
                        new String[]{provinceId}, null, null, null);
                try {
                    // When no row matches, the name stays unset, so an unknown prefix still
                    // returns the empty PlaceInfo.
                    if (cursor.moveToFirst()) {
                        info.setProvinceName(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                helper.close();
            }
        }
        return info;
    }

    private static class PlaceHelper extends SQLiteOpenHelper {
        private final Context context;

        PlaceHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // region_id is the primary key, so a repeated id in the array makes insert fail for
            // that row. insert reports this by returning -1 rather than throwing, so the first
            // entry wins.
            db.execSQL("CREATE TABLE " + TABLE + " (region_id TEXT PRIMARY KEY, region_name TEXT NOT NULL)");
            // each item is "id|name"
            for (String row : context.getResources().getStringArray(R.array.place_provinces)) {
                // The pipe is escaped because split takes a regular expression. Unescaped, it
                // would split between every character.
                String[] parts = row.split("\\|");
                ContentValues values = new ContentValues();
                values.put("region_id", parts[0]);
                values.put("region_name", parts[1]);
                db.insert(TABLE, null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change throws the table away and rebuilds it from the array, since the
            // rows hold nothing but that array's content.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
