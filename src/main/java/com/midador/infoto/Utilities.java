/*
 * Stateless helpers for the app: unpacking bytes into bits, labels for hours, weekdays, months and
 * day suffixes, rectangle arithmetic for drawing, text paint setup, reading raw resources, and
 * saving a run's country counts. Several Rect helpers change the Rect they are given and return
 * that same object, so any caller that reuses the Rect sees it altered.
 */
package com.midador.infoto;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.midador.infoto.dataobjects.RunData;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Map;

public class Utilities {


	/**
	 * Unpacks bytes most significant bit first, so bit i comes from byte i/8 under the mask
	 * 1<<(7-i%8). For the single byte 0x05, only indices 5 and 7 are true.
	 */
	public static boolean[] byteArray2BitArray(byte[] bytes) {
		boolean[] bits = new boolean[bytes.length * 8];
		for (int i = 0; i < bytes.length * 8; i++) {
			if ((bytes[i / 8] & (1 << (7 - (i % 8)))) > 0)
				bits[i] = true;
		}
		return bits;
	}

	public static boolean[] byte2BitArray(byte bytes) {
		boolean[] bits = new boolean[8];
		for (int i = 0; i < 8; i++) {
			if ((1 << (7 - (i % 8)) & bytes) > 0)
				bits[i] = true;
		}
		return bits;
	}

	/**
	 * Gives a 12-hour label with no space between the number and the suffix: 0 gives 12AM, 12
	 * gives 12PM and 13 gives 1PM.
	 */
	public static String intToHour(int hour) {
		int num;
		if (hour > 12)
			num = hour - 12;
		else if (hour == 0)
			num = 12;
		else
			num = hour;
		return num + (hour < 12 ? "AM" : "PM");
	}

	/**
	 * Rounds to the nearest int, then moves an odd result up by one: 3.4 gives 4, and -3.2 rounds
	 * to -3, which becomes -2.
	 */
	public static int RoundToEven(double number) {
		int num = (int) Math.round(number);
		if (num % 2 != 0)
			num = num + 1;
		return num;
	}

	/**
	 * Copies the resource one byte at a time and decodes it with the platform default charset. If
	 * a read fails, it returns null rather than partial text.
	 */
	public static String readRawTextFile(Context ctx, int resId) {
		InputStream inputStream = ctx.getResources().openRawResource(resId);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		String s = null;
		try {
			int i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();

		} catch (IOException e) {
			return s;
		}
		s = byteArrayOutputStream.toString();
		return s;
	}

	/**
	 * Saves only the GMT run date and the country counts, written as key:value pairs that each end
	 * in a comma, in the map's iteration order.
	 */
	public static void SaveRun(Context context, RunData data) {
		StringBuilder myBuilder = new StringBuilder();

		myBuilder.append("RunDate: " + data.DateRan.toGMTString() + "\r\n");

		for (Map.Entry<String, Integer> country : data.countries.entrySet())
			myBuilder.append(country.getKey() + ":" + country.getValue() + ",");
		myBuilder.append("\r\n");
		WriteSettings(context, myBuilder.toString());
	}

	private static void WriteSettings(Context context, String data) {
		OutputStreamWriter osw = null;
		FileOutputStream fOut = null;
		try {
			// MODE_PRIVATE replaces any earlier settings.dat, so only the latest run is kept.
			// Errors are printed and are not passed to the caller.
			fOut = context.openFileOutput("settings.dat", Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(data);
			osw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (osw != null)
					osw.close();
				if (fOut != null)
					fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns the Object[] that Parcel.readArray returns back into Integer[]. Any element that is
	 * not an Integer throws ClassCastException.
	 */
	public static Integer[] ConvertIntArray(Object[] objectArray) {
		Integer[] intArray = new Integer[objectArray.length];
		for (int i = 0; i < objectArray.length; i++) {
			intArray[i] = (Integer) objectArray[i];

		}
		return intArray;

	}

	/**
	 * Keeps the top-left corner fixed and scales the size by a percentage: with left 10, right 110
	 * and a scale of 50, right becomes 60.
	 */
	public static Rect ScaleRect(Rect original, double percentScale) {
		Rect myRect = original;

		myRect.right = (int) (((myRect.right - myRect.left) * (percentScale * .01)) + myRect.left);
		myRect.bottom = (int) (((myRect.bottom - myRect.top) * (percentScale * .01)) + myRect.top);
		return myRect;
	}

	public static Rect MoveRect(Rect original, int horizontal, int vertical) {
		Rect myRect = original;
		myRect.top = myRect.top + vertical;
		myRect.bottom = myRect.bottom + vertical;
		myRect.left = myRect.left + horizontal;
		myRect.right = myRect.right + horizontal;
		return myRect;
	}

	/**
	 * Unlike the other Rect helpers, this builds a new Rect and leaves the original untouched.
	 */
	public static Rect MoveRectTo(Rect original, int x, int y) {
		Rect myRect = new Rect();
		myRect.top = y;
		myRect.bottom = original.height() + y;
		myRect.left = x;
		myRect.right = original.width() + x;
		return myRect;
	}

	/**
	 * Centres the rect between x1 and x2 using integer division: a rect of width 10 between 0 and
	 * 100 gets left 45 and right 55.
	 */
	public static Rect RectAlignBetween(Rect original, int x1, int x2) {
		int width = original.width();
		Rect myRect = original;
		myRect.left = ((x2 - x1) / 2) + x1 - width / 2;
		myRect.right = myRect.left + width;
		return myRect;
	}

	public static Paint GetInfographicTextPaint(Context context, Boolean bold) {

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(context.getResources().getColor(R.color.NonGraphicTextColor));
		paint.setAntiAlias(true);
		paint.setTypeface(GetTypeface(context, bold));
		paint.setShadowLayer(1.0f, 0.0f, 1.0f, context.getResources().getColor(R.color.NonGraphicTextColorShadow));
		return paint;
	}

	public static Rect GetTextSize(Paint paint, String text) {
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		return textBounds;
	}

	/**
	 * bold is unboxed, so it must not be null. Each call loads the font asset again.
	 */
	public static Typeface GetTypeface(Context context, Boolean bold) {

		if (bold)
			return Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
		else
			return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

	}

	public static String getFullDayName(int day) {
		// shift the day by the locale's first day of the week
		Calendar c = Calendar.getInstance();
		// Calendar is lenient, so the day may run past the end of the month. Successive day values
		// give successive weekday names.
		c.set(2012, 6, day + 3 + (c.getFirstDayOfWeek() - 1), 0, 0, 1);
		return String.format("%tA", c);
	}

	public static String getShortDayName(int day) {
		// shift the day by the locale's first day of the week
		Calendar c = Calendar.getInstance();
		c.set(2012, 6, day + 3 + (c.getFirstDayOfWeek() - 1), 0, 0, 1);
		return String.format("%ta", c);
	}

	public static String getShortMonthName(int month) {
		// calendar.MONTH starts on 0 for January
		Calendar c = Calendar.getInstance();
		// Fixing the day to 1 stops a short month from rolling the date over into the next month.
		c.set(2012, month, 1, 0, 0, 1);
		return String.format("%tb", c);
	}

	public static String getDateAppend(int day) {
		String num;
		// Only the listed days take st, nd or rd, so 11, 12 and 13 get th.
		if (day == 1 || day == 21 || day == 31)
			num = "st";
		else if (day == 2 || day == 22)
			num = "nd";
		else if (day == 3 || day == 23)
			num = "rd";
		else
			num = "th";
		return num;

	}

}
