/*
 * Collects answers to six single-choice questions about an order and posts them to the server.
 * Each RadioGroup reports the index of its checked child into the matching pos field. The commit
 * button sends a request only when all six indices are set. The answers are joined with commas and
 * sent with the "order_id" extra of the launching intent. On a success response the activity shows
 * a thanks toast and closes; otherwise it shows the server's message.
 */
package com.mirotro.chuxing.mycenter.myorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单调查问卷界面
 */
public class OrderwenjuanActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg1, rg2, rg3, rg4, rg5, rg6;

	/**
	 * A value of -1 means the question is unanswered. submit checks for it, so any untouched group
	 * blocks the request.
	 */
	private int pos1 = -1, pos2 = -1, pos3 = -1, pos4 = -1, pos5 = -1,
			pos6 = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_wenjuan);
		findViews();
		setListeners();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void findViews() {
		TitleUtils.setCommonTitle(this,
				getResources().getString(R.string.wanjuan_diaocha), "", null);
		// The activity handles the click itself, and onClick routes bt_commit to submit.
		findViewById(R.id.bt_commit).setOnClickListener(this);
		rg1 = (RadioGroup) findViewById(R.id.radioGroup1);
		rg2 = (RadioGroup) findViewById(R.id.radioGroup2);
		rg3 = (RadioGroup) findViewById(R.id.radioGroup3);
		rg4 = (RadioGroup) findViewById(R.id.radioGroup4);
		rg5 = (RadioGroup) findViewById(R.id.radioGroup5);
		rg6 = (RadioGroup) findViewById(R.id.radioGroup6);

	}

	private void setListeners() {
		rg1.setOnCheckedChangeListener(this);
		rg2.setOnCheckedChangeListener(this);
		rg3.setOnCheckedChangeListener(this);
		rg4.setOnCheckedChangeListener(this);
		rg5.setOnCheckedChangeListener(this);
		rg6.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_commit:
			submit();
			break;

		}
	}

	private void submit() {
		// If any answer is missing, the method returns silently with no message and no request.
		if (pos1 != -1 && pos2 != -1 && pos3 != -1 && pos4 != -1 && pos5 != -1
				&& pos6 != -1) {// 六个选择都完成
			DialogUtil.showLoadingDialog(this,
					getResources().getString(R.string.commit_wenjuan));
			// Answers keep the order of groups 1 to 6, e.g. child indices 0, 2, 1, 0, 3, 1 become
			// "0,2,1,0,3,1".
			String result = pos1 + "," + pos2 + "," + pos3 + "," + pos4 + ","
					+ pos5 + "," + pos6;
			// The extra is cast to Integer, so the caller must store it as an int; an intent with
			// no extras throws here.
			HttpUtil.questionnaire(result, (Integer) getIntent().getExtras()
					.get("order_id"),
					new BaseJsonHttpResponseHandler(OrderwenjuanActivity.this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							// The dialog is dismissed before the response is inspected, so it
							// closes whether the server reports success or failure.
							DialogUtil.cancleLoadingDialog();
							try {
								if (JsonUtil.isSuccess(response)) {
									PrintUtil
											.toast(activityContext,
													OrderwenjuanActivity.this.getResources()
															.getString(
																	R.string.commit_success_thanks));
									ActivityUtil
											.finishWithAnimator(activityContext);
								} else {
									JsonUtil.toastWrongMsg(activityContext,
											response);
								}
							} catch (Exception e) {
								// Errors while handling the response are only logged, and the
								// activity stays open.
								e.printStackTrace();
							}
						}
					});
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (group.getId()) {
		case R.id.radioGroup1:
			// The index counts every child of the group in layout order. When the check is
			// cleared, checkedId is -1, findViewById returns null and indexOfChild gives -1, which
			// marks the question unanswered again.
			pos1 = group.indexOfChild(group.findViewById(checkedId));
			break;
		case R.id.radioGroup2:
			pos2 = group.indexOfChild(group.findViewById(checkedId));
			break;
		case R.id.radioGroup3:
			pos3 = group.indexOfChild(group.findViewById(checkedId));
			break;
		case R.id.radioGroup4:
			pos4 = group.indexOfChild(group.findViewById(checkedId));
			break;
		case R.id.radioGroup5:
			pos5 = group.indexOfChild(group.findViewById(checkedId));
			break;
		case R.id.radioGroup6:
			pos6 = group.indexOfChild(group.findViewById(checkedId));
			break;

		}

	}

}
