package com.amap.api.maps;

/* Stand-in for the AMap SDK's AMapException (not the real SDK): a checked exception with a message. */
public class AMapException extends Exception {
	public AMapException(String errorMessage) {
		super(errorMessage);
	}
}
