/*
 * Part of the backend stand-in (example.rideapi, not the real server): the user's profile and emergency contact.
 */
package example.rideapi;

import java.util.Map;

class Profile {

	private final RideApiServer server;

	Profile(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
	}
}
