/*
 * Stand-in for the Baidu location SDK's BDLocation: a location fix, here only its city name.
 */
package com.baidu.location;

public class BDLocation {

	private final String city;

	public BDLocation(String city) {
		this.city = city;
	}

	/** The city name, or null when it is not known. */
	public String getCity() {
		return city;
	}
}
