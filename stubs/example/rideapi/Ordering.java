/*
 * Part of the backend stand-in (example.rideapi, not the real server): the fare estimate and the partner companies.
 */
package example.rideapi;

import java.util.Map;

class Ordering {

	private final RideApiServer server;

	Ordering(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
	}
}
