/*
 * Binds balance records into the shared detail row: the title comes from the pay text, the time
 * from the creation time and the amount from the balance text. Clearing and appending are
 * inherited from ListDetailAdapter.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;

import com.mirotro.chuxing.entity.BalanceEntity;

import java.util.List;

/**
 * 余额明细
 */
public class ListBalanceDetailAdapter extends ListDetailAdapter<BalanceEntity> {

	public ListBalanceDetailAdapter(Context context, List<BalanceEntity> data) {
		super(context, data);
	}

	@Override
	protected String getTitle(BalanceEntity balance) {
		return balance.getPayStr();
	}

	@Override
	protected String getTime(BalanceEntity balance) {
		return balance.getCreate_time();
	}

	@Override
	protected String getMoney(BalanceEntity balance) {
		return balance.getBalanceStr();
	}
}
