/*
 * Camera callback: one success delivers a Bitmap, the other a string, and failure delivers a
 * message.
 */
package com.mirotro.chuxing.camera;

import android.graphics.Bitmap;

public interface CameraResult {
    /**
     * 直接返回Bitmap
     * @param bitmap
     */
    void onSuccess(Bitmap bitmap);

    /**
     * 返回图片源
     *
     * @param compressFileString
     */
    void onSuccess(String compressFileString);

    void onFail(String msg);
}
