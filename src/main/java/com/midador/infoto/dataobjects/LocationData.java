/*
 * Plain holder for a point, its photo count and its place names. The constructor takes country
 * before state, the reverse of the field order.
 */
package com.midador.infoto.dataobjects;

public class LocationData {
	public LocationData(Double longitude, Double latitude, int count,String city, String country, String state ) {
		super();
		Longitude=longitude;
		Latitude=latitude;
		Count=count;
		City=city;
		State=state;
		Country=country;
	}
	public Double Longitude;
	public Double Latitude;
	public int Count;
	public String City;
	public String State;
	public String Country;
}
