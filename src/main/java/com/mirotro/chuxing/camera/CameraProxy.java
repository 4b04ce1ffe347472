package com.mirotro.chuxing.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照或从相册选取图片，居中裁剪成正方形存到path，通过CameraResult返回图片路径
 */
public class CameraProxy {
	private static final int REQUEST_CODE_CAMERA = 101;
	private static final int REQUEST_CODE_ALBUM = 102;
	/** 裁剪后的边长 */
	private static final int CROP_SIZE = 300;
	private CameraResult cameraResult;
	private Activity activity;
	private String path;

	public CameraProxy(CameraResult cameraResult, Activity activity) {
		this.cameraResult = cameraResult;
		this.activity = activity;
	}

	/**
	 * 拍照后裁剪
	 */
	public void getPhoto2CameraCrop(String path) {
		this.path = path;
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
	}

	/**
	 * 从相册选取后裁剪
	 */
	public void getPhoto2AlbumCrop(String path) {
		this.path = path;
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_ALBUM);
	}

	/**
	 * 在Activity的onActivityResult中调用
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK
				|| (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_ALBUM)) {
			return;
		}
		try {
			// 拍照返回的是缩略图
			Bitmap bitmap = requestCode == REQUEST_CODE_CAMERA ? (Bitmap) data.getExtras().get("data")
					: decodeUri(data.getData());
			Bitmap crop = cropSquare(bitmap);
			FileOutputStream fos = new FileOutputStream(path);
			crop.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			cameraResult.onSuccess(path);
		} catch (Exception e) {
			e.printStackTrace();
			cameraResult.onFail(e.getMessage());
		}
	}

	/**
	 * 按需缩小读取相册图片
	 */
	private Bitmap decodeUri(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream is = activity.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(is, null, options);
		is.close();
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / CROP_SIZE);
		options.inJustDecodeBounds = false;
		is = activity.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		is.close();
		return bitmap;
	}

	/**
	 * 居中裁剪成正方形，边长不超过CROP_SIZE
	 */
	private Bitmap cropSquare(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size);
		return size > CROP_SIZE ? Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true) : square;
	}
}
