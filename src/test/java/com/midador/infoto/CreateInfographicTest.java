package com.midador.infoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.ExifInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midador.infoto.dataobjects.GeoNames;
import com.midador.infoto.dataobjects.RunDataCity;
import com.midador.infoto.utilities.DiskAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import midaDor.InFotoFree.Activities.FreeImageActivity;
import midaDor.InFotoFree.Activities.MainActivity;
import midaDor.InFotoFree.Activities.ProcessActivity;
import midaDor.InFotoFree.R;

@RunWith(RobolectricTestRunner.class)
public class CreateInfographicTest {

	/**
	 * Null in the tests that use NO_GEOCODER, which start no process.
	 */
	private Process geoNames;

	@After
	public void stopGeoNames() {
		if (geoNames != null)
			geoNames.destroy();
	}

	@Test
	public void createTalliesThePhotosSavesTheChartsAndOpensTheTrialViewer() throws Exception {
		File camera = TestPhotos.camera();
		// a and b sit in London, c in Rome; d, written below, has no location, so it is tallied as
		// "Unknown".
		TestPhotos.photo(camera, "a.jpg", 1200, 1000, "2013:05:06 09:15:00", 51.50853, -0.12574, "1", "100");
		TestPhotos.photo(camera, "b.jpg", 1200, 1000, "2013:05:07 09:45:00", 51.50853, -0.12574, "0", "100");
		TestPhotos.photo(camera, "c.jpg", 1000, 2000, "2013:08:10 21:00:00", 41.89193, 12.51133, "0", "400");
		// A portrait shot as the camera saves it: landscape pixels and a quarter turn in the tag
		ExifInterface turned = new ExifInterface(
				TestPhotos.photo(camera, "d.jpg", 2000, 1000, "2013:08:11 21:30:00", null, null, null, null).getPath());
		// Overwrites the orientation "1" that photo wrote.
		turned.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		turned.saveAttributes();
		geoNames = TestPhotos.geoNames();

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.mainNewBtn).performClick();
		// The click only records the intent; the test builds ProcessActivity from it itself.
		Intent process = shadowOf(main).getNextStartedActivity();
		ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class, process).setup().get();
		// Returns once processing has finished and the viewer was started.
		Intent viewer = TestPhotos.nextStarted(activity);

		// mIsPremium stays false, so the free viewer opens with the trial extra.
		assertEquals(FreeImageActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(viewer.getBooleanExtra("trial", false));
		assertEquals("PROCESSING 4 IMAGES INTO AN AWESOME INFOGRAPHIC!",
				((TextView) activity.findViewById(R.id.processingLabel)).getText().toString());

		// Reaches the private task by reflection, since its tallies are not shown anywhere
		// readable.
		ProcessImages task = task(activity);
		assertEquals(4, task.myData.totalPhotos);
		assertEquals(Integer.valueOf(2), task.myData.countries.get("GB"));
		assertEquals(Integer.valueOf(1), task.myData.countries.get("IT"));
		assertEquals(Integer.valueOf(1), task.myData.countries.get("Unknown"));
		assertEquals(3, task.myData.continent.Europe);
		assertEquals(1, task.myData.continent.Unknown);
		for (RunDataCity city : task.myData.cities.keySet())
			assertTrue(city.City, Arrays.asList("London", "Rome").contains(city.City));
		assertEquals(2, task.myData.cities.size());
		// Hours 09:15 and 09:45 fall into slot 9, 21:00 and 21:30 into 21; monthOfYear counts from
		// 0, so index 4 holds the two May photos.
		assertEquals(2, (int) task.myData.timeOfDay[9]);
		assertEquals(2, (int) task.myData.timeOfDay[21]);
		assertEquals(2, (int) task.myData.monthOfYear[4]);
		// Only a.jpg has flash "1"; b and c have "0" and d has none.
		assertEquals(1, task.myData.flash);
		// d has landscape pixels but the quarter turn makes it vertical, so two of each.
		assertEquals(2, task.myData.horizontal);
		assertEquals(2, task.myData.vertical);
		assertEquals(Integer.valueOf(2), task.myData.iso.get(100));
		// 1200x1000 is 1.2 million pixels and lands under key 1.0 for a and b; c and d, with
		// 2,000,000 pixels each, land under 2.0.
		assertEquals(Integer.valueOf(2), task.myData.megaPixels.get(1.0));
		assertEquals(Integer.valueOf(2), task.myData.megaPixels.get(2.0));

		// Ten charts, then the full page cut into strips on this tall screen
		assertEquals(11, DiskAccess.GetCountFromDisk(activity).size());
		assertTrue(DiskAccess.GetCountFromDisk(activity).get(10) > 1);
		assertTrue(TestPhotos.watermarked(activity));
		// The bar ends full once processing is done.
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pbDefault)).getProgress());
	}

	@Test
	public void aLibraryWithNoPhotosStillEndsInTheViewer() throws Exception {
		// Storage is set up but no photo is written, and no geocoder can answer.
		TestPhotos.camera();
		GeoNames.httpUrl = TestPhotos.NO_GEOCODER;
		ProcessActivity activity = Robolectric.setupActivity(ProcessActivity.class);

		Intent viewer = TestPhotos.nextStarted(activity);

		assertEquals(FreeImageActivity.class.getName(), viewer.getComponent().getClassName());
		// Even with no photos all eleven slides are saved, and the viewer opens on them.
		assertEquals(11, DiskAccess.GetCountFromDisk(activity).size());
		assertNotNull(Robolectric.buildActivity(FreeImageActivity.class, viewer).setup().get());
	}

	@Test
	public void aProcessingScreenStartedAgainDrawsForTheSameScreenHeight() throws Exception {
		TestPhotos.camera();
		GeoNames.httpUrl = TestPhotos.NO_GEOCODER;
		// setup takes the screen through create, start and resume.
		ActivityController<ProcessActivity> screen = Robolectric.buildActivity(ProcessActivity.class).setup();
		int height = imageHeight(screen.get());

		// A full stop and restart; the task read afterwards must draw at the height read before
		// it.
		screen.pause().stop().restart().resume();

		assertEquals(height, imageHeight(screen.get()));
		// Waits for the viewer to start, so processing finishes within this test.
		TestPhotos.nextStarted(screen.get());
	}

	/** The processing task that the screen runs. */
	private static ProcessImages task(ProcessActivity activity) throws Exception {
		// The field name must match ProcessActivity's field, or getDeclaredField throws
		// NoSuchFieldException.
		Field task = ProcessActivity.class.getDeclaredField("pbTask");
		task.setAccessible(true);
		return (ProcessImages) task.get(activity);
	}

	/** The chart height that the screen's running task draws at. */
	private static int imageHeight(ProcessActivity activity) throws Exception {
		// Same reflection on the task object that task() returns.
		Field height = ProcessImages.class.getDeclaredField("imageHeight");
		height.setAccessible(true);
		return height.getInt(task(activity));
	}
}
