/*
 * Lets the user cancel an order by choosing a listed reason and optionally typing one, then sends
 * the cancellation and returns to the main screen on success. onCreate reads order_id and
 * driver_type from the intent before setViews runs, because driver_type chooses the reason list
 * and the instruction text. The list adapter tracks the selected row, which the submit handler
 * turns into a 1-based reason number. A successful reply also updates the locally stored order,
 * clears the going-order id and stops location sharing.
 */
package com.mirotro.chuxing.makeorder;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListOrderCancleAdapter;
import com.mirotro.chuxing.contact.EaseUtil;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * FileName: OrderCancleActivity<br/>
 * Description: 订单取消界面<br/>
 */
public class OrderCancleActivity extends BaseActivity {
    private ListView lvReasons;
    private EditText etReason;
    private Button btSubmit;

    private int order_id;
    /**
     * The value 1 is replaced by the intent extra in getData, so the caller must supply an int
     * under driver_type as well as under order_id.
     */
    private int driver_type=1;//默认代驾
    private ListOrderCancleAdapter adapter;
    private List<String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancle);
        findViews();
        getData();
        setViews();
        setListeners();
    }

    private void findViews() {
        TitleUtils.setCommonTitle(this, activityContext.getResources().getString(R.string.cancle_order_1),"",null);
        lvReasons = (ListView) findViewById(R.id.lv_cancle_reasons);
        etReason = (EditText) findViewById(R.id.et_input_reason);
        btSubmit = (Button) findViewById(R.id.bt_cancle_sure);
    }

    private void getData() {
        order_id = (int) getIntent().getExtras().get("order_id");
        driver_type=(int)getIntent().getExtras().get("driver_type");
    }

    private void setViews() {
        TextView tvCancelInstruction=(TextView)findViewById(R.id.tv_cancel_instruction);
        // Starts empty, so a driver_type outside 1 to 4 shows no reasons and keeps the layout's
        // own instruction text.
        String [] reasons=new String[0];
        if(driver_type==1){
            reasons = getResources().getStringArray(R.array.order_cancle_reasons_daijia);
            tvCancelInstruction.setText(R.string.cancle_order_reason_driving);
        }else if(driver_type==2){
            reasons = getResources().getStringArray(R.array.order_cancle_reasons_zhuanche);
            tvCancelInstruction.setText(R.string.cancle_order_reason_car);
        }else if(driver_type==3){
            reasons = getResources().getStringArray(R.array.order_cancle_reasons_chuzuche);
            tvCancelInstruction.setText(R.string.cancle_order_reason_taxi);
        }else if(driver_type==4){
            reasons = getResources().getStringArray(R.array.order_cancle_reasons_chuzuche);
            tvCancelInstruction.setText(R.string.cancle_order_reason_truck);
        }
        // Arrays.asList gives a fixed-size list backed by the array, so reasons cannot be added to
        // or removed from it.
        data = Arrays.asList(reasons);
        adapter = new ListOrderCancleAdapter(this, data);
        lvReasons.setAdapter(adapter);
        ActivityUtil.setListViewHeightBasedOnChildren(lvReasons);
    }

    private void setListeners() {
        // Submit clicks go to this activity's onClick, which calls BaseActivity.onClick first.
        btSubmit.setOnClickListener(this);
        lvReasons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the chosen row; nothing is sent until submit is pressed.
                adapter.setSelectPosition(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_cancle_sure:
                // The reason number sent to the server is one more than the selected row, so
                // picking the first reason (row 0) sends 1.
                final int position = adapter.getSelectPosition() + 1;
                final String reason = etReason.getText().toString().trim() == null ? "" : etReason.getText().toString().trim();
                // The dialog is closed in onSuccess, or by BaseJsonHttpResponseHandler on failure.
                DialogUtil.showLoadingDialog(this, activityContext.getResources().getString(R.string.cancle_order));
                HttpUtil.cancelOrder(order_id, position, reason,driver_type, new BaseJsonHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        DialogUtil.cancleLoadingDialog();
                        try {
                            if (JsonUtil.isSuccess(response)) {
                                // 8: 订单已取消
                                GreenDaoUtil.getInstance(activityContext).updateGoingOrderStatus(order_id, 8);
                                // Set to -1 now that this order is cancelled.
                                SharedPrefUtil.setGoingOrderId(-1);
                                //关闭环信定位分享
                                EaseUtil.stopShareLocation();
                                // Runs only after the local status, the going-order id and
                                // location sharing have been updated.
                                ActivityUtil.startActivityFor100(activityContext, MainActivity.class);
                            } else {
                                // A non-success reply keeps the user on this screen, and
                                // JsonUtil.toastWrongMsg reports the response.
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
