/*
 * Reads dangerous-goods entries, news and config values from an SQLite database that is shipped as
 * an asset, and writes synced news back into it. A single shared helper instance hands out one
 * writable database, and a counter tracks how many callers are using it so the connection is
 * closed only when the last one finishes. The lookup methods build each entry from a data row and
 * then fill it in through nested calls. These calls add decrypted shipping names, four
 * special-provision lists and carriage terms, and each opens and closes its own connection under
 * the caller's. Encrypted text is decrypted with a cipher built once in the constructor; when
 * decryption fails, a localized disclaimer is used instead.
 */
package com.eltanix.adrtool2017.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eltanix.adrtool2017.R;
import com.eltanix.adrtool2017.Startup;
import com.eltanix.adrtool2017.commons.LocaleManager;
import com.eltanix.adrtool2017.commons.MCrypt;
import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.commons.Utils;
import com.eltanix.adrtool2017.models.Adr;
import com.eltanix.adrtool2017.models.Carriage;
import com.eltanix.adrtool2017.models.Dictionary;
import com.eltanix.adrtool2017.models.Equipment;
import com.eltanix.adrtool2017.models.News;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Singleton helper whose static methods all go through getInstance and the counted open/close
 * pair, so every caller shares one connection.
 */
public class DatabaseHelper extends SQLiteAssetHelper {
	/**
	 * With forced upgrade on, raising this number makes the asset library replace the stored
	 * database with the bundled copy.
	 */
	private static final int DATABASE_VERSION = 72;
	private static final String DATABASE_NAME = "adrtool2017.db";
	private static final String TAG = "DatabaseHelper";

	/**
	 * Monitor for creating the singleton; an empty array serves only as a lock object.
	 */
	private static final Object INSTANCE_LOCK = new Object[0];
	private static DatabaseHelper sInstance = null;

	/**
	 * Localized text that stands in for any shipping name or special provision that cannot be
	 * decrypted.
	 */
	private String missingDataDisclaimer;
	/**
	 * Cipher used to decrypt description and special-provision columns; it is set once in the
	 * constructor.
	 */
	private MCrypt mCrypt;

	/**
	 * Guards the active connection counter.
	 */
	private final Object lock = new Object[0];

	/** Number of active database connections */
	private int activeDatabaseCount = 0;

