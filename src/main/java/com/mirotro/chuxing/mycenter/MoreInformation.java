/*
 * Shows and edits the signed-in user's extra profile fields: gender, age, signature, job, company,
 * identity certification, emergency contact and photo. At creation the rows are filled from the
 * stored UserEntity, and the contact line is fetched from the server. A tap either opens an
 * editing activity for result, whose RESULT_OK reply onActivityResult applies (mostly by
 * re-reading stored user info), or opens a picker whose choice is uploaded and then written to the
 * row and to SharedPrefUtil. Photo results go from CameraProxy through the CameraResult callbacks
 * to an upload, and contact changes arrive as event bus events.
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

/**
 * Serves as the click listener for its rows, the picker confirm listener and the receiver of photo
 * results; typeDialog decides which upload a picker confirmation goes to.
 */
public class MoreInformation extends BaseActivity implements MyStringArrayDialog.OnValaueSureListener,
		CameraResult {

	/**
	 * Is handed every activity result in onActivityResult and reports back through this class's
	 * CameraResult methods.
	 */
	private CameraProxy cameraProxy;
	private ImageView ivPhoto;
	/**
	 * While an upload is in flight, each spinner takes the place of its matching text view.
	 */
	private ProgressBar pbGender, pbAge, pbHangye;
	private TextView tvGender, tvAge, tvSign, tvHangye, tvNickname, tvSureName,
			tvLevel, tvComp, tvContact, tvSureComp,tvContactPoint, tvMobile;

	/**
	 * Each tap rebuilds these lists from string arrays. A picker position indexes them both when
	 * the upload is sent and when its reply arrives.
	 */
	private ArrayList<String> ageList, hangyeList;
	private LinearLayout llGender, llAge, llHangye;
	/**
	 * Chooses the upload in onConfirm: 1 is set before the gender picker opens and 3 before the
	 * age picker.
	 */
	private int typeDialog = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_information);
		// Registering here and unregistering in onDestroy means onEventMainThread gets contact
		// events only while this screen exists.
		EventBusUtil.registerEventBus(this);
		initCamera();// 初始化相册
		findViews();// 初始化控件
		// Must run after findViews, because it writes into the text views found there.
		setDataShow();// 设置数据显示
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
		TitleUtils.setCommonTitle(this,
				getString(R.string.more_information), "", null);
		llGender = (LinearLayout) findViewById(R.id.ll_gender);
		llGender.setOnClickListener(this);
		llAge = (LinearLayout) findViewById(R.id.ll_age);
		llAge.setOnClickListener(this);
		findViewById(R.id.ll_my_sign).setOnClickListener(this);
		llHangye = (LinearLayout) findViewById(R.id.ll_hangye);
		llHangye.setOnClickListener(this);
		findViewById(R.id.ll_company).setOnClickListener(this);
		findViewById(R.id.ll_sure_name).setOnClickListener(this);
		ivPhoto = (ImageView) findViewById(R.id.iv_user_photo);
		tvNickname = (TextView) findViewById(R.id.tv_nickname);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		pbGender = (ProgressBar) findViewById(R.id.pb_gender);
		tvAge = (TextView) findViewById(R.id.tv_age);
		pbAge = (ProgressBar) findViewById(R.id.pb_age);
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

	/**
	 * Fills the rows from the stored UserEntity. An empty field shows a prompt string in place of
	 * a value.
	 */
	private void setDataShow() {
		UserEntity user = SharedPrefUtil.getUserInfo();
		if (!TextUtils.isEmpty(user.getImage())) {
		}
		// Gender code 2 shows female. Any other code, including an unset one, shows male.
		tvGender
				.setText(user.getGender() == 2 ? getResources().getString(
						R.string.female) : getResources().getString(
						R.string.male));
		// An age of "0" is treated like an empty age. For example, "0" shows the select prompt
		// while "25" shows 25.
		tvAge.setText(!"0".equals(user.getAge())
				&& !TextUtils.isEmpty(user.getAge()) ? user.getAge()
				: getResources().getString(R.string.select));
		tvSign.setText(TextUtils.isEmpty(user.getSign()) ? getResources()
				.getString(R.string.input) : user.getSign());
		getContact();
		tvHangye
				.setText(TextUtils.isEmpty(user.getJob()) ? getResources()
						.getString(R.string.input) : user.getJob());
		// Only the company is checked for emptiness. When it is set, it is shown joined with the
		// vocation as company-vocation.
		tvComp.setText(TextUtils.isEmpty(user.getCompany()) ? getResources()
				.getString(R.string.input) : user.getCompany() + "-"
				+ user.getVocation());
		String is_cetification = user.getIs_cetification();
		// A certified user (flag "1") sees the id number formatted by StringUtil.changeIdNumber.
		// The row is made unclickable and its tv_right view is hidden, so the certification editor
		// can't be opened again.
		if (!TextUtils.isEmpty(is_cetification) && "1".equals(is_cetification)) {// 已认证
			tvSureName.setText(StringUtil.changeIdNumber(user.getCityzen_id()));
			findViewById(R.id.ll_sure_name).setClickable(false);
			findViewById(R.id.tv_right).setVisibility(View.GONE);
		} else {
			// An uncertified user sees the not-certified string when no id is stored. Otherwise
			// the formatted id is shown, followed by the audit string.
			tvSureName.setText(TextUtils.isEmpty(user.getCityzen_id()) ? getResources().getString(
					R.string.not_certified)
					: StringUtil.changeIdNumber(user.getCityzen_id()) + getResources().getString(R.string.audit));
		}
	}

	/**
	 * Requests the emergency contact behind a loading dialog. The reply fills the contact row and
	 * the unread red dot.
	 */
	private void getContact() {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.getting_urgent_contact));
		HttpUtil.getContact(new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					// A successful reply must carry data.contact_name and data.contact_mobile. If
					// either is missing, getString throws, and the exception is only printed.
					if (JsonUtil.isSuccess(response)) {
						JSONObject obj = response.getJSONObject("data");
						String name = obj.getString("contact_name");
						String mobile = obj.getString("contact_mobile");
						// The substring "yonghu" is removed only for display. The unread check
						// below uses the raw mobile string.
						tvContact.setText(name + "-" + mobile.replace("yonghu", ""));
						tvContactPoint.setVisibility(EaseUtil.checkIfHaveUnReadMsg(mobile)?View.VISIBLE:View.GONE);
					} else 
					{
						// Any non-success reply shows the has_not string.
						tvContact.setText(getResources().getString(R.string.has_not));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Runs on the main thread for each LoveContactEvent. Types 2 and 4 both redraw the contact
	 * from the event's name and mobile, the same way getContact does. Types 0 and 1 only toggle
	 * the red dot, and type 3 also resets the text.
	 */
	public void onEventMainThread(LoveContactEvent event) {
		switch (event.getType()) {
		case 0://0未读数目清空 
			tvContactPoint.setVisibility(View.GONE);
			break;
		case 1://1增加未读
			tvContactPoint.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvContact.setText(event.getName() + "-" + event.getMobile().replace("yonghu", ""));
			tvContactPoint.setVisibility(EaseUtil.checkIfHaveUnReadMsg(event.getMobile())?View.VISIBLE:View.GONE);
			break;
		case 3://3删除全部联系人
			tvContactPoint.setVisibility(View.GONE);
			tvContact.setText(getResources().getString(R.string.has_not));
			break;
		case 4://修改联系人
			tvContact.setText(event.getName() + "-" + event.getMobile().replace("yonghu", ""));
			tvContactPoint.setVisibility(EaseUtil.checkIfHaveUnReadMsg(event.getMobile())?View.VISIBLE:View.GONE);
			break;
		default:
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
					UserInfoChangeCompanyActivity.class, new Bundle(), ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_COMPANY);
			break;
		case R.id.ll_gender:
			typeDialog = 1;
			DialogUtil.selectSexDialog(this, this);
			break;
		case R.id.ll_age:
			typeDialog = 3;
			// Rebuilt from R.array.age on every tap, so that uploadAge can index it with the
			// picker's position.
			ageList = new ArrayList<String>();
			ageList.addAll(Arrays.asList(getResources().getStringArray(
					R.array.age)));
			DialogUtil.myStringArrayDialog(this, this, ageList);
			break;
		case R.id.ll_my_sign:
			ActivityUtil.startActivityWithDataForResult(this,
					UserInfoChangeSignActivity.class, new Bundle(), ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_SIGN);
			break;
		case R.id.ll_hangye:
			// The job list is passed to Zhiye under the key hangye. The chosen job comes back
			// through stored user info, not through the result intent.
			hangyeList = new ArrayList<String>();
			String[] tempData = getResources().getStringArray(R.array.hangye);
			hangyeList.addAll(Arrays.asList(tempData));
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("hangye", hangyeList);
			ActivityUtil.startActivityWithDataForResult(this, Zhiye.class, bundle, ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_zhiye);
			break;
		case R.id.ll_sure_name:
			ActivityUtil.startActivityWithDataForResult(this,
					UserInfoChangeSureNameActivity.class, new Bundle(), ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_SURE_NAME);
			break;
		case R.id.ll_nickname:
			ActivityUtil.startActivityWithDataForResult(this,
					UserInfoChangeNickNameActivity.class, new Bundle(), ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_NICKNAME);
			break;
		case R.id.ll_my_level:
			ActivityUtil.startActivityWithDataForResult(this,
					UserInfoChangeLevelActivity.class, new Bundle(), ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_LEVEL);
			break;
		case R.id.ll_love_contact:
			ActivityUtil.startActivity(this, LoveContactActivity.class);
			break;
		case R.id.ll_company_sure:
			ActivityUtil.startActivityWithDataForResult(this,
					UserInfoChangeSureCompanyActivity.class, new Bundle(), ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_SURE_COMPANY);
			break;
		case R.id.dialog_bt_nan:
			DialogUtil.cancleSelectPicDialog();
			uploadGender(0);
			break;
		case R.id.dialog_bt_nv:
			DialogUtil.cancleSelectPicDialog();
			uploadGender(1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to CameraProxy first, whatever its code, which is how photo picks
		// reach onSuccess(String). The switch below handles only RESULT_OK replies from the
		// editors.
		cameraProxy.onResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			UserEntity user;
			switch (requestCode) {
			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_NICKNAME:
				// The nickname editor returns the new value in the nickname extra, which is both
				// shown and stored.
				tvNickname.setText(data.getStringExtra("nickname"));
				SharedPrefUtil.setUserNickName(data.getStringExtra("nickname"));
				break;
			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_MOBILE:
				(tvMobile = (TextView) findViewById(R.id.tv_mobile)).setText(StringUtil.changeMobileShow(SharedPrefUtil
						.getMobile()));
				break;
			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_SIGN:
				tvSign.setText(data.getStringExtra("sign"));
				SharedPrefUtil.setUserSign(data.getStringExtra("sign"));
				// falls through: the company line is refreshed as well
			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_COMPANY:
				// The company row is refreshed by re-reading the stored user, so it shows whatever
				// that stored user holds when the editor returns.
				user = SharedPrefUtil.getUserInfo();
				tvComp.setText(user.getCompany() + "-" + user.getVocation());
				break;
			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_SURE_NAME:
				// A successful certification result locks the row the same way setDataShow does
				// for certified users.
				user = SharedPrefUtil.getUserInfo();
				tvSureName.setText(StringUtil.changeIdNumber(user
						.getCityzen_id()));
				findViewById(R.id.ll_sure_name).setClickable(false);
				findViewById(R.id.tv_right).setVisibility(View.GONE);
				break;
			case ConstUtil.REQUEST_CODE_OF_FROM_USER_INFO_TO_zhiye:
				user = SharedPrefUtil.getUserInfo();
				tvHangye.setText(user.getJob());
				break;
			default:
				break;
			}
		}
	}

	// 拍照回调
	@Override
	public void onSuccess(String path) {
		// Receives the image path from CameraProxy. Any exception while building or sending the
		// upload is printed and otherwise ignored.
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

	/**
	 * Uploads the file at path behind a loading dialog. On success it stores the photo URL (a
	 * fixed prefix plus the returned user_img) and posts ChangeUserPhotoEvent so listeners can
	 * refresh. It then shows the local file scaled to ivPhoto's current width and height, without
	 * downloading the uploaded copy.
	 */
	private void uploadPhoto(final String path) throws Exception {
		DialogUtil.showLoadingDialog(this, getResources().getString(
				R.string.upload_photo));
		HttpUtil.changeUserPhoto(new File(path), new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						SharedPrefUtil
								.setUserPhotoUrl("https://www.photo-host.example/ceshi"
										+ response.getString("user_img"));
						EventBusUtil.postEvent(new ChangeUserPhotoEvent(
								true));
						Bitmap bitmap = BitmapUtil.handleBitmapToShow(path,
								ivPhoto.getWidth(), ivPhoto.getHeight());
						ivPhoto.setImageBitmap(bitmap);
					} else
						JsonUtil.toastWrongMsg(activityContext, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 对话框确定回调
	@Override
	public void onConfirm(int position) {
		// Routes the picker's chosen index according to typeDialog. A typeDialog value with no
		// matching branch does nothing.
		if (typeDialog == 1)
			uploadGender(position);
		else if (typeDialog == 2)
			uploadHangye(position);
		else if (typeDialog == 3)
			uploadAge(position);
	}

	/**
	 * Sends user_sex as position + 1. Position 0 sends 1 and is stored as gender 1, shown as male;
	 * position 1 sends 2 and is stored as 2, shown as female, matching the codes setDataShow
	 * reads. The row stays unclickable until the reply, so it can't be tapped again mid-request.
	 */
	private void uploadGender(final int position) {
		pbGender.setVisibility(View.VISIBLE);
		tvGender.setVisibility(View.INVISIBLE);
		llGender.setClickable(false);
		RequestParams ps = new RequestParams();
		ps.put("user_sex", position + 1);
		HttpUtil.changeUserInfo(ps, new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// The busy state is undone before the result is checked, so the row is usable
				// again after both success and error replies.
				pbGender.setVisibility(View.INVISIBLE);
				tvGender.setVisibility(View.VISIBLE);
				llGender.setClickable(true);
				try {
					if (JsonUtil.isSuccess(response)) {
						tvGender.setText(position == 0 ? getResources()
								.getString(R.string.male) : getResources()
								.getString(R.string.female));
						SharedPrefUtil.setUserGender(position == 0 ? 1 : 2);
					} else
						JsonUtil.toastWrongMsg(activityContext, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the ageList entry at position as user_age. For example, index 5 sends the sixth entry
	 * of R.array.age, and that same string is shown and stored.
	 */
	private void uploadAge(final int position) {
		pbAge.setVisibility(View.VISIBLE);
		tvAge.setVisibility(View.INVISIBLE);
		llAge.setClickable(false);
		RequestParams ps = new RequestParams();
		ps.put("user_age", ageList.get(position));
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
						tvAge.setText(ageList.get(position));
						SharedPrefUtil.setUserAge(ageList.get(position));
					} else
						JsonUtil.toastWrongMsg(activityContext, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the hangyeList entry at position as user_profession, then shows that entry and stores
	 * it as the job.
	 */
	private void uploadHangye(final int position) {
		pbHangye.setVisibility(View.VISIBLE);
		tvHangye.setVisibility(View.INVISIBLE);
		llHangye.setClickable(false);
		RequestParams ps = new RequestParams();
		ps.put("user_profession", hangyeList.get(position));
		HttpUtil.changeUserInfo(ps, new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				pbHangye.setVisibility(View.INVISIBLE);
				tvHangye.setVisibility(View.VISIBLE);
				llHangye.setClickable(true);
				try {
					if (JsonUtil.isSuccess(response)) {
						tvHangye.setText(hangyeList.get(position));
						SharedPrefUtil.setUserJob(hangyeList.get(position));
					} else
						JsonUtil.toastWrongMsg(activityContext, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
