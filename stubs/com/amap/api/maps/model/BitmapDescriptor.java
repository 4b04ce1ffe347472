package com.amap.api.maps.model;

/* Stand-in for the AMap SDK's BitmapDescriptor (not the real SDK): a marker icon; nothing is drawn, so it holds nothing. */
public class BitmapDescriptor {
}
