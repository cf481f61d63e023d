// Stand-in for the device's media provider (authority "media"), which Robolectric lacks: on each
// query it indexes the image files under external storage into an in-memory SQLite table and
// answers from it with the caller's projection, selection, arguments and order. Read-only.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, "
				+ "datetaken INTEGER, latitude REAL, longitude REAL)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The table is rebuilt from disk on every query, unlike the device provider, which keeps a
		// scanned index.
		db.delete("images", null, null);
		index(Environment.getExternalStorageDirectory());
		// The uri is ignored: every query reads this one images table.
		return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	private void index(File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory()) {
				index(file);
				continue;
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), bounds);
			if (bounds.outWidth <= 0)
				continue;

			ContentValues row = new ContentValues();
			row.put("_data", file.getAbsolutePath());
			row.put("_size", file.length());
			long taken = file.lastModified();
			float[] latLong = new float[2];
			try {
				ExifInterface exif = new ExifInterface(file.getPath());
				String date = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
				if (date == null)
					date = exif.getAttribute(ExifInterface.TAG_DATETIME);
				if (date != null)
					taken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(date).getTime();
				if (!exif.getLatLong(latLong))
					latLong = new float[2];
			} catch (Exception e) {
				// No readable EXIF: the file's time and no location
			}
			row.put("datetaken", taken);
			row.put("latitude", (double) latLong[0]);
			row.put("longitude", (double) latLong[1]);
			db.insert("images", null, row);
		}
	}

	@Override
	public String getType(Uri uri) {
		// One fixed type for any uri.
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts, deletes and updates do nothing here, unlike the device provider.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
