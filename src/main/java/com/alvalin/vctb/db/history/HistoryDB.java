/*
 * Keeps a per-account list of history strings in a SQLite table defined by HistoryDataBaseHelper,
 * with one shared instance created on the first getInstance call. addHistory tags each entry with
 * the account from UserInfo and closes the database and helper after inserting. selectHistory
 * reopens through the same helper and returns only rows for the account that is current at read
 * time.
 */
package com.alvalin.vctb.db.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvalin.vctb.network.model.login.UserInfo;

import java.util.ArrayList;

public class HistoryDB {
    private HistoryDataBaseHelper mHistoryHelper;
    private SQLiteDatabase db;
    private static HistoryDB mRecordsDao;

    private HistoryDB(Context context) {
        mHistoryHelper = new HistoryDataBaseHelper(context);
    }

    /**
     * The Context from the first call is the one the helper keeps; later calls get the same
     * instance whatever context they pass.
     */
    public static HistoryDB getInstance(Context context) {
        if (mRecordsDao == null) {
            synchronized (HistoryDB.class) {
                if (mRecordsDao == null) {
                    mRecordsDao = new HistoryDB(context);
                }
            }
        }
        return mRecordsDao;
    }

    public long addHistory(String history) {
        db = mHistoryHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(HistoryDataBaseHelper.DATABASE_USERNAME, UserInfo.getAccount());
        values.put(HistoryDataBaseHelper.DATABASE_HISTORY, history);
        long result = 0;
        try {
            // insert returns -1 on a database failure; an exception leaves result at 0.
            result = db.insert(HistoryDataBaseHelper.TABLE_NAME, null, values);
        } catch (Exception e) {
            e.getMessage();
        }
        db.close();
        mHistoryHelper.close();
        return result;
    }

    public ArrayList<String> selectHistory() {
        Cursor mCursor = null;
        try {
            db = mHistoryHelper.getWritableDatabase();
            String sql = "SELECT * FROM " + HistoryDataBaseHelper.TABLE_NAME + " where " + HistoryDataBaseHelper.DATABASE_USERNAME + " = ?";
            mCursor = db.rawQuery(sql, new String[]{UserInfo.getAccount()});
            ArrayList<String> history = new ArrayList<>();
            mCursor.moveToFirst();
            // Column 2 is history, given the table's order id, username, history. Adding at index
            // 0 returns entries in reverse cursor order. With no matching rows, the read on the
            // empty cursor throws and the method returns null rather than an empty list.
            do {
                history.add(0, mCursor.getString(2));
            } while (mCursor.moveToNext());
            mCursor.close();
            return history;
        } catch (Exception e) {
            if (mCursor != null) mCursor.close();
            return null;
        }

    }
}
