/*
 * Shows the signed-in user's profile from the locally stored user info and lets each field be
 * edited. Text fields open separate edit screens for a result, and onActivityResult redraws the
 * matching row. Gender, industry and age share one list dialog: onConfirm sends the choice to the
 * server and, on a success response, writes it to the row and the stored profile. A new avatar
 * goes from a camera or album pick through CameraProxy to onSuccess(String) and then to an upload.
 * The emergency contact is fetched on start and then kept current by LoveContactEvent messages
 * from the event bus.
 */
package com.mirotro.chuxing.mycenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.camera.CameraProxy;
import com.mirotro.chuxing.camera.CameraResult;
import com.mirotro.chuxing.contact.EaseUtil;
import com.mirotro.chuxing.contact.LoveContactActivity;
import com.mirotro.chuxing.entity.UserEntity;
import com.mirotro.chuxing.eventbus.ChangeUserPhotoEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.LoveContactEvent;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.BitmapUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;
import com.mirotro.chuxing.wheel.MyStringArrayDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements
		MyStringArrayDialog.OnValaueSureListener, CameraResult {
	/**
	 * Created in initCamera before any click can reach it. It gets every onActivityResult so it
	 * can finish the camera and crop steps and hand a path back through CameraResult.
	 */
	private CameraProxy cameraProxy;
	private ImageView ivPhoto; // 头像
	private TextView tvNickname; // 昵称
	private TextView tvGender; // 性别
	private LinearLayout llGender; // 性别
	private TextView tvAge; // 年龄
	private LinearLayout llAge; // 年龄
	private TextView tvMobile; // 手机
	private TextView tvSign; // 签名
	private TextView tvLevel; // 用户等级
	private TextView tvHangye; // 行业
	private TextView tvComp; // 公司,职位
	private TextView tvSureName; // 认证姓名
	private TextView tvSureComp; // 公司认证
	private TextView tvContact; // 紧急联系人
	private TextView tvContactPoint; // 紧急联系人小红点
	private ProgressBar pbGender;
	private ProgressBar pbAge;
	private ProgressBar pbHangye;
	private LinearLayout llHangye;

	// 性别,行业,年龄选择对话框
	private ArrayList<String> hangyeOptions;
	/**
	 * Rebuilt from resources each time its dialog opens. The upload and its response callback both
	 * read the chosen item back by position, so the list must not change before the response
	 * arrives.
	 */
	private ArrayList<String> ageOptions;
	/**
	 * Which list dialog is open: 1 gender, 2 industry, 3 age. It is set in onClick just before the
	 * dialog is shown, and onConfirm reads it to pick the upload.
	 */
	private int typeDialog = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_edit);
		// Registered before setDataShow starts the contact request, so contact events posted
		// meanwhile reach this screen; onDestroy unregisters it to match.
		EventBusUtil.registerEventBus(this);
		initCamera();
		// Views must be bound before setDataShow writes into them, and cameraProxy must exist
		// before any click arrives.
		findViews();
		setDataShow();
	}

	@Override
	protected void onDestroy() {
		EventBusUtil.unregisterEventBus(this);
		super.onDestroy();
	}

	private void initCamera() {
		cameraProxy = new CameraProxy(this, this);
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.personal_info), "", null);
		findViewById(R.id.ll_user_photo).setOnClickListener(this);
		findViewById(R.id.ll_nickname).setOnClickListener(this);
		findViewById(R.id.gengduo).setOnClickListener(this);
		findViewById(R.id.usual_address).setOnClickListener(this);
		llGender = (LinearLayout) findViewById(R.id.ll_gender);
		llGender.setOnClickListener(this);
		llAge = (LinearLayout) findViewById(R.id.ll_age);
		llAge.setOnClickListener(this);
		findViewById(R.id.ll_mobile).setOnClickListener(this);
		findViewById(R.id.ll_my_sign).setOnClickListener(this);
		llHangye = (LinearLayout) findViewById(R.id.ll_hangye);
		llHangye.setOnClickListener(this);
		findViewById(R.id.ll_company).setOnClickListener(this);
		findViewById(R.id.ll_sure_name).setOnClickListener(this);
		findViewById(R.id.ll_company_sure).setOnClickListener(this);
		findViewById(R.id.ll_love_contact).setOnClickListener(this);
		ivPhoto = (ImageView) findViewById(R.id.iv_user_photo);
		tvNickname = (TextView) findViewById(R.id.tv_nickname);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		pbGender = (ProgressBar) findViewById(R.id.pb_gender);
		tvAge = (TextView) findViewById(R.id.tv_age);
		pbAge = (ProgressBar) findViewById(R.id.pb_age);
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvSign = (TextView) findViewById(R.id.tv_my_sign);
		tvLevel = (TextView) findViewById(R.id.tv_my_level);
		tvHangye = (TextView) findViewById(R.id.tv_hangye);
		pbHangye = (ProgressBar) findViewById(R.id.pb_hangye);
		tvComp = (TextView) findViewById(R.id.tv_company);
		tvSureName = (TextView) findViewById(R.id.tv_sure_name);
		tvSureComp = (TextView) findViewById(R.id.tv_company_sure);
		tvContact = (TextView) findViewById(R.id.tv_love_contact);
		tvContactPoint = (TextView) findViewById(R.id.tv_contact_red_point);
	}

	// 显示控件的值
	private void setDataShow() {
		// Every row is drawn from the stored profile rather than a fresh server fetch; only the
		// emergency contact is requested over the network.
		UserEntity user = SharedPrefUtil.getUserInfo();
		if (!TextUtils.isEmpty(user.getImage())) {
			BitmapUtil.showImgForNetPath(user.getImage(), ivPhoto);
		}
		tvNickname.setText(TextUtils.isEmpty(user.getNick_name()) ?
				getResources().getString(R.string.input) : user.getNick_name());
		// Only a stored gender of 2 shows female; 1, 0 or any other value shows male.
		tvGender.setText(user.getGender() == 2 ? getResources().getString(R.string.female):getResources().getString(R.string.male));
		// An age of "0" or an empty age counts as unset and shows the select prompt instead.
		tvAge.setText("0".equals(user.getAge()) || TextUtils.isEmpty(user.getAge()) ? getResources().getString(R.string.select) : user
				.getAge());
		tvMobile.setText(StringUtil.changeMobileShow(SharedPrefUtil.getMobile()));
		tvSign.setText(TextUtils.isEmpty(user.getSign()) ? getResources().getString(R.string.input) : user.getSign());
		tvLevel.setText(user.getUserLevelStr());
		// 紧急联系人
		getContact();
		tvHangye.setText(TextUtils.isEmpty(user.getJob()) ? getResources().getString(R.string.input) : user.getJob());
		tvComp.setText(TextUtils.isEmpty(user.getCompany()) ? getResources().getString(R.string.input) :
				user.getCompany() + "-" + user.getVocation());

		String is_cetification = user.getIs_cetification();
		// A flag of "1" means certified: the masked id is shown, the row stops responding to taps
		// and its arrow is hidden.
		if (!TextUtils.isEmpty(is_cetification) && "1".equals(is_cetification)) {
			tvSureName.setText(StringUtil.changeIdNumber(user
					.getCityzen_id()));
			findViewById(R.id.ll_sure_name).setClickable(false);
			//如果已经认证，则隐藏进入下一页面的右三角图标
			findViewById(R.id.tv_right).setVisibility(View.GONE);
		} else {
			// Not certified: with no id the row shows the not-certified label; with an id it shows
			// the masked id followed by the audit label.
			tvSureName.setText(TextUtils.isEmpty(user.getCityzen_id()) ? 
					getResources().getString(R.string.not_certified):
					StringUtil.changeIdNumber(user.getCityzen_id()) + getResources().getString(R.string.audit));
		}
	}
	
	/**
	 * Shows a loading dialog and requests the emergency contact. A success response yields
	 * "name-mobile" with the literal marker removed from the mobile; any other response shows the
	 * "none" label.
	 */
	private void getContact() {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.getting_urgent_contact));
		HttpUtil.getContact(new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						JSONObject obj = response.getJSONObject("data");
						String name = obj.getString("contact_name");
						String mobile = obj.getString("contact_mobile");
						// The mobile keeps its marker for the unread check below, which looks up
						// chat messages by that raw value.
						tvContact.setText(name + "-" + mobile.replace("yonghu", ""));
						//设置小红点显示
						tvContactPoint.setVisibility(EaseUtil.checkIfHaveUnReadMsg(mobile) ? View.VISIBLE : View.GONE);
					} else {
						tvContact.setText(getResources().getString(R.string.has_not));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Event types 2 and 4 redraw the contact and its red dot the same way, 1 and 0 only show or
	 * hide the dot, 3 clears the contact, and any other type is ignored.
	 */
	public void onEventMainThread(LoveContactEvent event) {
		switch (event.getType()) {
		case 2: //修改名字或者手机号
			tvContact.setText(event.getName()+"-"+event.getMobile().replace("yonghu", ""));
			//设置小红点显示
			tvContactPoint.setVisibility(EaseUtil.checkIfHaveUnReadMsg(event.getMobile()) ? View.VISIBLE : View.GONE);
			
			break;
			
		case 1: //收到未读消息
			tvContactPoint.setVisibility(View.VISIBLE);
			break;
			
		case 0: //没有未读消息
			tvContactPoint.setVisibility(View.GONE);
			break;
			
		case 3: //删除紧急联系人
			tvContactPoint.setVisibility(View.GONE);
			tvContact.setText(getResources().getString(R.string.has_not));
			break;
		case 4:
			tvContact.setText(event.getName()+"-"+event.getMobile().replace("yonghu", ""));
			//设置小红点显示
			tvContactPoint.setVisibility(EaseUtil.checkIfHaveUnReadMsg(event.getMobile()) ? View.VISIBLE : View.GONE);
			
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_mobile:
			ActivityUtil.startActivityWithDataForResult(this, UserInfoChangeMobileActivity.class, new Bundle(), ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_MOBILE);
			break;
		case R.id.ll_company:
			ActivityUtil.startActivityWithDataForResult(this,
					UserInfoChangeCompanyActivity.class, new Bundle(),
					ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_COMPANY);
			break;

		case R.id.ll_gender:
			// Positions match the order added here: 0 is male, 1 is female; uploadGender relies on
			// this order.
			typeDialog = 1;
			ArrayList<String> genders = new ArrayList<String>();
			genders.add(getResources().getString(R.string.male));
			genders.add(getResources().getString(R.string.female));
			DialogUtil.myStringArrayDialog(this, this, genders);
			break;

		case R.id.ll_age:
			typeDialog = 3;
			ageOptions = new ArrayList<String>();
			ageOptions.addAll(Arrays.asList(getResources().getStringArray(R.array.age)));
			DialogUtil.myStringArrayDialog(this, this, ageOptions);
			break;

		case R.id.ll_my_sign:
			ActivityUtil.startActivityWithDataForResult(this,
					UserInfoChangeSignActivity.class, new Bundle(),
					ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_SIGN);
			break;

		case R.id.ll_hangye:
			typeDialog = 2;
			hangyeOptions = new ArrayList<String>();
			String[] tempData = getResources().getStringArray(R.array.hangye);
			hangyeOptions.addAll(Arrays.asList(tempData));
			DialogUtil.myStringArrayDialog(this, this, hangyeOptions);
			break;

		case R.id.ll_sure_name:
			ActivityUtil.startActivityWithDataForResult(this,
					UserInfoChangeSureNameActivity.class, new Bundle(),
					ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_SURE_NAME);
			break;

		case R.id.ll_nickname:
			ActivityUtil
					.startActivityWithDataForResult(this,
							UserInfoChangeNickNameActivity.class,
							new Bundle(),
							ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_NICKNAME);
			break;

		case R.id.ll_user_photo:
			DialogUtil.selectPicFromExternalDialog(this, this);
			break;

		case R.id.ll_my_level:
			ActivityUtil.startActivityWithDataForResult(this, UserInfoChangeLevelActivity.class,
							new Bundle(),
							ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_LEVEL);
			break;
		case R.id.usual_address:
			ActivityUtil.startActivity(this,
					ManageAddrsActivity.class);
			break;
		case R.id.ll_love_contact:
			ActivityUtil.startActivity(UserInfoActivity.this, LoveContactActivity.class);
			break;
		case R.id.gengduo:
			ActivityUtil.startActivity(UserInfoActivity.this,
					MoreInformation.class);
			break;
		case R.id.ll_company_sure:
			ActivityUtil.startActivityWithDataForResult(this,
					UserInfoChangeSureCompanyActivity.class, new Bundle(),
					ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_SURE_COMPANY);
			break;

		/************** 选择图片对话框的按钮点击事件 start *****************/
		/************** 拍照 **************/
		case R.id.dialog_bt_top:
			DialogUtil.cancleSelectPicDialog();
			// 拍照
			cameraProxy.getPhoto2CameraCrop(ActivityUtil.getCachePath(this,
					"picture"));
			break;

		/************** 拍照 end **************/
		/************** 获取相册 **************/
		case R.id.dialog_bt_bottom:
			DialogUtil.cancleSelectPicDialog();
			// 从相册获取
			cameraProxy.getPhoto2AlbumCrop(ActivityUtil.getCachePath(this,
					"picture"));
			break;

		/************** 获取相册 end **************/
		/************** 选择图片对话框的按钮点击事件 end *****************/

		default:
			break;
		}
	}

	// 相机、相册及各编辑页面返回结果的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Called before the resultCode check so the proxy sees every result, cancelled ones
		// included, and can act on its own request codes.
		cameraProxy.onResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_NICKNAME:
				tvNickname.setText(data.getStringExtra("nickname"));
				SharedPrefUtil.setUserNickName(data.getStringExtra("nickname"));
				break;

			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_MOBILE:
				tvMobile.setText(StringUtil.changeMobileShow(SharedPrefUtil
						.getMobile()));
				break;

			// No break here: it falls through so the company-position row is also redrawn from the
			// stored info after a sign change.
			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_SIGN:
				tvSign.setText(data.getStringExtra("sign"));
				SharedPrefUtil.setUserSign(data.getStringExtra("sign"));
				// 继续刷新公司,职位显示
			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_COMPANY:
				UserEntity user = SharedPrefUtil.getUserInfo();
				tvComp.setText(user.getCompany() + "-" + user.getVocation());

				break;

			// Returning OK from the real-name screen is treated as certified, with the same result
			// as the "1" branch of setDataShow: masked id, row locked and arrow hidden.
			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_SURE_NAME:
				UserEntity user1 = SharedPrefUtil.getUserInfo();
				tvSureName.setText(
						StringUtil.changeIdNumber(user1.getCityzen_id()));
				findViewById(R.id.ll_sure_name).setClickable(false);
				findViewById(R.id.tv_right).setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/********************* 打开相册，相机回调函数 start **********************/
	/*********** 上传头像 start ***********/
	@Override
	public void onSuccess(String path) {
		try {
			uploadPhoto(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
	}

	@Override
	public void onFail(String msg) {
	}

	/*********** 上传头像 end ***********/
	/********************* 打开相册，相机回调函数 end **********************/

	// 上传头像图片
	private void uploadPhoto(final String path) throws Exception {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.upload_photo));
		HttpUtil.changeUserPhoto(new File(path), new BaseJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						SharedPrefUtil.setUserPhotoUrl(
										"https://www.app-server.example/ceshi"
										+ response.getString("user_img"));
						EventBusUtil.postEvent(new ChangeUserPhotoEvent(true));
						Bitmap bitmap = BitmapUtil.handleBitmapToShow(path,
								ivPhoto.getWidth(), ivPhoto.getHeight());
						ivPhoto.setImageBitmap(bitmap);
					} else {
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*********************** 性别,行业,年龄选择对话框回调函数 *************************/
	@Override
	public void onConfirm(int position) {
		// Routes the picked position to the upload for whichever dialog onClick last opened; any
		// other typeDialog value does nothing.
		if (typeDialog == 1) {
			uploadGender(position);
		} else if (typeDialog == 2) {
			uploadHangye(position);
		} else if (typeDialog == 3) {
			uploadAge(position);
		}
	}

	// 上传性别
	private void uploadGender(final int position) {
		// The text is hidden behind a spinner and the row is made unclickable while the request
		// runs, so a second dialog cannot start another request. onSuccess restores all three
		// whether the server accepts the change or not.
		pbGender.setVisibility(View.VISIBLE);
		tvGender.setVisibility(View.INVISIBLE);
		llGender.setClickable(false);

		RequestParams ps = new RequestParams();
		// The server code is position plus one. For example, picking female gives position 1,
		// sends 2 and stores gender 2, which setDataShow later shows as female.
		ps.put("user_sex", position + 1);
		HttpUtil.changeUserInfo(ps, new BaseJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				pbGender.setVisibility(View.INVISIBLE);
				tvGender.setVisibility(View.VISIBLE);
				llGender.setClickable(true);
				try {
					if (JsonUtil.isSuccess(response)) {
						tvGender.setText(position == 0 ? 
								getResources().getString(R.string.male):getResources().getString(R.string.female));
						SharedPrefUtil.setUserGender(position == 0 ? 1 : 2);
					} else {
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 上传年龄
	private void uploadAge(final int position) {
		pbAge.setVisibility(View.VISIBLE);
		tvAge.setVisibility(View.INVISIBLE);
		llAge.setClickable(false);

		RequestParams ps = new RequestParams();
		// The age sent is the option text itself; picking the third entry, for example, sends
		// ageOptions.get(2).
		ps.put("user_age", ageOptions.get(position));
		HttpUtil.changeUserInfo(ps, new BaseJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				pbAge.setVisibility(View.INVISIBLE);
				tvAge.setVisibility(View.VISIBLE);
				llAge.setClickable(true);
				try {
					if (JsonUtil.isSuccess(response)) {
						tvAge.setText(ageOptions.get(position));
						SharedPrefUtil.setUserAge(ageOptions.get(position));
					} else {
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 上传行业
	private void uploadHangye(final int position) {
		// Same spinner and lock pattern as uploadGender, applied to the industry row.
		pbHangye.setVisibility(View.VISIBLE);
		tvHangye.setVisibility(View.INVISIBLE);
		llHangye.setClickable(false);

		RequestParams ps = new RequestParams();
		// The industry is sent as the chosen option's text, and the same text is shown and stored
		// on success.
		ps.put("user_profession", hangyeOptions.get(position));
		HttpUtil.changeUserInfo(ps, new BaseJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				pbHangye.setVisibility(View.INVISIBLE);
				tvHangye.setVisibility(View.VISIBLE);
				llHangye.setClickable(true);
				try {
					if (JsonUtil.isSuccess(response)) {
						tvHangye.setText(hangyeOptions.get(position));
						SharedPrefUtil.setUserJob(hangyeOptions.get(position));
					} else {
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
