/*
 * Keeps two fixed rows in the homeAndCompany table of the database that MySqliteHelper opens: _id
 * 1 is home and _id 2 is company. Each method opens the database, runs one statement and closes it
 * again. The insert methods add a row with the id set. The update methods overwrite the columns of
 * the row with that id, and change nothing if no such row exists yet. The getters read one row
 * back into a LocationEntity, or return null when there is none.
 */
package com.mirotro.chuxing.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirotro.chuxing.entity.LocationEntity;

public class DBContext {

    /**
     * Every method takes a fresh database from this helper and closes it before returning.
     */
    private MySqliteHelper helper;

    public DBContext(Context context) {
        helper = new MySqliteHelper(context);
    }

    public void insertHome(LocationEntity home) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The table gives _id no default and no uniqueness, so the id is set here. A second
        // insertHome adds another row with _id 1 rather than replacing the first.
        values.put("_id", 1);
        values.put("building", home.getBuilding());
        values.put("address", home.getAddress());
        values.put("longitude", home.getLongitude());
        values.put("latitude", home.getLatitude());
        db.insert("homeAndCompany", null, values);
        db.close();
    }

    public void insertCompany(LocationEntity company) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", 2);
        values.put("building", company.getBuilding());
        values.put("address", company.getAddress());
        values.put("longitude", company.getLongitude());
        values.put("latitude", company.getLatitude());
        db.insert("homeAndCompany", null, values);
        db.close();
    }

    public void updateHome(LocationEntity home) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("building", home.getBuilding());
        values.put("address", home.getAddress());
        values.put("longitude", home.getLongitude());
        values.put("latitude", home.getLatitude());
        // Matches only the row whose _id is 1; if insertHome has never run, the update affects 0
        // rows.
        db.update("homeAndCompany", values, "_id = ?", new String[]{String.valueOf(1)});
        db.close();
    }

    public void updateCompany(LocationEntity company) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("building", company.getBuilding());
        values.put("address", company.getAddress());
        values.put("longitude", company.getLongitude());
        values.put("latitude", company.getLatitude());
        db.update("homeAndCompany", values, "_id = ?", new String[]{String.valueOf(2)});
        db.close();
    }

    public LocationEntity getHomeLocation() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // An empty column array selects every column, so indexes 1 to 4 below are building,
        // address, longitude and latitude, in table order.
        Cursor cursor = db.query("homeAndCompany", new String[]{}, "_id = ?", new String[]{String.valueOf(1)}, null, null, null);
        LocationEntity locationEntity = null;
        // If several rows share this id, each pass overwrites the last, so the final matching row
        // wins.
        while (cursor.moveToNext()) {
            locationEntity = new LocationEntity();
            locationEntity.setBuilding(cursor.getString(1));
            locationEntity.setAddress(cursor.getString(2));
            // The coordinates are stored as text because the column is varchar, so a value such as
            // 116.397128 comes back as the string "116.397128" and is parsed into a double.
            locationEntity.setLongitude(Double.parseDouble(cursor.getString(3)));
            locationEntity.setLatitude(Double.parseDouble(cursor.getString(4)));
        }
        cursor.close();
        db.close();
        return locationEntity;
    }

    public LocationEntity getCompanyLocation() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("homeAndCompany", new String[]{}, "_id = ?", new String[]{String.valueOf(2)}, null, null, null);
        LocationEntity locationEntity = null;
        while (cursor.moveToNext()) {
            locationEntity = new LocationEntity();
            locationEntity.setBuilding(cursor.getString(1));
            locationEntity.setAddress(cursor.getString(2));
            locationEntity.setLongitude(Double.parseDouble(cursor.getString(3)));
            locationEntity.setLatitude(Double.parseDouble(cursor.getString(4)));
        }
        cursor.close();
        db.close();
        return locationEntity;
    }

    public void deleteDb() {
    }
}
