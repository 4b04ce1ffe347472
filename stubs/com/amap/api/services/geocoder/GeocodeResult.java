package com.amap.api.services.geocoder;

/* Stand-in for the AMap search SDK's GeocodeResult (not the real SDK): only a parameter type; the stand-in
   does no forward geocoding. */
public class GeocodeResult {
}