	static {
		// The native library must be loaded before phraseFromJNI or phraseFromJNIFree is called
		// from the constructor.
		try {
			System.loadLibrary("phrase-jni");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public native String phraseFromJNI();
	public native String phraseFromJNIFree();

	public MCrypt getMCrypt() {
		return mCrypt;
	}

	public String getMissingDataDisclaimer() {
		return missingDataDisclaimer;
	}

	/**
	 * Creates the instance on first call under INSTANCE_LOCK, so concurrent first callers still
	 * get the same object.
	 */
	public static DatabaseHelper getInstance(Context context) {
		synchronized (INSTANCE_LOCK) {
			if (sInstance == null) {
				// Keeps the application context rather than the caller's context, since the
				// instance lives as long as the process.
				sInstance = new DatabaseHelper(context.getApplicationContext());
			}
			return sInstance;
		}
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Tells the asset helper to overwrite the database from the bundled file on a version
		// change instead of running upgrade steps.
		setForcedUpgrade();

		String helper = "free";
		if ("paid".equals(helper))
			helper = phraseFromJNI();
		else
			helper = phraseFromJNIFree();

		// The cipher is built from the string returned by the native method, so decryption
		// everywhere depends on that call succeeding here.
		mCrypt = new MCrypt(helper);
		missingDataDisclaimer = context.getText(R.string.present_adr).toString();

	}

	/**
	 * getWritableDatabase returns the same cached database object on each call, so the counter,
	 * not the object, records how many users are active.
	 */
	private SQLiteDatabase openWritableDatabase() {
		synchronized (lock) {
			SQLiteDatabase writableDatabase = getWritableDatabase();
			activeDatabaseCount++;
			Log.d(TAG, String.format("openWritableDatabase [activeDatabaseCount=%d]",
					activeDatabaseCount));
			return writableDatabase;
		}
	}

	/**
	 * Decrements the user count and closes the shared connection only when it reaches zero. For
	 * example, getByUn opens (count 1), then setPsn opens (2) and closes (1), so the connection
	 * stays open for the outer loop.
	 */
	private void closeWritableDatabase(SQLiteDatabase database) {
		synchronized (lock) {
			activeDatabaseCount--;
			Log.d(TAG, String.format("closeWritableDatabase [activeDatabaseCount=%d]",
					activeDatabaseCount));
			// Clamps the count at zero so an extra close cannot push later opens into negative
			// numbers.
			if (activeDatabaseCount < 0) {
				activeDatabaseCount = 0;
			}
			if (activeDatabaseCount == 0 && database != null && database.isOpen()) {
				database.close();
				Log.d(TAG, "closeWritableDatabase [connection closed]");
			}
		}
	}

	/**
	 * Fills the entry's PSN map with one decrypted name per column named in the user's chosen PSN
	 * countries, keyed by the column name the cursor reports. Only the first matching row is read.
	 */
	private static void setPsn(Adr adr) {
		DatabaseHelper helper = getInstance(Startup.getContext());
		SQLiteDatabase sqlLiteDb = helper.openWritableDatabase();

		Set<String> countries = Prefs.getInstance().getPsnCountries();
		// The chosen country codes are used directly as column names of the description table.
		String[] columnNames = countries.toArray(new String[0]);
		Cursor cursor = null;
		final String table = DatabaseModel.DATABASE_TABLE_ADR_DESCRIPTION;
		final String whereClause = "adrId=" + adr.getAdrId();
		try {
			cursor = sqlLiteDb.query(true, table, columnNames, whereClause, null, null, null,
					null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				for (int index = 0; index < columnNames.length; index++) {
					String key = cursor.getColumnName(index);

					// When there is no cipher, nothing is added to the map.
					if (helper.getMCrypt() != null) {
						String value;
						try {
							String encrypted = cursor.getString(index);
							byte[] decrypted = helper.getMCrypt().decrypt(encrypted);
							value = new String(decrypted, Charset.forName("UTF-8"));
						} catch (Exception e) {
							Log.w(TAG, "psn missing");
							value = helper.getMissingDataDisclaimer();
						}
						adr.getPsnMap().put(key, value);
					}
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			helper.closeWritableDatabase(sqlLiteDb);
		}
	}

	/**
	 * Returns every data row whose col_1 equals the UN number, each fully filled in; an empty list
	 * means no match.
	 */
	public static List<Adr> getByUn(Integer un) {
		DatabaseHelper helper = getInstance(Startup.getContext());
		SQLiteDatabase sqlLiteDb = helper.openWritableDatabase();

		List<Adr> result = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = sqlLiteDb.query(true, DatabaseModel.DATABASE_TABLE_ADR_DATA, DatabaseModel.ADR_DATA_COLUMNS,
					"col_1=" + un, null, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				// Each enrichment call below opens a nested connection while this cursor is still
				// open; the counter keeps the shared database from closing under it.
				while (!cursor.isAfterLast()) {
					Adr adr = Adr.toAdr(cursor);
					setPsn(adr);
					adr.setSpecialProvisionsList(getSpecialProvisions(adr.getSpecialProvisions6()));
					adr.setSpecialProvisionsLoadingUnloadingList(getSpecialProvisions(adr
							.getSpecialProvisionsForCarriageLoadingUnloadingHandling18()));
					adr.setSpecialProvisionsPackagesList(getSpecialProvisions(adr
							.getSpecialProvisionsForCarriagePackages16()));
					adr.setSpecialProvisionsCarriageOperation(getSpecialProvisions(adr
							.getSpecialProvisionsForCarriageOperation19()));
					adr.setCarriage(getCarriageTerms(adr.getAdrId()));
					result.add(adr);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			helper.closeWritableDatabase(sqlLiteDb);
		}

		return result;
	}

	/**
	 * Same as getByUn but matches col_20 against the given text, passed as a bound argument.
	 */
	public static List<Adr> getByHin(CharSequence hin) {
		DatabaseHelper helper = getInstance(Startup.getContext());
		SQLiteDatabase sqlLiteDb = helper.openWritableDatabase();

		List<Adr> result = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = sqlLiteDb
					.query(true, DatabaseModel.DATABASE_TABLE_ADR_DATA, DatabaseModel.ADR_DATA_COLUMNS, "col_20=?", new String[] { String.valueOf(hin) }, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					Adr adr = Adr.toAdr(cursor);
					setPsn(adr);
					adr.setSpecialProvisionsList(getSpecialProvisions(adr.getSpecialProvisions6()));
					adr.setSpecialProvisionsLoadingUnloadingList(getSpecialProvisions(adr.getSpecialProvisionsForCarriageLoadingUnloadingHandling18()));
					adr.setSpecialProvisionsPackagesList(getSpecialProvisions(adr.getSpecialProvisionsForCarriagePackages16()));
					adr.setSpecialProvisionsCarriageOperation(getSpecialProvisions(adr.getSpecialProvisionsForCarriageOperation19()));
					adr.setCarriage(getCarriageTerms(adr.getAdrId()));
					result.add(adr);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			helper.closeWritableDatabase(sqlLiteDb);
		}

		return result;
	}

	/**
	 * Searches the locale-specific search column by prefix, then loads each hit in full through
	 * getByAdrId.
	 */
	public static List<Adr> getByPsn(CharSequence psn, String locale) {
		DatabaseHelper helper = getInstance(Startup.getContext());
		SQLiteDatabase db = helper.openWritableDatabase();

		List<Adr> result = new ArrayList<>();
		Cursor cursor = null;
		final String table = DatabaseModel.DATABASE_TABLE_ADR_DESCRIPTION;
		// The column name is built from the locale, e.g. a locale of "en" searches the column
		// "en_search".
		final String selection = locale + "_search like ?";
		// Prefix match on the upper-cased text, e.g. "acet" becomes the pattern "ACET%".
		final String[] selectionArgs = { StringUtils.upperCase(psn.toString()) + "%" };
		try {
			cursor = db.query(table, DatabaseModel.DESCRIPTION_SEARCH_COLUMNS, selection,
					selectionArgs, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					// The first search column is read as an integer and used as the id passed to
					// getByAdrId.
					Integer key = cursor.getInt(0);
					Adr adr = getByAdrId(key);
					// getByAdrId returns null when no data row has that id; such hits are skipped.
					if (adr != null) {
						setPsn(adr);
						adr.setSpecialProvisionsList(getSpecialProvisions(adr.getSpecialProvisions6()));
						adr.setSpecialProvisionsLoadingUnloadingList(getSpecialProvisions(adr
								.getSpecialProvisionsForCarriageLoadingUnloadingHandling18()));
						adr.setSpecialProvisionsPackagesList(getSpecialProvisions(adr
								.getSpecialProvisionsForCarriagePackages16()));
						adr.setSpecialProvisionsCarriageOperation(getSpecialProvisions(adr
								.getSpecialProvisionsForCarriageOperation19()));
						adr.setCarriage(getCarriageTerms(adr.getAdrId()));
						result.add(adr);
					}
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			helper.closeWritableDatabase(db);
		}

		return result;
	}

	/**
	 * Loads a single entry by id from the first matching row and fills it in; it returns null when
	 * there is no row.
	 */
	public static Adr getByAdrId(Integer adrId) {
		Adr adr = null;
		DatabaseHelper helper = getInstance(Startup.getContext());
		SQLiteDatabase db = helper.openWritableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.query(true, DatabaseModel.DATABASE_TABLE_ADR_DATA, DatabaseModel.ADR_DATA_COLUMNS,
					"adrId=" + adrId, null, null, null, null, null);

			if (cursor != null && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				adr = Adr.toAdr(cursor);
				setPsn(adr);
				adr.setSpecialProvisionsList(getSpecialProvisions(adr.getSpecialProvisions6()));
				adr.setSpecialProvisionsLoadingUnloadingList(getSpecialProvisions(adr
						.getSpecialProvisionsForCarriageLoadingUnloadingHandling18()));
				adr.setSpecialProvisionsPackagesList(getSpecialProvisions(adr
						.getSpecialProvisionsForCarriagePackages16()));
				adr.setSpecialProvisionsCarriageOperation(getSpecialProvisions(adr
						.getSpecialProvisionsForCarriageOperation19()));
				adr.setCarriage(getCarriageTerms(adr.getAdrId()));
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			helper.closeWritableDatabase(db);
		}
		return adr;
	}

	/**
	 * Reads carriage terms for an entry from the first matching row: column 0 as id, 1 as
	 * description, 2 as the allowed flag. It returns null when there is no row.
	 */
	private static Carriage getCarriageTerms(Integer adrId) {
		Carriage carriage = null;

		DatabaseHelper helper = getInstance(Startup.getContext());
		SQLiteDatabase sqlLiteDb = helper.openWritableDatabase();

		Cursor cursor = null;
		final String table = DatabaseModel.DATABASE_TABLE_CARRIAGE;
		final String whereClause = "adrId=" + adrId;
		try {
			cursor = sqlLiteDb.query(true, table, DatabaseModel.CARRIAGE_COLUMNS, whereClause,
					null, null, null, null, null);

			if (cursor != null && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				carriage = new Carriage();
				carriage.setAdrId(cursor.getInt(0));
				carriage.setDescription(cursor.getString(1));
				carriage.setAllowed(cursor.getInt(2));
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			helper.closeWritableDatabase(sqlLiteDb);
		}

		return carriage;
	}

	/**
	 * Returns equipment for the given groups, each with display text looked up from a string
	 * resource named by the stored value.
	 */
	public static List<Equipment> getEquipment(String... groups) {
		List<Equipment> result = new ArrayList<>();

		DatabaseHelper dbHelper = getInstance(Startup.getContext());
		SQLiteDatabase sqLiteDb = dbHelper.openWritableDatabase();

		// With no groups nothing is queried, but the connection opened above is still released in
		// the else branch.
		if (groups != null && groups.length > 0) {
			StringBuilder sb = new StringBuilder();
			String[] groupArgs = new String[groups.length];
			for (int index = 0; index < groups.length; index++) {
				// One placeholder per group, e.g. groups "A" and "B" give "?,?," and, after the
				// trailing comma is cut below, "?,?".
				sb.append("?,");
				groupArgs[index] = String.valueOf(groups[index]);
			}

			if (sb.length() > 0) {
				sb.setLength(sb.length() - 1);
			}

			final String rawQuery = "SELECT DISTINCT "
					+ DatabaseModel.EQUIPMENT_COLUMNS[1] + ","
					+ DatabaseModel.EQUIPMENT_COLUMNS[2] + " FROM equipment"
					+ " where equipment_group in (" + sb.toString() + ")";

			Cursor cursor = null;
			try {
				cursor = sqLiteDb.rawQuery(rawQuery, groupArgs);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						final Prefs prefs = Prefs.getInstance();
						// The second selected column holds a string-resource name; Prefs resolves
						// it to an id and then to text in the app's current language.
						Integer id = prefs.getResourceId(cursor.getString(1), R.string.class);
						final String text = prefs.getLocalizedString(id,
								LocaleManager.getLanguage(Startup.getContext()));
						result.add(new Equipment(text, cursor.getString(1)));
						cursor.moveToNext();
					}
				}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				dbHelper.closeWritableDatabase(sqLiteDb);
			}
		} else {
			dbHelper.closeWritableDatabase(sqLiteDb);
		}

		return result;
	}

	/**
	 * Returns list of hin items
	 * @param hin first second or third digit of hin
	 * @return list of strings
	 */
	public static List<String> getHinList(String hin) {
		DatabaseHelper helper = getInstance(Startup.getContext());
		SQLiteDatabase sqLiteDb = helper.openWritableDatabase();

		List<String> result = new ArrayList<>();
		// The "..." entry always comes first, ahead of any matches.
		result.add("...");
		String rawQuery = "SELECT DISTINCT " + DatabaseModel.ADR_DATA_COLUMNS[22]
				+ " FROM adr_data WHERE "
				+ DatabaseModel.ADR_DATA_COLUMNS[22] + " LIKE ? ORDER BY "
				+ DatabaseModel.ADR_DATA_COLUMNS[22];
		Cursor cursor = null;
		try {
			// Prefix match, e.g. "3" matches every stored value starting with 3, returned distinct
			// and sorted.
			cursor = sqLiteDb.rawQuery(rawQuery, new String[] { hin + "%" });
			if (cursor != null && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					result.add(cursor.getString(0));
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			helper.closeWritableDatabase(sqLiteDb);
		}

		return result;
	}

	/**
	 * Expands a two- or three-digit prefix into a numeric range of UN numbers and lists the
	 * distinct ones found.
	 */
	public static List<String> getUnList(String un) {
		DatabaseHelper dbHelper = getInstance(Startup.getContext());
		SQLiteDatabase sqLiteDb = dbHelper.openWritableDatabase();

		List<String> result = new ArrayList<>();

		// parseInt runs before the length check, so the text must be numeric.
		int startUn = Integer.parseInt(un);
		int endUn = 0;
		switch (un.length()) {
			case 3 :
				startUn *= 10; // eg 133 -> 1330
				endUn = startUn + 9; // 1339
				break;
			case 2 :
				startUn *= 100; // eg 33 -> 3300
				endUn = startUn + 99; // 3399
				break;
		}
		// Any length other than 2 or 3 leaves endUn at 0, so the result stays empty and no query
		// runs.
		if (endUn > 0) {
			result.add("..."); // first element
			final String rawQuery = "SELECT DISTINCT "
					+ DatabaseModel.ADR_DATA_COLUMNS[1]
					+ " FROM adr_data WHERE "
					+ DatabaseModel.ADR_DATA_COLUMNS[1] + " BETWEEN " + startUn + " AND " + endUn;
			Cursor cursor = null;
			try {
				cursor = sqLiteDb.rawQuery(rawQuery, null);
				if (cursor != null && (cursor.getCount() > 0)) {
					cursor.moveToFirst();
					// Pads to four digits, e.g. 42 becomes "0042".
					final String format = "%04d";
					while (!cursor.isAfterLast()) {
						result.add(String.format(Locale.getDefault(), format, cursor.getInt(0)));
						cursor.moveToNext();
					}
				}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				dbHelper.closeWritableDatabase(sqLiteDb);
			}
		} else {
			dbHelper.closeWritableDatabase(sqLiteDb);
		}
		return result;
	}

	/**
	 * Looks up each special-provision code listed in the value and returns code–description pairs.
	 * A null or empty value returns an empty list without opening the database.
	 */
	private static List<Dictionary> getSpecialProvisions(String value) {
		List<Dictionary> dictionaryList = new ArrayList<>();
		if (value != null && !value.isEmpty()) {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(Startup.getContext());
			SQLiteDatabase sqLiteDb = dbHelper.openWritableDatabase();

			Cursor cursorDic = null;
			try {
				// The second column is the one named by the app locale, so descriptions come back
				// in the current language.
				final String[] columns = new String[] {
						DatabaseModel.SPECIAL_PROVISIONS_COLUMNS[0],
						Utils.getAppLocale() //locale
				};
				cursorDic = sqLiteDb.query(true,
						DatabaseModel.DATABASE_TABLE_SPECIAL_PROVISIONS, columns,
						"code in (" + DatabaseModel.buildInFilter(value) + ")", null,
						null, null, null, null);
				if (cursorDic != null && cursorDic.getCount() > 0) {
					cursorDic.moveToFirst();
					while (!cursorDic.isAfterLast()) {
						String key = cursorDic.getString(0);
						String description;
						try {
							// Descriptions are stored encrypted and decoded as UTF-8 after
							// decryption.
							byte[] decrypted = dbHelper.getMCrypt().decrypt(cursorDic.getString(1));

							description = new String(decrypted, Charset.forName("UTF-8"));
						} catch (Exception e) {
							Log.w(TAG, "special provision is missing");
							// On failure the code is kept and followed by the disclaimer, so the
							// user still sees which provision applies.
							description = key + " " + dbHelper.getMissingDataDisclaimer();
						}
						dictionaryList.add(new Dictionary(key, description));
						cursorDic.moveToNext();
					}
				}
			} finally {
				if (cursorDic != null && !cursorDic.isClosed()) {
					cursorDic.close();
				}
				dbHelper.closeWritableDatabase(sqLiteDb);
			}
		}

		return dictionaryList;
	}

	/**
	 * Lists active news (state "1") whose start date has passed and whose end date is today or
	 * later or unset, newest id first.
	 */
	public static List<News> queryNewsList(Context context) {
		DatabaseHelper dbHelper = getInstance(context);
		SQLiteDatabase db = dbHelper.openWritableDatabase();

		List<News> result = new ArrayList<>();
		Cursor cursor = null;
		String curDate = Utils.getCurrentDate();
		// Dates are compared as stored text, so the ordering holds only when stored dates and the
		// current date share one fixed-width format.
		String selection = "state = ? AND startDate <= ? AND (endDate >= ? OR endDate IS NULL)";
		String[] selectionArgs = { "1", curDate, curDate };
		try {
			cursor = db.query(true, DatabaseModel.DATABASE_TABLE_NEWS, DatabaseModel.NEWS_COLUMNS, selection,
					selectionArgs, null, null, "id desc", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					result.add(News.toNews(cursor));
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			dbHelper.closeWritableDatabase(db);
		}

		return result;
	}

	/**
	 * Returns the news row with this id, or null when none matches.
	 */
	public static News queryNews(Context context, Long id) {
		DatabaseHelper dbHelper = getInstance(context);
		SQLiteDatabase db = dbHelper.openWritableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.query(true, DatabaseModel.DATABASE_TABLE_NEWS, DatabaseModel.NEWS_COLUMNS, "id=" + id,
					null, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// The News object is built before the finally block closes the cursor and releases
				// the connection.
				return News.toNews(cursor);
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			dbHelper.closeWritableDatabase(db);
			Log.d(TAG, String.format("queryNews finally [id=%d]", id));
		}
		return null;
	}

	/**
	 * Put news to the database.
	 * @param newsList is list of news which have to be put to the database
	 * @return the highest id of news has been stored to the database
	 */
	public static long dbSyncNews(Context context, List<News> newsList) {
		// Inserts or overwrites each news row and records the sync date, all in one transaction.
		// It returns the highest id among active news that were stored, e.g. ids 5 (active), 9
		// (inactive) and 7 (active) give 7. An empty list returns 0 but still writes the sync
		// date.
		DatabaseHelper dbHelper = getInstance(context);
		long highestNewsId = 0;
		SQLiteDatabase db = null;

		try {
			db = dbHelper.openWritableDatabase();
			// The transaction makes the news rows and the sync date succeed or fail together.
			db.beginTransaction();
			for (News news : newsList) {
				ContentValues values = new ContentValues();
				values.put(DatabaseModel.NEWS_COLUMNS[0], news.getId());
				values.put(DatabaseModel.NEWS_COLUMNS[1], news.getLanguage());
				values.put(DatabaseModel.NEWS_COLUMNS[2], news.getTitle());
				values.put(DatabaseModel.NEWS_COLUMNS[3], news.getText());
				values.put(DatabaseModel.NEWS_COLUMNS[4], news.getStartDate());
				values.put(DatabaseModel.NEWS_COLUMNS[5], news.getEndDate());
				values.put(DatabaseModel.NEWS_COLUMNS[6], news.getReadDate());
				values.put(DatabaseModel.NEWS_COLUMNS[7], news.getState());

				// replace overwrites a row with the same key or inserts a new one, and it returns
				// -1 on error; rows that fail do not count toward the highest id.
				if (db.replace(DatabaseModel.DATABASE_TABLE_NEWS, null, values) > -1) {
					// everything was ok
					if (news.getState() && news.getId() > highestNewsId) {
						// highest id of an active news stored in the database
						highestNewsId = news.getId();
					}
				}
			}
			// Uses the overload that takes the open database, so the write joins this transaction
			// instead of opening its own connection.
			setConfig(db, DatabaseModel.CONFIG_PARAM_SYNC_DATE, Utils.getCurrentDate());
			db.setTransactionSuccessful();
		} finally {
			if (db != null) {
				// endTransaction commits only when setTransactionSuccessful was reached and
				// otherwise rolls back. It must run before the connection is released.
				db.endTransaction();
				dbHelper.closeWritableDatabase(db);
				Log.d(TAG, String.format("dbSyncNews finally [result=%d]", highestNewsId));
			}
		}

		return highestNewsId;
	}

	/**
	 * Returns the value column of the first config row whose param matches, or null when there is
	 * none.
	 */
	private static String getConfig(Context context, String param) {
		DatabaseHelper dbHelper = getInstance(context);
		SQLiteDatabase db = dbHelper.openWritableDatabase();
		Cursor cursor = null;
		try {
			final String selection = "param=?";
			final String[] selectionArgs = { param };
			cursor = db.query(true, DatabaseModel.DATABASE_TABLE_CONFIG, DatabaseModel.CONFIG_COLUMNS,
					selection, selectionArgs, null, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(1);
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			dbHelper.closeWritableDatabase(db);
			Log.d(TAG, String.format("getConfig finally [param=%s]", param));
		}
		return null;
	}

	/**
	 * Writes through the database the caller already holds and leaves opening, closing and
	 * transactions to the caller.
	 */
	private static void setConfig(SQLiteDatabase db, String param, String value) {
		ContentValues values = new ContentValues();
		values.put(DatabaseModel.CONFIG_COLUMNS[0], param);
		values.put(DatabaseModel.CONFIG_COLUMNS[1], value);

		db.replace(DatabaseModel.DATABASE_TABLE_CONFIG, null, values);
	}

	/**
	 * Stand-alone form that opens and releases its own counted connection around the write.
	 */
	private static void setConfig(Context context, String param, String value) {
		DatabaseHelper dbHelper = getInstance(context);
		SQLiteDatabase db = dbHelper.openWritableDatabase();
		try {
			setConfig(db, param, value);
		} finally {
			dbHelper.closeWritableDatabase(db);
			Log.d(TAG, String.format("setConfig finally [param=%s, value=%s]", param, value));
		}
	}

	/**
	 * Returns the last stored sync date, or "0000-00-00" when no sync date has been stored yet.
	 */
	public static String getNewsSyncDate(Context context) {
		final String result = getConfig(context, DatabaseModel.CONFIG_PARAM_SYNC_DATE);
		if (result == null) {
			return "0000-00-00";
		} else {
			return result;
		}
	}
}
