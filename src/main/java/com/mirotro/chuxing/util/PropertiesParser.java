/*
 * Loads config.properties from the app's assets once, when the class is first used, and returns
 * raw values by key.
 */
package com.mirotro.chuxing.util;

import com.mirotro.chuxing.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets/config.properties中的配置
 */
public class PropertiesParser {

	private static final Properties props = new Properties();

	static {
		try {
			InputStream is = BaseApplication.getInstance().getAssets().open("config.properties");
			props.load(is);
			is.close();
		} catch (IOException e) {
			// If the file cannot be opened, the properties stay empty and get returns null for
			// every key.
			e.printStackTrace();
		}
	}

	public static Object get(String key) {
		return props.get(key);
	}
}
