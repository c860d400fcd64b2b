/*
 * Stores per-game frame data in a SQLite table, one row per journal entry, holding a journal id
 * and twelve text columns for frames. The nested SQLiteOpenHelper creates the table when the
 * database file is first made, and the adapter works through the SQLiteDatabase it hands back.
 * Callers must call open() or OpenReadOnlyDb() before any query, insert, update or delete, and
 * close() afterwards, since each of those methods uses mDataBase directly. Queries return Cursors
 * whose column positions follow mColumns, which the COL_ constants index.
 */
package com.evsalix.lite.my_lane_play;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FrameScoreDbAdapter {
    public static final String KEY_ID = "_id";
    /**
     * Each COL_ value is the position of the matching KEY_ column in mColumns and so in returned
     * cursors: _id sits at 0, journal_id at 1, and frame_1 through frame_12 at 2 through 13;
     * reordering mColumns breaks these indexes.
     */
    public static final int COL_JOURNAL_ID = 1;
    public static final String KEY_JOURNAL_ID = "journal_id";
    public static final int COL_FRAME_1 = 2;
    public static final String KEY_FRAME_1 = "frame_1";
    public static final int COL_FRAME_2 = 3;
    public static final String KEY_FRAME_2 = "frame_2";
    public static final int COL_FRAME_3 = 4;
    public static final String KEY_FRAME_3 = "frame_3";
    public static final int COL_FRAME_4 = 5;
    public static final String KEY_FRAME_4 = "frame_4";
    public static final int COL_FRAME_5 = 6;
    public static final String KEY_FRAME_5 = "frame_5";
    public static final int COL_FRAME_6 = 7;
    public static final String KEY_FRAME_6 = "frame_6";
    public static final int COL_FRAME_7 = 8;
    public static final String KEY_FRAME_7 = "frame_7";
    public static final int COL_FRAME_8 = 9;
    public static final String KEY_FRAME_8 = "frame_8";
    public static final int COL_FRAME_9 = 10;
    public static final String KEY_FRAME_9 = "frame_9";
    public static final int COL_FRAME_10 = 11;
    public static final String KEY_FRAME_10 = "frame_10";
    public static final int COL_FRAME_11 = 12;
    public static final String KEY_FRAME_11 = "frame_11";
    public static final int COL_FRAME_12 = 13;
    public static final String KEY_FRAME_12 = "frame_12";

    private static class FrameDbOpenHelper extends SQLiteOpenHelper {
        /**
         * Column names here must match the KEY_ constants, and the table name must match
         * DATABASE_TABLE, since queries build their SQL from those constants.
         */
        private static final String DATABASE_CREATE =
                "create table frameTable (_id integer primary key autoincrement, journal_id integer, frame_1 text, frame_2 text, frame_3 text, frame_4 text, frame_5 text, frame_6 text, frame_7 text, frame_8 text, frame_9 text, frame_10 text, frame_11 text, frame_12 text);";
        public FrameDbOpenHelper(Context context,
                               String name,
                               SQLiteDatabase.CursorFactory factory,
                               int version) {
            super(context, name, factory, version);
        }

        /**
         * SQLiteOpenHelper calls this only when the database file does not yet exist, so later
         * edits to the create statement do not reach a database that is already there.
         */
        @Override
        public void onCreate(SQLiteDatabase _db) {
            _db.execSQL(DATABASE_CREATE);
        }

        /**
         * Only logs the version change; the table is left as it was, so raising DATABASE_VERSION
         * alters no schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
            Log.w("BallDbOpenHelper::onUpgrade", "Upgrading database from " + _oldVersion +
                  " to " + _newVersion);
        }
    }

    private static final String DATABASE_NAME = "frames.db";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_TABLE = "frameTable";

    private Context mContext;
    private FrameDbOpenHelper mDbHelper;
    private SQLiteDatabase mDataBase;
    /**
     * Projection used by every query; its order fixes the cursor column indexes that the COL_
     * constants name.
     */
    private String[] mColumns = {
            KEY_ID,
            KEY_JOURNAL_ID,
            KEY_FRAME_1,
            KEY_FRAME_2,
            KEY_FRAME_3,
            KEY_FRAME_4,
            KEY_FRAME_5,
            KEY_FRAME_6,
            KEY_FRAME_7,
            KEY_FRAME_8,
            KEY_FRAME_9,
            KEY_FRAME_10,
            KEY_FRAME_11,
            KEY_FRAME_12
    };

    FrameScoreDbAdapter(Context _context) {
        mDbHelper = new FrameDbOpenHelper(_context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = _context;
    }

    /**
     * If no writable handle can be had, this falls back to a read-only one, and inserts, updates
     * and deletes then fail at the SQLite layer.
     */
    public void open() {
        try {
            mDataBase = mDbHelper.getWritableDatabase();
        } catch (SQLiteException se) {
            mDataBase = mDbHelper.getReadableDatabase();
        }
    }

    /**
     * On failure this only logs, leaving mDataBase as it was before the call, which may be null if
     * no earlier open succeeded.
     */
    public void OpenReadOnlyDb() {
        try {
            mDataBase = mDbHelper.getReadableDatabase();
        } catch (SQLiteException se) {
            Log.e("OpenReadOnlyDb", "Error attempting to open read only DB");
        }
    }

    public void close() {
        mDataBase.close();
    }

    public Cursor getAllFrameScoresCursor() {
        // Returns every row, ordered by journal_id ascending; the caller owns the cursor and must
        // close it.
        return mDataBase.query(DATABASE_TABLE, mColumns, null, null, null, null, KEY_JOURNAL_ID);
    }

    public Cursor getFrameScoreAtRowIdx(long _rowIdx) {
        // Matches on the _id primary key, so the cursor holds at most one row.
        Cursor cursor = mDataBase.query(DATABASE_TABLE,
                                        mColumns,
                                        KEY_ID + "=" + _rowIdx,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null);
        return cursor;
    }

    public Cursor getFrameScoreByJournalId(long _rowIdx) {
        // Matches journal_id, not _id, whatever the parameter is called; the schema does not make
        // journal_id unique, so several rows may come back.
        Cursor cursor = mDataBase.query(DATABASE_TABLE,
                mColumns,
                KEY_JOURNAL_ID + "=" + _rowIdx,
                null,
                null,
                null,
                null,
                null);
        return cursor;
    }

    /**
     * frames must hold at least twelve entries, with element 0 going to frame_1 and element 11 to
     * frame_12; returns the new _id, or -1 if SQLite rejects the insert.
     */
    public long insertFrameData(long dbIdx, String[] frames) {
        // Add a frame score row for the journal entry
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_JOURNAL_ID, dbIdx);
        contentValues.put(KEY_FRAME_1, frames[0]);
        contentValues.put(KEY_FRAME_2, frames[1]);
        contentValues.put(KEY_FRAME_3, frames[2]);
        contentValues.put(KEY_FRAME_4, frames[3]);
        contentValues.put(KEY_FRAME_5, frames[4]);
        contentValues.put(KEY_FRAME_6, frames[5]);
        contentValues.put(KEY_FRAME_7, frames[6]);
        contentValues.put(KEY_FRAME_8, frames[7]);
        contentValues.put(KEY_FRAME_9, frames[8]);
        contentValues.put(KEY_FRAME_10, frames[9]);
        contentValues.put(KEY_FRAME_11, frames[10]);
        contentValues.put(KEY_FRAME_12, frames[11]);

        return mDataBase.insert(DATABASE_TABLE, null, contentValues);
    }

    public boolean removeFrameScore(long _rowIndex) {
        // True when at least one row with that _id was deleted.
        return mDataBase.delete(DATABASE_TABLE, KEY_ID + "=" + _rowIndex, null) > 0;
    }

    /**
     * Rewrites journal_id and all twelve frame columns of the row whose _id is frameIdx, so frames
     * needs twelve entries here too; returns true if any row changed.
     */
    public boolean updateFrameScore(long frameIdx, long dbIdx, String[] frames) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_JOURNAL_ID, dbIdx);
        contentValues.put(KEY_FRAME_1, frames[0]);
        contentValues.put(KEY_FRAME_2, frames[1]);
        contentValues.put(KEY_FRAME_3, frames[2]);
        contentValues.put(KEY_FRAME_4, frames[3]);
        contentValues.put(KEY_FRAME_5, frames[4]);
        contentValues.put(KEY_FRAME_6, frames[5]);
        contentValues.put(KEY_FRAME_7, frames[6]);
        contentValues.put(KEY_FRAME_8, frames[7]);
        contentValues.put(KEY_FRAME_9, frames[8]);
        contentValues.put(KEY_FRAME_10, frames[9]);
        contentValues.put(KEY_FRAME_11, frames[10]);
        contentValues.put(KEY_FRAME_12, frames[11]);

        return mDataBase.update(DATABASE_TABLE, contentValues, KEY_ID + "=" + frameIdx, null) > 0;
    }

    public boolean removeFrameScoreByJournalId(long _rowIndex) {
        // Deletes every row carrying that journal id and returns true if one or more were removed.
        return mDataBase.delete(DATABASE_TABLE, KEY_JOURNAL_ID + "=" + _rowIndex, null) > 0;
    }
}
