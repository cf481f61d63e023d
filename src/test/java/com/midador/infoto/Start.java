/*
 * Launches the app under Robolectric on the photos given by a system property and saves a picture
 * of the main screen, for running by hand rather than as a check.
 */
package com.midador.infoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import midaDor.InFotoFree.Activities.MainActivity;

/**
 * The app's start under Robolectric, the host here (not a test; the default run leaves it out):
 * mvn -B test -Pstart -Dphotos=DIR. It marks storage mounted, registers the media store
 * stand-in, copies the photos in DIR into DCIM/Camera, starts the reverse geocoding stand-in,
 * launches MainActivity on a phone-sized screen and saves what it shows as target/start/main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		File camera = TestPhotos.camera();
		String photos = System.getProperty("photos", "");
		// With no "photos" property, or a path that is not a readable directory, listFiles gives
		// null and nothing is copied.
		File[] files = photos.isEmpty() ? null : new File(photos).listFiles();
		// Only regular files are copied; Files.copy throws if a file of that name is already in
		// the camera folder.
		if (files != null)
			for (File photo : files)
				if (photo.isFile())
					Files.copy(photo.toPath(), new File(camera, photo.getName()).toPath());
		Process geoNames = TestPhotos.geoNames();
		// The geocoder process is destroyed in finally, so it does not outlive a failed launch.
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			save(activity.getWindow().getDecorView(), "main");
		} finally {
			geoNames.destroy();
		}
	}

	/** Saves what the view shows as target/start/NAME.png. */
	static void save(View view, String name) throws Exception {
		// The view must already be laid out: createBitmap throws for a zero width or height.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		File dir = new File("target/start");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		// PNG is lossless, so the quality of 100 has no effect.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved " + new File(dir, name + ".png").getAbsolutePath());
	}
}
