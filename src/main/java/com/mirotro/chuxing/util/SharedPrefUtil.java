/*
 * Keeps the app's persisted client state (login flag, token, user profile, order, city, location,
 * wallet and coupon strings, and UI flags) as static getters and setters over one private
 * preferences file opened when the class loads. Each setter writes its key at once with commit,
 * except putLong, which uses apply, and each getter supplies a default when the key is absent.
 * Some methods share keys, so setUserInfo and the single-field setters overwrite each other's
 * values. setUserEntityAndGoToMainActivity chains these: it stores the server's user data and
 * mobile, runs the chat login, and only on success marks the user logged in and opens
 * MainActivity.
 */
package com.mirotro.chuxing.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.easemob.EaseLoginUtil;
import com.mirotro.chuxing.easemob.EaseMobUtil;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SharedPrefUtil {

	/**
	 * Resolved once, on first use of the class, so BaseApplication.getInstance() must already
	 * return the application by then or class initialisation fails.
	 */
	private static final SharedPreferences prefs =
			BaseApplication.getInstance().getSharedPreferences("benbenhuoche_client", Context.MODE_PRIVATE);

	public static void setLogined(boolean isLogined) {
		// commit writes synchronously on the calling thread; its boolean success result is ignored
		// here and in the other setters.
		prefs.edit().putBoolean("is_logined", isLogined).commit();
	}

	public static boolean getIsLogined() {
		return prefs.getBoolean("is_logined", false);
	}

	public static void setIfShowReassigned(boolean show) {
		prefs.edit().putBoolean("if_show_reassigned", show).commit();
	}

	public static boolean getIfShowReassigned() {
		return prefs.getBoolean("if_show_reassigned", false);
	}

	public static void setGPSAlertFlag(boolean gps_alert_flag) {
		prefs.edit().putBoolean("gps_alert_flag", gps_alert_flag).commit();
	}

	public static boolean getGPSAlertFlag() {
		// Defaults to true, so the flag reads as set until something explicitly stores false.
		return prefs.getBoolean("gps_alert_flag", true);
	}

	public static void setToken(String token) {
		prefs.edit().putString("token", token).commit();
	}

	public static String getToken() {
		// The same "token" key is also overwritten by setUserInfo, so the last of the two writes
		// wins.
		return prefs.getString("token", "");
	}

	public static void setMobile(String mobile) {
		prefs.edit().putString("mobile", mobile).commit();
	}

	public static String getMobile() {
		return prefs.getString("mobile", "");
	}

	public static void setWaitFee(String waitFee) {
		prefs.edit().putString("waitFee", waitFee).commit();
	}

	public static String getWaitFee() {
		return prefs.getString("waitFee", "");
	}

	public static void setDriverTypeWhenExit(int type) {
		prefs.edit().putInt("order_type_when_exit", type).commit();
	}

	public static int getDriverTypeWhenExit() {
		// Returns 3 when nothing was stored or after clearPrefs.
		return prefs.getInt("order_type_when_exit", 3);
	}

	public static void setGoingOrderId(int order_id) {
		prefs.edit().putInt("order_id", order_id).commit();
	}

	public static int getGoingOrderId() {
		// Returns -1 when no id was stored or after clearPrefs, which lets callers tell an unset
		// value from a real id.
		return prefs.getInt("order_id", -1);
	}

	public static void setGoingOrderDriverType(int driver_type) {
		prefs.edit().putInt("going_driver_type", driver_type).commit();
	}

	public static int getGoingOrderDriverType() {
		return prefs.getInt("going_driver_type", 0);
	}

	public static void setGoingOrderStartLocation(LocationEntity loc) {
		// Each coordinate is committed in its own edit and narrowed from double to float, so the
		// value read back is the float-rounded coordinate.
		prefs.edit().putFloat("going_start_longitude", (float) loc.getLongitude()).commit();
		prefs.edit().putFloat("going_start_latitude", (float) loc.getLatitude()).commit();
	}

	/**
	 * Builds a fresh entity on each call; with nothing stored both coordinates come back as 0.
	 */
	public static LocationEntity getGoingOrderStartLocation() {
		LocationEntity loc = new LocationEntity();
		loc.setLongitude(prefs.getFloat("going_start_longitude", 0));
		loc.setLatitude(prefs.getFloat("going_start_latitude", 0));
		return loc;
	}

	public static void setCity(String city) {
		prefs.edit().putString("city", city).commit();
	}

	public static String getCity() {
		return prefs.getString("city", "");
	}

	public static void setRegion(String region) {
		prefs.edit().putString("region", region).commit();
	}

	public static String getRegion() {
		return prefs.getString("region", "");
	}

	public static void setCityId(int city_id) {
		prefs.edit().putInt("city_id", city_id).commit();
	}

	public static int getCityId() {
		return prefs.getInt("city_id", 0);
	}

	public static void setRegionId(int region_id) {
		prefs.edit().putInt("region_id", region_id).commit();
	}

	public static int getRegionId() {
		return prefs.getInt("region_id", 0);
	}

	/**
	 * All profile fields go through one editor and a single commit at the end, so they are written
	 * together.
	 */
	public static void setUserInfo(UserEntity user) {
		SharedPreferences.Editor et = prefs.edit();
		// Stores a fixed server prefix joined to the image path; an empty or null path is stored
		// as "" instead of a bare prefix.
		et.putString("user_photo_url",
				TextUtils.isEmpty(user.getImage()) ? "" : "https://www.app-server.example/ceshi" + user.getImage());
		et.putString("nick_name", user.getNick_name());
		et.putInt("gender", user.getGender());
		et.putString("age", user.getAge());
		et.putString("sign", user.getSign());
		et.putString("user_level", user.getUser_level());
		et.putString("job", user.getJob());
		et.putString("company", user.getCompany());
		et.putString("vocation", user.getVocation());
		et.putString("name", user.getName());
		et.putString("cityzen_id", user.getCityzen_id());
		// An empty or null certification value is normalised to "0", matching the default that
		// getUserInfo reads back.
		et.putString("is_cetification",
				TextUtils.isEmpty(user.getIs_cetification()) ? "0" : user.getIs_cetification());
		et.putString("token", user.getToken());
		et.putString("has_purse_msg", user.getHas_purse_msg());
		et.putString("has_msg", user.getHas_msg());
		et.putString("user_id", user.getUser_id());
		et.putString("points", user.getPoints());
		et.commit();
	}

	/**
	 * Rebuilds the entity from stored keys; image holds the stored URL including any prefix added
	 * by setUserInfo, and gender falls back to -1.
	 */
	public static UserEntity getUserInfo() {
		UserEntity entity = new UserEntity();
		entity.setImage(prefs.getString("user_photo_url", ""));
		entity.setNick_name(prefs.getString("nick_name", ""));
		entity.setGender(prefs.getInt("gender", -1));
		entity.setAge(prefs.getString("age", ""));
		entity.setSign(prefs.getString("sign", ""));
		entity.setUser_level(prefs.getString("user_level", ""));
		entity.setJob(prefs.getString("job", ""));
		entity.setCompany(prefs.getString("company", ""));
		entity.setVocation(prefs.getString("vocation", ""));
		entity.setName(prefs.getString("name", ""));
		entity.setCityzen_id(prefs.getString("cityzen_id", ""));
		entity.setIs_cetification(prefs.getString("is_cetification", "0"));
		entity.setToken(prefs.getString("token", ""));
		entity.setHas_msg(prefs.getString("has_msg", ""));
		entity.setHas_purse_msg(prefs.getString("has_purse_msg", ""));
		entity.setUser_id(prefs.getString("user_id", ""));
		entity.setPoints(prefs.getString("points", ""));
		return entity;
	}

	/**
	 * Stores the value exactly as given, with no prefix added, unlike setUserInfo.
	 */
	public static void setUserPhotoUrl(String url) {
		prefs.edit().putString("user_photo_url", url).commit();
	}

	public static void setUserNickName(String nick_name) {
		prefs.edit().putString("nick_name", nick_name).commit();
	}

	public static void setUserGender(int gender) {
		prefs.edit().putInt("gender", gender).commit();
	}

	public static void setUserAge(String age) {
		prefs.edit().putString("age", age).commit();
	}

	public static void setUserSign(String sign) {
		prefs.edit().putString("sign", sign).commit();
	}

	public static void setUserJob(String job) {
		prefs.edit().putString("job", job).commit();
	}

	public static void setUserCompany(String company) {
		prefs.edit().putString("company", company).commit();
	}

	public static void setUserVocation(String vocation) {
		prefs.edit().putString("vocation", vocation).commit();
	}

	public static void setUserName(String name) {
		prefs.edit().putString("name", name).commit();
	}

	public static void setUserCityzen_id(String cityzen_id) {
		prefs.edit().putString("cityzen_id", cityzen_id).commit();
	}

	/**
	 * Unlike setUserInfo, an empty value is stored as is and not mapped to "0".
	 */
	public static void setUserIs_cetification(String is_cetification) {
		prefs.edit().putString("is_cetification", is_cetification).commit();
	}

    public static void setVoiceFlag(boolean flag) {
        prefs.edit().putBoolean("voiceFlag", flag).commit();
    }

    public static boolean getVoiceFlag() {
        return prefs.getBoolean("voiceFlag", true);
    }

	public static void setFirstUse(boolean isFirstUse) {
		prefs.edit().putBoolean("isFirstUse", isFirstUse).commit();
	}

	public static boolean getFirstUse() {
		return prefs.getBoolean("isFirstUse", true);
	}

	public static void setIfLoginedAtOther(boolean be_logined) {
		prefs.edit().putBoolean("be_logined", be_logined).commit();
	}

	public static boolean getIfLoginedAtOther() {
		return prefs.getBoolean("be_logined", false);
	}

	/**
	 * Removes every key in the file, so each getter falls back to its default, for example
	 * getFirstUse becomes true again and getIsLogined false.
	 */
	public static void clearPrefs() {
		prefs.edit().clear().commit();
	}

	/**
	 * Expects obj to hold a "data" object with a "mobile" field; if either is missing, the
	 * JSONException from getJSONObject or getString propagates before anything is stored.
	 */
	public static void setUserEntityAndGoToMainActivity(final Activity ac, JSONObject obj) throws Exception {
		JSONObject data = obj.getJSONObject("data");
		setUserInfo(new Gson().fromJson(data.toString(), UserEntity.class));
		// The mobile must be stored before the next line, because getMobile builds the chat user
		// name from it.
		setMobile(data.getString("mobile"));
		// 登录环信（用户名为手机号+"yonghu"），成功后进入首页
		EaseLoginUtil easeLoginUtil = new EaseLoginUtil(ac, getMobile() + "yonghu");
		// The logged-in flag is set only in this success callback, so a failed chat login leaves
		// is_logined as it was and the activity open.
		easeLoginUtil.setOnEasemobLoginSuccessListener(new EaseLoginUtil.OnEasemobLoginSuccessListener() {
			@Override
			public void onEasemobLoginSuccess() {
				setLogined(true);
				EaseMobUtil.addConnectionListener(ac);
				ActivityUtil.startActivityFor100(ac, MainActivity.class);
				// Finishing after starting MainActivity removes the current screen from the back
				// stack.
				ac.finish();
			}
		});
		// The listener is attached before the login starts so it is already in place whenever
		// success is reported.
		easeLoginUtil.loginEasemob();
	}

	/**
	 * Both values are narrowed to float and committed separately, as in
	 * setGoingOrderStartLocation.
	 */
	public static void setLastLocation(double longitude, double latitude) {
		prefs.edit().putFloat("last_longitude", (float) longitude).commit();
		prefs.edit().putFloat("last_latitude", (float) latitude).commit();
	}

	/**
	 * Index 0 holds the longitude and index 1 the latitude; each is 0 when never stored.
	 */
	public static List<Float> getLastLocation() {
		List<Float> data = new ArrayList<>();
		data.add(prefs.getFloat("last_longitude", 0));
		data.add(prefs.getFloat("last_latitude", 0));
		return data;
	}

	/**
	 * The string is stored and returned as is; nothing in this class parses it.
	 */
	public static void setMoneyList(String moneyList) {
		prefs.edit().putString("money_list", moneyList).commit();
	}

	public static String getMoneyList() {
		return prefs.getString("money_list", "");
	}

	public static void setIntegerList(String integerList) {
		prefs.edit().putString("integer_list", integerList).commit();
	}

	public static String getIntegerList() {
		return prefs.getString("integer_list", "");
	}

	public static void setMyMoney(String data) {
		prefs.edit().putString("my_money", data).commit();
	}

	public static String getMyMoney() {
		return prefs.getString("my_money", "");
	}

	public static void setMyActiveCoupons(String data) {
		prefs.edit().putString("my_active_coupons", data).commit();
	}

	public static String getMyActiveCoupons() {
		return prefs.getString("my_active_coupons", "");
	}

	public static void setMyInActiveCoupons(String data) {
		prefs.edit().putString("my_inactive_coupons", data).commit();
	}

	public static String getMyInActiveCoupons() {
		return prefs.getString("my_inactive_coupons", "");
	}

	public static void setMyUsedCoupons(String data) {
		prefs.edit().putString("my_used_coupons", data).commit();
	}

	public static String getMyUsedCoupons() {
		return prefs.getString("my_used_coupons", "");
	}

	public static void setShareLocationMobile(String mobile) {
		prefs.edit().putString("share_location_mobile", mobile).commit();
	}

	public static String getShareLocationMobile() {
		return prefs.getString("share_location_mobile", "");
	}

	public static void setMarketDialogFlag(boolean flag) {
		prefs.edit().putBoolean("market_dialog_flag", flag).commit();
	}

	public static boolean getMarketDialogFlag() {
		return prefs.getBoolean("market_dialog_flag", true);
	}

	public static void setGotoMarketFlag(boolean flag) {
		prefs.edit().putBoolean("goto_market_flag", flag).commit();
	}

	public static boolean getGotoMarketFlag() {
		return prefs.getBoolean("goto_market_flag", false);
	}

	public static void setTuijianFlag(boolean flag) {
		prefs.edit().putBoolean("tuijian_flag", flag).commit();
	}

	public static boolean getTuijianFlag() {
		return prefs.getBoolean("tuijian_flag", false);
	}

	/**
	 * dValue is auto-unboxed for getLong, so a null default throws NullPointerException.
	 */
	public static long getLong(String key, Long dValue) {
		return prefs.getLong(key, dValue);
	}

	public static void putLong(String key, long value) {
		// apply updates memory at once and writes to disk in the background, unlike the commit
		// used by the other setters.
		prefs.edit().putLong(key, value).apply();
	}

	public static void setZhiye(String zhiye) {
		prefs.edit().putString("zhiye", zhiye).commit();
	}

	public static String getZhiye() {
		return prefs.getString("zhiye", "");
	}
}
