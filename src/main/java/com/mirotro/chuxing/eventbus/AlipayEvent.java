/*
 * Empty class that carries no data; only its type tells receivers apart.
 */
package com.mirotro.chuxing.eventbus;

public class AlipayEvent {
}
