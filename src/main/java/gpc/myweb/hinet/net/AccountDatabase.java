/*
 * Wraps the SQLite file that holds records, categories and ways, found at the db_path setting or
 * else in the app's files folder. In create mode the constructor makes the three tables and seeds
 * an empty category table with default categories and ways. Records map to and from AccountRecord
 * through readRecord and toValues, keyed by data_uid. queryRecords lists records for AccountBook
 * while adding per-category and per-way totals into the caller's arrays, and computeSummary fills
 * summaryTotals and recentRecordsText. saveWay with an index above 0 reads AccountBook's static
 * way tables, so those must be loaded first.
 */
package gpc.myweb.hinet.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The store: records, categories and ways in one SQLite file, <db_path>/ab2012.db.
 */
final class AccountDatabase {
	/** Set while the file is copied, encrypted or decrypted; no store is opened then. */
	static boolean databaseDisabled = false;
	/**
	 * Indexed by AccountBook.listOrder: 0 newest first, 1 oldest first, 2 smallest value first, 3
	 * largest first.
	 */
	static final String[] ORDERS = { "data_time DESC", "data_time ASC", "data_value ASC", "data_value DESC" };

	final Context context;
	SQLiteDatabase db;
	/**
	 * Set by computeSummary: six totals of the raw stored values, and up to five lines for the
	 * newest records.
	 */
	double[] summaryTotals;
	String recentRecordsText;

	AccountDatabase(Context context, boolean create, boolean readOnly) {
		this.context = context;
		String path = PreferenceManager.getDefaultSharedPreferences(context).getString("db_path", context.getFilesDir().getAbsolutePath());
		// readOnly takes precedence over create: a read-only open never makes the file.
		db = SQLiteDatabase.openDatabase(path + "/ab2012.db", null, readOnly ? SQLiteDatabase.OPEN_READONLY
				: SQLiteDatabase.OPEN_READWRITE | (create ? SQLiteDatabase.CREATE_IF_NECESSARY : 0));
		if (create) {
			String ex = "";
			// Ten spare text columns, data_ex1 to data_ex10, sit between data_gps and the two
			// picture columns.
			for (int i = 1; i <= 10; i++) ex += ", data_ex" + i + " TEXT";
			// records has no key, so insertRow always adds a row there. cat is keyed by (cat1,
			// cat2) and way by way_id, so writes to those tables replace existing rows.
			db.execSQL("CREATE TABLE IF NOT EXISTS records (data_uid INTEGER, data_time INTEGER, data_name TEXT, data_value REAL, data_from INTEGER, data_memo TEXT, data_cat1 INTEGER, data_cat2 INTEGER, data_ticket TEXT, data_img TEXT, data_gps TEXT" + ex + ", data_bitmap BLOB, data_bitmap2 BLOB)");
			db.execSQL("CREATE TABLE IF NOT EXISTS cat (cat1 INTEGER, cat2 INTEGER, cat_name TEXT, cat_type INTEGER, cat_icon BLOB, PRIMARY KEY (cat1, cat2))");
			db.execSQL("CREATE TABLE IF NOT EXISTS way (way_id INTEGER PRIMARY KEY, way_name TEXT, way_offset INTEGER)");
			// A new file gets the default categories and ways
			if (count("cat") == 0) {
				writeDefaultCategories(1);
				saveWay(0);
			}
		}
	}

