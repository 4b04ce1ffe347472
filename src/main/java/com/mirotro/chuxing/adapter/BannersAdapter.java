/*
 * Feeds a ViewPager an effectively endless run of pages from a short list of image resource ids,
 * folding each page index back onto the list by modulo. The key object for each page is the
 * ImageView itself.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 侧滑菜单的轮播图，页数不限，循环显示图片
 */
public class BannersAdapter extends PagerAdapter {
	private Context context;
	private List<Integer> data;

	public BannersAdapter(Context context, List<Integer> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// An almost unbounded count lets the pager keep paging far past the real list length.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// For example, with 3 images page 7 shows index 7 % 3 = 1. The list must hold at least one
		// id because its size is the divisor.
		iv.setImageResource(data.get(position % data.size()));
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
