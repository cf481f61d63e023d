/*
 * Collects the statistics of one photo run: counts keyed by country, city, camera setting and
 * photo date, continent totals, and fixed arrays of counters for hour, weekday and month. Each Add
 * method treats a missing key as zero and adds to it. The object crosses component boundaries as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the same fields in the
 * same order, or every later field is misread.
 */
package com.midador.infoto.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.infoto.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class RunData implements Parcelable {

	public Date DateRan = Calendar.getInstance().getTime();
	public Map<String, Integer> countries = new HashMap();
	public Map<RunDataCity, Integer> cities = new HashMap();
	public RunDataContinent continent = new RunDataContinent();
	public Integer[] timeOfDay = new Integer[24];

	public int horizontal = 0;
	public int vertical = 0;
	public int flash;
	public Map<Double, Integer> shutterSpeed = new HashMap();
	public Map<String, Integer> focalLength = new HashMap();
	public Map<Integer, Integer> iso = new HashMap();
	public Map<Double, Integer> megaPixels = new HashMap();
	public Map<Date, Integer> photoDates = new HashMap();
	public Date StartDate;
	public Date EndDate;

	public Integer[] dayOfWeek = new Integer[7];
	public Integer[] monthOfYear = new Integer[12];

	public long sizeOfFiles = 0;

	public int totalPhotos;

	/**
	 * Fills the Integer counter arrays with zeros, since their slots would otherwise be null.
	 */
	public RunData() {
		for (int i = 0; i < 12; i++)
			monthOfYear[i] = 0;
		for (int i = 0; i < 24; i++)
			timeOfDay[i] = 0;
		for (int i = 0; i < 7; i++) {
			dayOfWeek[i] = 0;
		}
		totalPhotos = 0;

	}

	private RunData(Parcel in) {
		// Calling this() first creates the maps that readMap later fills.
		this();
		DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.US);
		try {
			// A date that fails to parse is ignored, so DateRan keeps the time at which this
			// object was built.
			DateRan = df.parse(in.readString());
		} catch (ParseException e) {
		}
		// Each country arrives as a name:count string, so country names must not contain a colon.
		Object[] myCountries = in.readArray(String.class.getClassLoader());
		for (Object item : myCountries) {
			countries.put(((String) item).split(":")[0], Integer.parseInt(((String) item).split(":")[1]));
		}

		continent = new RunDataContinent(in.readArray(String.class.getClassLoader()));

		Object[] myCities = in.readArray(String.class.getClassLoader());
		for (Object item : myCities) {
			// City strings follow the form country:city:count, written by writeToParcel.
			cities.put(new RunDataCity(((String) item).split(":")[0], ((String) item).split(":")[1]), Integer.parseInt(((String) item).split(":")[2]));
		}

		timeOfDay = Utilities.ConvertIntArray(in.readArray(Integer.class.getClassLoader()));

		totalPhotos = in.readInt();
		horizontal = in.readInt();
		vertical = in.readInt();
		flash = in.readInt();

		in.readMap(shutterSpeed, Double.class.getClassLoader());
		in.readMap(focalLength, String.class.getClassLoader());
		in.readMap(iso, Integer.class.getClassLoader());
		in.readMap(megaPixels, Double.class.getClassLoader());
		in.readMap(photoDates, Date.class.getClassLoader());
		StartDate = (Date) in.readSerializable();
		EndDate = (Date) in.readSerializable();
		dayOfWeek = Utilities.ConvertIntArray(in.readArray(Integer.class.getClassLoader()));
		monthOfYear = Utilities.ConvertIntArray(in.readArray(Integer.class.getClassLoader()));
		sizeOfFiles = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// DateRan travels as text in the US full date-time format, which the reader parses with
		// the same settings.
		out.writeString(SimpleDateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.US).format(DateRan));
		ArrayList<String> items = new ArrayList<String>();
		for (Map.Entry<String, Integer> item : countries.entrySet()) {
			items.add(item.getKey() + ":" + item.getValue());
		}
		out.writeArray(items.toArray());
		// Continent totals go out as the seven-Integer array from ToData, which the Object[]
		// constructor reads back in the same order.
		out.writeArray(continent.ToData());

		items = new ArrayList<String>();
		for (Map.Entry<RunDataCity, Integer> item : cities.entrySet()) {
			items.add(item.getKey().Country + ":" + item.getKey().City + ":" + item.getValue());
		}
		out.writeArray(items.toArray());

		out.writeArray(timeOfDay);

		out.writeInt(totalPhotos);

		out.writeInt(horizontal);
		out.writeInt(vertical);
		out.writeInt(flash);

		out.writeMap(shutterSpeed);
		out.writeMap(focalLength);
		out.writeMap(iso);
		out.writeMap(megaPixels);
		out.writeMap(photoDates);
		out.writeSerializable(StartDate);
		out.writeSerializable(EndDate);
		out.writeArray(dayOfWeek);
		out.writeArray(monthOfYear);
		out.writeLong(sizeOfFiles);
	}

	public static final Parcelable.Creator<RunData> CREATOR = new Parcelable.Creator<RunData>() {
		public RunData createFromParcel(Parcel in) {
			return new RunData(in);
		}

		public RunData[] newArray(int size) {
			return new RunData[size];
		}
	};

	/**
	 * RunDataCity has no equals or hashCode, so looking up with a new key would never match. The
	 * loop instead compares Country and City and adds Count to the first matching entry, or stores
	 * a new key. Stored keys must not have a null Country or City.
	 */
	public void AddCityCount(String country, String city, int Count) {
		Integer oCount;
		for (Map.Entry<RunDataCity, Integer> entry : cities.entrySet()) {

			if (entry.getKey().Country.equals(country) && entry.getKey().City.equals(city)) {
				oCount = cities.get(entry.getKey());
				if (oCount == null) {
					oCount = 0;

				}
				oCount = oCount + Count;

				cities.put(entry.getKey(), oCount);
				return;
			}

		}
		cities.put(new RunDataCity(country, city), Count);

	}

	/**
	 * Adds count to the country's total, with an absent country starting at zero: adding 3 and
	 * then 2 to a new country leaves 5.
	 */
	public void AddCountryCount(String country, int count) {

		Object value = countries.get(country);
		int oCount = 0;
		if (value == null)
			oCount = 0;
		else
			oCount = (Integer) value;
		oCount = oCount + count;
		countries.put(country, oCount);
	}

	/**
	 * Shutter speeds are Double keys, so only values equal under Double.equals share a count.
	 */
	public void AddShutterSpeedCount(Double shutterSpeed) {

		Object value = this.shutterSpeed.get(shutterSpeed);
		int oCount = 0;
		if (value == null)
			oCount = 0;
		else
			oCount = (Integer) value;
		oCount = oCount + 1;
		this.shutterSpeed.put(shutterSpeed, oCount);
	}

	public void AddFocalLengthCount(String focalLength) {

		Object value = this.focalLength.get(focalLength);
		int oCount = 0;
		if (value == null)
			oCount = 0;
		else
			oCount = (Integer) value;
		oCount = oCount + 1;
		this.focalLength.put(focalLength, oCount);
	}

	public void AddISOCount(Integer ISO) {

		Object value = iso.get(ISO);
		int oCount = 0;
		if (value == null)
			oCount = 0;
		else
			oCount = (Integer) value;
		oCount = oCount + 1;
		iso.put(ISO, oCount);
	}

	public void AddMegaPixelCount(Double megaPixel) {

		Object value = megaPixels.get(megaPixel);
		int oCount = 0;
		if (value == null)
			oCount = 0;
		else
			oCount = (Integer) value;
		oCount = oCount + 1;
		megaPixels.put(megaPixel, oCount);
	}

	/**
	 * Behaves like the two-argument form with a count of 1.
	 */
	public void AddCountryCount(String country) {

		Object value = countries.get(country);
		int oCount = 0;
		if (value == null)
			oCount = 0;
		else
			oCount = (Integer) value;
		oCount = oCount + 1;
		countries.put(country, oCount);
	}

	/**
	 * Date keys match only at the same millisecond, so each distinct timestamp gets its own count.
	 */
	public void AddPhotoDate(Date date) {
		Object value = photoDates.get(date);
		int oCount = 0;
		if (value == null)
			oCount = 0;
		else
			oCount = (Integer) value;
		oCount = oCount + 1;
		photoDates.put(date, oCount);
	}
}
