/*
 * Shows invoice records in two tabs, in progress and done, as two fragments stacked in one
 * container. Tabs are switched with show/hide rather than replace, so both fragments stay
 * attached. Both fragments are added at once, and restored ones are found again by tag after
 * re-creation. A loading dialog opened in setViews() is closed when something calls
 * toCancleLoadingDialog(). Tab clicks go through onClick to showTab(), which also recolours the
 * two tab labels.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.fragment.InvoiceDoneFragment;
import com.mirotro.chuxing.fragment.InvoiceUnderDoneFragment;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.TitleUtils;

/**
 * 发票记录：处理中 / 已完成
 */
public class InvoiceListActivity extends BaseActivity {

	private InvoiceUnderDoneFragment underDoneFragment;
	private InvoiceDoneFragment doneFragment;
	private TextView tvUnderDone, tvDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_list);
		findViews();
		setViews();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.history_invoice), "", null);
		tvUnderDone = (TextView) findViewById(R.id.tv_invoice_under_done);
		tvDone = (TextView) findViewById(R.id.tv_invoice_done);
		tvUnderDone.setOnClickListener(this);
		tvDone.setOnClickListener(this);
	}

	// 两个列表同时加载，第一个返回时关闭loading
	private void setViews() {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.data_getting));
		// 重建时（如旋转屏幕）沿用恢复的两个列表，不再添加，回到第一个选项卡
		underDoneFragment = (InvoiceUnderDoneFragment) getSupportFragmentManager().findFragmentByTag("under_done");
		doneFragment = (InvoiceDoneFragment) getSupportFragmentManager().findFragmentByTag("done");
		if (underDoneFragment != null && doneFragment != null) {
			showTab(true);
			return;
		}
		underDoneFragment = new InvoiceUnderDoneFragment();
		doneFragment = new InvoiceDoneFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_invoice_content, underDoneFragment, "under_done")
				.add(R.id.fl_invoice_content, doneFragment, "done")
				.hide(doneFragment).commit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_invoice_under_done:
			showTab(true);
			break;
		case R.id.tv_invoice_done:
			showTab(false);
			break;
		}
	}

	private void showTab(boolean underDone) {
		getSupportFragmentManager().beginTransaction()
				.show(underDone ? underDoneFragment : doneFragment)
				.hide(underDone ? doneFragment : underDoneFragment).commit();
		// The selected tab's label turns blue_dark and the other turns black_71717.
		tvUnderDone.setTextColor(getResources().getColor(underDone ? R.color.blue_dark : R.color.black_71717));
		tvDone.setTextColor(getResources().getColor(underDone ? R.color.black_71717 : R.color.blue_dark));
	}

	/**
	 * 列表以外的高度：标题栏48dp + 选项卡48dp
	 */
	public int getHeightForOther() {
		return ActivityUtil.dp2px(this, 96);
	}

	public void toCancleLoadingDialog() {
		DialogUtil.cancleLoadingDialog();
	}
}
