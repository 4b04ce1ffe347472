/*
 * Callback that reports a progress value as current out of max.
 */
package com.mirotro.chuxing.view;

public interface OnProgressBarListener{
	public void onProgressChange(int current, int max) ;
}
