/*
 * Builds and queries a small on-device SQLite database that maps two-letter country codes to a
 * name, a continent code and a latitude/longitude pair. The first call to getReadableDatabase
 * creates the file: onCreate makes the continents and countries tables, then fills them from the
 * hard-coded lists in InsertContinents and InsertCountries. If an existing file has a lower schema
 * version, onUpgrade drops both tables and runs onCreate again. The three public lookups each open
 * the database, run one parameterised SELECT on the countries primary key, copy out the value,
 * close the cursor and the database, and return a fixed fallback when no row matches.
 */
package com.midador.infoto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

/**
 * Owns the schema, the seed data and the lookups; callers use only the constructor and the Get
 * methods, and SQLiteOpenHelper decides when onCreate or onUpgrade run.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
  /**
   * File name passed to SQLiteOpenHelper, so every instance opens the same database file.
   */
  static final String dbName = "InFoto";

  public DatabaseHelper(Context context)
  {
    // The version argument is stored in the file; when an existing file carries a lower number,
    // SQLiteOpenHelper calls onUpgrade, so raising it is how schema or seed changes reach
    // installed copies.
    super(context, dbName, null, 33);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // code is the primary key, so each continent code appears at most once and the inserts below
    // must not repeat one.
    String sql = "CREATE TABLE continents (" +
                 "code CHAR(2) NOT NULL, " +
                 "name VARCHAR(255), " +
                 "PRIMARY KEY (code))";
    db.execSQL(sql);
    // countries.code is also a primary key, which is why each lookup reads only the first row of
    // its cursor: a code matches one row or none.
    sql = "CREATE TABLE countries (" +
    		      "code CHAR(2) NOT NULL, " +
    		      "name VARCHAR(255) NOT NULL, " +
    		      "continent_code CHAR(2) NOT NULL, " +
    		      "Latitude double NOT NULL, " +
    		      "Longitude double NOT NULL, " +
    		      "PRIMARY KEY (code), " +
    		      "CONSTRAINT fk_countries_continents FOREIGN KEY (continent_code) REFERENCES continents (code))";
    db.execSQL(sql);
    // Continents are inserted first so every continent_code used by the country rows already names
    // an existing continent when those rows go in.
    InsertContinents(db);
    InsertCountries(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // No migration is attempted: both tables are dropped and rebuilt from the seed lists, so any
    // row not in those lists is gone after an upgrade.
    String sql = "DROP TABLE IF EXISTS continents";
    db.execSQL(sql);
    // IF EXISTS keeps the drop from failing when a table is missing, for example after an earlier
    // partial create.
    sql = "DROP TABLE IF EXISTS countries";
    db.execSQL(sql);
    // Reusing onCreate keeps the schema and seed data for new and upgraded files in one place.
    onCreate(db);
  }

  /**
   * Returns the continent code stored for a country code, or an empty string when the code has no
   * row.
   */
  public String GetContinent(String Country)
  {
    // The first open may run onCreate or onUpgrade, so the first lookup can take the time of
    // seeding the whole table.
    SQLiteDatabase db = this.getReadableDatabase();
    // The code is bound as a parameter, so any text in Country is compared as a value and never
    // becomes part of the SQL.
    String s = "SELECT continent_code from countries where code =?";
    Cursor c = db.rawQuery(s, new String[] { Country });
    // No matching row, including a code with different letter case, ends here with the
    // empty-string fallback, closing both cursor and database first.
    if (c.getCount() == 0)
    {
      c.close();
      db.close();
      return "";
    }
    else
	    {
	      // A cursor starts before its first row; moveToFirst must run before getString or the
	      // read fails.
	      c.moveToFirst();
	      // Column count comes from the SELECT list, not from the data, so this branch returns the
	      // same fallback as the empty case.
	      if (c.getColumnCount() == 0)
	      {
	        c.close();
	        db.close();
	        return "";
	      }
	      else
	      {
	        // Column 0 is continent_code; for "NA" the countries row is Namibia, so the result is
	        // "AF", not the "NA" continent code.
	        String r = c.getString(0);
		      c.close();
		      db.close();
		      return r;
	      }
	    }
  }

  /**
   * Same lookup shape as GetContinent, but it reads the name column and falls back to "Unknown"
   * rather than an empty string.
   */
  public String GetCountryName(String CountryCode)
  {
    // Each call opens and closes the database itself, so the lookups can be called in any order
    // without setup.
    SQLiteDatabase db = this.getReadableDatabase();
    String s = "SELECT name from countries where code =?";
    Cursor c = db.rawQuery(s, new String[] { CountryCode });
    // An unmatched code returns "Unknown", so callers cannot tell a missing country from one named
    // that way.
    if (c.getCount() == 0)
    {
      c.close();
      db.close();
      // Cursor and database are closed on every return path before the value leaves the method.
      return "Unknown";
    }
    else
	    {
	      c.moveToFirst();
	      if (c.getColumnCount() == 0)
	      {
	        c.close();
	        db.close();
	        return "Unknown";
	      }
	      else
	      {
	        // The string is read before close, because a closed cursor no longer gives access to
	        // its row.
	        String r = c.getString(0);
			    c.close();
			    db.close();
			    return r;
	      }
	    }
  }
  
  // Returns { longitude, latitude }, or null if the country is unknown.
  public double[] GetCountryCoords(String CountryCode)
  {
    // Filled only on the success path; both fallback paths return null and leave this array
    // unused.
    double r[] = new double[2];
    SQLiteDatabase db = this.getReadableDatabase();
    // Latitude comes before Longitude in the SELECT, which is the reverse of the order the result
    // array uses.
    String s = "SELECT Latitude, Longitude from countries where code =?";
    Cursor c = db.rawQuery(s, new String[] { CountryCode });
    // Callers must check for null before indexing the result, because an unknown code returns null
    // here.
    if (c.getCount() == 0)
    {
      c.close();
      db.close();
      return null;
    }
    else
	    {
	      c.moveToFirst();
	      if (c.getColumnCount() == 0)
	      {
	        c.close();
	        db.close();
	        return null;
	      }
	      else
	      {
	        // Column 1 is Longitude, so it goes into slot 0; for "AD" this gives r[0] =
	        // 1.59686474597163 and r[1] = 42.5422682475342.
	        r[0] = c.getDouble(1);
	        // Column 0 is Latitude and fills slot 1, completing the swap from query order to
	        // result order.
	        r[1] = c.getDouble(0);
			    c.close();
			    db.close();
			    return r;
	      }
	    }
  }


  /**
   * Seeds the seven continent rows inside its own transaction, using the connection onCreate
   * received rather than opening a new one.
   */
  private void InsertContinents(SQLiteDatabase db)
  {
    // Begins a transaction paired with endTransaction in the finally block; the inserts are kept
    // only if setTransactionSuccessful is reached.
    db.beginTransaction();
    try {
      String sql = "INSERT INTO continents (code, name) values (?,?)";
      // One compiled statement is reused for every row; each row rebinds both parameters before
      // executeInsert, so no value is carried over from the previous row.
      SQLiteStatement insert = db.compileStatement(sql);
      // Parameter 1 is code and parameter 2 is name, matching the order of the INSERT column list.
      insert.bindString(1, "AF");
      insert.bindString(2, "Africa");
      insert.executeInsert();
      insert.bindString(1, "AS");
      insert.bindString(2, "Asia");
      insert.executeInsert();
      insert.bindString(1, "EU");
      insert.bindString(2, "Europe");
      insert.executeInsert();
      insert.bindString(1, "NA");
      insert.bindString(2, "North America");
      insert.executeInsert();
      insert.bindString(1, "SA");
      insert.bindString(2, "South America");
      insert.executeInsert();
      insert.bindString(1, "OC");
      insert.bindString(2, "Oceania");
      insert.executeInsert();
      insert.bindString(1, "AN");
      insert.bindString(2, "Antarctica");
      insert.executeInsert();
      // Reached only after all seven inserts succeed; an exception before this line makes
      // endTransaction roll back every continent row.
      db.setTransactionSuccessful();
    }
    finally
	    {
      // Runs on success and on failure, so the transaction is always closed before onCreate goes
      // on to the countries.
      db.endTransaction();
    }
  }

  /**
   * Seeds the countries table from the in-code list in one transaction; it relies on
   * InsertContinents having run first for the continent codes.
   */
  private void InsertCountries(SQLiteDatabase db)
  {
	// Each entry is {code, continent_code, name, latitude, longitude} as text, the same order as
	// the parameters in the INSERT below.
	ArrayList<String[]> items = new ArrayList<String[]>();
    db.beginTransaction();
    try {
      // The column list order differs from the table's declared column order, so bind positions
      // follow this list: 4 is latitude and 5 is longitude.
      String sql = "INSERT INTO countries (code, continent_code, name, latitude, longitude) values (?,?,?,?,?)";
      // Compiled once and reused for every country, so the SQL is parsed once per seeding.
      SQLiteStatement insert = db.compileStatement(sql);
      // Latitude comes before longitude in every entry; a swapped pair would silently store the
      // wrong point, because nothing checks the ranges.
      items.add(new String[]{"AD", "EU", "Andorra", "42.5422682475342", "1.59686474597163"});
      items.add(new String[]{"AE", "AS", "United Arab Emirates", "24.3587446212769", "53.982494354248"});
      items.add(new String[]{"AF", "AS", "Afghanistan", "33.930445", "67.6789455"});
      items.add(new String[]{"AG", "NA", "Antigua and Barbuda", "17.363183", "-61.789423"});
      items.add(new String[]{"AI", "NA", "Anguilla", "18.2251195", "-63.07213"});
      items.add(new String[]{"AL", "EU", "Albania", "41.156986", "20.181222"});
      items.add(new String[]{"AM", "AS", "Armenia", "40.066181", "45.11110752258"});
      items.add(new String[]{"AO", "AF", "Angola", "-11.209451", "17.880669"});
      // Longitude "0" is stored as 0.0, so GetCountryCoords("AQ") returns {0.0, -75.2577165}.
      items.add(new String[]{"AQ", "AN", "Antarctica", "-75.2577165", "0"});
      items.add(new String[]{"AR", "SA", "Argentina", "-38.4212955", "-63.5874025"});
      items.add(new String[]{"AS", "OC", "American Samoa", "-12.716089", "-170.2539825"});
      items.add(new String[]{"AT", "EU", "Austria", "47.6975425", "13.349319"});
      items.add(new String[]{"AU", "OC", "Australia", "-26.8533875", "133.2751545"});
      items.add(new String[]{"AW", "NA", "Aruba", "12.5177129166718", "-69.9651124603272"});
      items.add(new String[]{"AX", "EU", "\u00c5land", "60.1978055", "20.164778"});
      items.add(new String[]{"AZ", "AS", "Azerbaijan", "40.1473962634277", "47.572098"});
      items.add(new String[]{"BA", "EU", "Bosnia and Herzegovina", "43.8926525", "17.670584"});
      items.add(new String[]{"BB", "NA", "Barbados", "13.1835505", "-59.534649"});
      items.add(new String[]{"BD", "AS", "Bangladesh", "23.6876395", "90.351002"});
      items.add(new String[]{"BE", "EU", "Belgium", "50.499527", "4.4754025"});
      items.add(new String[]{"BF", "AF", "Burkina Faso", "12.2418505", "-1.5567605"});
      items.add(new String[]{"BG", "EU", "Bulgaria", "42.729862", "25.4916665"});
      items.add(new String[]{"BH", "AS", "Bahrain", "26.0397225", "50.5593055"});
      items.add(new String[]{"BI", "AF", "Burundi", "-3.387918", "29.920395"});
      items.add(new String[]{"BJ", "AF", "Benin", "9.3220475", "2.313138"});
      items.add(new String[]{"BL", "NA", "Saint Barth\u00e9lemy", "17.9034960096774", "-62.8314475991821"});
      items.add(new String[]{"BM", "NA", "Bermuda", "32.320236", "-64.7740215"});
      items.add(new String[]{"BN", "AS", "Brunei", "4.525125", "114.715443"});
      items.add(new String[]{"BO", "SA", "Bolivia", "-16.28835", "-63.549429"});
      items.add(new String[]{"BQ", "NA", "Bonaire", "12.160842", "-68.3043825"});
      items.add(new String[]{"BR", "SA", "Brazil", "-14.2429145", "-53.1892665"});
      items.add(new String[]{"BS", "NA", "Bahamas", "24.885993", "-76.7098925"});
      items.add(new String[]{"BT", "AS", "Bhutan", "27.515709", "90.4424555"});
      items.add(new String[]{"BV", "AN", "Bouvet Island", "-54.4313525", "3.4117375"});
      items.add(new String[]{"BW", "AF", "Botswana", "-22.3440295", "24.680158"});
      items.add(new String[]{"BY", "EU", "Belarus", "53.711111", "27.973847"});
      items.add(new String[]{"BZ", "NA", "Belize", "17.1929285", "-88.5009"});
      items.add(new String[]{"CA", "NA", "Canada", "62.393303", "-96.8181455"});
      items.add(new String[]{"CC", "AS", "Cocos [Keeling] Islands", "-12.1405924665", "96.873215376"});
      items.add(new String[]{"CD", "AF", "Congo", "-4.0347885", "21.755028"});
      items.add(new String[]{"CF", "AF", "Central African Republic", "6.6140415", "20.941759"});
      items.add(new String[]{"CG", "AF", "Republic of the Congo", "-0.6620705", "14.927424"});
      items.add(new String[]{"CH", "EU", "Switzerland", "46.8155135", "8.224472"});
      items.add(new String[]{"CI", "AF", "Ivory Coast", "7.5468545", "-5.5470995"});
      items.add(new String[]{"CK", "OC", "Cook Islands", "-15.983639", "-159.202896"});
      items.add(new String[]{"CL", "SA", "Chile", "-36.7119505", "-73.601704"});
      items.add(new String[]{"CM", "AF", "Cameroon", "7.365302", "12.3434395"});
      items.add(new String[]{"CN", "AS", "China", "34.668138", "104.165802"});
      items.add(new String[]{"CO", "SA", "Colombia", "4.5773165", "-74.298973"});
      items.add(new String[]{"CR", "NA", "Costa Rica", "9.624897", "-84.2533075"});
      items.add(new String[]{"CU", "NA", "Cuba", "21.5270625", "-79.5446015"});
      items.add(new String[]{"CV", "AF", "Cape Verde", "16.0026", "-24.014095"});
      items.add(new String[]{"CW", "NA", "Curacao", "12.2092085", "-68.945576"});
      items.add(new String[]{"CX", "AS", "Christmas Island", "-10.49141950325", "105.622936992"});
      items.add(new String[]{"CY", "EU", "Cyprus", "35.1674058361454", "33.4354995"});
      items.add(new String[]{"CZ", "EU", "Czech Republic", "49.800901", "15.4781525"});
      items.add(new String[]{"DE", "EU", "Germany", "51.1657065", "10.452764"});
      items.add(new String[]{"DJ", "AF", "Djibouti", "11.808375", "42.5952225"});
      items.add(new String[]{"DK", "EU", "Denmark", "56.155403", "11.6172225"});
      items.add(new String[]{"DM", "NA", "Dominica", "15.4167495", "-61.36413"});
      items.add(new String[]{"DO", "NA", "Dominican Republic", "18.736509", "-70.1617435"});
      items.add(new String[]{"DZ", "AF", "Algeria", "28.0268755", "1.65284"});
      items.add(new String[]{"EC", "SA", "Ecuador", "-1.7799015", "-78.131592"});
      items.add(new String[]{"EE", "EU", "Estonia", "58.5962085", "25.023778"});
      items.add(new String[]{"EG", "AF", "Egypt", "26.6963615", "30.246486"});
      items.add(new String[]{"EH", "AF", "Western Sahara", "24.221916", "-12.886729"});
      items.add(new String[]{"ER", "AF", "Eritrea", "15.1813195", "39.786709"});
      items.add(new String[]{"ES", "EU", "Spain", "39.8960265", "-2.4876945"});
      items.add(new String[]{"ET", "AF", "Ethiopia", "9.148086", "40.493059"});
      items.add(new String[]{"FI", "EU", "Finland", "64.9524155", "26.068944"});
      items.add(new String[]{"FJ", "OC", "Fiji", "-16.5780405", "-0.64755199999999"});
      items.add(new String[]{"FK", "SA", "Falkland Islands", "-51.800581", "-59.528839"});
      items.add(new String[]{"FM", "OC", "Micronesia", "5.557665", "150.186825"});
      items.add(new String[]{"FO", "EU", "Faroe Islands", "61.897846", "-6.9287915"});
      items.add(new String[]{"FR", "EU", "France", "46.232193", "2.209667"});
      items.add(new String[]{"GA", "AF", "Gabon", "-0.828097", "11.598909"});
      items.add(new String[]{"GB", "EU", "United Kingdom", "54.633221", "-3.4322775"});
      items.add(new String[]{"GD", "NA", "Grenada", "12.1525884640856", "-61.6895568505402"});
      items.add(new String[]{"GE", "AS", "Georgia", "42.319847", "43.368055"});
      items.add(new String[]{"GF", "SA", "French Guiana", "3.951795", "-53.07823"});
      items.add(new String[]{"GG", "EU", "Guernsey", "49.575693", "-2.4231805"});
      items.add(new String[]{"GH", "AF", "Ghana", "7.955012", "-1.0318195"});
      items.add(new String[]{"GI", "EU", "Gibraltar", "36.1322349185366", "-5.35227333071902"});
      items.add(new String[]{"GL", "NA", "Greenland", "71.702379", "-42.1771745"});
      items.add(new String[]{"GM", "AF", "Gambia", "13.4454115", "-15.311436"});
      items.add(new String[]{"GN", "AF", "Guinea", "9.9348865", "-11.283845"});
      items.add(new String[]{"GP", "NA", "Guadeloupe", "16.1922065", "-61.2723825"});
      items.add(new String[]{"GQ", "AF", "Equatorial Guinea", "1.6339245", "10.3412945"});
      items.add(new String[]{"GR", "EU", "Greece", "38.2752831620553", "23.8103433669241"});
      items.add(new String[]{"GS", "AN", "South Georgia and the South Sandwich Islands", "-56.724863", "-32.1252505"});
      items.add(new String[]{"GT", "NA", "Guatemala", "15.776261", "-90.229744"});
      items.add(new String[]{"GU", "OC", "Guam", "13.446472", "144.786613"});
      items.add(new String[]{"GW", "AF", "Guinea-Bissau", "11.802527", "-15.1770285"});
      items.add(new String[]{"GY", "SA", "Guyana", "4.8663235", "-58.9325065"});
      items.add(new String[]{"HK", "AS", "Hong Kong", "22.356514", "114.136253"});
      items.add(new String[]{"HM", "AN", "Heard Island and McDonald Islands", "-53.0507085", "73.2278405"});
      items.add(new String[]{"HN", "NA", "Honduras", "14.7463335", "-86.2530975"});
      items.add(new String[]{"HR", "EU", "Croatia", "44.48732", "16.4603055"});
      items.add(new String[]{"HT", "NA", "Haiti", "19.054426", "-73.045971"});
      items.add(new String[]{"HU", "EU", "Hungary", "47.1646385", "19.5089445"});
      items.add(new String[]{"ID", "AS", "Indonesia", "-2.518722", "118.015568"});
      items.add(new String[]{"IE", "EU", "Ireland", "53.4197505", "-8.2404725"});
      items.add(new String[]{"IL", "AS", "Israel", "31.418388", "35.0735413772096"});
      items.add(new String[]{"IM", "EU", "Isle of Man", "54.23782", "-4.555111"});
      items.add(new String[]{"IN", "AS", "India", "21.125681", "82.794998"});
      items.add(new String[]{"IO", "AS", "British Indian Ocean Territory", "-6.3531805", "71.876568"});
      items.add(new String[]{"IQ", "AS", "Iraq", "33.223737", "43.6859015"});
      items.add(new String[]{"IR", "AS", "Iran", "32.4206525", "53.682375"});
      items.add(new String[]{"IS", "EU", "Iceland", "64.9639415", "-19.0211695"});
      items.add(new String[]{"IT", "EU", "Italy", "41.8739875", "12.564167"});
      items.add(new String[]{"JE", "EU", "Jersey", "49.2174455", "-2.1410555"});
      items.add(new String[]{"JM", "NA", "Jamaica", "18.115265", "-77.2734795"});
      items.add(new String[]{"JO", "AS", "Jordan", "31.276778", "37.130583"});
      items.add(new String[]{"JP", "AS", "Japan", "34.886306", "134.379711"});
      items.add(new String[]{"KE", "AF", "Kenya", "0.1709455", "37.9039685"});
      items.add(new String[]{"KG", "AS", "Kyrgyzstan", "41.205528", "74.779888"});
      items.add(new String[]{"KH", "AS", "Cambodia", "12.54775", "104.98386"});
      items.add(new String[]{"KI", "OC", "Kiribati", "-3.358734", "9.67039500000001"});
      items.add(new String[]{"KM", "AF", "Comoros", "-11.875119", "43.8770065"});
      items.add(new String[]{"KN", "NA", "Saint Kitts and Nevis", "17.2577305", "-62.706413"});
      items.add(new String[]{"KP", "AS", "North Korea", "40.339693", "127.4953765"});
      items.add(new String[]{"KR", "AS", "South Korea", "35.9016955", "127.7358895"});
      items.add(new String[]{"KW", "AS", "Kuwait", "29.310278", "47.493515"});
      items.add(new String[]{"KY", "NA", "Cayman Islands", "19.5123645", "-80.5800245"});
      items.add(new String[]{"KZ", "AS", "Kazakhstan", "48.193764", "66.9022635"});
      items.add(new String[]{"LA", "AS", "Laos", "18.205208", "103.8950425"});
      items.add(new String[]{"LB", "AS", "Lebanon", "33.872639", "35.8767355"});
      items.add(new String[]{"LC", "NA", "Saint Lucia", "13.9040115", "-60.9741765"});
      items.add(new String[]{"LI", "EU", "Liechtenstein", "47.1646955", "9.555"});
      items.add(new String[]{"LK", "AS", "Sri Lanka", "7.874097", "80.7670975"});
      items.add(new String[]{"LR", "AF", "Liberia", "6.452424", "-9.428598"});
      items.add(new String[]{"LS", "AF", "Lesotho", "-29.620511", "28.2474145"});
      items.add(new String[]{"LT", "EU", "Lithuania", "55.174112", "23.906736"});
      items.add(new String[]{"LU", "EU", "Luxembourg", "49.8157635", "6.131514"});
      items.add(new String[]{"LV", "EU", "Latvia", "56.8755835", "24.607722"});
      items.add(new String[]{"LY", "AF", "Libya", "26.338522", "17.268816"});
      items.add(new String[]{"MA", "AF", "Morocco", "31.7923058492692", "-7.08016800000001"});
      items.add(new String[]{"MC", "EU", "Monaco", "43.738347784533", "7.42445075511932"});
      items.add(new String[]{"MD", "EU", "Moldova", "46.9795265", "28.3771945"});
      items.add(new String[]{"ME", "EU", "Montenegro", "42.7101515", "19.4100695"});
      items.add(new String[]{"MF", "NA", "Saint Martin", "18.0912925", "-63.08288"});
      items.add(new String[]{"MG", "AF", "Madagascar", "-18.7771925", "46.854328"});
      items.add(new String[]{"MH", "OC", "Marshall Islands", "10.1038195", "168.728363"});
      items.add(new String[]{"MK", "EU", "Macedonia", "41.611", "21.751417"});
      items.add(new String[]{"ML", "AF", "Mali", "17.5797575", "-3.998823"});
      items.add(new String[]{"MM", "AS", "Myanmar [Burma]", "19.163916", "96.6830295"});
      items.add(new String[]{"MN", "AS", "Mongolia", "46.8609445", "103.8369865"});
      items.add(new String[]{"MO", "AS", "Macao", "22.2013615", "113.54739"});
      items.add(new String[]{"MP", "OC", "Northern Mariana Islands", "17.331835", "145.47577"});
      items.add(new String[]{"MQ", "NA", "Martinique", "14.6355405", "-61.022814"});
      items.add(new String[]{"MR", "AF", "Mauritania", "21.00681", "-10.9470975"});
      items.add(new String[]{"MS", "NA", "Montserrat", "16.7494145703774", "-62.1927412499847"});
      items.add(new String[]{"MT", "EU", "Malta", "35.9461515", "14.3846115"});
      items.add(new String[]{"MU", "AF", "Mauritius", "-15.422486", "60.0064485"});
      items.add(new String[]{"MV", "AS", "Maldives", "3.2028335", "73.165249"});
      items.add(new String[]{"MW", "AF", "Malawi", "-13.2462705", "34.2953855"});
      items.add(new String[]{"MX", "NA", "Mexico", "23.6248125", "-102.5786705"});
      items.add(new String[]{"MY", "AS", "Malaysia", "4.1093195", "109.455475"});
      items.add(new String[]{"MZ", "AF", "Mozambique", "-18.670284", "35.530157"});
      // "NA" is the Namibia country code here and also the North America continent code; the two
      // tables are separate, so both rows can exist.
      items.add(new String[]{"NA", "AF", "Namibia", "-22.965662", "18.4861655"});
      items.add(new String[]{"NC", "OC", "New Caledonia", "-21.123889", "165.846901"});
      items.add(new String[]{"NE", "AF", "Niger", "17.6110005", "8.0809465"});
      items.add(new String[]{"NF", "OC", "Norfolk Island", "-29.0291237149516", "167.956584851807"});
      items.add(new String[]{"NG", "AF", "Nigeria", "9.0845755", "8.6742525"});
      items.add(new String[]{"NI", "NA", "Nicaragua", "12.866726", "-85.2142985"});
      items.add(new String[]{"NL", "EU", "Netherlands", "52.133057", "5.29525"});
      items.add(new String[]{"NO", "EU", "Norway", "64.5830135", "17.864109760376"});
      items.add(new String[]{"NP", "AS", "Nepal", "28.395056", "84.1278035"});
      items.add(new String[]{"NR", "OC", "Nauru", "-0.5283195", "166.9221575"});
      items.add(new String[]{"NU", "OC", "Niue", "-19.051631", "-169.8630905"});
      items.add(new String[]{"NZ", "OC", "New Zealand", "-40.837847", "-6.64225000000002"});
      items.add(new String[]{"OM", "AS", "Oman", "21.516861", "55.859291"});
      items.add(new String[]{"PA", "NA", "Panama", "8.41771", "-80.1127775"});
      items.add(new String[]{"PE", "SA", "Peru", "-9.1813525", "-75.002365"});
      items.add(new String[]{"PF", "OC", "French Polynesia", "-17.7785725", "-143.903496"});
      items.add(new String[]{"PG", "OC", "Papua New Guinea", "-6.48825", "148.4031525"});
      items.add(new String[]{"PH", "AS", "Philippines", "12.8819585", "121.7665405"});
      items.add(new String[]{"PK", "AS", "Pakistan", "30.441861", "69.359766"});
      items.add(new String[]{"PL", "EU", "Poland", "51.9227505", "19.1368745"});
      items.add(new String[]{"PM", "NA", "Saint Pierre and Miquelon", "46.9661635", "-56.3368245"});
      items.add(new String[]{"PN", "OC", "Pitcairn Islands", "-24.494215", "-126.559643"});
      items.add(new String[]{"PR", "NA", "Puerto Rico", "18.2232855", "-66.5927315"});
      items.add(new String[]{"PS", "AS", "Palestine", "31.8814640045166", "34.8949775695801"});
      items.add(new String[]{"PT", "EU", "Portugal", "39.553444", "-7.839319"});
      items.add(new String[]{"PW", "OC", "Palau", "5.63663", "132.920475"});
      items.add(new String[]{"PY", "SA", "Paraguay", "-23.4513895", "-58.453215"});
      items.add(new String[]{"QA", "AS", "Qatar", "25.318833", "51.19693"});
      items.add(new String[]{"RE", "AF", "R\u00e9union", "-21.114533", "55.5320625"});
      items.add(new String[]{"RO", "EU", "Romania", "45.9471245", "24.9805135"});
      items.add(new String[]{"RS", "EU", "Serbia", "44.2068023681641", "20.9110088348389"});
      items.add(new String[]{"RU", "EU", "Russia", "61.5231115", "-74.9"});
      items.add(new String[]{"RW", "AF", "Rwanda", "-1.94708", "29.876376"});
      items.add(new String[]{"SA", "AS", "Saudi Arabia", "23.8862915", "45.0811385"});
      items.add(new String[]{"SB", "OC", "Solomon Islands", "-9.220083", "161.2447355"});
      items.add(new String[]{"SC", "AF", "Seychelles", "-7.018792", "51.242138"});
      items.add(new String[]{"SD", "AF", "Sudan", "15.4584703445435", "30.2176361083984"});
      items.add(new String[]{"SE", "EU", "Sweden", "62.199806", "17.6374932419592"});
      items.add(new String[]{"SG", "AS", "Singapore", "1.364917", "103.822872"});
      items.add(new String[]{"SH", "AF", "Saint Helena", "-11.953679", "-10.0299915"});
      items.add(new String[]{"SI", "EU", "Slovenia", "46.1455285", "14.9745415"});
      items.add(new String[]{"SJ", "EU", "Svalbard and Jan Mayen", "79.9911955", "25.4933615"});
      items.add(new String[]{"SK", "EU", "Slovakia", "48.6656395", "19.709097"});
      items.add(new String[]{"SL", "AF", "Sierra Leone", "8.4648055", "-11.7959345"});
      items.add(new String[]{"SM", "EU", "San Marino", "43.9429732628296", "12.4600354233093"});
      items.add(new String[]{"SN", "AF", "Senegal", "14.499454", "-14.4455615"});
      items.add(new String[]{"SO", "AF", "Somalia", "5.152149", "46.1996155"});
      items.add(new String[]{"SR", "SA", "Suriname", "3.9178455", "-56.032028"});
      items.add(new String[]{"SS", "AF", "South Sudan", "7.85627150535584", "30.040412902832"});
      items.add(new String[]{"ST", "AF", "S\u00e3o Tom\u00e9 and Pr\u00edncipe", "0.8630445", "6.968272"});
      items.add(new String[]{"SV", "NA", "El Salvador", "13.796873", "-88.910412"});
      items.add(new String[]{"SX", "NA", "Sint Maarten", "18.04097", "-63.078516"});
      items.add(new String[]{"SY", "AS", "Syria", "34.8149015", "39.0561255"});
      items.add(new String[]{"SZ", "AF", "Swaziland", "-26.5183745", "31.4656835"});
      items.add(new String[]{"TC", "NA", "Turks and Caicos Islands", "21.692252", "-71.8037565"});
      items.add(new String[]{"TD", "AF", "Chad", "15.4457185", "18.738068"});
      items.add(new String[]{"TF", "AN", "French Southern Territories", "-43.762953", "63.884533"});
      items.add(new String[]{"TG", "AF", "Togo", "8.621697", "0.8296845"});
      items.add(new String[]{"TH", "AS", "Thailand", "13.036597", "101.4925155"});
      items.add(new String[]{"TJ", "AS", "Tajikistan", "38.8581945", "71.26218"});
      items.add(new String[]{"TK", "OC", "Tokelau", "-8.96736240386963", "-171.855880737305"});
      items.add(new String[]{"TL", "OC", "East Timor", "-8.79973030090332", "125.677345275879"});
      items.add(new String[]{"TM", "AS", "Turkmenistan", "38.968319", "59.5628735"});
      items.add(new String[]{"TN", "AF", "Tunisia", "33.892166", "9.5615555"});
      items.add(new String[]{"TO", "OC", "Tonga", "-18.5090225", "-174.794922"});
      items.add(new String[]{"TR", "AS", "Turkey", "38.9615155", "35.25175"});
      items.add(new String[]{"TT", "NA", "Trinidad and Tobago", "10.6872235", "-61.220852"});
      items.add(new String[]{"TV", "OC", "Tuvalu", "-8.2215705", "177.964073"});
      items.add(new String[]{"TW", "AS", "Taiwan", "23.600028", "120.767567"});
      items.add(new String[]{"TZ", "AF", "Tanzania", "-6.368216", "34.885195"});
      items.add(new String[]{"UA", "EU", "Ukraine", "48.3798885", "31.1681395"});
      items.add(new String[]{"UG", "AF", "Uganda", "1.3651885", "32.3046505"});
      items.add(new String[]{"UM", "OC", "U.S. Minor Outlying Islands", "13.915404", "-5.3687515"});
      items.add(new String[]{"US", "NA", "United States", "36.966428", "-95.844032"});
      items.add(new String[]{"UY", "SA", "Uruguay", "-32.53152", "-55.7583275"});
      items.add(new String[]{"UZ", "AS", "Uzbekistan", "41.3797225", "64.5644585"});
      items.add(new String[]{"VA", "EU", "Vatican City", "41.9038589559622", "12.4520411239934"});
      items.add(new String[]{"VC", "NA", "Saint Vincent and the Grenadines", "12.9809094054845", "-61.2873915886383"});
      items.add(new String[]{"VE", "SA", "Venezuela", "6.414107", "-66.5789265"});
      items.add(new String[]{"VG", "NA", "British Virgin Islands", "18.5736005", "-64.4920655"});
      items.add(new String[]{"VI", "NA", "U.S. Virgin Islands", "18.036736", "-64.8017045"});
      items.add(new String[]{"VN", "AS", "Vietnam", "15.9742225", "105.806431"});
      items.add(new String[]{"VU", "OC", "Vanuatu", "-16.6611945", "168.214882"});
      items.add(new String[]{"WF", "OC", "Wallis and Futuna", "-13.7714255", "-177.1677855"});
      items.add(new String[]{"WS", "OC", "Samoa", "-13.736573", "-172.10717"});
      items.add(new String[]{"XK", "EU", "Kosovo", "42.5623095913276", "20.8904161957212"});
      items.add(new String[]{"YE", "AS", "Yemen", "15.5555449647735", "48.5315391238759"});
      items.add(new String[]{"YT", "AF", "Mayotte", "-12.8245115", "45.165455"});
      items.add(new String[]{"ZA", "AF", "South Africa", "-28.48322", "24.676997"});
      items.add(new String[]{"ZM", "AF", "Zambia", "-13.1519165", "27.8525375"});
      items.add(new String[]{"ZW", "AF", "Zimbabwe", "-19.0132865", "29.1466665"});

      // Rows go in list order; a repeated code would break the countries primary key, throw, and
      // roll back the whole country seed.
      for (String[] i: items)
      {
          	// Every position is rebound on each pass, so no value from a previous country stays in
          	// the statement.
          	insert.bindString(1, i[0]);
            insert.bindString(2, i[1]);
            insert.bindString(3, i[2]);
            // Coordinates are bound as strings; the double columns have REAL affinity in SQLite,
            // so numeric text such as "42.5422682475342" is stored as a real number and getDouble
            // reads it back.
            insert.bindString(4, i[3]);
            insert.bindString(5, i[4]);
            insert.executeInsert();
      }
      // Marks the transaction successful only after the last row of the loop is inserted; an
      // earlier exception skips this line.
      db.setTransactionSuccessful();
    }
    finally
	    {
      // Ends the transaction on every path, committing all rows when it was marked successful and
      // rolling back all of them when it was not.
      db.endTransaction();
    }
  }
}
