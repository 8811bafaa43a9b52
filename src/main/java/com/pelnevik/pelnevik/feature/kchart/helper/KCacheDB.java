/*
 * Process-wide SQLite store that keeps one JSON string per symbol and period in the kline table of
 * kcache.db. The single instance is created lazily on the first get(), from the application
 * context. put queries for an existing row, then inserts or updates it. It holds the instance lock
 * meanwhile, so two concurrent put calls cannot both see no row and insert twice. get reads the
 * json column of the matching row, or returns null.
 */
package com.pelnevik.pelnevik.feature.kchart.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.pelnevik.pelnevik.core.JFApp;

public class KCacheDB extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on existing databases, which discards every cached
     * row.
     */
    static final int VERSION = 1;
    static final String NAME = "kline";

    public static KCacheDB get() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built only when Holder is first used, and JVM class
     * initialisation guarantees this happens once.
     */
    private static class Holder {
        static final KCacheDB INSTANCE = new KCacheDB(JFApp.getAppContext());
    }

    private KCacheDB(Context context) {
        super(context, "kcache.db", null, VERSION);
        // setIdleConnectionTimeout exists only from API 27. On those devices an idle connection
        // closes after 5000 ms.
        if (Build.VERSION.SDK_INT >= 27) {
            setIdleConnectionTimeout(5000);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary or unique key, so one row per symbol and period depends entirely on
        // put checking before it inserts.
        db.execSQL("create table if not exists kline (symbol text, period integer, json text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all cached rows rather than migrating them, then recreates the empty table.
        db.execSQL("drop table if exists kline");
        onCreate(db);
    }

    public synchronized void put(String symbol, int period, String json) {
        SQLiteDatabase db = getWritableDatabase();
        // rawQuery takes only string arguments, so period goes in as text (15 becomes "15"). The
        // integer column's affinity converts it back for the comparison. The same array is reused
        // as the update's where arguments.
        String[] args = new String[]{symbol, "" + period};
        try (Cursor cursor = db.rawQuery("select * from kline where symbol=? and period=? limit 1", args)) {
            ContentValues values = new ContentValues();
            // Both branches write all three columns. In the update, symbol and period are
            // rewritten with the values they already match.
            if (cursor.getCount() == 0) {

                values.put("symbol", symbol);
                values.put("period", period);
                values.put("json", json);
                db.insert("kline", null, values);
            } else {
                values.put("symbol", symbol);
                values.put("period", period);
                values.put("json", json);
                db.update("kline", values, "symbol=? and period=?", args);
            }
        }
    }

    /**
     * Returns null when no row matches symbol and period. It opens the writable handle although it
     * only reads.
     */
    public String get(String symbol, int period) {
        try (Cursor cursor = getWritableDatabase()
                .rawQuery("select * from kline where symbol=? and period=? limit 1",
                        new String[]{symbol, "" + period})) {
            // With limit 1 there is at most one row, so moving to the first reads the only match.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String ret = cursor.getString(cursor.getColumnIndex("json"));
                return ret;
            }
        }
        return null;
    }
}
