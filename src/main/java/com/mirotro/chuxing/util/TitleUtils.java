/*
 * Fills in the shared title bar of an activity, which is the title text, the left back button and
 * the right text action, all found by fixed view ids. The layout must contain all three views or
 * the casts return null and the calls fail. The variants differ in what the back button does,
 * whether it is shown, and whether an empty right label hides the right view.
 */
package com.mirotro.chuxing.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirotro.chuxing.R;

public class TitleUtils {

    /**
     * The back button finishes the activity, and the right view is hidden when its label is empty
     * or null.
     */
    public static void setCommonTitle(final Activity activity, String title, String right, View.OnClickListener rightListener) {
        TextView tvTitle = (TextView) activity.findViewById(R.id.title_tv_title);
        tvTitle.setText(title);

        ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.title_iv_left);
        ibLeft.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          activity.finish();
                                          // Called right after finish so these animations replace
                                          // the default exit transition.
                                          activity.overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
                                      }
                                  }
        );

        TextView tvRight = (TextView) activity.findViewById(R.id.title_tv_right);
        tvRight.setText(right);
        tvRight.setOnClickListener(rightListener);
        if (TextUtils.isEmpty(right)) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the back button but leaves the right view's visibility unchanged, even for an empty
     * label.
     */
    public static void setCommonTitleNoLeftBack(final Activity activity, String title, String right, View.OnClickListener rightListener) {
        TextView tvTitle = (TextView) activity.findViewById(R.id.title_tv_title);
        tvTitle.setText(title);

        ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.title_iv_left);
        ibLeft.setVisibility(View.GONE);

        TextView tvRight = (TextView) activity.findViewById(R.id.title_tv_right);
        tvRight.setText(right);
        tvRight.setOnClickListener(rightListener);
    }

    public static void setCommonTitleWithResultOk(final Activity activity, String title, String right, View.OnClickListener rightListener) {
        TextView tvTitle = (TextView) activity.findViewById(R.id.title_tv_title);
        tvTitle.setText(title);

        ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.title_iv_left);
        ibLeft.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // The result must be set before finish so that RESULT_OK
                                          // reaches the calling activity.
                                          activity.setResult(Activity.RESULT_OK);
                                          activity.finish();
                                          activity.overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
                                      }
                                  }
        );

        TextView tvRight = (TextView) activity.findViewById(R.id.title_tv_right);
        tvRight.setText(right);
        tvRight.setOnClickListener(rightListener);
    }

    /**
     * Sets texts and visibility only; no click listener is attached, so any earlier listeners stay
     * in place.
     */
    public static void setTitleShow(final Activity activity, String title, String right, boolean flag) {
        TextView tvTitle = (TextView) activity.findViewById(R.id.title_tv_title);
        tvTitle.setText(title);

        TextView tvRight = (TextView) activity.findViewById(R.id.title_tv_right);
        tvRight.setText(right);

        ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.title_iv_left);
        // flag true shows the back button and false hides it.
        if (flag) {
            ibLeft.setVisibility(View.VISIBLE);
        } else {
            ibLeft.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(right)) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves both buttons, so it must tell them apart, for example by the clicked
     * view's id.
     */
    public static void setCommonTitleForBothListeners(final Activity activity, String title, String right, View.OnClickListener listener) {
        TextView tvTitle = (TextView) activity.findViewById(R.id.title_tv_title);
        tvTitle.setText(title);

        ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.title_iv_left);
        ibLeft.setOnClickListener(listener);

        TextView tvRight = (TextView) activity.findViewById(R.id.title_tv_right);
        tvRight.setText(right);
        tvRight.setOnClickListener(listener);
        if (TextUtils.isEmpty(right)) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
        }
    }
}
