/*
 * Opens benbenAddress.db at schema version 1 and creates addresstable on first creation. onUpgrade
 * is empty, so a higher VERSION changes nothing in an existing database.
 */
package com.mirotro.chuxing.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteHistoryAddressHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String DB_NAME = "benbenAddress.db";

    public MySqliteHistoryAddressHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With autoincrement, every new row gets an _id larger than any used before, even after
        // deletes. DBHistoryAddressContext depends on this when it sorts by _id desc to list the
        // newest first.
        String sql = "create table if not exists addresstable (" +
                "_id integer primary key autoincrement, " +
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
