/*
 * Static helpers for the AMap-based home map: they configure map gestures and the my-location
 * layer, add driver and location markers, and drive the centre pin shown while the user drags the
 * map. The pin flow runs in order: setStartCameraChangeShow clears the centre label and bounces
 * the icon, then setFinishCameraChangeShow fills the label. The bounce's end callback reads that
 * label to decide whether to show the pulsing point. setCenterAboutDriversShow re-measures and
 * lays out the pin each time the label changes. The remaining methods turn entities, POI results
 * and chosen departure options into LatLng values, display text or epoch seconds.
 */
package com.mirotro.chuxing.amap;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.DriverEntity;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.listener.BaseAnimatorListener;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.view.MainPointView;

import java.util.Calendar;

public class AMapUtil {
    /**
     * Locks scale, zoom buttons, tilt and rotation off but leaves zoom and scroll gestures at
     * whatever the map currently has.
     */
    public static void mapUiSettings(AMap mAMap){
        UiSettings uiSettings = mAMap.getUiSettings();//实例化UiSettings类
        uiSettings.setScaleControlsEnabled(false);//设置比例尺控制是否显示
        uiSettings.setZoomControlsEnabled(false);//设置缩放按钮是否显示
        uiSettings.setTiltGesturesEnabled(false);//设置地图是否可以倾斜
        uiSettings.setRotateGesturesEnabled(false);//设置地图是否可以旋转
    }
    /**
     * Same as mapUiSettings, except that zoom and scroll gestures are also switched on explicitly,
     * so the map stays pannable and pinch-zoomable whatever state it was in before.
     */
    public static void setMapUISettings(AMap mAMap){
        UiSettings uiSettings = mAMap.getUiSettings();//实例化UiSettings类
        uiSettings.setScaleControlsEnabled(false);//设置比例尺控制是否显示
        uiSettings.setZoomControlsEnabled(false);//设置缩放按钮是否显示
        uiSettings.setTiltGesturesEnabled(false);//设置地图是否可以倾斜
        uiSettings.setRotateGesturesEnabled(false);//设置地图是否可以旋转
        uiSettings.setZoomGesturesEnabled(true);//设置地图是否可以通过手势进行缩放
        uiSettings.setScrollGesturesEnabled(true);//设置地图是否可以通过手势进行移动
    }
    /**
     * A null target is ignored, so the camera simply stays where it is; otherwise the camera
     * animates to the point and zoom together.
     */
    public static void moveToLatLng(AMap mAMap, LatLng targetLatLng, float zoom){
        if(targetLatLng != null){
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, zoom));//设置地图中心点
        }
    }
    /**
     * The my-location layer gets its fixes from the supplied LocationSource, and the SDK's own
     * locate button is hidden.
     */
    public static void startLocation(AMap mAMap, LocationSource locationSource){
        mAMap.setLocationSource(locationSource);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);//隐藏默认的定位按钮
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }
    /**
     * Both the accuracy circle's fill and stroke are made transparent and the stroke width is
     * zero, so only the custom icon is drawn.
     */
    public static void setMyLocationStyle(AMap mAMap){
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.home_my_location));//设置定位蓝点的icon
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
        mAMap.setMyLocationStyle(myLocationStyle);
    }
    /**
     * The anchor 0.5,0.5 centres the bitmap on the marker position, and setFlat makes it lie on
     * the map surface. No position is set here, so the caller must place the marker.
     */
    public static Marker addMarkerOnMapAsMyLocation(AMap aMap, Context mContext){
        return aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_my_location)))
                .anchor(0.5f,0.5f).setFlat(true));
    }
    /**
     * Like addMarkerOnMapAsMyLocation, but the icon is rendered from the inflated
     * marker_my_location layout instead of a bitmap resource.
     */
    public static Marker addMarkerOnMapAsMyLocationBluePoint(AMap aMap, Context mContext){
        return aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView( View.inflate(mContext, R.layout.marker_my_location, null)))
                .anchor(0.5f,0.5f).setFlat(true));
    }

    /**
     * Driver types 3 and 4 use the same taxi icon. Any type outside 1 to 4 matches no case, so no
     * marker is added.
     */
    public static void addMarkerForOneDriver(AMap mAMap, Context context, LatLng targetLatLng, int driverType){
        switch (driverType){
            case 1:
                mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_daijia_marker)))
                        .anchor(0.5f,0.5f).setFlat(true).position(targetLatLng));
                break;
            case 2:
                mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_zhuanche_marker)))
                        .anchor(0.5f,0.5f).setFlat(true).position(targetLatLng));
                break;
            case 3:
                mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_taxi_marker)))
                        .anchor(0.5f,0.5f).setFlat(true).position(targetLatLng));
                break;
            case 4:
                mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_taxi_marker)))
                        .anchor(0.5f,0.5f).setFlat(true).position(targetLatLng));
                break;
        }
    }
    /**
     * Unlike addMarkerForOneDriver, the marker is returned without a position, so the caller must
     * place it. For a type outside 1 to 4, no marker is added and null is returned, so callers
     * must check before use.
     */
    public static Marker makeOneMarkerForDriver(AMap mAMap, Context context, int driverType){
        Marker marker = null;
        switch (driverType){
            case 1:
                marker = mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_daijia_marker)))
                        .anchor(0.5f,0.5f).setFlat(true));
                break;
            case 2:

                marker = mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_zhuanche_marker)))
                        .anchor(0.5f,0.5f).setFlat(true));
                break;
            case 3:

                marker = mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_taxi_marker)))
                        .anchor(0.5f,0.5f).setFlat(true));
                break;
            case 4:
                marker = mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_taxi_marker)))
                        .anchor(0.5f,0.5f).setFlat(true));
                break;
        }
        return marker;
    }

    //注册传感器监听器
    public static void registerSensorListener(SensorManager mSensorManager,
                                              Sensor mSensor,
                                              SensorEventListener mSensorEventListener){
        // Events are delivered at SENSOR_DELAY_NORMAL; the same listener instance must later be
        // passed to unRegisterSensorListener to stop them.
        mSensorManager.registerListener(mSensorEventListener,
                mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }
    public static void unRegisterSensorListener(SensorManager mSensorManager,
                                                Sensor mSensor,
                                                SensorEventListener mSensorEventListener){
        // Only this listener's registration for this one sensor is removed.
        mSensorManager.unregisterListener(mSensorEventListener, mSensor);
    }


    //比较缩放大小，相等时返回true
    public static boolean isZoomUnchanged(float originZoom, float currentZoom){
        // Uses exact float equality, so any change in the zoom, however small, counts as changed.
        return originZoom == currentZoom;
    }
    //判断起始地和当前地的距离是否不小于1500米
    public static boolean isTooFarFromStartToCurrent(LocationEntity startEntity, LocationEntity currentLocation){
        // Measures straight-line distance in metres between the two entities. Exactly 1500 m
        // already counts as too far, and 1499.9 m does not.
        return AMapUtils.calculateLineDistance(locationEntityToLatlng(startEntity) , locationEntityToLatlng(currentLocation)) >= 1500.0f ? true : false;
    }

    /**
     * 初始化中心点的View显示状态
     * 1、设置点动画的起始半径
     * 2、设置点动画的时间间隔
     * 3、让显示出现
     * 4、初始化动画*/
    public static void adapterShowForMainPointView(Activity ac, MainPointView mpvCenter){
        // Radius and interval are scaled to a 1080-pixel-wide reference screen. On a
        // 2160-pixel-wide screen this gives a radius of 7*2160/1080 = 14 and an interval of
        // 28*2160/1080 = 56.
        mpvCenter.setStartRadius(ActivityUtil.getScreenWidthMetrics(ac) * 7 / 1080);
        mpvCenter.setInterval(ActivityUtil.getScreenWidthMetrics(ac) * 28 / 1080);
        mpvCenter.invalidate();
        // The animator is prepared only after the radius and interval are set, so the animation
        // uses the scaled values.
        mpvCenter.initAnimator();
    }
    /**设置中心的view显示相关内容
     * 这里要做的就是
     * 1、设置MainPointView的尺寸
     * 2、设置整体的底部偏移
     * 3、让图标水平居中
     * */
    public static void setCenterAboutDriversShow(Activity ac,
                                                 LinearLayout llCenter, ImageView ivCenter, TextView tvCenter, MainPointView mpv, int originHeight){
        // A measure spec of 0 is UNSPECIFIED, so each view reports its natural size even before
        // layout has run. This lets the method run straight after the label text changes.
        llCenter.measure(0,0);
        ivCenter.measure(0,0);
        tvCenter.measure(0,0);
        int width = tvCenter.getMeasuredWidth();
        int height = llCenter.getMeasuredHeight();
        ivCenter.measure(0,0);
        int ivHeight = ivCenter.getMeasuredHeight();

        // The point view is made as wide as the label and as tall as the whole centre column minus
        // the icon.
        LinearLayout.LayoutParams pvLp = new LinearLayout.LayoutParams(width, height -ivHeight);
        mpv.setLayoutParams(pvLp);

        // The cast requires llCenter to sit inside a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams llLp = (FrameLayout.LayoutParams)llCenter.getLayoutParams();
        // Half the column height is added to the bottom margin so that the bottom of the column,
        // rather than its middle, sits at the map centre. originHeight adds any extra lift; both
        // callers here pass 0.
        llLp.bottomMargin = height/2 + originHeight;
        llCenter.setLayoutParams(llLp);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)ivCenter.getLayoutParams();
        // Centres the icon over the label: with a label 200 px wide and an icon 40 px wide, the
        // left margin is 100 - 20 = 80. The cast requires ivCenter to sit inside a LinearLayout.
        lp.leftMargin = (width/2 - ivCenter.getMeasuredWidth()/2);
        ivCenter.setLayoutParams(lp);
    }
    /**开始拖动地图后的显示
     * 一上升一回落
     * 在此过程中，TextView显示空白
     * 动画结束后，若TextView仍为空白，则显示中心点并开始动画*/
    public static void setStartCameraChangeShow(final Activity ac,
                                         final TextView tvCenter,
                                         LinearLayout llCenter,
                                         final ImageView ivCenter,
                                         final LinearLayout llCenterPoint,
                                         final MainPointView mpvCenter){
        // The label is cleared first because the end callback uses an empty label to mean the
        // camera has not settled yet.
        tvCenter.setText("");
        setCenterAboutDriversShow(ac, llCenter, ivCenter, tvCenter, mpvCenter, 0);
        mpvCenter.setFlKuangInvisible();
        // The icon rises and falls back to its rest position: 0, then -50 px on a 1080-pixel-wide
        // screen (scaled by width), then 0 again, over 700 ms with a bounce.
        ObjectAnimator mAnimatorPop = ObjectAnimator.ofFloat(ivCenter, "translationY", 0, ActivityUtil.getScreenWidthMetrics(ac) * -50 / 1080, 0);
        mAnimatorPop.setDuration(700);
        mAnimatorPop.setInterpolator(new BounceInterpolator());
        mAnimatorPop.addListener(new BaseAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // If setFinishCameraChangeShow has filled the label while the bounce was running,
                // this takes the else branch. The point stays hidden and its animation is
                // cancelled instead of started.
                if(TextUtils.isEmpty(tvCenter.getText().toString().trim())){
                    mpvCenter.setFlKuangVisible();
                    llCenterPoint.setVisibility(View.VISIBLE);
                    mpvCenter.startAnimator();
                }
                else{
                    mpvCenter.setFlKuangVisible();
                    llCenterPoint.setVisibility(View.GONE);
                    mpvCenter.cancleAnimator();
                }

                super.onAnimationEnd(animation);
            }
        });
        if(!mAnimatorPop.isRunning()){
            mAnimatorPop.start();
        }
    }

    public static void setFinishCameraChangeShow(final Activity ac,
                                          TextView tvCenterNum,
                                          final TextView tvCenter,
                                          final LinearLayout llCenter,
                                          ImageView ivCenter,
                                          LinearLayout llCenterPoint,
                                          MainPointView mpvCenter,
                                          String distance,
                                          int driverType){
        // All four driver types set the same text. For any other type, both labels keep their
        // current text while the layout is still redone.
        switch (driverType){
            case 1:
                tvCenter.setText(ac.getResources().getString(R.string.sure));
                tvCenterNum.setText(distance);
                break;
            case 2:
                tvCenter.setText(ac.getResources().getString(R.string.sure));
                tvCenterNum.setText(distance);
                break;
            case 3:
                tvCenter.setText(ac.getResources().getString(R.string.sure));
                tvCenterNum.setText(distance);
                break;
            case 4:
                tvCenter.setText(ac.getResources().getString(R.string.sure));
                tvCenterNum.setText(distance);
                break;
        }
        // Layout is recomputed after the text change because the label's new width decides the
        // point view's size and the icon's left margin.
        setCenterAboutDriversShow(ac, llCenter, ivCenter, tvCenter, mpvCenter, 0);
        llCenterPoint.setVisibility(View.GONE);
        mpvCenter.cancleAnimator();
    }
    /**设置出发时间的显示*/
    public static void setStartTimeShow(Context context, TextView textView,
                                        int flag, int hour, int minute){
        // Flags 0 to 3 choose now, today, tomorrow or houtian. Flag 0 later shows only that word.
        String dayStr = null;
        switch (flag){
            case 0:
                dayStr = context.getResources().getString(R.string.now);
                break;
            case 1:
                dayStr = context.getResources().getString(R.string.today);
                break;
            case 2:
                dayStr = context.getResources().getString(R.string.tomorrow);
                break;
            case 3:
                dayStr = context.getResources().getString(R.string.houtian);
                break;
        }
        String hourStr;
        // Hour and minute are zero-padded to two digits, so hour 9 and minute 5 become "09:05".
        if(hour < 10){
            hourStr = "0" + hour;
        }else{
            hourStr = hour + "";
        }
        String min;
        if(minute < 10){
            min = "0" + minute;
        }else {
            min = minute + "";
        }
        // Flag 0 shows the word alone in blue_dark. Every other flag shows the day word, a space
        // and the time, such as today's word followed by "09:05", in black_71717.
        if(flag == 0){
            textView.setText(dayStr);
            textView.setTextColor(context.getResources().getColor(R.color.blue_dark));
        }
        else{
            textView.setText(dayStr + " " + hourStr + ":" + min);
            textView.setTextColor(context.getResources().getColor(R.color.black_71717));
        }
    }
    /**
     * 返回create_time（秒）
     */
    public static long getCreateTime(int flag, int hour, int minute){

        Calendar calendarNew = Calendar.getInstance();
        long time = 0;
        switch (flag){
            case 0:
                time = System.currentTimeMillis() / 1000;
                break;
            case 1:
                break;
            case 2:
                calendarNew.add(Calendar.DAY_OF_YEAR, 1);
                break;
            case 3:
                calendarNew.add(Calendar.DAY_OF_YEAR, 2);
                break;
            default:
                break;
        }
        if(flag != 0){
            calendarNew.set(Calendar.HOUR_OF_DAY, hour);
            calendarNew.set(Calendar.MINUTE, minute);
            time = calendarNew.getTimeInMillis() / 1000;
        }

        return time;
    }
    public static LatLng locationEntityToLatlng(LocationEntity entity){
        // Reads the latitude and longitude straight from the entity; a null entity throws
        // NullPointerException.
        return new LatLng(entity.getLatitude(), entity.getLongitude());
    }
    public static LatLng getLatLngForCurrentPosition(){
        // Uses the application's last stored location, or (0,0) when none is stored. Callers
        // cannot tell that fallback apart from a real fix at that point.
        return  BaseApplication.getInstance().getLocationEntity() != null ? new LatLng(BaseApplication.getInstance().getLocationEntity().getLatitude(), BaseApplication.getInstance().getLocationEntity().getLongitude()) : new LatLng(0.0,0.0);
    }
    public static LatLng getLatLngForDriver(DriverEntity driverEntity){
        // loc_y is passed as latitude and loc_x as longitude. A null or non-numeric string makes
        // parseDouble throw.
        return new LatLng(Double.parseDouble(driverEntity.getLoc_y()), Double.parseDouble(driverEntity.getLoc_x()));
    }
    public static LatLng getLatLngForDriver1(DriverEntity driverEntity){
        // Reads the driver_locy and driver_locx fields instead of loc_y and loc_x, with the same
        // y-as-latitude order and the same parse failures.
        return new LatLng(Double.parseDouble(driverEntity.getDriver_locy()), Double.parseDouble(driverEntity.getDriver_locx()));
    }
    public static LatLng orderEntityToLatlng(OrderRealEntity orderEntity){
        // Takes the driver position stored on an order, y as latitude and x as longitude.
        return new LatLng(Double.parseDouble(orderEntity.getDriver_locy()), Double.parseDouble(orderEntity.getDriver_locx()));
    }
    public static LocationEntity poiItemToLocationEntity(Context context, PoiItem poiItem){
        LocationEntity locationEntity = new LocationEntity();
        // The POI title becomes the building and its snippet becomes the address. Coordinates come
        // from the POI's LatLonPoint, which must be non-null.
        locationEntity.setBuilding(poiItem.getTitle());
        locationEntity.setAddress(poiItem.getSnippet());
        locationEntity.setLongitude(poiItem.getLatLonPoint().getLongitude());
        locationEntity.setLatitude(poiItem.getLatLonPoint().getLatitude());
        return locationEntity;
    }
}
