/*
 * Field-less class, so its type alone is the whole message.
 */
package com.mirotro.chuxing.eventbus;

public class CouponToMonehySuccessEvent {//优惠券转钱事件
}
