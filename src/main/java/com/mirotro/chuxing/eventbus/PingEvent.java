/*
 * Empty class without fields, so instances carry no payload.
 */
package com.mirotro.chuxing.eventbus;

public class PingEvent {
}
