package com.mirotro.chuxing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;



import java.util.function.BooleanSupplier;

/**
 * 测试用：等到结果出现（不是等安静的时间）。刚启动的 JVM 里 loopj 的第一个来回可能比 Phone.pump 的 0.3 秒还慢
 */
public class Await {

	/** 运行主线程的消息直到条件成立（最多10秒） */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** 经登录页登录 */
	public static void logIn(final String mobile) {
		Phone.logIn(mobile);
	}
}
