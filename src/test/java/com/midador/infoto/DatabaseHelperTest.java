/*
 * Checks DatabaseHelper's lookups by two-letter country code, for a known code and for codes it
 * does not know.
 */
package com.midador.infoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private final DatabaseHelper countries = new DatabaseHelper(RuntimeEnvironment.getApplication());

	@Test
	public void looksUpAKnownCountrysContinentNameAndCoordinates() {
		assertEquals("EU", countries.GetContinent("DE"));
		assertEquals("Germany", countries.GetCountryName("DE"));
		// Longitude first, then latitude
		assertArrayEquals(new double[] { 10.452764, 51.1657065 }, countries.GetCountryCoords("DE"), 1e-6);
	}

	@Test
	public void anUnknownCodeGivesNoContinentUnknownAndNoCoordinates() {
		// Each lookup answers an unknown code its own way: an empty continent, the name "Unknown",
		// and null coordinates; lowercase "de" is not found, so the codes are case-sensitive.
		assertEquals("", countries.GetContinent("Unknown"));
		assertEquals("Unknown", countries.GetCountryName("ZZ"));
		assertNull(countries.GetCountryCoords("de"));
	}
}
