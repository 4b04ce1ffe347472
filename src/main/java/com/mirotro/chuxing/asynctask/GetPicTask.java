/*
 * Off the main thread, resolves the content URI carried by an Intent to the DATA column of the
 * first matching row, or returns null when the query finds no row.
 */
package com.mirotro.chuxing.asynctask;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

public class GetPicTask extends AsyncTask<Intent, Void, String> {
    private Context context;

    public GetPicTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Intent... data) {
        String ret = null;
        ContentResolver cr = context.getContentResolver();
        // Only data[0] is read, and the projection asks for one column, so getString(0) below
        // reads that column.
        Cursor cursor = cr.query(data[0].getData(), new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        // The cursor is closed on both branches, whether or not a row was found.
        if (cursor.moveToFirst()) {
            ret = cursor.getString(0);
            cursor.close();
        } else {
            cursor.close();
        }

        return ret;
    }

}
