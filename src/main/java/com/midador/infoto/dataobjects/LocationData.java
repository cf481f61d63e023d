package com.midador.infoto.dataobjects;

public class LocationData {
	public LocationData(Double logitude, Double latitude, int count,String city, String country, String state ) {
		super();
		Longitude=logitude;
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
