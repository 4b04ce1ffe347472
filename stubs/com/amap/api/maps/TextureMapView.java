package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/* Stand-in for the AMap SDK's TextureMapView (not the real SDK): the same plain View as the MapView stand-in. */
public class TextureMapView extends MapView {
	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
