/*
 * Part of the backend stand-in (example.rideapi, not the real server): each user's home and company addresses.
 */
package example.rideapi;

import java.util.Map;

class Addresses {

	private final RideApiServer server;

	Addresses(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
	}
}
