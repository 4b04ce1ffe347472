/*
 * Hosts the coupon screens in fl_coupons_content. The active-coupons fragment is placed on create.
 * When its footer button is clicked, an inactive-coupons fragment is added on top, and from that
 * one a used-coupons fragment can be added on top again. Each close callback removes the top
 * fragment with an exit animation and re-enables the button in the fragment beneath. The title's
 * right action opens Yiguoqi.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;
import android.view.View;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.TitleUtils;

/**
 * 优惠券管理
 * 
 */
public class MyCouponsActivity extends BaseActivity implements
		MyCouponsActiveFragment.OnInActiveButtonClickListener,
		MyCouponsInActiveFragment.OnCloseButtonClickListener,
		MyCouponsInActiveFragment.OnUsedButtonClickListener {

	private MyCouponsInActiveFragment inActiveFragment;
	private MyCouponsActiveFragment activeFragment;
	private MyCouponsUsedFragment usedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupons);

		findViews();
		setViews();
		setListeners();
	}

	private void findViews() {
		TitleUtils
				.setCommonTitle(
						this,
						getResources().getString(R.string.my_dache_juan),
						getResources().getString(
								R.string.review_timeout_coupon), this);
	}

	private void setViews() {
		activeFragment = new MyCouponsActiveFragment();
		// The listener is attached before the commit, so the fragment's button reports back as
		// soon as it is usable.
		activeFragment.setOnInActiveButtonClickListener(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_coupons_content, activeFragment).commit();
	}

	private void setListeners() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_tv_right:
			ActivityUtil.startActivity(this, Yiguoqi.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onInActiveButtonClick() {
		inActiveFragment = new MyCouponsInActiveFragment();
		inActiveFragment.setOnCloseButtonClickListener(this);
		inActiveFragment.setOnUsedButtonClickListener(this);
		// Using add rather than replace keeps the active fragment, with its loaded rows and page,
		// underneath the new one.
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.fragment_start_enter, 0)
				.add(R.id.fl_coupons_content, inActiveFragment).commit();
	}

	@Override
	public void onCloseButtonClick() {
		// Re-enabling before removal pairs with the setClickable(false) in the active fragment's
		// onClick.
		activeFragment.setShowInActiveCouponsListEnabled();
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(0, R.anim.fragment_exit_0_to_100)
				.remove(inActiveFragment).commit();
	}

	@Override
	public void onUsedButtonClick() {
		// A new fragment is made on each call; its close handler removes whatever usedFragment
		// holds at close time and re-enables the inactive fragment's button.
		usedFragment = new MyCouponsUsedFragment();
		usedFragment
				.setOnCloseButtonClickListener(new MyCouponsUsedFragment.OnCloseButtonClickListener() {
					@Override
					public void onCloseButtonClick() {
						inActiveFragment.setShowUsedCouponsListEnabled();
						getSupportFragmentManager()
								.beginTransaction()
								.setCustomAnimations(0,
										R.anim.fragment_exit_0_to_100)
								.remove(usedFragment).commit();
					}
				});
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_start_enter, 0)
				.add(R.id.fl_coupons_content, usedFragment).commit();
	}
}
