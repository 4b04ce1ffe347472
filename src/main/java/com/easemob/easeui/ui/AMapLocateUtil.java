/*
 * Wraps the AMap location client. initLocation builds a high-accuracy client with this object as
 * its listener, and startLocation and stopLocation drive it. Each fix with nonzero longitude and
 * latitude goes to the registered listener. initLocation must run before startLocation or
 * stopLocation, because both use the client it creates.
 */
package com.easemob.easeui.ui;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocateUtil implements AMapLocationListener {

    private Context context;
    private AMapLocationClient mlocationClient;
	private OnLocationGetSuccessListener getSuccessListener;
    public AMapLocateUtil(Context context) {
        this.context = context;
    }

    public void initLocation(int interval) {
        //初始化定位
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        //设置定位监听
        mlocationClient.setLocationListener(this);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        mlocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // 停止定位
        mlocationClient.stopLocation();
    }

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A coordinate of exactly zero counts as no fix, so such updates are dropped silently. A
		// fix that arrives before any listener is set is also dropped.
		if(location.getLongitude()!=0&&location.getLatitude()!=0){
			if(getSuccessListener!=null){
				getSuccessListener.onLocationGetSuccess(location.getLongitude(), location.getLatitude(),location.getAddress());
			}
		}
	}
	
	public void setOnLocationGetSuccessListener(OnLocationGetSuccessListener listener){
		this.getSuccessListener=listener;
	}

    /**
     * 定位成功返回数据
     */
    public interface OnLocationGetSuccessListener {
        void onLocationGetSuccess(double longitude,double latitude,String address);
    }
}
