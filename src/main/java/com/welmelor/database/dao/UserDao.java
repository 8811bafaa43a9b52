/*
 * Saves account ids with their passwords in user_info.db, split across a real_user table and a
 * demo_user table with the same two-column shape, through a lazily created singleton. The real and
 * demo method sets mirror each other: put inserts or updates by account id,
 * getRealAccount/getDemoAccount list all ids, getRealPasswd/getDemoPasswd read one password, and
 * remove and clear delete rows. Every method is synchronized and opens and closes the database
 * within the call, so the helper is used by one thread at a time.
 */
package com.welmelor.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welmelor.AntApplication;

public class UserDao extends SQLiteOpenHelper {
    private static String File_Name = "user_info.db";
    private static String Real_Table = "real_user";
    private static String Demo_Table = "demo_user";
    private static int version = 1;

    private static String _Account = "mt4id";
    private static String _Password = "password";

    /**
     * Holder idiom: INSTANCE is built once, on the first get() call.
     */
    private static class UserDBHold {
        private static UserDao INSTANCE = new UserDao(AntApplication.getAppContext());
    }

    public static UserDao get() {
        return UserDBHold.INSTANCE;
    }

    private UserDao(Context context) {
        super(context, File_Name, null, version);
    }

    /**
     * Both tables are created in the same onCreate, so each exists as soon as the file is first
     * opened.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String createSql = "CREATE TABLE IF NOT EXISTS "
                + Real_Table + " ("
                + _Account + " TEXT PRIMARY KEY NOT NULL, "
                + _Password + " TEXT"
                + ")";
        sqLiteDatabase.execSQL(createSql);

        String createSql2 = "CREATE TABLE IF NOT EXISTS "
                + Demo_Table + " ("
                + _Account + " TEXT PRIMARY KEY NOT NULL, "
                + _Password + " TEXT"
                + ")";
        sqLiteDatabase.execSQL(createSql2);

    }

    /**
     * A version bump drops both tables and recreates them, losing every saved account and
     * password.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + Real_Table);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + Demo_Table);
        onCreate(sqLiteDatabase);
    }

    /**
     * Checks for the id first. If it is absent, the id and password are inserted; otherwise only
     * the password is rewritten, so each id keeps exactly one row, as the PRIMARY KEY requires.
     */
    public synchronized void putRealAccount(String mt4id, String passwd) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + Real_Table + " where mt4id=? limit 1", new String[]{mt4id});
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(_Account, mt4id);
            values.put(_Password, passwd);
            db.insert(Real_Table, null, values);
        } else {
            ContentValues cv = new ContentValues();
            cv.put(_Password, passwd);
            db.update(Real_Table, cv, "mt4id=?", new String[]{mt4id});
        }
        cursor.close();
        db.close();
    }

    /**
     * Returns null, not an empty array, when the table has no rows, so callers must check for null
     * before reading length. With two rows the result is a two-element array in cursor order.
     */
    public synchronized String[] getRealAccount() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + Real_Table, null);
        String[] accounts = null;
        if (cursor.getCount() > 0) {
            int count = cursor.getCount();
            accounts = new String[count];
            for (int i = 0; i < count; i++) {
                // Rows are visited by index from 0 to count-1, filling the array slot with the
                // same index.
                cursor.moveToPosition(i);
                accounts[i] = cursor.getString(cursor.getColumnIndex(_Account));
            }
        }
        cursor.close();
        db.close();
        return accounts;
    }

    /**
     * Returns null both for an unknown id and for a row whose stored password is NULL.
     */
    public synchronized String getRealPasswd(String account) {
        String passwd = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + Real_Table + " where mt4id=? limit 1", new String[]{account});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            passwd = cursor.getString(cursor.getColumnIndex(_Password));
        }
        cursor.close();
        db.close();
        return passwd;
    }

    /**
     * Deleting an id that is not present removes nothing and raises no error.
     */
    public synchronized void removeRealAccount(String account) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(Real_Table, "mt4id=?", new String[]{account});
        db.close();
    }

    public synchronized void clearRealAccount() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from " + Real_Table);
        db.close();
    }


    /**
     * Demo counterpart of putRealAccount, writing to demo_user with the same
     * insert-or-update-password logic.
     */
    public synchronized void putDemoAccount(String mt4id, String passwd) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + Demo_Table + " where mt4id=? limit 1", new String[]{mt4id});
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(_Account, mt4id);
            values.put(_Password, passwd);
            db.insert(Demo_Table, null, values);
        } else {
            ContentValues cv = new ContentValues();
            cv.put(_Password, passwd);
            db.update(Demo_Table, cv, "mt4id=?", new String[]{mt4id});
        }
        cursor.close();
        db.close();
    }

    /**
     * As with getRealAccount, returns null when demo_user is empty.
     */
    public synchronized String[] getDemoAccount() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + Demo_Table, null);
        String[] accounts = null;
        if (cursor.getCount() > 0) {
            int count = cursor.getCount();
            accounts = new String[count];
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                accounts[i] = cursor.getString(cursor.getColumnIndex(_Account));
            }
        }
        cursor.close();
        db.close();
        return accounts;
    }

    /**
     * Returns null for an unknown demo id or a NULL stored password.
     */
    public synchronized String getDemoPasswd(String account) {
        String passwd = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + Demo_Table + " where mt4id=? limit 1", new String[]{account});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            passwd = cursor.getString(cursor.getColumnIndex(_Password));
        }
        cursor.close();
        db.close();
        return passwd;
    }

    public synchronized void removeDemoAccount(String account) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(Demo_Table, "mt4id=?", new String[]{account});
        db.close();
    }

    /**
     * Empties demo_user only; real accounts are left untouched.
     */
    public synchronized void clearDemoAccount() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from " + Demo_Table);
        db.close();
    }
}
