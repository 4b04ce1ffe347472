/*
 * Binds points records into the shared detail row: the title comes from the points title, the time
 * from the creation time and the amount from the points text. Clearing and appending are inherited
 * from ListDetailAdapter.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;

import com.mirotro.chuxing.entity.IntegerEntity;

import java.util.List;

/**
 * 积分明细
 */
public class ListIntegerDetailAdapter extends ListDetailAdapter<IntegerEntity> {

	public ListIntegerDetailAdapter(Context context, List<IntegerEntity> data) {
		super(context, data);
	}

	@Override
	protected String getTitle(IntegerEntity integer) {
		return integer.getPoints_title();
	}

	@Override
	protected String getTime(IntegerEntity integer) {
		return integer.getCreate_time();
	}

	@Override
	protected String getMoney(IntegerEntity integer) {
		return integer.getPointsStr();
	}
}
