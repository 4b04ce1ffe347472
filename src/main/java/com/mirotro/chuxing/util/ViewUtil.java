/*
 * Hides the soft keyboard whenever the given list view's scroll state changes, replacing any
 * scroll listener set on it before.
 */
package com.mirotro.chuxing.util;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

public class ViewUtil {

    public static void hideSoftInputWhenScrollForListView(final Activity ac, ListView lv) {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on every state change, including the return to idle.
                ActivityUtil.hideSoftInput(ac);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

}
