/*
 * Drives a two-step image flow through activity results: camera capture or gallery pick, then a
 * system crop that writes a square JPEG to path. The host Activity must forward its
 * onActivityResult calls to onResult on this same instance, because path is held in a field from
 * the first request until the crop result. On success, cameraResult receives that same path.
 */
package com.mirotro.chuxing.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照或从相册选取图片，再交给系统裁剪成正方形存到path，通过CameraResult返回图片路径
 */
public class CameraProxy {
	private static final int REQUEST_CODE_CAMERA = 101;
	private static final int REQUEST_CODE_ALBUM = 102;
	private static final int REQUEST_CODE_CROP = 103;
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
	 * 拍照（存到path）后裁剪
	 */
	public void getPhoto2CameraCrop(String path) {
		// The camera writes straight into path, so the crop step later reads and overwrites the
		// same file.
		this.path = path;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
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
		// A cancelled or failed step ends the flow without any callback to cameraResult.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			crop(Uri.fromFile(new File(path)));
			break;
		case REQUEST_CODE_ALBUM:
			// A gallery pick returns a content Uri in data, unlike the camera case, which reads
			// back the file.
			crop(data.getData());
			break;
		case REQUEST_CODE_CROP:
			cameraResult.onSuccess(path);
			break;
		}
	}

	/**
	 * 系统裁剪：1:1，边长CROP_SIZE，JPEG存到path
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		// With return-data false the bitmap stays out of the result Intent, and the image arrives
		// only through the file at EXTRA_OUTPUT.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}
}
