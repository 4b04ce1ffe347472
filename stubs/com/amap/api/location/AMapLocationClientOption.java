package com.amap.api.location;

/* Stand-in for the AMap location SDK's AMapLocationClientOption (not the real SDK): the stand-in client has
   one way to locate, so the mode is not kept. */
public class AMapLocationClientOption {
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public enum AMapLocationMode {
		Hight_Accuracy
	}
}
