/*
 * Scans the device's DCIM camera photos in the background and turns their metadata into
 * infographic images. The worker pass reads each MediaStore row and its EXIF tags into one shared
 * RunData: location counts, day and time histograms, flash, orientation, megapixels, shutter
 * speed, focal length and ISO. It then reverse-geocodes the distinct coordinates, groups countries
 * by continent, and renders ten chart bitmaps to disk slots 0 to 9 and a combined image to slot
 * 10. Progress runs to 70 during the scan and climbs to 100 while the images are drawn, and the
 * UI-thread callback mirrors it on the progress bar.
 */
package com.midador.infoto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.midador.infoto.components.ProgressBarPlus;
import com.midador.infoto.dataobjects.GeoNames;
import com.midador.infoto.dataobjects.LocationData;
import com.midador.infoto.dataobjects.RunData;
import com.midador.infoto.dataobjects.RunDataCity;
import com.midador.infoto.imageclasses.CitiesMap;
import com.midador.infoto.imageclasses.DayOfWeek;
import com.midador.infoto.imageclasses.Flash;
import com.midador.infoto.imageclasses.FullImage;
import com.midador.infoto.imageclasses.ISO;
import com.midador.infoto.imageclasses.MegaPixels;
import com.midador.infoto.imageclasses.MonthOfYear;
import com.midador.infoto.imageclasses.Orientation;
import com.midador.infoto.imageclasses.PhotoDays;
import com.midador.infoto.imageclasses.TimeOfDay;
import com.midador.infoto.imageclasses.WorldMap;
import com.midador.infoto.utilities.DiskAccess;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Work runs in doInBackground on a worker thread, while onProgressUpdate runs on the UI thread and
 * reads totalImages, which the worker has set before it publishes anything.
 */
public class ProcessImages extends AsyncTask<Void, Integer, Boolean> {
	/**
	 * The last value sent by UpdateProgress, kept so that repeated percentages are dropped.
	 */
	int lastProgress = 0;
	protected RunData myData = new RunData();
	protected int totalImages;
	/**
	 * Makes the status text and its fade-in happen once, on the first progress update, not on
	 * every tick.
	 */
	protected boolean messageShown = false;
	protected ProgressBarPlus pbM;
	private TextView processingText;
	private Activity parent;
	private int imageWidth;
	private int imageHeight;
	/**
	 * When true, the combined image is drawn from sample data with a watermark, while the ten
	 * individual charts still use the real scan.
	 */
	private Boolean trial = false;

