/*
 * Lets the user rate an order with stars and an optional remark, then posts both with order_id.
 * The commit button stays unclickable until the user picks a nonzero rating. On success
 * is_evaluate becomes true and the host OrderStartActivity closes the evaluation. order_id stays 0
 * unless setOrder_id is called before the user submits.
 */
package com.mirotro.chuxing.makeorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.mirotro.chuxing.R;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.wxapi.UmengShareUtil;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OrderEvaluateFragment extends Fragment implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private RatingBar rb;
    private EditText etInput;
    private int star;
    private int order_id;
    private Button btCommit;
    /**
     * Becomes true only after a successful submit, and getIsEvaluate exposes it to the host.
     */
    private boolean is_evaluate;

    public void setOrder_id(int order_id) {
	this.order_id = order_id;
    }

    public OrderEvaluateFragment() {

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_order_evaluate, null);
	findViews(view);
	return view;
    }

    private void findViews(View view) {
	btCommit = (Button) view.findViewById(R.id.bt_commit);
	btCommit.setOnClickListener(this);
	// The commit button starts disabled, and onRatingChanged is the only place that enables it.
	btCommit.setClickable(false);

	rb = (RatingBar) view.findViewById(R.id.ratingBar1);
	etInput = (EditText) view.findViewById(R.id.et_user_input);

	rb.setOnRatingBarChangeListener(this);

	view.findViewById(R.id.iv_close).setOnClickListener(this);
	view.findViewById(R.id.bt_order_share).setOnClickListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
	// Only a nonzero rating the user sets enables commit. A programmatic change or a zero rating
	// disables it again. star is updated in every case and truncated, so 3.5 becomes 3.
	if (fromUser && rating != 0f) {
	    btCommit.setBackgroundResource(R.drawable.selector_code_bt);
	    btCommit.setClickable(true);
	} else {
	    btCommit.setBackgroundResource(R.drawable.shape_un_code);
	    btCommit.setClickable(false);
	}
	star = (int) rating;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.bt_order_share:
		new UmengShareUtil(getActivity()).init().share();
	    break;
	case R.id.bt_commit:
	    evaluate();
	    break;

	// The cast requires the host activity to be OrderStartActivity. Any other host throws
	// ClassCastException.
	case R.id.iv_close:
	    ((OrderStartActivity) getActivity()).closeEvaluate();
	    break;
	default:
	    break;
	}
    }

    public boolean getIsEvaluate() {
	return is_evaluate;
    }

    private void evaluate() {
	final String content = etInput.getText().toString().trim();
	// content is already trimmed, so remark is the typed text, or an empty string when nothing was
	// typed.
	String remark = TextUtils.isEmpty(content) ? "" : content;

	DialogUtil.showLoadingDialog(getActivity(), getActivity().getResources().getString(R.string.commit_evaluate));

	// star holds the last rating value from onRatingChanged.
	HttpUtil.orderEvaluate(order_id, star, remark, new BaseJsonHttpResponseHandler(getActivity()) {
	    @Override
	    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		DialogUtil.cancleLoadingDialog();
		try {
		    if (JsonUtil.isSuccess(response)) {
			PrintUtil.toast(getActivity(), getActivity().getResources().getString(R.string.evaluate_success));
			// The flag is set before closeEvaluate runs, so the host sees true if it checks
			// getIsEvaluate during the close.
			is_evaluate = true;
			((OrderStartActivity) getActivity()).closeEvaluate();

		    } else {
			JsonUtil.toastWrongMsg(getActivity(), response);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	});
    }
}
