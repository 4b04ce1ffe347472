/*
 * Opens benben.db at schema version 1 and creates the homeAndCompany table the first time the
 * database is made. Because onUpgrade is empty, raising VERSION leaves any existing table
 * unchanged.
 */
package com.mirotro.chuxing.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String DB_NAME = "benben.db";

    public MySqliteHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is a plain integer, not a key, so DBContext supplies 1 or 2 itself. SQLite stores
        // doubles put into the varchar coordinate columns as text and does not enforce the
        // declared length.
        String sql = "create table if not exists homeAndCompany (" +
                "_id integer, " +
                "building varchar(100) not null, " +
                "address varchar(100) not null, " +
                "longitude varchar(10) not null," +
                "latitude varchar(10) not null " +
                ");";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
