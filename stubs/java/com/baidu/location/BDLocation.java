// Stand-in for Baidu location's BDLocation (com.baidu.location), because no registry serves the
// Baidu location SDK. A fix as LocationClient delivers it: on failure, city is null and the
// coordinates are 4.9E-324 (Double.MIN_VALUE), as the real SDK reports them.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
