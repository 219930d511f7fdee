/*
 * Stores route points as latitude and longitude rows in a local SQLite database named map, tagged
 * by order id, and reads them back per order. Callers get the single shared instance through
 * getMapSqlHelper, then call insertPoint to add a point and getAllPoint to load an order's points
 * as LatLng values, sorted by id.
 */
package com.teltarex.www.me.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapSqlHelper extends SQLiteOpenHelper {
    /**
     * Shared instance, created lazily by getMapSqlHelper; insertPoint and getAllPoint open the
     * database through it.
     */
    private static MapSqlHelper mapSqlHelper;

    private MapSqlHelper(Context context) {
        super(context, "map", null, 1);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * check under the lock stops two threads from both creating one. The context passed on later
     * calls is ignored.
     */
    public static MapSqlHelper getMapSqlHelper(Context context) {
        if (mapSqlHelper == null) {
            synchronized (MapSqlHelper.class) {
                if (mapSqlHelper == null) {
                    mapSqlHelper = new MapSqlHelper(context);
                }
            }
        }
        return mapSqlHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per point; lat and lng are REAL so the double coordinates are kept, and order_id
        // is the column that reads filter on.
        String sql = "create table point_tbl ( id int primary key,order_id varchar,lat real,lng real)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //insert

    public void insertPoint(String orderId, LatLng latLng) {
        SQLiteDatabase writableDatabase = mapSqlHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("order_id", orderId);
        contentValues.put("lat", latLng.latitude);
        contentValues.put("lng", latLng.longitude);
        writableDatabase.insert("point_tbl", null, contentValues);
    }

    public List<LatLng> getAllPoint(String orderId) {
        List<LatLng> pointList = new ArrayList<>();
        SQLiteDatabase readableDatabase = mapSqlHelper.getReadableDatabase();
        // Fetches only lat and lng for rows whose order_id matches, sorted by id; an order with no
        // rows yields an empty list.
        Cursor cursor = readableDatabase.query("point_tbl", new String[]{"lat", "lng"},
                "order_id=?", new String[]{orderId}, null, null, "id");
        while (cursor.moveToNext()) {
            double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
            pointList.add(new LatLng(lat, lng));
        }
        cursor.close();
        return pointList;
    }
}