	/**
	 * The last-run time is stored when the task is built, not when it finishes, so a run that
	 * fails still counts as a run.
	 */
	public ProcessImages(ProgressBarPlus pb, TextView tv, Activity prnt, int w, int h, Boolean t) {
		pbM = pb;
		processingText = tv;
		parent = prnt;
		imageWidth = w;
		imageHeight = h;
		trial = t;

		// set the last run time
		SharedPreferences settings = prnt.getSharedPreferences("InfotoPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("lastRun",  new Date().getTime());
		// commit writes synchronously on the constructing thread, so the time is saved before the
		// task starts.
		editor.commit();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Only the first value of each publish is used, and every call site passes exactly one.
		super.onProgressUpdate(progress[0]);

		// Update the progressbar
		pbM.setProgress(progress[0]);

		// Update the text
		if (!messageShown) {
			// Locale.US grouping shows a count of 12345 as "12,345".
			processingText.setText("PROCESSING "
					+ NumberFormat.getNumberInstance(Locale.US).format(
							totalImages) + " IMAGES INTO AN AWESOME INFOGRAPHIC!");
			Animation myAnimation = new AlphaAnimation(0.0f, 1.0f);
			myAnimation.setDuration(1000);
			processingText.startAnimation(myAnimation);

			messageShown = true;
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Set the fields that we want from the content resolver
		String[] projection = { "*" };

		// The LIKE filter keeps only rows whose file path contains "dcim", so images outside
		// camera folders are not counted.
		Cursor mCur = parent.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				"_data like ? ", new String[] { "%dcim%" }, null);

		// With zero rows the while loop never runs, so the division by totalImages in the progress
		// step is never reached and the task goes on with empty statistics.
		totalImages = mCur.getCount();

		mCur.moveToFirst();

		// Each lookup throws if the column is absent from the provider, which ends doInBackground
		// with that exception.
		int dataIndex = mCur.getColumnIndexOrThrow("_data");
		int longi = mCur.getColumnIndexOrThrow("longitude");
		int lati = mCur.getColumnIndexOrThrow("latitude");
		int dateTaken = mCur.getColumnIndexOrThrow("datetaken");
		int sizeCol = mCur.getColumnIndexOrThrow("_size");

		Double isLatitude;
		Double isLongitude;
		int currentImage;
		
		ArrayList<LocationData> locationList = new ArrayList<LocationData>();

		while (!mCur.isAfterLast()) {
			// The position is taken before moveToNext, so progress uses a zero-based index and
			// stays below 70 until the explicit 70 after the loop.
			currentImage = mCur.getPosition();

			// Determine if the photo has geodata
			isLongitude = mCur.getDouble(longi);
			isLatitude = mCur.getDouble(lati);

			// File sizes are summed for every row, whether or not it has a location or EXIF data.
			myData.sizeOfFiles += mCur.getLong(sizeCol);

			// Check for 0,0 "fake" geocodes
			if (isLongitude != 0 || isLatitude != 0) {
				
				boolean matchFound = false;
				// Coordinates are merged only on exact double equality: a repeat increments the
				// stored Count, and otherwise a new entry with Count 1 is added. Each row is
				// checked against the whole list.
				LocationData myObject = new LocationData(isLongitude, isLatitude, 1, null, null, null);
				
				for (LocationData object : locationList) {
					if (object.Longitude == myObject.Longitude 
							&& object.Latitude == myObject.Latitude) {
						object.Count++;
						matchFound = true;
						break;
					}
				} 
				
				if (!matchFound) {
					locationList.add(myObject);
				}
				
			} else {
				// Photos at 0,0 are counted straight into the "Unknown" country and later fall
				// into continent.Unknown.
				myData.AddCountryCount("Unknown");
			}

			// Determine the number of photos taken on which day
			long resultValue = mCur.getLong(dateTaken);
			// A date of 0 or less is skipped, so such photos are missing from the day, weekday,
			// month and hour statistics.
			if (resultValue > 0) {
				Date resultdate = new Date(resultValue);

				// Rebuilding the Date from year, month and day drops the time, so photos taken at
				// 09:10 and at 21:45 on the same day share one key in AddPhotoDate.
				Date myDate = new Date(resultdate.getYear(),
						resultdate.getMonth(), resultdate.getDate());

				myData.AddPhotoDate(myDate);

				// Update the time stats
				myData.timeOfDay[resultdate.getHours()] += 1;
				// getHours (0 to 23), getDay (0 to 6) and getMonth (0 to 11) are used directly as
				// indexes into the 24, 7 and 12 slot arrays.
				myData.dayOfWeek[resultdate.getDay()] += 1;
				myData.monthOfYear[resultdate.getMonth()] += 1;

			}

			// The labeled block lets a failure in the first EXIF section skip the shutter, focal
			// length and ISO sections for this photo, while the loop still moves on to the next
			// row.
			readExif: {
				ExifInterface myExif;
				try {
					// Tap into the image exif data
					String dataFile = mCur.getString(dataIndex);
					myExif = new ExifInterface(dataFile);

					// Get some data
					int isWidth = myExif.getAttributeInt(
							ExifInterface.TAG_IMAGE_WIDTH, -1);
					// A missing dimension reads as -1, which the orientation and megapixel checks
					// below use to mean unknown.
					int isHeight = myExif.getAttributeInt(
							ExifInterface.TAG_IMAGE_LENGTH, -1);
					String isFlash = myExif.getAttribute(ExifInterface.TAG_FLASH);

					// Parse the flash data
					if (isFlash != null) {
						try {
							// The tag is parsed as a decimal integer and cut to a byte, and a
							// value that does not parse is ignored without counting.
							boolean[] boomBits = Utilities.byte2BitArray(
									(byte) Integer.parseInt(isFlash));

							// Now we can see if the last is marked as low or not
							if (boomBits[7] == true) {
								myData.flash++;
							}
						} catch (Exception e) {
							// Do Nothing
						}
					}

					// Image orientation analysis
					int or = myExif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							-1);

					// Orientation values 0, 180 and 360 count as horizontal, and ROTATE_90 and
					// ROTATE_270 count as vertical. Any other value falls back to the pixel sizes:
					// 4000x3000 is horizontal, while a square image counts as vertical. With no
					// sizes the photo counts as horizontal.
					if (or == 0
							|| or == 180
							|| or == 360) {
						myData.horizontal++;
					} else if (or == ExifInterface.ORIENTATION_ROTATE_90
							|| or == ExifInterface.ORIENTATION_ROTATE_270) {
						myData.vertical++;
					} else {
						if (isWidth > -1 && isHeight > -1) {
							if (isWidth > isHeight) {
								myData.horizontal++;
							} else {
								myData.vertical++;
							}
						} else {
							myData.horizontal++;
						}
					}

					// Megapixels
					if (isWidth > -1 && isHeight > -1) {
						// Rounded to whole megapixels: 4000x3000 gives 12.0, but 640x480 (0.3072)
						// rounds to 0 and is not recorded.
						double mp = (double) Math.round((double) isWidth * isHeight
								/ 1000000.0);
						if (mp > 0) {
							myData.AddMegaPixelCount(mp);
						}
					}
				} catch (Exception e) {
					// Without readable exif data the remaining tags are skipped
					break readExif;
				}

				try {
					// Shutter speed
					String shutterSpeed = myExif
							.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);

					if (shutterSpeed != null) {
						// The exposure time is parsed as a decimal, so "0.008" is stored as 0.008.
						// A value that does not parse is skipped.
						double speed = Double.parseDouble(shutterSpeed);
						myData.AddShutterSpeedCount(speed);
					}
				} catch (Exception e) {
					// Do nothing
				}

				try {
					// Focal Length
					String focalLength = myExif
							.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
					if (focalLength != null) {
						// Focal length is passed on as the raw tag string, without parsing.
						myData.AddFocalLengthCount(focalLength);
					}
				} catch (Exception e) {
					// Do nothing
				}

				try {
					// ISO data
					String ISO = myExif
							.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);

					if (ISO != null) {
						Integer iso = Integer.parseInt(ISO);
						myData.AddISOCount(iso);
					}
				} catch (Exception e) {
					// Do nothing
				}
			}

