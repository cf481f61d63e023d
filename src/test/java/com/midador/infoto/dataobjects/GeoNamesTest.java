/*
 * Tests reverse geocoding against a local HTTP server that GeoNames.httpUrl is pointed at. The
 * server stores the URL-decoded body of each post in posted and answers with a fixed line. The
 * first test checks the posted form: longitude:latitude:count for each point, each ended by a tab.
 * It also checks how a reply is read: records split by ^, each read as
 * count:country:state:city:longitude:latitude. The second test checks that one malformed record,
 * or no server at all, still gives one place per point.
 */
package com.midador.infoto.dataobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class GeoNamesTest {

	private HttpServer server;
	private String posted;

	/** A local server that answers every post with the given line. */
	private void serve(String reply) throws Exception {
		// Port 0 lets the system choose a free port, which is read back from the server's address
		// when httpUrl is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			posted = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// httpUrl is static, so every GeoNames created afterwards posts to this server.
		GeoNames.httpUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/geonames/GeoNameService.ashx";
	}

	@After
	public void stop() {
		// server stays null if a test fails before serve runs.
		if (server != null)
			server.stop(0);
	}

	private static ArrayList<LocationData> points() {
		return new ArrayList<LocationData>(Arrays.asList(
				new LocationData(-0.12574, 51.50853, 2, null, null, null),
				new LocationData(12.51133, 41.89193, 1, null, null, null)));
	}

	@Test
	public void postsThePointsAndReadsEachPlaceOfTheReply() throws Exception {
		serve("2:GB:ENG:London:-0.12574:51.50853^1:IT:07:Rome:12.51133:41.89193\n");

		ArrayList<LocationData> places = new GeoNames().reverseGeocode(points());

		assertEquals("LongLatList=-0.12574:51.50853:2\t12.51133:41.89193:1\t", posted);
		assertEquals(2, places.size());
		LocationData london = places.get(0);
		assertEquals("GB", london.Country);
		assertEquals("ENG", london.State);
		assertEquals("London", london.City);
		assertEquals(2, london.Count);
		assertEquals(-0.12574, london.Longitude, 0);
		assertEquals(51.50853, london.Latitude, 0);
		assertEquals("Rome", places.get(1).City);
	}

	@Test
	public void aBadReplyOrNoServerPlacesEveryPointInAnUnknownCountry() throws Exception {
		// London parses, yet the bad second record makes both points fall back to Unknown, each
		// keeping its own count.
		serve("2:GB:ENG:London:-0.12574:51.50853^garbage\n");
		ArrayList<LocationData> places = new GeoNames().reverseGeocode(points());
		assertEquals(2, places.size());
		for (LocationData place : places) {
			assertEquals("Unknown", place.Country);
			assertNull(place.City);
		}
		assertEquals(2, places.get(0).Count);
		assertEquals(1, places.get(1).Count);

		// With the server stopped the post fails, and the result still holds one place per point.
		server.stop(0);
		assertEquals(2, new GeoNames().reverseGeocode(points()).size());
	}
}
