/*
 * Defines the History table schema and opens a SQLite database, also named History, that creates
 * the table on first use. The column order id, username, history fixes the positions HistoryDB
 * reads by index.
 */
package com.alvalin.vctb.db.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDataBaseHelper extends SQLiteOpenHelper {


    public static final String TABLE_NAME = "History";

    public static final String DATABASE_ID = "id";
    public static final String DATABASE_USERNAME = "username";
    public static final String DATABASE_HISTORY = "history";


    public static final String CREATE_User = "create table " + TABLE_NAME + " ("
            + DATABASE_ID + " integer " + "primary key autoincrement, "
            + DATABASE_USERNAME + " text, "
            + DATABASE_HISTORY + " text " + ")";

    /**
     * onUpgrade runs only when this number rises above the stored version, and as written it
     * leaves the schema unchanged.
     */
    public static final int DATABASE_VERSION = 1;

    public HistoryDataBaseHelper(Context mcontext) {
        super(mcontext, HistoryDataBaseHelper.TABLE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建数据表
        db.execSQL(HistoryDataBaseHelper.CREATE_User);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
