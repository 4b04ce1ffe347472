/*
 * Sets the pull, release and refreshing labels of a list's top loading layout and stamps its
 * last-updated label with the current date and time.
 */
package com.mirotro.chuxing.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshUtil {

	/**
	 * 设置下拉刷新（顶部）的提示文字和最后更新时间
	 */
	public static void setPullFromStartLabel(Context context, PullToRefreshListView lv) {
		// The arguments true, false select only the start (pull-down) layout, so the bottom
		// layout's labels are left unchanged.
		ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setReleaseLabel("松开刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		// The time shown is the moment of this call, so the stamp is only as recent as the last
		// call.
		startLabels.setLastUpdatedLabel("最后更新：" + DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
	}
}
