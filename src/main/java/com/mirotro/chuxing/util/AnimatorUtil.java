/*
 * After a short delay, makes a LinearLayout visible and scales it from 0.1 up to full size, down
 * to 0.7, then back to 1.0 over 600 ms.
 */
package com.mirotro.chuxing.util;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

public class AnimatorUtil {

    // 延迟显示后做一次先放大、回缩、再恢复的缩放动画
    public static void animateCircleView(final LinearLayout llInteger) {
        // Handler() binds to the calling thread's Looper, so callers need a thread that has one,
        // normally the UI thread; the runnable then runs 88 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llInteger.setVisibility(View.VISIBLE);

                ValueAnimator animatorMoveScale = ValueAnimator.ofFloat(0, 100f);
                animatorMoveScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();

                        // The three segments of the 0 to 100 value give continuous scales: v=20
                        // gives 0.1+0.9*0.5=0.55, v=40 gives 1.0 in both of the first two
                        // formulas, v=55 gives 1.4-0.55=0.85, v=70 gives 0.7 in both of the last
                        // two, and v=85 gives 0.85, reaching 1.0 at v=100.
                        if (value <= 40f) {
                            llInteger.setScaleX(0.1f + 0.900f * value / 40);
                            llInteger.setScaleY(0.1f + 0.900f * value / 40);
                        } else if (value <= 70f) {
                            llInteger.setScaleX(1.400f - 0.300f * value / 30);
                            llInteger.setScaleY(1.400f - 0.300f * value / 30);
                        } else if (value <= 100f) {
                            llInteger.setScaleX(0.300f * value / 30);
                            llInteger.setScaleY(0.300f * value / 30);
                        }
                    }
                });
                animatorMoveScale.setDuration(600);
                animatorMoveScale.start();
            }
        }, 88);
    }
}
