/*
 * Holds process-wide state: a static reference to itself set in onCreate, a public stack of live
 * activities, and the last known location. SDKs are initialized only in the main process, found by
 * matching the name of the current pid's process with the package name. exitAppNormal and
 * logoutBeForced save state and then call exitApp, which finishes every stacked activity.
 * logoutByUser calls exitApp only after the server confirms the logout, and then opens the login
 * screen.
 */
package com.mirotro.chuxing;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.easemob.EMCallBack;
import com.umeng.analytics.MobclickAgent;
import com.mirotro.chuxing.easemob.EaseMobUtil;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.start.LoginActivity;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SDKUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.http.Header;
import org.json.JSONObject;

public class BaseApplication extends Application{

	private static BaseApplication application;

	public static BaseApplication getInstance() {
		return application;
	}
	public static Stack<Activity> activityStack = new Stack<Activity>();
	private LocationEntity locationEntity;				//获取的当前位置

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate, so classes in secondary dex files can
		// load.
		MultiDex.install(this);
	}

	public LocationEntity getLocationEntity() {
		return locationEntity;
	}

	public void setLocationEntity(LocationEntity locationEntity) {
		this.locationEntity = locationEntity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance returns this instance from here on.
		application = this;
		// onCreate runs once in every process of the app; for a process named, for example,
		// com.mirotro.chuxing:remote, the names differ and the SDK setup is skipped.
		if(!notProcessAppName()){
			SDKUtil.initImageLoader(this);					//imageloader
			SDKUtil.initShareSDK(this);						//sharesdk
			SDKUtil.initJpush(this);						//极光推送
			SDKUtil.initEasemobSDK(this);					
		}
	}

	/**
	 * 当前进程名为空或与包名不一致时返回true，只在主进程中初始化SDK
	 */
	private boolean notProcessAppName(){
		int pid = android.os.Process.myPid();  
		String processAppName = getAppName(pid);  
		if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName()))  
			return true;
		return false;
	}

	/**
	 * Scans the running processes for the given pid and returns its name, or null when none
	 * matches.
	 */
	private String getAppName(int pID) {  
		String processName = null;  
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);  
		List l = am.getRunningAppProcesses();  
		Iterator i = l.iterator();  
		while (i.hasNext()) {  
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());  
			try {  
				if (info.pid == pID) {  
					processName = info.processName;  
					return processName;  
				}  
			} catch (Exception e) {  
			}  
		}  
		return processName;
	}


	public void addActivity(Activity activity) {
		activityStack.push(activity);
	}

	public void clearActivities() {
		// Entries pushed as null are skipped. Clearing the stack here leaves nothing for the later
		// remove in BaseActivity.onDestroy.
		for (Activity ac : activityStack) {
			if (ac != null) {
				ac.finish();
			}
		}
		activityStack.clear();
		System.gc();
	}

	public void exitApp() {
		PrintUtil.cancleToast();
		clearActivities();
		clearObject();
	}

	private void clearObject() {
	}

	/**
	 * 正常退出
	 */
	public void exitAppNormal(int order_type) {
		// Saves order_type through SharedPrefUtil before every activity is finished.
		SharedPrefUtil.setDriverTypeWhenExit(order_type);
		getInstance().exitApp();
	}

	/**
	 * 强制退出
	 */
	public void logoutBeForced(){
		ActivityUtil.isApplicationBroughtToBackground(this);
		SharedPrefUtil.setLogined(false);
		getInstance().exitApp();
	}
	/**
	 * 用户主动退出
	 */
	public void logoutByUser(final Activity ac){
		MobclickAgent.onProfileSignOff();							//umeng
		DialogUtil.showLoadingDialog(ac, ac.getResources().getString(R.string.login_out));
		HttpUtil.logout(new BaseJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response){
				DialogUtil.cancleLoadingDialog();
				try {
					if(JsonUtil.isSuccess(response)){
						EaseMobUtil.logoutEasemob(new EMCallBack() {		// 回调  
							@Override
							public void onSuccess() {
								// -1 is the value MainSlideFragment reads as no order in progress.
								SharedPrefUtil.setLogined(false);
								SharedPrefUtil.setGoingOrderId(-1);
								BaseApplication.getInstance().exitApp();
								// ac has just been finished by exitApp, but it still serves as the
								// context that starts the login screen.
								ActivityUtil.startActivityWithNoAnimator(ac, LoginActivity.class);
							}
							@Override
							public void onProgress(int arg0, String arg1) {
							}
							@Override
							public void onError(int arg0, String arg1) {
								onSuccess();		// 服务器已退出登录，环信注销失败也在本地退出
							}
						});
					}else{
						// A server-side failure keeps the user logged in and only shows the
						// returned message.
						JsonUtil.toastWrongMsg(ac, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
