/*
 * Records a local history of account ids together with the phone, email and real/demo flag they
 * were used with, in an SQLite file reached through a lazily created singleton. putAccount inserts
 * a row or updates an existing one. getByPhone and getByEmail map a phone or email plus the flag
 * back to an account id, and removeAccount and clear delete rows. Every method is synchronized and
 * opens and closes the database itself, so calls from different threads take turns on the one
 * helper.
 */
package com.welmelor.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welmelor.AntApplication;

public class AccountDao extends SQLiteOpenHelper {
    private static String FILE_NAME = "local_account.db";
    private final static int version = 1;

    private static String ACCOUNT_HISTORY = "account_history";

    private static String _ACCOUNT = "mt4id";
    private static String _PASSWORD = "password";
    private static String _PHONE = "phone";
    private static String _EMAIL = "email";
    /**
     * The flag is stored as the text "true" or "false", so every query must pass exactly those
     * strings to match.
     */
    private static String _ISREAL = "isreal";

    /**
     * Holder idiom: INSTANCE is created on the first get() call, and JVM class initialisation
     * guarantees this happens only once.
     */
    private static class UserDBHold {
        private static AccountDao INSTANCE = new AccountDao(AntApplication.getAppContext());
    }

    public static AccountDao get() {
        return UserDBHold.INSTANCE;
    }

    private AccountDao(Context context) {
        super(context, FILE_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String createSql = "CREATE TABLE IF NOT EXISTS "
                + ACCOUNT_HISTORY + " ("
                + _ACCOUNT + " TEXT PRIMARY KEY NOT NULL, "
                + _PASSWORD + " TEXT, "
                + _PHONE + " TEXT, "
                + _EMAIL + " TEXT, "
                + _ISREAL + " TEXT)";
        sqLiteDatabase.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + ACCOUNT_HISTORY);
        onCreate(sqLiteDatabase);
    }

    public synchronized String getByPhone(String phone, boolean isReal) {
        String account = null;
        SQLiteDatabase db = getWritableDatabase();
        // With limit 1, if several accounts share a phone and flag, whichever matching row SQLite
        // returns first wins.
        Cursor cursor = db.rawQuery("select * from " + ACCOUNT_HISTORY + " where phone=? and isreal=? limit 1",
                new String[]{phone, isReal ? "true" : "false"});
        // Returns null when no row matches the phone and flag pair.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            account = cursor.getString(cursor.getColumnIndex(_ACCOUNT));
        }
        cursor.close();
        // The database is closed after every call, so the next call reopens it through
        // getWritableDatabase.
        db.close();
        return account;
    }

    /**
     * Same lookup as getByPhone, keyed on email instead of phone.
     */
    public synchronized String getByEmail(String email, boolean isReal) {
        String account = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + ACCOUNT_HISTORY + " where email=? and isreal=? limit 1",
                new String[]{email, isReal ? "true" : "false"});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            account = cursor.getString(cursor.getColumnIndex(_ACCOUNT));
        }
        cursor.close();
        db.close();
        return account;
    }


    public synchronized void putAccount(String account, boolean isReal, String phone, String email) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + ACCOUNT_HISTORY + " where mt4id=? limit 1",
                new String[]{account});
        // Inserts a full row for a new id. For a known id it rewrites phone, email and flag, so
        // passing a null phone or email overwrites the stored value with NULL.
        if (cursor.getCount() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(_ACCOUNT, account);
            contentValues.put(_PHONE, phone);
            contentValues.put(_EMAIL, email);
            contentValues.put(_ISREAL, isReal ? "true" : "false");
            db.insert(ACCOUNT_HISTORY, null, contentValues);
        } else {
            ContentValues cv = new ContentValues();
            cv.put(_PHONE, phone);
            cv.put(_EMAIL, email);
            cv.put(_ISREAL, isReal ? "true" : "false");
            db.update(ACCOUNT_HISTORY, cv, "mt4id=?", new String[]{account});
        }
        cursor.close();
        db.close();
    }

    public synchronized void removeAccount(String account) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(ACCOUNT_HISTORY, "mt4id=?", new String[]{account});
        db.close();
    }

    public synchronized void clear() {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row but keeps the table, so later puts work without recreating it.
        db.execSQL("delete from " + ACCOUNT_HISTORY);
        db.close();
    }
}
