/*
 * Part of the backend stand-in (example.rideapi, not the real server): feedback and recommended drivers.
 */
package example.rideapi;

import java.util.Map;

class Feedback {

	private final RideApiServer server;

	Feedback(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
	}
}
