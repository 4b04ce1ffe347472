package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

/* Stand-in for the AMap SDK's BitmapDescriptorFactory (not the real SDK): makes the (empty) marker icons. */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}
}