	private int count(String table) {
		// Reads every row just to count them.
		Cursor c = db.rawQuery("SELECT * FROM " + table, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	final boolean isClosed() {
		return db == null || !db.isOpen();
	}

	final void close() {
		if (db != null) db.close();
	}

	private static AccountRecord readRecord(Cursor c) {
		AccountRecord rec = new AccountRecord();
		// Column positions are looked up by name, so any SELECT * on records works whatever the
		// column order.
		rec.createdTime = c.getLong(c.getColumnIndex("data_uid"));
		rec.updatedTime = c.getLong(c.getColumnIndex("data_time"));
		rec.note = c.getString(c.getColumnIndex("data_name"));
		rec.amount = c.getDouble(c.getColumnIndex("data_value"));
		rec.wayIndex = c.getInt(c.getColumnIndex("data_from"));
		rec.notes = c.getString(c.getColumnIndex("data_memo"));
		rec.categoryIndex = c.getInt(c.getColumnIndex("data_cat1"));
		rec.subCategoryIndex = c.getInt(c.getColumnIndex("data_cat2"));
		rec.tickets = c.getString(c.getColumnIndex("data_ticket"));
		rec.pictureName = c.getString(c.getColumnIndex("data_img"));
		rec.location = c.getString(c.getColumnIndex("data_gps"));
		rec.picture = c.getBlob(c.getColumnIndex("data_bitmap"));
		rec.thumbnail = c.getBlob(c.getColumnIndex("data_bitmap2"));
		return rec;
	}

	private static ContentValues toValues(AccountRecord rec) {
		ContentValues values = new ContentValues();
		values.put("data_uid", rec.createdTime);
		values.put("data_time", rec.updatedTime);
		values.put("data_name", rec.note);
		values.put("data_value", rec.amount);
		values.put("data_from", rec.wayIndex);
		values.put("data_memo", rec.notes);
		values.put("data_cat1", rec.categoryIndex);
		values.put("data_cat2", rec.subCategoryIndex);
		values.put("data_ticket", rec.tickets);
		values.put("data_img", rec.pictureName);
		values.put("data_gps", rec.location);
		values.put("data_bitmap", rec.picture);
		values.put("data_bitmap2", rec.thumbnail);
		return values;
	}

	final AccountRecord findRecord(long uid) {
		Cursor c = db.rawQuery("SELECT * FROM records WHERE data_uid = ?", new String[] { String.valueOf(uid) });
		AccountRecord rec = c.moveToFirst() ? readRecord(c) : null;
		c.close();
		return rec;
	}

	final void insertRecord(AccountRecord rec) {
		insertRow("records", toValues(rec));
	}

	final void updateRecord(AccountRecord rec) {
		// The row is found by data_uid, which is createdTime, so that field must stay unchanged
		// between reading and updating.
		db.update("records", toValues(rec), "data_uid = ?", new String[] { String.valueOf(rec.createdTime) });
	}

	final void deleteRecord(long uid) {
		db.delete("records", "data_uid = ?", new String[] { String.valueOf(uid) });
	}

	final void deleteWhere(String table, String where) {
		db.delete(table, where, null);
	}

	/** A category or way row whose key is already stored replaces it. */
	final void insertRow(String table, ContentValues values) {
		db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	final void clearTable(String table) {
		db.delete(table, null, null);
	}

	/**
	 * Lists the records that match where, in one of the ORDERS, and adds each amount, negated as
	 * the list shows it, into its category's slot and into its way's slot 40 + way.
	 */
	final List<AccountRecord> queryRecords(String where, int[] counts, double[] amounts, int order, boolean init) {
		List<AccountRecord> list = new ArrayList<AccountRecord>();
		// where is inserted as it is and must be empty or start with WHERE. order must be 0 to 3.
		Cursor c = db.rawQuery("SELECT * FROM records " + where + " ORDER BY " + ORDERS[order], null);
		while (c.moveToNext()) {
			AccountRecord rec = readRecord(c);
			list.add(rec);
			// Amounts are subtracted, so a stored -100 adds 100 to both the category slot and the
			// way slot 40 + way.
			counts[rec.categoryIndex]++;
			amounts[rec.categoryIndex] -= rec.amount;
			counts[40 + rec.wayIndex]++;
			amounts[40 + rec.wayIndex] -= rec.amount;
		}
		c.close();
		// The first list of a start also brings the widgets' summary up to date
		if (init) computeSummary(new int[70], new double[70]);
		return list;
	}

	/**
	 * Adds every record into slots 0 today, 1 this week, 2 this month, 3 last week, 4 last month
	 * and 5 all records, keeps the six totals in summaryTotals, and the five newest records as
	 * text in recentRecordsText.
	 */
	final void computeSummary(int[] counts, double[] totals) {
		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long today = cal.getTimeInMillis();
		// This is the number of days back to the week's first day. DAY_OF_WEEK runs from 1
		// (Sunday) to 7 (Saturday), so on a Wednesday (4) it is 3 for Sunday-first weeks and 2 for
		// Monday-first weeks.
		int back = (cal.get(Calendar.DAY_OF_WEEK) - (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("monday_first", false) ? 2 : 1) + 7) % 7;
		cal.add(Calendar.DATE, 1);
		long tomorrow = cal.getTimeInMillis();
		// Going back one day and then back days from tomorrow lands on the week's first midnight.
		// Adding 7 gives next week's start, and then -14 gives the start of the week before this
		// one.
		cal.add(Calendar.DATE, -1 - back);
		long week = cal.getTimeInMillis();
		cal.add(Calendar.DATE, 7);
		long nextWeek = cal.getTimeInMillis();
		cal.add(Calendar.DATE, -14);
		long lastWeek = cal.getTimeInMillis();
		cal.setTimeInMillis(today);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		long month = cal.getTimeInMillis();
		cal.add(Calendar.MONTH, 1);
		long nextMonth = cal.getTimeInMillis();
		// Going two months back from the 1st of next month gives the 1st of last month, which is
		// last month's start.
		cal.add(Calendar.MONTH, -2);
		long[] from = { today, week, month, lastWeek, cal.getTimeInMillis(), Long.MIN_VALUE };
		long[] to = { tomorrow, nextWeek, nextMonth, week, month, Long.MAX_VALUE };
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		String recent = "";
		Cursor c = db.rawQuery("SELECT data_time, data_value, data_name FROM records ORDER BY data_time DESC", null);
		while (c.moveToNext()) {
			for (int i = 0; i < 6; i++) {
				// A record can fall into several windows, and slot 5 takes every record. Unlike
				// queryRecords, the totals add the raw stored value.
				if (c.getLong(0) >= from[i] && c.getLong(0) < to[i]) {
					counts[i]++;
					totals[i] += c.getDouble(1);
				}
			}
			// Rows come newest first, so positions 0 to 4 are the five newest. Their values are
			// negated, as the list shows them.
			if (c.getPosition() < 5) recent += format.format(c.getLong(0)) + " " + c.getString(2) + " " + (c.getDouble(1) * -1) + "\n";
		}
		c.close();
		summaryTotals = new double[6];
		System.arraycopy(totals, 0, summaryTotals, 0, 6);
		recentRecordsText = recent.trim();
	}

	/** Writes the default name, type, icon and sub-items of the categories from the first one on. */
	final void writeDefaultCategories(int first) {
		String[] names = context.getResources().getStringArray(R.array.default_categories);
		String[] subNames = context.getResources().getStringArray(R.array.default_sub_items);
		int[] types = context.getResources().getIntArray(R.array.default_category_types);
		// Category i takes names[i - 1] and the sub-items (i - 1) * 10 to (i - 1) * 10 + 9, so the
		// sub-item array must hold ten entries per category.
		for (int i = first; i <= names.length; i++) {
			for (int j = 0; j <= 10; j++) {
				ContentValues values = new ContentValues();
				values.put("cat1", i);
				values.put("cat2", j);
				values.put("cat_name", j == 0 ? names[i - 1] : subNames[(i - 1) * 10 + j - 1]);
				values.put("cat_type", types[i - 1]);
				values.putNull("cat_icon");
				insertRow("cat", values);
			}
		}
	}

	/** Writes way index from AccountBook's tables; index 0 writes the default ways. */
	final void saveWay(int index) {
		String[] defaults = context.getResources().getStringArray(R.array.default_ways);
		// Index 0 loops over every default way, from 1 to their count, with offset 0. Any other
		// index writes only that way, from AccountBook's tables.
		for (int i = index == 0 ? 1 : index; i <= (index == 0 ? defaults.length : index); i++) {
			ContentValues values = new ContentValues();
			values.put("way_id", i);
			values.put("way_name", index == 0 ? defaults[i - 1] : AccountBook.wayNames[i]);
			values.put("way_offset", index == 0 ? 0L : AccountBook.wayOffsets[i]);
			insertRow("way", values);
		}
	}
}
