package com.amap.api.maps;

/* Stand-in for the AMap SDK's LocationSource (not the real SDK): only used as a parameter type. */
public interface LocationSource {
}
