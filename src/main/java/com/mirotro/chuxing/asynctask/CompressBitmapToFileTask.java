/*
 * On a background thread, creates an empty file with a JPEG name in the app's external cache
 * directory and returns it, or null if any step throws.
 */
package com.mirotro.chuxing.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

public class CompressBitmapToFileTask extends AsyncTask<Bitmap, Void, File> {

    private Context context;
    private int quality;

    public CompressBitmapToFileTask(Context context, int quality) {
        this.context = context;
        this.quality = quality;
    }

    @Override
    protected File doInBackground(Bitmap... params) {
        File f = null;
        try {
            // getExternalCacheDir can return null when external storage is unavailable; the
            // NullPointerException that follows lands in the catch and the task yields null.
            File dirFile = context.getExternalCacheDir();

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // The millisecond timestamp keeps names apart between calls, giving names like
            // e_express_compress<millis>.jpg.
            f = new File(dirFile, "e_express_compress" + System.currentTimeMillis() + ".jpg");
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (Exception e) {
            f = null;
        }

        return f;
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);

    }
}
