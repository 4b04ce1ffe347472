/*
 * Static shortcuts to the default EventBus instance. Each object passed to register must later be
 * passed to unregister, as LoveContactActivity does in onDestroy.
 */
package com.mirotro.chuxing.eventbus;

import de.greenrobot.event.EventBus;

public class EventBusUtil {

	public static void registerEventBus(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public static void unregisterEventBus(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public static void postEvent(Object event) {
		EventBus.getDefault().post(event);
	}
}