			// Progress is scaled into 0 to 70: with 200 images, position 50 gives 17.
			// UpdateProgress sends only changed values.
			mCur.moveToNext();

			// Update the progress
			// This need to be out of 70 percent
			UpdateProgress((int) (((double) currentImage / (double) totalImages) * 70.0));
		}
		// Aggregation is done, and the rest of the task uses only myData and locationList.
		mCur.close();

		// Create charts and draw/balance the maps
		UpdateProgress(70);

		// Update the data
		myData.totalPhotos = totalImages;
		
		// Each distinct coordinate is geocoded once, and its Count adds that many photos to its
		// country and, when a city is known, to that city.
		GeoNames g = new GeoNames();
		for (LocationData object : g.reverseGeocode(locationList)) {
			myData.AddCountryCount(object.Country, object.Count);
			if (object.City != null)
				myData.AddCityCount(object.Country, object.City, object.Count);
		}

		// Determine Continent Distribution
		publishProgress(76);

		// Countries are grouped by two-letter continent codes, and any code not matched here is
		// added to Unknown.
		for (Map.Entry<String, Integer> item : myData.countries.entrySet()) {
			// Determine continent
			if (item.getKey().equals("Unknown")) {
				myData.continent.Unknown += item.getValue();
			} else {
				DatabaseHelper myHelp = new DatabaseHelper(parent);
				String continent = myHelp.GetContinent(item.getKey());

				if (continent.equals("AF")) {
					myData.continent.Africa += item.getValue();
				} else if (continent.equals("AS")) {
					myData.continent.Asia += item.getValue();
				} else if (continent.equals("EU")) {
					myData.continent.Europe += item.getValue();
				} else if (continent.equals("NA")) {
					myData.continent.NorthAmerica += item.getValue();
				} else if (continent.equals("SA")) {
					myData.continent.SouthAmerica += item.getValue();
				} else if (continent.equals("OC")) {
					myData.continent.Australia += item.getValue();
				} else {
					myData.continent.Unknown += item.getValue();
				}
			}
		}

		// World map image
		WorldMap worldMapImage = new WorldMap(myData, parent,
				imageWidth, imageHeight);
		// Only the first bitmap from each chart is saved, into its own numbered slot, and it is
		// recycled before the next chart is built to free its pixel memory.
		List<Bitmap> myPics = worldMapImage.GetPicture();
		publishProgress(76);
		DiskAccess.SaveToDisk(myPics.get(0), 0, parent);
		myPics.get(0).recycle();

		// Cities world map image
		CitiesMap cityImage = new CitiesMap(myData, parent, imageWidth,
				imageHeight);
		myPics = cityImage.GetPicture();
		publishProgress(78);
		DiskAccess.SaveToDisk(myPics.get(0), 1, parent);
		myPics.get(0).recycle();

		// Time of day graph image
		TimeOfDay todImage = new TimeOfDay(myData, parent,
				imageWidth, imageHeight);
		myPics = todImage.GetPicture();
		publishProgress(80);
		DiskAccess.SaveToDisk(myPics.get(0), 2, parent);
		myPics.get(0).recycle();

		// Vertical horizontal image
		Orientation ohi = new Orientation(myData,
				parent, imageWidth, imageHeight);
		myPics = ohi.GetPicture();
		publishProgress(82);
		DiskAccess.SaveToDisk(myPics.get(0), 3, parent);
		myPics.get(0).recycle();

		// Flash image
		Flash fi = new Flash(myData, parent, imageWidth,
				imageHeight);
		myPics = fi.GetPicture();
		publishProgress(84);
		DiskAccess.SaveToDisk(myPics.get(0), 4, parent);
		myPics.get(0).recycle();

		// Megapixel image
		MegaPixels mi = new MegaPixels(myData, parent,
				imageWidth, imageHeight);
		myPics = mi.GetPicture();
		publishProgress(86);
		DiskAccess.SaveToDisk(myPics.get(0), 5, parent);
		myPics.get(0).recycle();

		// ISO image
		ISO isoi = new ISO(myData, parent, imageWidth,
				imageHeight);
		myPics = isoi.GetPicture();
		publishProgress(88);
		DiskAccess.SaveToDisk(myPics.get(0), 6, parent);
		myPics.get(0).recycle();

		// DayOfWeek image
		DayOfWeek dow = new DayOfWeek(myData, parent,
				imageWidth, imageHeight);
		myPics = dow.GetPicture();
		publishProgress(90);
		DiskAccess.SaveToDisk(myPics.get(0), 7, parent);
		myPics.get(0).recycle();

		// MonthOfYear image
		MonthOfYear moy = new MonthOfYear(myData, parent,
				imageWidth, imageHeight);
		myPics = moy.GetPicture();
		publishProgress(92);
		DiskAccess.SaveToDisk(myPics.get(0), 8, parent);
		myPics.get(0).recycle();

		// Photo days image
		PhotoDays pdi = new PhotoDays(myData, parent,
				imageWidth, imageHeight);
		myPics = pdi.GetPicture();
		publishProgress(94);
		DiskAccess.SaveToDisk(myPics.get(0), 9, parent);
		myPics.get(0).recycle();

		publishProgress(95);
		FullImage myImg;

		// The sample data is partly fixed and partly random, so each trial run draws a different
		// combined image.
		if (trial) {
			Random myRandom = new Random();
			RunData myTempData = new RunData();
			myTempData.totalPhotos = 1500;
			myTempData.cities.put(new RunDataCity("US", "Brea"), 120);
			myTempData.cities.put(new RunDataCity("RO", "Bucharest"), 450);
			myTempData.cities.put(new RunDataCity("IT", "Rome"), 220);

			myTempData.continent.NorthAmerica = 1123;
			myTempData.continent.Europe = myRandom.nextInt(150);
			myTempData.continent.SouthAmerica = myRandom.nextInt(150);
			myTempData.continent.Africa = myRandom.nextInt(150);
			myTempData.countries.put("US", 1123);
			myTempData.countries.put("RO", 251);

			for (int i = 0; i < 12; i++) {
				myTempData.monthOfYear[i] = myRandom.nextInt(150);
			}
			for (int i = 0; i < 7; i++) {
				myTempData.dayOfWeek[i] = myRandom.nextInt(150);
			}
			for (int i = 0; i < 24; i++) {
				myTempData.timeOfDay[i] = myRandom.nextInt(80);
			}

			for (int i = 0; i < 20; i++) {
				myTempData.photoDates.put(new Date(2013, myRandom.nextInt(12),
						myRandom.nextInt(28)), myRandom.nextInt(200));
			}

			myTempData.iso.put(64, myRandom.nextInt(450));
			myTempData.iso.put(320, myRandom.nextInt(450));
			myTempData.iso.put(80, myRandom.nextInt(450));
			myTempData.iso.put(10, myRandom.nextInt(4));

			myTempData.horizontal = myRandom.nextInt(1500);
			// Vertical is derived from horizontal so that the two always add up to the 1500 sample
			// photos.
			myTempData.vertical = 1500 - myTempData.horizontal;

			myTempData.megaPixels.put(5.0, 452);
			myTempData.megaPixels.put(3.0, 400);
			myTempData.megaPixels.put(2.0, 220);
			myTempData.megaPixels.put(0.2, 428);

			myTempData.flash = myRandom.nextInt(1500);

			myImg = new FullImage(myTempData, parent, imageWidth,
					imageHeight);
			myImg.CreatePicture();
			// The watermark is drawn on the sample picture after CreatePicture and before it is
			// saved.
			myImg.DrawSampleWatermark();
		} else {
			myImg = new FullImage(myData, parent, imageWidth,
					imageHeight);
			myImg.CreatePicture();
		}

		// Slot 10 follows the ten chart slots 0 to 9.
		myImg.SavePicture(10);

		publishProgress(99);
		System.gc();
		publishProgress(100);

		// Done
		return true;
	}

	// Publishes the progress only when it has changed
	private void UpdateProgress(int currentProgress) {
		// Most scan iterations give the same integer percentage, so publishing only changes limits
		// UI updates to about 70 during the scan.
		if (lastProgress != currentProgress) {
			lastProgress = currentProgress;
			publishProgress(currentProgress);
		}

	}
}
