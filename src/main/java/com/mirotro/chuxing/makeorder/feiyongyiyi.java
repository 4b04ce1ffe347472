/*
 * Lets the user send a written cost objection for the order whose id arrives in the "order_id"
 * intent extra. Tapping submit rejects empty text, asks for confirmation in a dialog, and only
 * then posts the text with HttpUtil.chargeObjection. A success shows a toast and retitles the
 * screen.
 */
package com.mirotro.chuxing.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class feiyongyiyi extends BaseActivity implements View.OnClickListener {

	/**
	 * Defaults to 0 when the extra is missing; with 0, submit stops after the empty-text check.
	 */
	private int order_id;
	EditText et_yiyi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feiyongyiyi);
		findview();
	}

	private void findview() {
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.cost_objection), "", null);
		order_id = getIntent().getIntExtra("order_id", 0);
		findViewById(R.id.feiyong_tijiao).setOnClickListener(this);
		et_yiyi=(EditText)findViewById(R.id.et_yiyi);
	}

	@Override
	public void onClick(View v) {
		// Calls the base activity first so it can handle its own clicks before this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.feiyong_tijiao:
		 String objection = et_yiyi.getText().toString();
		// TextUtils.isEmpty catches only zero-length text, so whitespace-only text still goes
		// through.
		if(TextUtils.isEmpty(objection)){
			PrintUtil.toast(activityContext, getResources().getString(R.string.t7));
			break;
		}
			if (order_id != 0) {
				DialogUtil.appointDialog(activityContext, activityContext.getResources().getString(
						R.string.cost_objection), activityContext.getResources().getString(R.string.commit_success_info),
						activityContext.getResources().getString(R.string.cancle),
						activityContext.getResources().getString(R.string.sure), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DialogUtil.cancleAppointDialog();
								// Any button closes the dialog; only the right button sends the
								// objection.
								if (v.getId() == R.id.dialog_btn_right) {
									commit();
								}
							}
						});
			}
			break;
		default:
			break;
		}
	}

	private void commit() {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.commit_objection));
		// The text is read again from the field at commit time, not taken from the value checked
		// in onClick.
		HttpUtil.chargeObjection(order_id, et_yiyi.getText().toString(), new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						PrintUtil.toastLong(activityContext, getResources().getString(R.string.commit_success));
						// On success the activity stays open and only its title changes, to the
						// check_detail string.
						TitleUtils.setCommonTitle(activityContext, getResources().getString(R.string.check_detail), "",
								null);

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
