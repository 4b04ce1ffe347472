/*
 * Part of the backend stand-in (example.rideapi, not the real server): the wallet endpoints over Wallet.
 */
package example.rideapi;

import java.util.Map;

class WalletApi {

	private final RideApiServer server;

	WalletApi(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
	}
}
