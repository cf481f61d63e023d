/*
 * Sends a batch of points to a reverse geocoding web service and turns its one-line reply into
 * LocationData entries carrying country, state and city. Building the request and parsing the
 * reply share one try block. Because of this, any failure, including a missing or malformed reply,
 * returns the input points unplaced instead of throwing.
 */
package com.midador.infoto.dataobjects;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GeoNames {

	// The reverse geocoding service; a setting, so that a run can point it at another server.
	public static String httpUrl = "http://www.reversegeo.example/geonames/GeoNameService.ashx";

	public ArrayList<LocationData> reverseGeocode(ArrayList<LocationData> locationData) {

		ArrayList<LocationData> locations = new ArrayList<LocationData>();

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// This timeout, in milliseconds, covers only making the connection.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);

			HttpPost httppost = new HttpPost(httpUrl);
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();

			StringBuilder myBuilder = new StringBuilder();

			// Each point is sent as longitude:latitude:count followed by a tab, all inside the
			// single form field.
			for (LocationData object : locationData)
				myBuilder.append(object.Longitude + ":" + object.Latitude + ":" + object.Count + "\t");

			postParams.add(new BasicNameValuePair("LongLatList", myBuilder.toString()));

			httppost.setEntity(new UrlEncodedFormEntity(postParams));

			HttpResponse response = httpclient.execute(httppost);
			InputStream myStream = response.getEntity().getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(myStream));
			// Only the first line of the reply is read. Records are separated by ^ and fields by a
			// colon.
			String line = reader.readLine();
			reader.close();
			httpclient.getConnectionManager().shutdown();
			String[] data = line.split("\\^");
			for (String s : data) {
				String[] finals = s.split(":");
				// Fields in a record come in the order count, country, state, city, longitude,
				// latitude, and are mapped here onto the constructor's different argument order.
				locations.add(new LocationData(Double.parseDouble(finals[4]), Double.parseDouble(finals[5]), Integer.parseInt(finals[0]), finals[3], finals[1],
						finals[2]));
			}

		} catch (Exception e) {
			// Without a whole reply no point is placed: each comes back in an unknown country
			locations.clear();
			for (LocationData object : locationData)
				locations.add(new LocationData(object.Longitude, object.Latitude, object.Count, null, "Unknown", null));
		}

		return locations;
	}
}
