/*
 * Keeps per-journal tallies of multi-pin spare leaves, attempted and converted, in one row of an
 * Android SQLite table. A caller builds the adapter with a Context, calls open or OpenReadOnlyDb
 * to get the database handle, sets the journal id, and then queries, inserts, updates or deletes
 * rows through that handle before calling close. Insert and update both scan the first twelve
 * frames of an array, count each recognised leave into shared tally fields, and write those
 * tallies with the current journal id. The nested open helper creates the table the first time the
 * database file is opened.
 */
package com.evsalix.lite.my_lane_play;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class MultiPinDbAdapter {
	/**
	 * Resolves to "_id", the same name as the autoincrement primary key in DATABASE_CREATE.
	 */
	public static final String KEY_ID = BaseColumns._ID;
	public static final String KEY_JOURNAL_ID = "_journal_id";
	/**
	 * Each leave has a made column and an attempt column, and every value here is spelled the same
	 * as its column in DATABASE_CREATE.
	 */
	public static final String KEY_3T_MADE = "_3t_made";
	public static final String KEY_3T_ATTS = "_3t_att";
	public static final String KEY_27_MADE = "_27_made";
	public static final String KEY_27_ATTS = "_27_att";
	public static final String KEY_39_MADE = "_39_made";
	public static final String KEY_39_ATTS = "_39_att";
	public static final String KEY_28_MADE = "_28_made";
	public static final String KEY_28_ATTS = "_28_att";
	public static final String KEY_47_MADE = "_47_made";
	public static final String KEY_47_ATTS = "_47_att";
	public static final String KEY_6T_MADE = "_6t_made";
	public static final String KEY_6T_ATTS = "_6t_att";
	public static final String KEY_124T_MADE = "_124t_made";
	public static final String KEY_124T_ATTS = "_124t_att";
	public static final String KEY_1367_MADE = "_1367_made";
	public static final String KEY_1367_ATTS = "_1367_att";
	public static final String KEY_36T_MADE = "_36t_made";
	public static final String KEY_36T_ATTS = "_36t_att";
	public static final String KEY_247_MADE = "_247_made";
	public static final String KEY_247_ATTS = "_247_att";
	public static final String KEY_369T_MADE = "_369t_made";
	public static final String KEY_369T_ATTS = "_369t_att";
	public static final String KEY_2478_MADE = "_2478_made";
	public static final String KEY_2478_ATTS = "_2478_att";		
	
	/**
	 * Equals the twelve leave strings the counting loops recognise and the twelve made/attempt
	 * column pairs; the loops themselves use a literal 12 for the frame count.
	 */
	public static final int MAX_PIN_COMBOS = 12;
	
	/**
	 * Every tally is a field, not a local. Each insertMultiPins or updateMultiPins call resets them
	 * and counts only the frames it is given. For example, two frames left on "27" with one
	 * converted give 2 attempts and 1 made; passing the same frames again stores 2 and 1 again.
	 */
	private int m3tMade = 0;
	private int m6tMade = 0;
	private int m3tAtts = 0;
	private int m6tAtts = 0;
	private int m27Made = 0;
	private int m124tMade = 0;
	private int m27Atts = 0;
	private int m124tAtts = 0;
	private int m39Made = 0;
	private int m1367Made = 0;
	private int m39Atts = 0;
	private int m1367Atts = 0;
	private int m28Made = 0;
	private int m36tMade = 0;
	private int m28Atts = 0;
	private int m36tAtts = 0;
	private int m47Made = 0;
	private int m247Made = 0;
	private int m47Atts = 0;
	private int m247Atts = 0;
	private int m369tMade = 0;
	private int m2478Made = 0;
	private int m369tAtts = 0;
	private int m2478Atts = 0;
	/**
	 * Set only by setJournalId and written into the journal column on every insert and update; if
	 * it was never set, a null value is put for that column.
	 */
	private String mJournalId;
	
	private static final String DATABASE_TABLE = "multiPinsTable";
	private static final String DATABASE_NAME = "multipins.db";
	/**
	 * Raising this number makes the helper call onUpgrade, which only logs, so the existing table
	 * and its rows are kept unchanged.
	 */
	private static final int DATABASE_VERSION = 1;	

	/**
	 * Fixes the column order of every cursor returned here: index 0 is _id, 1 is the journal id,
	 * then made and attempt alternate, so 2 is 3t made and 3 is 3t attempts.
	 */
	private String[] mColumns = {KEY_ID, KEY_JOURNAL_ID, KEY_3T_MADE, KEY_3T_ATTS, 
			KEY_27_MADE, KEY_27_ATTS, KEY_39_MADE, KEY_39_ATTS, KEY_28_MADE, KEY_28_ATTS,
			KEY_47_MADE, KEY_47_ATTS, KEY_6T_MADE, KEY_6T_ATTS, KEY_124T_MADE, KEY_124T_ATTS,
			KEY_1367_MADE, KEY_1367_ATTS, KEY_36T_MADE, KEY_36T_ATTS, KEY_247_MADE, KEY_247_ATTS,
			KEY_369T_MADE, KEY_369T_ATTS, KEY_2478_MADE, KEY_2478_ATTS};
	
	private SQLiteDatabase mDataBase;
	private MultiPinsDbOpenHelper mDbHelper;
	private Context mContext;
	
    /**
     * Only builds the helper; no database is opened until open or OpenReadOnlyDb is called.
     */
    public MultiPinDbAdapter (Context _context) {
        mDbHelper = new MultiPinsDbOpenHelper(_context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = _context;
    }
    
    /**
     * Falls back to a readable handle when a writable one cannot be opened, so inserts, updates
     * and deletes cannot succeed through a handle obtained that way.
     */
    public void open() {
    	try {   	
    		mDataBase = mDbHelper.getWritableDatabase();
    	} catch (SQLiteException e) {
    		mDataBase = mDbHelper.getReadableDatabase();
    	}
    }
    
	/**
	 * On failure this only logs, so mDataBase keeps whatever it held before, or null if nothing
	 * was ever opened, and the next query then throws.
	 */
	public void OpenReadOnlyDb() {
		try {
			mDataBase = mDbHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			Log.e("OpenReadOnlyDb", "Error attempting to open read only DB");
		}    	
	}

	/**
	 * Needs a prior successful open; with mDataBase still null this throws NullPointerException.
	 */
	public void close() {
		mDataBase.close();
	}

	public void setJournalId(String _id) {
		mJournalId = _id;
	}
	
	public String getJournalId() {
		return mJournalId;
	}
	
	public Cursor getAllMultiPinsCursor() {
		return mDataBase.query(DATABASE_TABLE, mColumns, null, null, null, null, null);
	}
	
	/**
	 * Selects the single row whose _id equals the argument and moves to it, so the caller can read
	 * columns at once; when no row matches, the cursor is empty and reads fail.
	 */
	public Cursor getMultiPinsCursorAtRowIdx(long _rowIdx) {
		Cursor cursor = mDataBase.query(DATABASE_TABLE, mColumns, KEY_ID + "=" 
				+ _rowIdx, null, null, null, null, null);
		cursor.getCount();
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * The cursor is returned before its first row, so the caller must move it. The journal column
	 * is declared text and SQLite gives the numeric literal text affinity in this comparison, so a
	 * journal id stored as "5" matches 5, but one stored as "05" does not.
	 */
	public Cursor getMultiPinsCursorByJournalId(long _rowIdx) {
		Cursor cursor = mDataBase.query(DATABASE_TABLE, mColumns, KEY_JOURNAL_ID + "=" 
				+ _rowIdx, null, null, null, null, null);
		return cursor;		
	}	
	
	/**
	 * Returns the new _id from SQLiteDatabase.insert, which lets a later updateMultiPins or
	 * removeMultiPinsById target the row.
	 */
	public long insertMultiPins(Frame _data[]) {
		ContentValues cv = new ContentValues();
		
		// Reads exactly indices 0 through 11, so _data must hold at least 12 non-null frames. A
		// shorter array throws ArrayIndexOutOfBoundsException. The tallies start again from 0.
		m3tMade = m6tMade = m3tAtts = m6tAtts = m27Made = m124tMade = m27Atts = m124tAtts = 0;
		m39Made = m1367Made = m39Atts = m1367Atts = m28Made = m36tMade = m28Atts = m36tAtts = 0;
		m47Made = m247Made = m47Atts = m247Atts = m369tMade = m2478Made = m369tAtts = m2478Atts = 0;
		// Only frames whose spare type is MULTI_PIN_SPARE and whose pin string is non-empty count.
		// Each such frame adds one attempt to at most one leave, plus one made if spareConverted
		// is true, and strings matching no leave are skipped.
		for (int i = 0; i < 12; i++) {
			if (_data[i].getSpareType() == Frame.SPARE_TYPE.MULTI_PIN_SPARE) {
				String pinStr = _data[i].getPinsLeft();
				if (pinStr.length() > 0) {
					// Only "3t" ignores case, so "3T" counts as 3t while "6T" or "36T" match
					// nothing and are skipped.
					if (pinStr.compareToIgnoreCase("3t") == 0) {
						m3tAtts++;
						if (_data[i].spareConverted()) {
							m3tMade++;
						}
						
					} else if (pinStr.compareTo("27") == 0) {
						m27Atts++;
						if (_data[i].spareConverted()) {
							m27Made++;
						}
						
					} else if (pinStr.compareTo("39") == 0) {
						m39Atts++;
						if (_data[i].spareConverted()) {
							m39Made++;
						}
						
					} else if (pinStr.compareTo("28") == 0) {
						m28Atts++;
						if (_data[i].spareConverted()) {
							m28Made++;
						}
						
					} else if (pinStr.compareTo("47") == 0) {
						m47Atts++;
						if (_data[i].spareConverted()) {
							m47Made++;
						}
						
					} else if (pinStr.compareTo("6t") == 0) {
						m6tAtts++;
						if (_data[i].spareConverted()) {
							m6tMade++;
						}
						
					} else if (pinStr.compareTo("124t") == 0) {
						m124tAtts++;
						if (_data[i].spareConverted()) {
							m124tMade++;
						}
						
					} else if (pinStr.compareTo("1367") == 0) {
						m1367Atts++;
						if (_data[i].spareConverted()) {
							m1367Made++;
						}
						
					} else if (pinStr.compareTo("36t") == 0) {
						m36tAtts++;
						if (_data[i].spareConverted()) {
							m36tMade++;
						}						
						
					} else if (pinStr.compareTo("247") == 0) {
						m247Atts++;
						if (_data[i].spareConverted()) {
							m247Made++;
						}
						
					} else if (pinStr.compareTo("369t") == 0) {
						m369tAtts++;
						if (_data[i].spareConverted()) {
							m369tMade++;
						}
						
					} else if (pinStr.compareTo("2478") == 0) {
						m2478Atts++;
						if (_data[i].spareConverted()) {
							m2478Made++;
						}
					}
				}
			}
		}
		
		// Every tally is written, zeros included, so a leave never seen in these frames still gets
		// 0 made and 0 attempts in the row.
		cv.put(KEY_JOURNAL_ID, mJournalId);
		cv.put(KEY_3T_MADE, m3tMade);
		cv.put(KEY_3T_ATTS, m3tAtts);
		cv.put(KEY_27_MADE, m27Made);
		cv.put(KEY_27_ATTS, m27Atts);
		cv.put(KEY_39_MADE, m39Made);
		cv.put(KEY_39_ATTS, m39Atts);
		cv.put(KEY_28_MADE, m28Made);
		cv.put(KEY_28_ATTS, m28Atts);
		cv.put(KEY_47_MADE, m47Made);
		cv.put(KEY_47_ATTS, m47Atts);
		cv.put(KEY_6T_MADE, m6tMade);
		cv.put(KEY_6T_ATTS, m6tAtts);
		cv.put(KEY_124T_MADE, m124tMade);
		cv.put(KEY_124T_ATTS, m124tAtts);
		cv.put(KEY_1367_MADE, m1367Made);
		cv.put(KEY_1367_ATTS, m1367Atts);
		cv.put(KEY_36T_MADE, m36tMade);
		cv.put(KEY_36T_ATTS, m36tAtts);
		cv.put(KEY_247_MADE, m247Made);
		cv.put(KEY_247_ATTS, m247Atts);
		cv.put(KEY_369T_MADE, m369tMade);
		cv.put(KEY_369T_ATTS, m369tAtts);
		cv.put(KEY_2478_MADE, m2478Made);
		cv.put(KEY_2478_ATTS, m2478Atts);
		
		/*
		 *  return the new row index or -1 if an error occurred 
		*/
		return mDataBase.insert(DATABASE_TABLE, null, cv);
	}
	
	/**
	 * The journal column is compared with the number as in getMultiPinsCursorByJournalId; every
	 * matching row is deleted, and the result is true when at least one was.
	 */
	public boolean removeMultiPinsByJournalId(long _rowIndex) {
		return mDataBase.delete(DATABASE_TABLE, KEY_JOURNAL_ID + "=" + _rowIndex, null) > 0;
	}
	
	/**
	 * Deletes by primary key, so at most one row goes, and the result is false when no row had
	 * that _id.
	 */
	public boolean removeMultiPinsById(long _rowIndex) {
		return mDataBase.delete(DATABASE_TABLE, KEY_ID + "=" + _rowIndex, null) > 0;
	}
	
	/**
	 * Has the same precondition on _data as insertMultiPins: indices 0 through 11 must hold
	 * non-null frames.
	 */
	public boolean updateMultiPins(long _rowIndex, Frame _data[]) {
		ContentValues cv = new ContentValues();
		
		// Counts from 0 again, as insertMultiPins does, so the row is rewritten with the totals of
		// these frames alone.
		m3tMade = m6tMade = m3tAtts = m6tAtts = m27Made = m124tMade = m27Atts = m124tAtts = 0;
		m39Made = m1367Made = m39Atts = m1367Atts = m28Made = m36tMade = m28Atts = m36tAtts = 0;
		m47Made = m247Made = m47Atts = m247Atts = m369tMade = m2478Made = m369tAtts = m2478Atts = 0;
		// Same matching rules as in insertMultiPins, including the case-insensitive match for "3t"
		// alone.
		for (int i = 0; i < 12; i++) {
			if (_data[i].getSpareType() == Frame.SPARE_TYPE.MULTI_PIN_SPARE) {
				String pinStr = _data[i].getPinsLeft();
				if (pinStr.length() > 0) {
					if (pinStr.compareToIgnoreCase("3t") == 0) {
						m3tAtts++;
						if (_data[i].spareConverted()) {
							m3tMade++;
						}
						
					} else if (pinStr.compareTo("27") == 0) {
						m27Atts++;
						if (_data[i].spareConverted()) {
							m27Made++;
						}
						
					} else if (pinStr.compareTo("39") == 0) {
						m39Atts++;
						if (_data[i].spareConverted()) {
							m39Made++;
						}
						
					} else if (pinStr.compareTo("28") == 0) {
						m28Atts++;
						if (_data[i].spareConverted()) {
							m28Made++;
						}
						
					} else if (pinStr.compareTo("47") == 0) {
						m47Atts++;
						if (_data[i].spareConverted()) {
							m47Made++;
						}
						
					} else if (pinStr.compareTo("6t") == 0) {
						m6tAtts++;
						if (_data[i].spareConverted()) {
							m6tMade++;
						}
						
					} else if (pinStr.compareTo("124t") == 0) {
						m124tAtts++;
						if (_data[i].spareConverted()) {
							m124tMade++;
						}
						
					} else if (pinStr.compareTo("1367") == 0) {
						m1367Atts++;
						if (_data[i].spareConverted()) {
							m1367Made++;
						}
						
					} else if (pinStr.compareTo("36t") == 0) {
						m36tAtts++;
						if (_data[i].spareConverted()) {
							m36tMade++;
						}						
						
					} else if (pinStr.compareTo("247") == 0) {
						m247Atts++;
						if (_data[i].spareConverted()) {
							m247Made++;
						}
						
					} else if (pinStr.compareTo("369t") == 0) {
						m369tAtts++;
						if (_data[i].spareConverted()) {
							m369tMade++;
						}
						
					} else if (pinStr.compareTo("2478") == 0) {
						m2478Atts++;
						if (_data[i].spareConverted()) {
							m2478Made++;
						}
					}
				}
			}
		}
		
		// The journal column is rewritten too, so the row takes whatever mJournalId holds now,
		// which may differ from the id it was inserted with.
		cv.put(KEY_JOURNAL_ID, mJournalId);
		cv.put(KEY_3T_MADE, m3tMade);
		cv.put(KEY_3T_ATTS, m3tAtts);
		cv.put(KEY_27_MADE, m27Made);
		cv.put(KEY_27_ATTS, m27Atts);
		cv.put(KEY_39_MADE, m39Made);
		cv.put(KEY_39_ATTS, m39Atts);
		cv.put(KEY_28_MADE, m28Made);
		cv.put(KEY_28_ATTS, m28Atts);
		cv.put(KEY_47_MADE, m47Made);
		cv.put(KEY_47_ATTS, m47Atts);
		cv.put(KEY_6T_MADE, m6tMade);
		cv.put(KEY_6T_ATTS, m6tAtts);
		cv.put(KEY_124T_MADE, m124tMade);
		cv.put(KEY_124T_ATTS, m124tAtts);
		cv.put(KEY_1367_MADE, m1367Made);
		cv.put(KEY_1367_ATTS, m1367Atts);
		cv.put(KEY_36T_MADE, m36tMade);
		cv.put(KEY_36T_ATTS, m36tAtts);
		cv.put(KEY_247_MADE, m247Made);
		cv.put(KEY_247_ATTS, m247Atts);
		cv.put(KEY_369T_MADE, m369tMade);
		cv.put(KEY_369T_ATTS, m369tAtts);
		cv.put(KEY_2478_MADE, m2478Made);
		cv.put(KEY_2478_ATTS, m2478Atts);

		// True only if a row with that _id existed and was rewritten; an unknown _id leaves the
		// table unchanged and gives false.
		return mDataBase.update(DATABASE_TABLE, cv, KEY_ID + "=" + _rowIndex, null) > 0;
	}
	

    
	/**
	 * SQLiteOpenHelper calls onCreate when the database file has no table yet and onUpgrade when
	 * DATABASE_VERSION is higher than the stored version.
	 */
	private static class MultiPinsDbOpenHelper extends SQLiteOpenHelper {
		/**
		 * Every tally column is declared text, so SQLite keeps the int counts put by insert and
		 * update as text values; reading them back with Cursor.getInt converts them back to
		 * numbers.
		 */
		private static final String DATABASE_CREATE = "create table multiPinsTable ("
				+ "_id integer primary key autoincrement, "
				+ "_journal_id text, "
				+ "_3t_made text, "
				+ "_3t_att text, "
				+ "_27_made text, "
				+ "_27_att text, "
				+ "_39_made text, "
				+ "_39_att text, "
				+ "_28_made text, "
				+ "_28_att text, "
				+ "_47_made text, "
				+ "_47_att text, "
				+ "_6t_made text, "
				+ "_6t_att text, "
				+ "_124t_made text, "
				+ "_124t_att text, "				
				+ "_1367_made text, "
				+ "_1367_att text, "				
				+ "_36t_made text, "
				+ "_36t_att text, "				
				+ "_247_made text, "
				+ "_247_att text, "				
				+ "_369t_made text, "
				+ "_369t_att text, "				
				+ "_2478_made text, "
				+ "_2478_att text);";
		
		public MultiPinsDbOpenHelper(Context context, String name, CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			// Runs once, on the first open of a new database file, so later changes to
			// DATABASE_CREATE do not reach a database that already exists.
			_db.execSQL(DATABASE_CREATE);			
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
			// Only logs the version change; no schema change or data migration happens here.
			Log.w("BallDbOpenHelper::onUpgrade","Upgrading database from " 
					+ _oldVersion + " to " + _newVersion);
		}
	}
	
}
