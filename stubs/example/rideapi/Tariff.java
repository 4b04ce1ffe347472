/*
 * Part of the backend stand-in (example.rideapi, not the real server): the fares of stubs/rideapi_tariffs.txt,
 * the same for the estimate before the ride and the bill after it.
 */
package example.rideapi;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

class Tariff {

	private final List<String[]> rows;

	Tariff() throws IOException {
		rows = RideApiServer.rows("/rideapi_tariffs.txt");
	}

	/** 起步价 + 每公里 × 公里 + 每分钟 × 分钟，保留一位小数；车型无对应则用该订单类型的第一档 */
	BigDecimal fare(int orderType, int carModel, double km, double minutes) {
		String[] use = null;
		for (String[] row : rows) {
			if (Integer.parseInt(row[0]) == orderType && (use == null || Integer.parseInt(row[1]) == carModel)) {
				use = row;
				if (Integer.parseInt(row[1]) == carModel) {
					break;
				}
			}
		}
		double fare = Double.parseDouble(use[2]) + Double.parseDouble(use[3]) * km + Double.parseDouble(use[4]) * minutes;
		return new BigDecimal(fare).setScale(1, RoundingMode.HALF_UP);
	}

	/** 起步价 */
	BigDecimal startFee(int orderType, int carModel) {
		return fare(orderType, carModel, 0, 0);
	}
}
