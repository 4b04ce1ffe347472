/*
 * Builds the side menu of the main screen: it shows the saved user's level, masked mobile number
 * and photo, red marks for wallet messages and a running order, and links to the personal-center
 * screens. A Timer and a Handler advance a two-image banner pager every five seconds. The timer
 * starts in onCreateView through getBanner and is cancelled in onDestroyView, which also undoes
 * the event bus registration made in onCreateView. Photo-change events refresh the name and photo,
 * and public show and hide methods let the host toggle the wallet and notice marks.
 */
package com.mirotro.chuxing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotro.chuxing.adapter.BannersAdapter;
import com.mirotro.chuxing.entity.UserEntity;
import com.mirotro.chuxing.eventbus.ChangeUserPhotoEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.mycenter.SettingsActivity;
import com.mirotro.chuxing.mycenter.UserInfoActivity;
import com.mirotro.chuxing.mycenter.money.MyMoneyActivity;
import com.mirotro.chuxing.mycenter.myorder.MyOrderListActivity;
import com.mirotro.chuxing.tuijian.TuijianActivity;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.BitmapUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.StringUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InflateParams")
public class MainSlideFragment extends Fragment implements View.OnClickListener{

	private ImageView ivPhoto;
	private TextView tvName,tvType,tvContactPoint,tvMoneyPoint,tvOrderPoint,tvNoticePoint,tvkefu;
	private ViewPager vp;
	private Timer timer;
	/**
	 * Milliseconds for both the first banner advance and each one after it, so the first page
	 * stays for 5 s.
	 */
	private long interval = 5000;
	boolean hasGoingOrder=false;
	private Dialog dialog_kefu;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Must match the code sent in startAutoScroll; other codes are ignored.
			if(msg.what == 19951120){
				vp.setCurrentItem(vp.getCurrentItem()+1,true);
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_slide, null);
		EventBusUtil.registerEventBus(this);
		findViews(view);			
		setDataShow();
		getBanner();
		return view;
	}

	private void getBanner() {
		ArrayList<Integer> listBanners = new ArrayList<Integer>();
		listBanners.add(R.drawable.banners1);
		listBanners.add(R.drawable.banners2);
		BannersAdapter adapter = new BannersAdapter(getActivity(), listBanners);
		vp.setAdapter(adapter);
		startAutoScroll();
	}
	public void startAutoScroll(){
		// A cancelled Timer cannot be scheduled again, so a new one is made on each start.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				Message.obtain(handler, 19951120).sendToTarget();
			}
		}, interval, interval);
	}
	public void stopAutoScroll(){
		// Null before the first start; cancel stops all further banner ticks.
		if(timer != null){
			timer.cancel();
		}
	}
	public void setSlideDataShow(UserEntity userEntity){

	}

	private void findViews(View view) {
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_main_slide);
		// The menu is 4/5 of the screen width, multiplied before the integer division: 1080 px
		// gives 1080 * 4 / 5 = 864 px.
		ll.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ActivityUtil.getScreenWidthMetrics(getActivity()) * 4/5, LinearLayout.LayoutParams.MATCH_PARENT));
		ivPhoto = (ImageView) view.findViewById(R.id.iv_slidingMenu_user_photo);
		tvType = (TextView) view.findViewById(R.id.tv_member_type);
		tvName = (TextView) view.findViewById(R.id.tv_slidingMenu_user_name);
		LinearLayout llUserInfo = (LinearLayout) view.findViewById(R.id.ll_slidingmenu_my_info);
		llUserInfo.setOnClickListener(this);
		LinearLayout tvOrder = (LinearLayout) view.findViewById(R.id.tv_my_order);
		tvOrder.setOnClickListener(this);
		LinearLayout llMoney = (LinearLayout) view.findViewById(R.id.ll_my_money);
		llMoney.setOnClickListener(this);
		tvMoneyPoint = (TextView)view.findViewById(R.id.tv_money_red_point);
		tvOrderPoint = (TextView)view.findViewById(R.id.tv_order_red_point);
		tvNoticePoint = (TextView)view.findViewById(R.id.tv_notice_red_point);
		tvkefu = (TextView)view.findViewById(R.id.tv_kefu);
		tvkefu.setOnClickListener(this);
		view.findViewById(R.id.tv_settings).setOnClickListener(this);		//设置
		view.findViewById(R.id.tv_tuijian).setOnClickListener(this);		//推荐
		vp = (ViewPager) view.findViewById(R.id.vp_banners);
	}

	private void setDataShow() {					//显示本地保存的用户信息
		UserEntity user = SharedPrefUtil.getUserInfo();
		tvType.setText(user.getUserLevelStr());	
		tvName.setText(StringUtil.changeMobileShow(SharedPrefUtil.getMobile()));
		// The photo loads only when a saved image path exists, so an empty path keeps the layout's
		// default image.
		if(!TextUtils.isEmpty(user.getImage())){
			BitmapUtil.showImgForNetPath(user.getImage(), ivPhoto);
		}
			// GONE here removes the mark from the layout, while hideMoneyPoint uses INVISIBLE and
			// keeps its space.
			tvMoneyPoint.setVisibility(user.isHasPurseMsg() ? View.VISIBLE : View.GONE);
			// -1 marks no running order, the same value that user logout sets; any other id shows
			// the order mark.
			if(SharedPrefUtil.getGoingOrderId()==-1){
				hasGoingOrder=false;
			}else{
				hasGoingOrder=true;
			}
			tvOrderPoint.setVisibility(hasGoingOrder ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_slidingmenu_my_info :						//查看个人信息
			ActivityUtil.startActivity(getActivity(), UserInfoActivity.class);
			break;
		case R.id.tv_my_order : 									//我的订单
			ActivityUtil.startActivity(getActivity(), MyOrderListActivity.class);
			break;
		case R.id.ll_my_money : 									//我的余额
			ActivityUtil.startActivity(getActivity(), MyMoneyActivity.class);
			break;
		case R.id.tv_tuijian :									//推荐
			ActivityUtil.startActivity(getActivity(), TuijianActivity.class);
			break;
		case R.id.tv_settings :									//设置
			ActivityUtil.startActivity(getActivity(), SettingsActivity.class);
			break;
		case R.id.tv_kefu:										//客服
			getPhone400IfNecessary();
			break;
		default:
			break;
		}
	}

	/**
	 * Delivered while registered, between onCreateView and onDestroyView. The name always
	 * refreshes; the photo reloads only when the event flags a photo change and a saved image path
	 * exists.
	 */
	public void onEventMainThread(ChangeUserPhotoEvent event){
		tvName.setText(StringUtil.changeMobileShow(SharedPrefUtil.getMobile()));
		UserEntity user = SharedPrefUtil.getUserInfo();
		if(!TextUtils.isEmpty(SharedPrefUtil.getUserInfo().getImage()) && event.getIsChangePhotoFlag()){
			BitmapUtil.showImgForNetPath(user.getImage(), ivPhoto);
		}
	}
	/**
	 * Called by the host. These assume onCreateView has run, since the text views are set in
	 * findViews.
	 */
	public void showMoneyPoint(){tvMoneyPoint.setVisibility(View.VISIBLE);}
	public void hideMoneyPoint(){tvMoneyPoint.setVisibility(View.INVISIBLE);}
	public void showNoticePoint(){tvNoticePoint.setVisibility(View.VISIBLE);}
	public void hideNoticePoint(){tvNoticePoint.setVisibility(View.INVISIBLE);}
	@Override
	public void onDestroyView() {
		// Unregistering and stopping the timer here keep events and banner ticks from reaching
		// views that are being torn down.
		EventBusUtil.unregisterEventBus(this);
		stopAutoScroll();
		super.onDestroyView();
	}

	/**
	 * 弹出是否拨打客服电话的对话框
	 */
	private void getPhone400IfNecessary(){
		// A new dialog is built on each tap and stored in dialog_kefu, which both button listeners
		// dismiss.
		dialog_kefu=new Dialog(getActivity(), R.style.myDialog);
		dialog_kefu.setContentView(R.layout.dialog_400);
		DialogUtil.setDialogWidth1(getActivity(),dialog_kefu, 11, 13);
		TextView dialog_content=(TextView)dialog_kefu.findViewById(R.id.dialog_content);
		dialog_content.setText(getResources().getString(R.string.Doyoucallcustomerservice)+getResources().getString(R.string.phone400));
		Button btn_left=(Button) dialog_kefu.findViewById(R.id.dialog_400_left);
		Button btn_right=(Button) dialog_kefu.findViewById(R.id.dialog_400_right);
		btn_left.setText(getResources().getString(R.string.cancle));
		btn_right.setText(getResources().getString(R.string.sure));
		btn_left.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_kefu.dismiss();
			}
		});
		btn_right.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//拨打电话
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Uri data = Uri.parse("tel:" + getResources().getString(R.string.phone400));
				intent.setData(data);
				startActivity(intent);
				dialog_kefu.dismiss();
			}
		});
		// With both cancel paths off, only the two buttons close the dialog.
		dialog_kefu.setCanceledOnTouchOutside(false);
		dialog_kefu.setCancelable(false);
		dialog_kefu.show();
	}
}
