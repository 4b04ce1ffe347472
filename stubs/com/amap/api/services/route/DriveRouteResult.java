package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

/* Stand-in for the AMap search SDK's DriveRouteResult (not the real SDK): the one path found. */
public class DriveRouteResult {
	private final List<DrivePath> paths;

	DriveRouteResult(DrivePath path) {
		this.paths = Collections.singletonList(path);
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
