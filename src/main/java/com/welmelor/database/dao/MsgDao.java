/*
 * Defines the schema for socketinfo.db as four tables, Symbol, Quote, TradeInfo and TradeHistory,
 * all with the same layout: an autoincrement id, a name, an integer time and a JSON text body. The
 * class has no query methods; its public table names let other code address the tables through
 * this helper. The constructor is public rather than a singleton, so each instance is a separate
 * helper on the same file.
 */
package com.welmelor.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MsgDao extends SQLiteOpenHelper {
    public static String NAME_Symbol = "Symbol";
    public static String NAME_Quote = "Quote";
    public static String NAME_TradeInfo = "TradeInfo";
    public static String NAME_TradeHistory = "TradeHistory";

    private static String dbname = "socketinfo.db";
    private static int version = 1;

    public MsgDao(Context context) {
        super(context, dbname, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The same column layout is formatted with each table name in turn, so a change to the
        // layout must be made in all four statements.
        String sql = String.format("create table if not exists %s " +
                "(_id integer primary key autoincrement, name text, time integer, json text)", NAME_Symbol);
        sqLiteDatabase.execSQL(sql);

        String sql1 = String.format("create table if not exists %s " +
                "(_id integer primary key autoincrement, name text, time integer, json text)", NAME_Quote);
        sqLiteDatabase.execSQL(sql1);

        String sql2 = String.format("create table if not exists %s " +
                "(_id integer primary key autoincrement, name text, time integer, json text)", NAME_TradeInfo);
        sqLiteDatabase.execSQL(sql2);

        String sql3 = String.format("create table if not exists %s " +
                "(_id integer primary key autoincrement, name text, time integer, json text)", NAME_TradeHistory);
        sqLiteDatabase.execSQL(sql3);
    }

    /**
     * Upgrading drops all four tables and recreates them empty, so every cached row is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("drop table if exists " + NAME_Symbol);
        sqLiteDatabase.execSQL("drop table if exists " + NAME_Quote);
        sqLiteDatabase.execSQL("drop table if exists " + NAME_TradeInfo);
        sqLiteDatabase.execSQL("drop table if exists " + NAME_TradeHistory);
        onCreate(sqLiteDatabase);
    }

    /**
     * Overridden because SQLiteOpenHelper's default onDowngrade throws. Here a downgrade also
     * wipes the four tables and rebuilds them empty.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + NAME_Symbol);
        db.execSQL("drop table if exists " + NAME_Quote);
        db.execSQL("drop table if exists " + NAME_TradeInfo);
        db.execSQL("drop table if exists " + NAME_TradeHistory);
        onCreate(db);
    }
}
