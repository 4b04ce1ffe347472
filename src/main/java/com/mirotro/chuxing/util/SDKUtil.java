/*
 * Groups the start-up initialisation of third-party SDKs for image loading, sharing, push and
 * chat, plus switches that turn push delivery on and off. Each method is a thin call into its
 * library, except initImageLoader, which also builds the global image-loader configuration.
 */
package com.mirotro.chuxing.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 第三方SDK初始化
 */
public class SDKUtil {

	/**
	 * 初始化ImageLoader，图片默认缓存在内存和磁盘中
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static void initShareSDK(Context context) {
		ShareSDK.initSDK(context);
	}

	public static void initJpush(Context context) {
		JPushInterface.init(context);
	}

	public static void initEasemobSDK(Context context) {
		EMChat.getInstance().init(context);
	}

	/**
	 * 开启推送
	 */
	public static void resumeJpush(Context context) {
		JPushInterface.resumePush(context);
	}

	/**
	 * 关闭推送
	 */
	public static void stopJpush(Context context) {
		JPushInterface.stopPush(context);
	}
}
