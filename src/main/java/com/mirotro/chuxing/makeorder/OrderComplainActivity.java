/*
 * Shows a list of complaint reasons, chosen by the driver_type extra, plus a free-text field, and
 * posts the picked reason and the text for the order to the server. findViews reads the intent
 * extras before setViews uses driver_type, so the call order in onCreate matters. A successful
 * response returns RESULT_OK and closes the screen. Any other response toasts the server's message
 * and leaves the screen open.
 */
package com.mirotro.chuxing.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListOrderCancleAdapter;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderComplainActivity extends BaseActivity {

    private ListView lvReasons;
    private String[] reasons;

    private ListOrderCancleAdapter adapter;
    private EditText etReason;
    private Button btSubmit;
    private int driver_type;
    private int order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_order_compain);

	findViews();
	touchToHideSoftInputWhenScrollView();
	setViews();
	setListeners();
    }

    private void findViews() {
	// Both extras are unboxed from Integer, so each must be present. A missing one is null and
	// throws on unboxing during onCreate.
	order_id = (Integer) getIntent().getExtras().get("order_id");
	driver_type = (Integer) getIntent().getExtras().get("driver_type");
	
	TitleUtils.setCommonTitle(this, activityContext.getResources().getString(R.string.complaint_driver), "", null);
	lvReasons = (ListView) findViewById(R.id.lv_cancle_reasons);
	etReason = (EditText) findViewById(R.id.et_input_reason);
	btSubmit = (Button) findViewById(R.id.bt_cancle_sure);
    }

    private void setViews() {
	// driver_type 2 and 3 each pick their own array. Any other value, including 0, falls back to
	// order_complain_daijia.
	if (driver_type == 2) {
	    reasons = getResources().getStringArray(R.array.order_complain_kuaiche);
	} else if (driver_type == 3) {
	    reasons = getResources().getStringArray(R.array.order_complain_chuzuche);
	} else {
	    reasons = getResources().getStringArray(R.array.order_complain_daijia);
	}

	// Arrays.asList keeps array order, so a list position equals the index of the reason in the
	// array.
	List<String> data = Arrays.asList(reasons);
	adapter = new ListOrderCancleAdapter(this, data);
	lvReasons.setAdapter(adapter);

	ActivityUtil.setListViewHeightBasedOnChildren(lvReasons);
    }

    private void setListeners() {
	btSubmit.setOnClickListener(this);

	lvReasons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The selection lives only in the adapter, and onClick reads it back when the user
		// submits.
		adapter.setSelectPosition(position);
	    }
	});
    }

    @Override
    public void onClick(View v) {
	super.onClick(v);
	switch (v.getId()) {
	case R.id.bt_cancle_sure:
	    // The server gets a 1-based index: the first row (position 0) is sent as 1.
	    int position = adapter.getSelectPosition() + 1;
	    // The text is trimmed, and whitespace-only input becomes an empty string.
	    final String reason = TextUtils.isEmpty(etReason.getText().toString().trim()) ? "" : etReason.getText()
		    .toString().trim();
	    
	    // The handler's onSuccess below dismisses this dialog.
	    DialogUtil.showLoadingDialog(this, activityContext.getResources().getString(R.string.commit_complaint));
	    
	    HttpUtil.complainDriver(order_id, position, reason, new BaseJsonHttpResponseHandler(this) {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		    DialogUtil.cancleLoadingDialog();
		    try {
			if (JsonUtil.isSuccess(response)) {
			    PrintUtil.toastLong(activityContext, activityContext.getResources().getString(R.string.complaint_success));
			    
			    // RESULT_OK tells the calling screen that the complaint was filed. The transition
			    // override comes after finish so it applies to this exit.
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

	    break;

	default:
	    break;
	}
    }

}
