/*
 * Creates the History.db SQLite file at schema version 1 with one history table, whose
 * autoincrement id gives the order getCollect reads favourites back in.
 */
package com.yc.sheetmusic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *  创建数据库
 */
public class DBManager extends SQLiteOpenHelper {


    public DBManager(Context context) {
        super(context, "History.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table history (id integer primary key autoincrement," +
                        "title varchar(100)," +
                        "content varchar(100)," +
                        "img varchar(2000)," +
                        "pid varchar(50))");
    }

    /**
     * Nothing to migrate while the version passed to the constructor stays 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
