/*
 * Pairs a country with a city as a map key that is equal only to itself.
 */
package com.midador.infoto.dataobjects;

public class RunDataCity {
	public RunDataCity(String country, String city) {
		super();
		Country = country;
		City = city;
	}
	public String Country;
	public String City;
}
