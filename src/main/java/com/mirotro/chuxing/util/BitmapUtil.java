/*
 * Displays network images through Universal Image Loader and loads local images downsampled toward
 * a target size. compressPicToString() reuses that loader with a 480 px target to produce a Base64
 * JPEG for upload.
 */
package com.mirotro.chuxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtil {

	/** 上传头像的最大边长 */
	private static final int UPLOAD_SIZE = 480;

	/**
	 * 显示网络图片
	 */
	public static void showImgForNetPath(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv);
	}

	/**
	 * 按控件大小缩小采样读取本地图片
	 */
	public static Bitmap handleBitmapToShow(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the dimensions are read, so this first pass allocates
		// no pixels.
		BitmapFactory.decodeFile(path, opts);
		// Example: a 2000x1500 file with a 480x480 target gives ratios 4.17 and 3.13, and the
		// smaller one rounds to 3. max keeps a small image at 1 instead of 0. An unreadable file
		// leaves outWidth at -1, the sample becomes 1, and the second decode returns null.
		opts.inSampleSize = Math.max(1, Math.round(Math.min((float) opts.outWidth / width, (float) opts.outHeight / height)));
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 压缩图片为JPEG，返回Base64字符串（上传头像用）；不是可读的图片时返回null
	 */
	public static String compressPicToString(File file) {
		Bitmap bitmap = handleBitmapToShow(file.getAbsolutePath(), UPLOAD_SIZE, UPLOAD_SIZE);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality is 80, and Base64.DEFAULT inserts line breaks into the output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}
