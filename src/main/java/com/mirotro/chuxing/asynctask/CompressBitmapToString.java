/*
 * Passes the first file argument to BitmapUtil.compressPicToString on a background thread and
 * returns that string; onPostExecute adds nothing beyond super.
 */
package com.mirotro.chuxing.asynctask;

import android.os.AsyncTask;

import com.mirotro.chuxing.util.BitmapUtil;

import java.io.File;

public class CompressBitmapToString extends AsyncTask<File, Void, String> {

    @Override
    protected String doInBackground(File... params) {
        return BitmapUtil.compressPicToString(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

    }

}
