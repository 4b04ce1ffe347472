/*
 * Callback through which MyTimePickerDialog hands over the confirmed departure choice as a
 * TimeBean.
 */
package com.mirotro.chuxing.wheel;

/**
 * 出发时间选择的回调
 */
public interface OnTimeConfirmListener {
	void OnTimeConfirm(TimeBean timeBean);
}
