/*
 * Stores a recent-address history in addresstable. insert drops any earlier row with the same
 * building, appends the new row and then trims the table to at most 10 rows. getHistoryAddressList
 * returns the rows newest first, relying on the autoincrement _id that
 * MySqliteHistoryAddressHelper declares.
 */
package com.mirotro.chuxing.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirotro.chuxing.entity.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class DBHistoryAddressContext {

    private MySqliteHistoryAddressHelper helper;

    public DBHistoryAddressContext(Context context) {
        helper = new MySqliteHistoryAddressHelper(context);
    }

    public void insert(LocationEntity address) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("building", address.getBuilding());
        values.put("address", address.getAddress());
        values.put("longitude", address.getLongitude());
        values.put("latitude", address.getLatitude());
        // Removing rows with the same building first means that choosing an address again moves it
        // to the top instead of listing it twice.
        db.delete("addresstable", "building = ?", new String[]{address.getBuilding()});
        db.insert("addresstable", null, values);
        db.close();
        // Trimming runs after the insert so that the count includes the new row.
        this.deleteFirstWhen10();
    }

    //超过10条时删除最早的一条
    private void deleteFirstWhen10() {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<LocationEntity> list = this.getHistoryAddressList();
        // With 11 rows the list is newest first, so list.get(10) is the oldest row. Deleting it by
        // building leaves 10 rows.
        if (list.size() > 10) {
            db.delete("addresstable", "building = ?", new String[]{list.get(list.size() - 1).getBuilding()});
        }
        db.close();
    }

    public List<LocationEntity> getHistoryAddressList() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // _id desc puts the most recently inserted row first and the oldest last.
        Cursor cursor = db.query("addresstable", null, null, null, null, null, "_id desc");
        List<LocationEntity> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.setBuilding(cursor.getString(1));
            locationEntity.setAddress(cursor.getString(2));
            locationEntity.setLongitude(Double.parseDouble(cursor.getString(3)));
            locationEntity.setLatitude(Double.parseDouble(cursor.getString(4)));
            data.add(locationEntity);
        }
        cursor.close();
        return data;
    }
}
