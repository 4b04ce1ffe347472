/*
 * Implements every Animator.AnimatorListener callback as an empty method, so a subclass overrides
 * only the animation events it needs.
 */
package com.mirotro.chuxing.listener;

import android.animation.Animator;

/**
 * 空实现的Animator.AnimatorListener，按需重写
 */
public class BaseAnimatorListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
