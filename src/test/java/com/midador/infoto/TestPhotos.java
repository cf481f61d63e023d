/*
 * Helpers shared by the Robolectric tests. camera must run first in a test: it marks storage
 * mounted, registers the media provider and makes the folder that photo writes into. geoNames
 * starts a Node geocoder and sets the static GeoNames.httpUrl, which stays set until something
 * changes it. nextStarted and createInfographic drive the screens until the next activity starts,
 * and watermarked inspects the saved full page.
 */
package com.midador.infoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import com.midador.infoto.dataobjects.GeoNames;
import com.midador.infoto.utilities.DiskAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import midaDor.InFotoFree.Activities.MainActivity;
import midaDor.InFotoFree.Activities.ProcessActivity;
import midaDor.InFotoFree.R;
import stubs.media.MediaStoreProvider;

/** Writes camera photos with EXIF into external storage, as a phone's camera would. */
public class TestPhotos {

	/** A geocoder address on this machine where nothing listens. */
	public static final String NO_GEOCODER = "http://127.0.0.1:9/geonames/GeoNameService.ashx";

	/** Marks storage mounted and registers the media store stand-in, as the device would. */
	public static File camera() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		return dir;
	}

	/** Starts the reverse geocoding stand-in (stubs/geonames) and points GeoNames at it. */
	public static Process geoNames() throws Exception {
		int port;
		// Port 0 makes the system pick a free port; the socket closes at the end of the try so the
		// server can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Needs node on the path and the project root as working directory, since the script path
		// is relative; stderr is merged so the line read below also catches an error message.
		Process server = new ProcessBuilder("node", "stubs/geonames/server.js", String.valueOf(port))
				.redirectErrorStream(true).start();
		// It prints its line once the city data is loaded and it listens
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// Set only after the server has answered with its line.
		GeoNames.httpUrl = "http://127.0.0.1:" + port + "/geonames/GeoNameService.ashx";
		return server;
	}

	/** Runs the looper until the activity starts another one. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		// 1200 rounds with a 50 ms sleep each give up after about a minute.
		for (int i = 0; i < 1200; i++) {
			// Runs everything due on the main looper, so results posted from background work are
			// handled before the check.
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null)
				return started;
			Thread.sleep(50);
		}
		throw new AssertionError(activity + " started nothing");
	}

	/**
	 * The Create job from the main screen's button, on two photos (one without location) and no
	 * reachable geocoder; returns the intent that opens the viewer.
	 */
	public static Intent createInfographic() throws Exception {
		File camera = camera();
		// a has a location, flash and ISO; b has none of these.
		photo(camera, "a.jpg", 1200, 1000, "2013:05:06 09:15:00", 51.50853, -0.12574, "1", "100");
		photo(camera, "b.jpg", 1000, 2000, "2013:08:10 21:00:00", null, null, null, null);
		// The geocoder lookup can only fail to connect.
		GeoNames.httpUrl = NO_GEOCODER;
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.mainNewBtn).performClick();
		return nextStarted(Robolectric.buildActivity(ProcessActivity.class, shadowOf(main).getNextStartedActivity()).setup().get());
	}

	/** Whether the saved full page carries the SAMPLE watermark: its top left corner is blank otherwise. */
	public static boolean watermarked(Context context) {
		// Slide 10, strip 0: the top of the full page.
		Bitmap top = DiskAccess.LoadFromDiskSingle(context, 10, 0);
		// Any pixel with alpha above 0 in the 60x100 corner counts as the watermark.
		for (int x = 0; x < 60; x++)
			for (int y = 0; y < 100; y++)
				if (Color.alpha(top.getPixel(x, y)) > 0)
					return true;
		return false;
	}

	/** A photo taken at date ("yyyy:MM:dd HH:mm:ss"); lat/lon null for none; flash "1" when fired. */
	public static File photo(File dir, String name, int w, int h, String date, Double lat, Double lon, String flash, String iso)
			throws Exception {
		File file = new File(dir, name);
		// The gray pixels do not matter; only the size and the EXIF tags are read back.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		out.close();
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, date);
		// "1" is the upright orientation; callers overwrite it for a turned photo.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
		// lat and lon must be given together: a lat without a lon fails on unboxing null.
		if (lat != null) {
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, rational(lat));
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat < 0 ? "S" : "N");
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, rational(lon));
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lon < 0 ? "W" : "E");
		}
		if (flash != null)
			exif.setAttribute(ExifInterface.TAG_FLASH, flash);
		if (iso != null)
			exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, iso);
		exif.saveAttributes();
		return file;
	}

	private static String rational(double degrees) {
		// The whole value goes into the degrees part with minutes and seconds zero: 51.50853
		// becomes "51508530/1000000,0/1,0/1"; the sign goes to the ref tag.
		return Math.round(Math.abs(degrees) * 1000000) + "/1000000,0/1,0/1";
	}
}
