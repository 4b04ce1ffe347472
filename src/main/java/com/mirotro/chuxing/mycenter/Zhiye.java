/*
 * Shows the industry names passed in the intent under "hangye" and submits the tapped one as the
 * user's profession. A success response stores the choice locally, returns RESULT_OK and closes
 * the screen. A failure response is shown as a toast, and the list stays open for another choice.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 选择行业
 */
public class Zhiye extends BaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<String> hangyeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhiye);
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.select_hangye), "", null);
		// Precondition: the caller must supply extras holding a "hangye" string list; if there are
		// no extras, getExtras() returns null and this line throws.
		hangyeList = getIntent().getExtras().getStringArrayList("hangye");
		ListView lvHangye = (ListView) findViewById(R.id.lv_hangye);
		lvHangye.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hangyeList));
		lvHangye.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes hangyeList directly because the adapter is built over that same
		// list.
		uploadHangye(hangyeList.get(position));
	}

	private void uploadHangye(final String hangye) {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.commite_data));
		RequestParams ps = new RequestParams();
		ps.put("user_profession", hangye);
		HttpUtil.changeUserInfo(ps, new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						// The profession is saved locally only after the server accepts it.
						SharedPrefUtil.setUserJob(hangye);
						setResult(RESULT_OK);
						finish();
						overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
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
