/*
 * Provides a string key/value store on an SQLite file named by the caller, so each file name gives
 * a separate store holding one key_value table. put inserts or updates, get and contains look up a
 * single key, remove and clear delete, and getMap, getList and getKeys return all rows in three
 * shapes. Every method is synchronized on the instance and opens and closes the database within
 * the call; two instances on the same file name do not share that lock.
 */
package com.welmelor.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ValueDao extends SQLiteOpenHelper {
    private static final String table_name = "key_value";
    private static int version = 1;

    /**
     * The file name passed here selects which database file backs this store.
     */
    public ValueDao(Context context, String file_name) {
        super(context, file_name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createSql = String.format("CREATE TABLE IF NOT EXISTS %s(key TEXT PRIMARY KEY NOT NULL, value TEXT)", table_name);
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL(String.format("DROP TABLE IF EXISTS %s", table_name));
        onCreate(sqLiteDatabase);
    }

    /**
     * Checks for the key, then inserts or updates, keeping one row per key as the PRIMARY KEY
     * requires. A null value is stored as NULL.
     */
    public synchronized void put(String key, String value) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(String.format("select * from %s where key=? limit 1", table_name), new String[]{key});
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            db.insert(table_name, null, values);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("value", value);
            db.update(table_name, cv, "key=?", new String[]{key});
        }
        cursor.close();
        db.close();
    }

    /**
     * The key is the primary key, so at most one row matches. Null is returned both for a missing
     * key and for a stored NULL value; contains tells these two cases apart.
     */
    public synchronized String get(String key) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(String.format("select value from %s where key=?", table_name), new String[]{key});
        String json = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            json = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        db.close();
        return json;
    }

    /**
     * True whenever a row exists for the key, even if its value is NULL.
     */
    public synchronized boolean contains(String key) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(String.format("select * from %s where key=? limit 1", table_name), new String[]{key});
        boolean result = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return result;
    }

    public synchronized void remove(String key) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(table_name, "key=?", new String[]{key});
        db.close();
    }

    public synchronized void clear() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(String.format("delete from %s", table_name));
        db.close();
    }

    /**
     * LinkedHashMap keeps keys in the order the cursor returns the rows. An empty table yields an
     * empty map, not null.
     */
    public synchronized LinkedHashMap<String, String> getMap() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(String.format("select * from %s", table_name), null);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String key = cursor.getString(cursor.getColumnIndex("key"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                map.put(key, value);
            }
        }
        cursor.close();
        db.close();
        return map;
    }

    /**
     * Returns the same rows as NameValue pairs in cursor order, and an empty list when the table
     * has no rows.
     */
    public synchronized List<NameValue> getList() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(String.format("select * from %s", table_name), null);
        List<NameValue> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String key = cursor.getString(cursor.getColumnIndex("key"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                NameValue item = new NameValue(key, value);
                list.add(item);
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns only the keys, in cursor order, and an empty list when the table has no rows.
     */
    public synchronized List<String> getKeys() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(String.format("select * from %s", table_name), null);
        List<String> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String key = cursor.getString(cursor.getColumnIndex("key"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                list.add(key);
            }
        }
        cursor.close();
        db.close();
        return list;
    }

}
