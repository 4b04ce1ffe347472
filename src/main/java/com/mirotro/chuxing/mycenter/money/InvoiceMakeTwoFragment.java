/*
 * Collects invoice recipient details for the orders and amount handed over by the host activity
 * and submits them through HttpUtil.makeInvoices. These are the title, name, mobile, region,
 * street address and an optional email. A map of required fields to validity flags is filled in
 * setViews, updated by text watchers and summed up by updateButtonShow, which enables submit only
 * when every flag is true. The region comes from the app's last location or a
 * province-city-district dialog. The street can be picked on another screen, whose result the host
 * forwards to updateAddressShow. A successful submit sets RESULT_OK and closes the host.
 */
package com.mirotro.chuxing.mycenter.money;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.amap.SelectAddrAsInputActivity;
import com.mirotro.chuxing.entity.CouponEntity;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.listener.BaseTextWatcher;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.wheel.MyPCDDialog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class InvoiceMakeTwoFragment extends Fragment implements View.OnClickListener {

    private TextView tvRegion, tvBalance;
    private EditText etTaiTou, etName, etMobile, etAddress, etEmail;
    private Button btSubmit;
    /**
     * Validity of each required field; email is not a key, so it never blocks submit.
     */
    private HashMap<EditText, Boolean> map = new HashMap<EditText, Boolean>();
    private String order_id;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    private String balance;

    /**
     * May be called before onCreateView, while tvBalance is still null; findViews then shows the
     * stored value.
     */
    public void setBalance(String balance) {
        this.balance = balance;
        if(tvBalance != null) {
            tvBalance.setText(balance);     
        }
    }

    /**
     * Counts false flags. Zero means all four required fields are non-empty and the mobile also
     * passes StringUtil.isPhoneNumber.
     */
    private void updateButtonShow() {
        Collection<Boolean> values = map.values();
        int invalidCount = 0;
        for (Boolean bl : values) {
            if (!bl) {
                invalidCount++;
            }
        }

        if (invalidCount == 0) {
            btSubmit.setBackgroundResource(R.drawable.selector_code_bt);
            btSubmit.setClickable(true);
        } else {
            btSubmit.setBackgroundResource(R.drawable.shape_un_code);
            btSubmit.setClickable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_make_two, null);

        findViews(view);
        setViews();
        setListeners();
        // Runs after setListeners, so the prefilled mobile number goes through its watcher and its
        // flag matches that number.
        setDataDefaultShow();

        return view;
    }

    private void findViews(View view) {
        tvRegion = (TextView) view.findViewById(R.id.tv_invoice_region);
        tvBalance = (TextView) view.findViewById(R.id.tv_invoice_money);
        tvBalance.setText(balance);
        etTaiTou = (EditText) view.findViewById(R.id.et_invoice_taitou);
        etName = (EditText) view.findViewById(R.id.et_invoice_person);
        etMobile = (EditText) view.findViewById(R.id.et_invoice_moblie);
        etAddress = (EditText) view.findViewById(R.id.et_invoice_address);
        etEmail = (EditText) view.findViewById(R.id.et_invoice_email);
        view.findViewById(R.id.ll_address).setOnClickListener(this);
        btSubmit = (Button) view.findViewById(R.id.bt_sure);
    }

    private void setViews() {
        map.put(etTaiTou, false);
        map.put(etName, false);
        map.put(etMobile, false);
        // The keys must be present before setListeners walks the entries to attach watchers.
        map.put(etAddress, false);
    }

    private void setListeners() {
        tvRegion.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        btSubmit.setClickable(false);

        Set<Map.Entry<EditText, Boolean>> set = map.entrySet();
        for (Map.Entry<EditText, Boolean> entry : set) {
            final EditText et = entry.getKey();
            et.addTextChangedListener(new BaseTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text marks the field invalid. Non-empty text is valid, except for the
                    // mobile, which must also look like a phone number.
                    if (!TextUtils.isEmpty(s)) {
                        if (et == etMobile) {
                            map.put(et, StringUtil.isPhoneNumber(s.toString()));
                        } else
                            map.put(et, true);
                    } else
                        map.put(et, false);

                    updateButtonShow();
                }
            });
        }
    }
    
    private void setDataDefaultShow() {
        etMobile.setText(SharedPrefUtil.getMobile());
        
        LocationEntity loc = BaseApplication.getInstance().getLocationEntity();
        // Without a known province the region view keeps its layout default.
        if(loc != null && loc.getProvince() != null)
            tvRegion.setText(loc.getProvince() + "-" + loc.getCity() + "-" + loc.getDistrict());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_invoice_region:
            DialogUtil.myPCDDialog(getActivity(), new MyPCDDialog.OnRegisonConfirmListener() {
                @Override
                public void onConfirm(String province, String p_id, String city, String c_id,
                        String distict, String d_id) {
                    // The district is appended only when non-empty, so a two-level pick shows just
                    // province-city.
                    tvRegion.setText(province + "-" + city
                            + (TextUtils.isEmpty(distict) ? "" : "-" + distict));
                }
            });
            break;
            
        case R.id.bt_sure:
            CouponEntity coupon = new CouponEntity();
            coupon.setInvoices_title(etTaiTou.getText().toString().trim());
            coupon.setBalance(balance);
            // Region text and street are joined with a space and trimmed, so an empty street
            // leaves only the region.
            coupon.setAddress((tvRegion.getText() + " " + etAddress.getText()).trim());
            coupon.setReceiver(etName.getText().toString().trim());
            coupon.setReceiver_tel(etMobile.getText().toString().trim());
            // A blank email is sent as an empty string.
            coupon.setEmail(TextUtils.isEmpty(etEmail.getText().toString().trim()) ? "" : etEmail.getText().toString().trim());
            coupon.setOrder_id(order_id);
            // Sends the business line (1, 2 or 3) from the host, not the cache order type.
            coupon.setType(((InvoiceMakeActivity)getActivity()).getType());
            
            DialogUtil.showLoadingDialog(getActivity(), getResources().getString(R.string.commite_data));
            
            HttpUtil.makeInvoices(coupon, new BaseJsonHttpResponseHandler(getActivity()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    DialogUtil.cancleLoadingDialog();
                    try {
                        if(JsonUtil.isSuccess(response)) {
                            PrintUtil.toastLong(getActivity(), getResources().getString(R.string.commite_success_wait));
                            // Returns RESULT_OK to the activity that started the host for a
                            // result.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
                        } else {
                            JsonUtil.toastWrongMsg(getActivity(), response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
              
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                        JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    Log.e("info", String.valueOf(errorResponse));
                    PrintUtil.toastLong(getActivity(), getResources().getString(R.string.commit_faile));
                }
            });
            break;
            
        case R.id.ll_address:
            // Started from the activity rather than the fragment, so the result with code 5 goes
            // to InvoiceMakeActivity.onActivityResult, which calls updateAddressShow.
            ActivityUtil.startActivityForResult(getActivity(), SelectAddrAsInputActivity.class, 5);
            break;
        }
    }

    public void updateAddressShow(String address) {
        etAddress.setText(address);
    }
}
