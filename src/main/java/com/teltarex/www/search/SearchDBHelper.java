/*
 * Stores recent search keywords in one SQLite table and returns the newest ten, keeping each
 * keyword at most once. A single shared instance, created on the first call to getHelper, serves
 * all callers. Insert, query and delete each open the writable database on demand.
 */
package com.teltarex.www.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchDBHelper extends SQLiteOpenHelper {

    public static final int VERSION = 1;
    public static final String TB_SEARCH_HISTORY = "search_history";

    private static SearchDBHelper instance;

    public static SearchDBHelper getHelper(Context ctx) {
        if (instance == null) {
            synchronized (SearchDBHelper.class) {
                if (instance == null) {
                    instance = new SearchDBHelper(ctx);
                }
            }
        }
        return instance;
    }

    private SearchDBHelper(Context context) {
        super(context, "fields_hd", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TB_SEARCH_HISTORY + "(_id INTEGER PRIMARY KEY,keyword varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(String key) {
        // Deleting any earlier row with the same keyword first moves a repeated search to the top:
        // with history a, b, c, inserting a leaves b, c, a.
        getWritableDatabase().delete(TB_SEARCH_HISTORY, "keyword=?", new String[]{key});

        ContentValues values = new ContentValues();
        values.put("keyword", key);
        getWritableDatabase().insert(TB_SEARCH_HISTORY, null, values);
    }

    public List<String> query() {
        List<String> result = new ArrayList<>();
        // Ordering by _id descending gives newest first, because the integer primary key grows
        // with each insert. The limit keeps at most ten, so for b, c, a this returns a, c, b.
        Cursor c = getWritableDatabase().query(TB_SEARCH_HISTORY, new String[]{"keyword"}, null, null, null, null, "_id desc", "10");
        while (c.moveToNext()) {
            String keyword = c.getString(c.getColumnIndex("keyword"));
            result.add(keyword);
        }
        c.close();
        return result;
    }

    public void delete() {
        getWritableDatabase().delete(TB_SEARCH_HISTORY, null, null);
    }
}
