/*
 * Reads a user's wallet balance or points from the server by mobile, holding the server's lock so
 * that the user lookup and the wallet read happen together.
 */
package example.rideapi;

import java.math.BigDecimal;

/**
 * 测试用：读服务器上某用户的钱包（余额、积分）
 */
public class WalletProbe {

	public static BigDecimal balance(RideApiServer server, String mobile) {
		synchronized (server) {
			return server.wallet.balance(server.user(mobile).optString("user_id"));
		}
	}

	public static int points(RideApiServer server, String mobile) throws Exception {
		synchronized (server) {
			return server.wallet.points(server.user(mobile).optString("user_id"));
		}
	}
}
