/* Stand-in for the Easemob IM SDK 2.x's LocationMessageBody (not the real SDK): a place, its address,
 * latitude and longitude. toString() wraps the address as TextMessageBody wraps its text. */
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {

	private final String address;
	private final double latitude;
	private final double longitude;

	public LocationMessageBody(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "location:\"" + address + "\"";
	}
}
