/*
 * Field-less class, so its type alone carries the meaning.
 */
package com.mirotro.chuxing.eventbus;

public class LocationErrorEvent {//定位错误事件
}
