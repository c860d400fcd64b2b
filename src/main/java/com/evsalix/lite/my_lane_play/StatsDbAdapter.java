/*
 * Stores bowling journal entries and bowler profiles in a local SQLite database and hands them out
 * as Cursors. A nested SQLiteOpenHelper creates both tables the first time the database is opened.
 * The adapter must be opened with open() or OpenReadOnlyDb() before use, because every query and
 * update goes through the shared mDataBase field, and close() releases it. Journal rows are
 * written whole by insertStatsEntry and updateStatsEntry, or one column at a time by the update
 * methods. Many query methods read them back, filtering with LIKE, date ranges or a compact filter
 * string that decodeFilter turns into a WHERE clause.
 */
package com.evsalix.lite.my_lane_play;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;
import java.util.StringTokenizer;

public class StatsDbAdapter
{
	/**
	 * Returned by insertStatsEntry instead of a row id when the journal already holds
	 * MAX_STATS_DB_SIZE rows; it is negative so callers can tell it from a real id.
	 */
	public static final int STATS_DB_FULL = -99;
	/**
	 * Row limit checked by insertStatsEntry: with 5 rows an insert proceeds, with 6 it returns
	 * STATS_DB_FULL.
	 */
	private static final int MAX_STATS_DB_SIZE = 6;
	
	public static final String KEY_ID = "_id";
	
	// Column indexes in the player table
	public static final int COL_ID = 0;
	/**
	 * These indexes match the order of mPlayerColumns, so a cursor from getAllBowlers or
	 * getPlayerAtRowIdx can be read by index.
	 */
	public static final int COL_PLAYER_NAME = 1;
	public static final int COL_PLAYER_STYLE = 2;
	public static final int COL_PLAYER_HAND = 3;
	public static final int COL_PLAYER_ROUTINE = 4;
	
	// Column names and indexes for the journal table
	public static final String KEY_ALLEY_NAME = "name";
	/**
	 * Each COL_ value is the position of its KEY_ column in mColumns, so it is only valid for
	 * cursors built with the full mColumns projection, not the shorter display projections.
	 */
	public static final int COL_ALLEY_NAME = 1;
	public static final String KEY_DATE = "date";
	public static final int COL_DATE = 2;
	public static final String KEY_LANES = "lanes";
	public static final int COL_LANES = 3;
	public static final String KEY_OIL_PATTERN = "pattern";
	public static final int COL_OIL_PATTERN = 4;
	public static final String KEY_PATTERN_LENGTH = "pattern_len";
	public static final int COL_PATTERN_LEN = 5;
	public static final String KEY_OIL_RATIO = "oil_ratio";
	public static final int COL_OIL_RATIO = 6;
	public static final String KEY_OIL_TYPE = "oil_type";
	public static final int COL_OIL_TYPE = 7;
	public static final String KEY_BALL_USED = "ball_used";
	public static final int COL_BALL_USED = 8;
	public static final String KEY_BALL_REACTION = "ball_reaction";
	public static final int COL_BALL_REACTION = 9;
	public static final String KEY_START_BOARD = "start_board";
	public static final int COL_START_BOARD = 10;
	public static final String KEY_BALL_AT_ARROWS = "ball_at_arrows";
	public static final int COL_BALL_AT_ARROWS = 11;
	public static final String KEY_BREAK_POINT = "break_point";
	public static final int COL_BREAK_POINT = 12;
	public static final String KEY_BALL_SPEED = "ball_speed";
	public static final int COL_BALL_SPEED = 13;
	public static final String KEY_REVS = "revs";
	public static final int COL_REVS = 14;
	public static final String KEY_HAND_POSITION = "hand_position";
	public static final int COL_HAND_POSITION = 15;
	public static final String KEY_AXIS_ROTATION = "axis_rotation";
	public static final int COL_AXIS_ROTATION = 16;
	public static final String KEY_LANE_SURFACE = "lane_surface";
	public static final int COL_LANE_SURFACE = 17;
	public static final String KEY_APPROACH_STYLE = "approach_style";
	public static final int COL_APPROACH_STYLE = 18;
	public static final String KEY_LANE_APPROACH = "lane_approach";
	public static final int COL_LANE_APPROACH = 19;
	public static final String KEY_SCORE = "score";
	public static final int COL_SCORE = 20;
	public static final String KEY_FINGER_POSITION = "finger_position";
	public static final int COL_FINGER_POS = 21;
	public static final String KEY_GAME_NUMBER = "game_number";
	public static final int COL_GAME_NUMBER = 22;
	public static final String KEY_ADJUSTMENTS = "adjustments";
	public static final int COL_ADJUSTMENTS = 23;
	public static final String KEY_PLAN_OF_ATTACK = "plan_of_attack";
	public static final int COL_PLAN_OF_ATTACK = 24;
	public static final String KEY_NOTES = "notes";
	public static final int COL_NOTES = 25;
	
	// Data Base fields
	private static final String DATABASE_TABLE = "statsEntryTable";
	private static final String PLAYER_DATABASE_TABLE = "bowlerTable";
	private static final String DATABASE_NAME = "statsEntry.db";
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Full journal projection; its order defines the COL_ indexes above, and decodeFilter also
	 * uses it as the whitelist of column names allowed in a filter string.
	 */
	private String[] mColumns = {KEY_ID,
				    KEY_ALLEY_NAME,
				    KEY_DATE,
				    KEY_LANES,
				    KEY_OIL_PATTERN,
				    KEY_PATTERN_LENGTH,
				    KEY_OIL_RATIO,
				    KEY_OIL_TYPE,
				    KEY_BALL_USED,
				    KEY_BALL_REACTION,
				    KEY_START_BOARD,
				    KEY_BALL_AT_ARROWS,
				    KEY_BREAK_POINT,
				    KEY_BALL_SPEED,
				    KEY_REVS,
				    KEY_HAND_POSITION,
				    KEY_AXIS_ROTATION,
				    KEY_LANE_SURFACE,
				    KEY_APPROACH_STYLE,
				    KEY_LANE_APPROACH,
				    KEY_SCORE,
				    KEY_FINGER_POSITION,
				    KEY_GAME_NUMBER,
				    KEY_ADJUSTMENTS,
				    KEY_PLAN_OF_ATTACK,
				    KEY_NOTES};
	/**
	 * This can refer to the KEY_PLAYER_ constants declared further down because they are static
	 * final compile-time constants, initialized before any instance field.
	 */
	private String[] mPlayerColumns = 
	{ 
		KEY_PLAYER_ID,
		KEY_PLAYER_NAME,
		KEY_PLAYER_STYLE,
		KEY_PLAYER_HAND,
		KEY_PLAYER_ROUTINE
	};
	/**
	 * Owns creation of the database file; mDataBase is only set once open() or OpenReadOnlyDb()
	 * has been called.
	 */
	private StatsDbOpenHelper mDbHelper;
	private SQLiteDatabase mDataBase;
	private Context mContext;
	
	// Player Id for accessing player table
	public static final String KEY_PLAYER_ID= "_id";
	public static final String KEY_PLAYER_NAME= "player_name";
	public static final String KEY_PLAYER_STYLE = "player_style";
	public static final String KEY_PLAYER_HAND = "player_hand";
	public static final String KEY_PLAYER_ROUTINE = "player_routine";

	/**
	 * The journal table create statement has no "if not exists", so it relies on onCreate running
	 * only once per database file.
	 */
	private static class StatsDbOpenHelper extends SQLiteOpenHelper
	{

		public StatsDbOpenHelper (Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version)
		{
			super(context, name, factory, version);
		}
		
		private static final String DATABASE_CREATE =
			"create table " + 
			DATABASE_TABLE + " (" + 
			KEY_ID + " integer primary key autoincrement, " +
			KEY_ALLEY_NAME + " text not null, " +
			KEY_DATE + " text not null, " +
			KEY_LANES + " text not null, " +
			KEY_OIL_PATTERN + " text not null, " +
			KEY_PATTERN_LENGTH + " text not null, " +
			KEY_OIL_RATIO + " text not null, " +
			KEY_OIL_TYPE + " text not null, " +
			KEY_BALL_USED + " text not null, " +
			KEY_BALL_REACTION + " text not null, " +
			KEY_START_BOARD + " text not null, " +
			KEY_BALL_AT_ARROWS + " text not null, " +
			KEY_BREAK_POINT + " text not null, " +
			KEY_BALL_SPEED + " text not null, " +
			KEY_REVS + " text not null, " +
			KEY_HAND_POSITION + " text not null, " +
			KEY_AXIS_ROTATION + " text not null, " +
			KEY_LANE_SURFACE + " text not null, " +
			KEY_APPROACH_STYLE + " text not null, " +
			KEY_LANE_APPROACH + " text not null, " +
			KEY_SCORE + " integer, " +
			KEY_FINGER_POSITION + " text not null, " +
			KEY_GAME_NUMBER + " integer, " +
			KEY_ADJUSTMENTS + " text not null, " +
			KEY_PLAN_OF_ATTACK + " text not null, " +
			KEY_NOTES + " text not null);" ;
		/**
		 * The same statement is repeated in createPlayerTable so the player table can be rebuilt
		 * after dropPlayerTable.
		 */
		private static final String PLAYER_DATABASE_CREATE = "create table if not exists " + PLAYER_DATABASE_TABLE + " ("
	    + KEY_PLAYER_ID + " integer primary key autoincrement, " + KEY_PLAYER_NAME
	    + " text, " + KEY_PLAYER_STYLE + " text, " + KEY_PLAYER_HAND + " text, " + KEY_PLAYER_ROUTINE + " text);";

		@Override
		public void onCreate(SQLiteDatabase _db)
		{
			// Runs only when the database file does not yet exist; both tables are created
			// together here.
			_db.execSQL(DATABASE_CREATE);
			_db.execSQL(PLAYER_DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
				int _newVersion)
		{
            // With DATABASE_VERSION at 1 nothing changes the schema here; a version bump would
            // only produce this log line and leave both tables as they are.
            Log.w("StatsDbOpenHelper::onUpgrade",
                    "Upgrading database from " + _oldVersion + " to "
                    + _newVersion);
		}
		
	}

	public StatsDbAdapter(Context _context)
	{
		// A null cursor factory makes the helper use the default SQLite cursors.
		mDbHelper = new StatsDbOpenHelper(_context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = _context;
	}
	
	// Open the database for writing; fall back to a read-only
	// instance if it cannot be opened for writing.
	  public void open() 
	  { 
	    try 
	    {
	    	// The writable instance is needed for every insert, update and delete, and also for
	    	// the drop and create methods.
	    	mDataBase = mDbHelper.getWritableDatabase();
	    }
	    catch (SQLiteException exception) 
	    {
	    	// On this fallback path queries still work but any write through mDataBase will fail.
	    	mDataBase = mDbHelper.getReadableDatabase();
	    }
	  }

	  public void OpenReadOnlyDb()
	  {
		  try
		  {
			  // If this throws, the error is only logged and mDataBase keeps whatever value it had
			  // before.
			  mDataBase = mDbHelper.getReadableDatabase();
		  }
		  catch (SQLiteException exception)
		  {
			  Log.e("OpenReadOnlyDb", "Error attempting to open read only DB");
		  }
	  }
	  public void close()
	  {
		  // Requires a prior open() or OpenReadOnlyDb(), since mDataBase is null until one of them
		  // runs.
		  mDataBase.close();
	  }

	  
	  // return a cursor to all of the rows in the data base
	  // (bowling stats)
	  public Cursor getAllStatsCursor()
	  {
		  // Returns every journal row with all columns, sorted by alley name; insertStatsEntry
		  // also uses it to count rows.
		  return mDataBase.query(DATABASE_TABLE, mColumns, 
				  								null, null, 
				  								null, null, KEY_ALLEY_NAME);
	  }
	  
	  public Cursor getAllStatsCursorForDisplay()
	  {
		  // A narrow projection for list screens; the COL_ constants do not apply to this cursor,
		  // so read it by column name.
		  String[] columns =
		  {
				  KEY_ID, 
				  KEY_ALLEY_NAME,
				  KEY_GAME_NUMBER,
				  KEY_SCORE
		  };
		  return mDataBase.query(DATABASE_TABLE, columns,
				  				 null, null,
				  				 null, null, KEY_ALLEY_NAME);
	  }
	  
	  public Cursor getAllStatsCursorForScores()
	  {
		  String[] columns =
		  {
				  KEY_ID,
				  KEY_SCORE,
				  KEY_ALLEY_NAME,
				  KEY_DATE
		  };
		  // Sorts by score highest first; rows with a null score sort last under SQLite's
		  // ordering.
		  return mDataBase.query(DATABASE_TABLE, columns,
				  				null, null,
				  				null, null, KEY_SCORE + " DESC");
	  }
	  
	  public Cursor getAllStatsCursorForAverages()
	  {
		  String[] columns =
		  {
				  KEY_ID, 
				  KEY_ALLEY_NAME,
				  KEY_GAME_NUMBER,
				  KEY_SCORE
		  };
		  // Same projection and order as getAllStatsCursorForDisplay.
		  return mDataBase.query(DATABASE_TABLE, columns,
				  				 null, null,
				  				 null, null, KEY_ALLEY_NAME);
	  }
	  
	  public Cursor getCursorForAveragesNameFilter(String _name)
	  {
		  String[] columns =
		  {
				  KEY_ID, 
				  KEY_ALLEY_NAME,
				  KEY_GAME_NUMBER,
				  KEY_SCORE
		  };
		  // Without wildcards in _name, LIKE acts as an exact match that ignores ASCII case; rows
		  // come back in game number order.
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, columns,
						 KEY_ALLEY_NAME + " like ?", new String[] {_name},
						 null, null, KEY_GAME_NUMBER);
		  return ret;
	  }
	  
	  public Cursor getCursorForAveragesGamesNameFilter(String _name, int from, int to)
	  {
		  String[] columns =
		  {
				  KEY_ID,
				  KEY_ALLEY_NAME,
				  KEY_GAME_NUMBER,
				  KEY_SCORE
		  };
		  // The two ints are spliced in as quoted literals; for example from=1 and to=3 gives
		  // "game_number BETWEEN '1' and '3'", an inclusive range.
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, columns,
						KEY_ALLEY_NAME + " like ? " +
						"AND " + KEY_GAME_NUMBER + " BETWEEN " + "\'" + from + "\' and" +
						" \'" + to + "\'", new String[] {_name},
						null, null, KEY_GAME_NUMBER);
		  
		  return ret;
	  }
	// Return a cursor at a specific row index.
	  // Used to access data when editing an entry.
	  public Cursor getStatsCursorAtRowIdx(long _rowIdx)
	  {
		  // The row id is a long, so concatenating it into the clause gives at most one row
		  // because _id is the primary key.
		  Cursor cursor =
				  mDataBase.query(DATABASE_TABLE, mColumns, KEY_ID + "=" +
						  									_rowIdx, 
						  							null, null, null, null, null);
		  // An empty result triggers a toast but still returns the cursor, so callers must check
		  // getCount() before reading.
		  if (cursor.getCount() == 0)
		  {
			  Toast.makeText(mContext, "No journal entries exist", 
					  		Toast.LENGTH_SHORT).show();
		  }
		  else if (!cursor.moveToFirst())
		  {
			  Toast.makeText(mContext, "No journal entries exist", 
				  		Toast.LENGTH_SHORT).show();
		  }
		  
		  return cursor;
	  }
	  
	  public Cursor getCursorForNames()
	  {
		  // The distinct flag makes this return each alley name once, sorted; the pattern and ball
		  // methods below follow the same form.
		  Cursor names = mDataBase.query(true, DATABASE_TABLE, 
				  						new String[] {KEY_ALLEY_NAME},
				  						null, null, null, null, KEY_ALLEY_NAME, null);
		  return names;
	  }
	  
	  public Cursor getCursorForPatterns()
	  {
		  Cursor names = mDataBase.query(true, DATABASE_TABLE, 
				  						new String[] {KEY_OIL_PATTERN},
				  						null, null, null, null, KEY_OIL_PATTERN, null);
		  return names;
	  }
	  
	  public Cursor getCursorForBallsUsed()
	  {
		  Cursor names = mDataBase.query(true, DATABASE_TABLE, 
				  						new String[] {KEY_BALL_USED},
				  						null, null, null, null, KEY_BALL_USED, null);
		  return names;
	  }
	  
	  public Cursor getGamesCursor(String _name)
	  {
		  // Returns only the game numbers recorded under a name, in ascending order.
		  Cursor games =
				  mDataBase.query(DATABASE_TABLE, new String[] {KEY_GAME_NUMBER},
						  	KEY_ALLEY_NAME + " like ?",
						  	new String[] {_name}, null, null, KEY_GAME_NUMBER);
		  return games;
	  }
	  
	  public Cursor getCursorForNameFilter(String _name)
	  {
		  // The single-column filters below follow this form: one LIKE placeholder bound to the
		  // argument and all columns returned.
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
						 KEY_ALLEY_NAME + " like ?", new String[] {_name},
						 null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  
	  public Cursor getCursorForPatternFilter(String _pattern)
	  {
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_OIL_PATTERN + " like ?", new String[] {_pattern},
				  null, null, KEY_OIL_PATTERN);
		  return ret;
	  }
	  
	  public Cursor getCursorForBallFilter(String _ball)
	  {
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_BALL_USED + " like ?", new String[] {_ball},
				  null, null, KEY_BALL_USED);
		  return ret;
	  }
	  
	  public Cursor getCursorForNamePatternFilter(String _name,
			  									  String _pattern)
	  {
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_ALLEY_NAME + " like ? " +
				  " AND " + KEY_OIL_PATTERN + " like ?",
				  new String[] {_name, _pattern}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  
	  public Cursor getCursorForNameBallFilter(String _name,
				  									  String _ball)
	  {
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_ALLEY_NAME + " like ? " +
				  " AND " + KEY_BALL_USED + " like ?",
				  new String[] {_name, _ball}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  
	  public Cursor getCursorForPatternBallFilter(String _pattern,
			  									  String _ball)
	  {
		  // The bind values are given ball first and then pattern, matching the order of the
		  // placeholders; results are still sorted by alley name.
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_BALL_USED + " like ? " +
						  " AND " + KEY_OIL_PATTERN + " like ?",
				  new String[] {_ball, _pattern}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  
	  public Cursor getCursorForNamePatternBallFilter(String _name,
				  									  String _pattern,
				  									  String _ball)
	  {
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_ALLEY_NAME + " like ? " +
				  " AND " + KEY_OIL_PATTERN + " like ?" +
				  " AND " + KEY_BALL_USED + " like ?",
				  new String[] {_name, _pattern, _ball}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  public Cursor getCursorForDate(String _beginDate, String _endDate)
	  {
		  // BETWEEN compares the stored text, so the range follows string order and includes both
		  // end values.
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_DATE + " between ? " +
				  "AND ?",
				  new String[] {_beginDate, _endDate}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  public Cursor getCursorForNameDateFilter(String _name,
			  									String _beginDate,
												String _endDate)
	  {
		  // Placeholder order is name, begin date, end date, and the argument array must keep that
		  // order; the combined filters below follow the same rule.
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_ALLEY_NAME + " like ? " +
				  " AND " +
				  KEY_DATE + " between " +
				  "? AND ?",
				  new String[] {_name, _beginDate, _endDate}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  public Cursor getCursorForPatternDateFilter(String _pattern,
			  									String _beginDate,
												String _endDate)
	  {
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_OIL_PATTERN + " like ? " +
				  " AND " +
				  KEY_DATE + " between " +
				  "? AND ?",
				  new String[] {_pattern, _beginDate, _endDate}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  
	  public Cursor getCursorForBallDateFilter(String _ball,
				String _beginDate,
				String _endDate)
	  {
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_BALL_USED + " like ? " +
				  " AND " +
				  KEY_DATE + " between " +
				  "? AND ?",
				  new String[] {_ball, _beginDate, _endDate}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  
	  public Cursor getCursorForNamePatternDateFilter(String _name,
			  									String _pattern,
												String _beginDate,
												String _endDate)
	  {
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_ALLEY_NAME + " like ? " +
				  " AND " +
				  KEY_OIL_PATTERN + " like ? " +
				  " AND " +
				  KEY_DATE + " between " +
				  "? AND ?",
				  new String[] {_name, _pattern, _beginDate, _endDate}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  public Cursor getCursorForBallPatternDateFilter(String _ball,
				  									String _pattern,
													String _beginDate,
													String _endDate)
	  {
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_BALL_USED + " like ? " +
				  " AND " +
				  KEY_OIL_PATTERN + " like ? " +
				  " AND " +
				  KEY_DATE + " between " +
				  "? AND ?",
				  new String[] {_ball, _pattern, _beginDate, _endDate}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  
	  public Cursor getCursorForNamePatternBallDateFilter(String _name,
			  									String _pattern,
			  									String _ball,
												String _beginDate,
												String _endDate)
	  {
		  // All four conditions are joined with AND, so a row must match every one of them.
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_ALLEY_NAME + " like ? " +
				  " AND " +
				  KEY_OIL_PATTERN + " like ? " +
				  " AND " +
				  KEY_BALL_USED + " like ? " +
				  " AND " +
				  KEY_DATE + " between " +
				  "? AND ?",
				  new String[] {_name, _pattern, _ball, _beginDate, _endDate}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }
	  public Cursor getCursorForNameBallDateFilter(String _name,
				  									String _ball,
													String _beginDate,
													String _endDate)
	  {
		  Cursor ret =
		  mDataBase.query(DATABASE_TABLE, mColumns,
				  KEY_ALLEY_NAME + " like ? " +
				  " AND " +
				  KEY_BALL_USED + " like ? " +
				  " AND " +
				  KEY_DATE + " between " +
				  "? AND ?",
				  new String[] {_name, _ball, _beginDate, _endDate}, null, null, KEY_ALLEY_NAME);
		  return ret;
	  }

	    /**
	     * Returns the new row id, STATS_DB_FULL when the table already holds MAX_STATS_DB_SIZE
	     * rows, -1 when the insert fails, or -1 if the count query gives no cursor.
	     */
	    public long insertStatsEntry(StatsEntry _entry)
	    {
	    	long ret = -1;
	    	Cursor cursor = getAllStatsCursor();
	    	if (cursor != null)
	    	{
	    		cursor.moveToFirst();
	    		// getAllStatsCursor gives every row, so its count is the current table size.
	    		if (cursor.getCount() < MAX_STATS_DB_SIZE)
	    		{
	    			// The count cursor is closed on both branches before the method returns.
	    			cursor.close();

	    			ContentValues values = new ContentValues();
			    	values.put(KEY_ALLEY_NAME, _entry.getName());
			    	values.put(KEY_DATE, _entry.getDate());
			    	values.put(KEY_LANES, _entry.getLanes());
			    	values.put(KEY_OIL_PATTERN, _entry.getOilPattern());
			    	values.put(KEY_PATTERN_LENGTH, _entry.getPatternLength());
			    	values.put(KEY_OIL_RATIO, _entry.getOilRatio());
			    	values.put(KEY_OIL_TYPE, _entry.getOilType());
			    	values.put(KEY_BALL_USED, _entry.getBallUsed());
			    	values.put(KEY_BALL_REACTION, _entry.getBallReaction());
			    	values.put(KEY_START_BOARD, _entry.getStartPos());
			    	values.put(KEY_BALL_AT_ARROWS, _entry.getBallAtArrows());
			    	values.put(KEY_BREAK_POINT, _entry.getBreakPoint());
			    	values.put(KEY_BALL_SPEED, _entry.getSpeed());
			    	values.put(KEY_REVS, _entry.getRevs());
			    	values.put(KEY_HAND_POSITION, _entry.getHandPosition());
			    	values.put(KEY_AXIS_ROTATION, _entry.getAxisRotation());
			    	values.put(KEY_LANE_SURFACE, _entry.getLaneSurface());
			    	values.put(KEY_APPROACH_STYLE, _entry.getApproachStyle());
			    	values.put(KEY_LANE_APPROACH, _entry.getLaneApproach());
			    	// Score and game number go into the integer columns; every other text column
			    	// is declared not null, so a null getter value would make the insert fail.
			    	values.put(KEY_SCORE, _entry.getScore());
			    	values.put(KEY_FINGER_POSITION, _entry.getFingerPosition());
			    	values.put(KEY_GAME_NUMBER, _entry.getGameNumber());
			    	values.put(KEY_ADJUSTMENTS, _entry.getAdjustments());
			    	values.put(KEY_PLAN_OF_ATTACK, _entry.getPlanOfAttack());
			    	values.put(KEY_NOTES, _entry.getNotes());
			    	// SQLiteDatabase.insert returns -1 on failure rather than throwing.
			    	ret = mDataBase.insert(DATABASE_TABLE, null, values);
	    		}
	    		else
	    		{
	    			cursor.close();
	    			ret = STATS_DB_FULL;
	    		}
	    	}
	    	
	    	return ret;
	    }
	    
	    public boolean removeStatsEntry(long _rowIndex)
	    {
	    	// True only if a row with that id existed and was deleted.
	    	return mDataBase.delete(DATABASE_TABLE, KEY_ID + "=" + _rowIndex, null) > 0;
	    }

	    public boolean updateStatsEntry(long _rowIndex, StatsEntry _entry)
	    {
	    	// Every column except _id is overwritten, so the entry must carry all fields, not only
	    	// the changed ones.
	    	ContentValues values = new ContentValues();
	    	values.put(KEY_ALLEY_NAME, _entry.getName());
	    	values.put(KEY_DATE, _entry.getDate());
	    	values.put(KEY_LANES, _entry.getLanes());
	    	values.put(KEY_OIL_PATTERN, _entry.getOilPattern());
	    	values.put(KEY_PATTERN_LENGTH, _entry.getPatternLength());
	    	values.put(KEY_OIL_RATIO, _entry.getOilRatio());
	    	values.put(KEY_OIL_TYPE, _entry.getOilType());
	    	values.put(KEY_BALL_USED, _entry.getBallUsed());
	    	values.put(KEY_BALL_REACTION, _entry.getBallReaction());
	    	values.put(KEY_START_BOARD, _entry.getStartPos());
	    	values.put(KEY_BALL_AT_ARROWS, _entry.getBallAtArrows());
	    	values.put(KEY_BREAK_POINT, _entry.getBreakPoint());
	    	values.put(KEY_BALL_SPEED, _entry.getSpeed());
	    	values.put(KEY_REVS, _entry.getRevs());
	    	values.put(KEY_HAND_POSITION, _entry.getHandPosition());
	    	values.put(KEY_AXIS_ROTATION, _entry.getAxisRotation());
	    	values.put(KEY_LANE_SURFACE, _entry.getLaneSurface());
	    	values.put(KEY_APPROACH_STYLE, _entry.getApproachStyle());
	    	values.put(KEY_LANE_APPROACH, _entry.getLaneApproach());
	    	values.put(KEY_SCORE, _entry.getScore());
	    	values.put(KEY_FINGER_POSITION, _entry.getFingerPosition());
	    	values.put(KEY_GAME_NUMBER, _entry.getGameNumber());
	    	values.put(KEY_ADJUSTMENTS, _entry.getAdjustments());
	    	values.put(KEY_PLAN_OF_ATTACK, _entry.getPlanOfAttack());
	    	values.put(KEY_NOTES, _entry.getNotes());
	        // True when the row id matched; a missing id returns false and changes nothing.
	        return mDataBase.update(DATABASE_TABLE, values, KEY_ID + "=" + _rowIndex, null) > 0;
	    	
	    }
	    
	    public boolean updateScore(long _rowIndex, int _score)
	    {
	    	// The single-column updaters below follow this form and return true only when the id
	    	// matched a row.
	    	ContentValues value = new ContentValues();
	    	value.put(KEY_SCORE, _score);
	    	return
	    			mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	    }
	    
	    public boolean updateTournyName(long _rowIndex, String _name)
	    {
	    	ContentValues values = new ContentValues();
	    	values.put(KEY_ALLEY_NAME, _name);
	    	return mDataBase.update(DATABASE_TABLE, values, KEY_ID + "=" + _rowIndex, null) > 0;
	    }
	    
	    public boolean updateBallUsed(long _rowIndex, String _ball)
	    {
	    	ContentValues values = new ContentValues();
	    	values.put(KEY_BALL_USED, _ball);
	    	return mDataBase.update(DATABASE_TABLE, values, KEY_ID + "=" + _rowIndex, null) > 0;
	    }
	    
	    public Cursor getPrefillData(String _name)
	    {
	    	// Newest entries come first because autoincrement ids grow with each insert, so row
	    	// one holds the latest ball, pattern and surface used at that name.
	    	Cursor ret =
	    	mDataBase.query(DATABASE_TABLE, 
	    					new String[]{KEY_BALL_USED, KEY_OIL_PATTERN, 
	    								KEY_LANE_SURFACE},
	    					KEY_ALLEY_NAME + " like ?",
	    					new String[] {_name}, null, null, KEY_ID + " DESC");
	    	return ret;
	    }
	    
	    public boolean updateNotes(long _rowIndex, String _notes)
	    {
	    	ContentValues value = new ContentValues();
	    	value.put(KEY_NOTES, _notes);
	    	return 
	    	mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	    }
	    
	    public Cursor getGameSummaryAtRowIdx(long _rowIdx)
	    {
	    	// Projection order here is name, game number, notes, score, so the COL_ constants do
	    	// not apply to this cursor.
	    	Cursor cursor =
	    			mDataBase.query(DATABASE_TABLE, 
	    							new String[]{KEY_ALLEY_NAME,
	    											KEY_GAME_NUMBER,
	    											KEY_NOTES,
	    											KEY_SCORE},
	    											KEY_ID + "=" +
	    						  							_rowIdx, 
	    							null, null, null, null, null);
	    	return cursor;
	    }
	    
	    public Cursor getSpecificGame(String _name, int _game)
	    {
	    	// The game number is spliced in as a quoted literal and matched with LIKE; the newest
	    	// matching row comes first.
	    	Cursor game =
	    		mDataBase.query(DATABASE_TABLE, new String [] {KEY_ID, KEY_ALLEY_NAME, KEY_GAME_NUMBER},
	    				KEY_ALLEY_NAME + " like ? AND " +
	    				KEY_GAME_NUMBER + " like \"" + _game + "\"",
	    				new String[] {_name}, null, null, KEY_ID + " DESC");
	    			
	    	return game;
	    }
	    
	    public Cursor getCursorForPatternLength()
	    {
	    	// Each distinct pattern length, sorted; the methods below return distinct values of
	    	// one column in the same way.
	    	Cursor patterns =
	    			mDataBase.query(true, DATABASE_TABLE, new String[]{KEY_PATTERN_LENGTH},
	    					null, null, null, null, KEY_PATTERN_LENGTH, null);
	    	return patterns;
	    }
	    
	    public Cursor getCursorForApproachStyle()
	    {
	    	Cursor patterns =
	    			mDataBase.query(true, DATABASE_TABLE, new String[]{KEY_APPROACH_STYLE},
	    					null, null, null, null, KEY_APPROACH_STYLE, null);
	    	return patterns;
	    }
	    
	    public Cursor getCursorForHandPosition()
	    {
	    	Cursor position =
	    			mDataBase.query(true, DATABASE_TABLE, new String[] {KEY_HAND_POSITION},
	    					null, null, null, null, KEY_HAND_POSITION, null);
	    	return position;
	    }
	    
	    public Cursor getCursorForFingerPosition()
	    {
	    	Cursor position =
	    			mDataBase.query(true, DATABASE_TABLE, new String[] {KEY_FINGER_POSITION},
	    					null, null, null, null, KEY_FINGER_POSITION, null);
	    	return position;
	    }
	    
	    public Cursor getCursorForAxisRotation()
	    {
	    	Cursor position =
	    			mDataBase.query(true, DATABASE_TABLE, new String [] {KEY_AXIS_ROTATION},
	    					null, null, null, null, KEY_AXIS_ROTATION, null);
	    	return position;
	    }
	    
	    public Cursor getCursorForLanes()
	    {
	    	Cursor lanes =
	    			mDataBase.query(true, DATABASE_TABLE, new String[] {KEY_LANES},
	    					null, null, null, null, KEY_LANES, null);
	    	return lanes;
	    }
	    
	    public Cursor getCursorForScoreFilter(String filterType, int score)
	    {
	    	// Only the operators listed in isComparisonOperator get past this check; anything else
	    	// throws before a query is built.
	    	if (!isComparisonOperator(filterType))
	    	{
	    		throw new IllegalArgumentException("Unsupported score comparison: " + filterType);
	    	}
	    	// filterType is inserted untrimmed, so ">" with score 200 gives the clause
	    	// "score>200".
	    	Cursor filter =
	    			mDataBase.query(DATABASE_TABLE, new String []{KEY_SCORE},
	    					KEY_SCORE + filterType + score,
	    					null, null, null, KEY_SCORE + " DESC");
	    	return filter;
	    }
	    
	    public Cursor getCursorJournalFilter(String filter) // returns a list of
	    {													// _Id's that match the filter
	    											// filter looks like this:
	    											//   column~value;column~value;...
	    											// each pair becomes:
	    											//   column like "value"
	    					
	    	String query = decodeFilter(filter);
	    	Cursor filtered;
	    	
	    	// use the decoded filter as the where clause
	    	if (query.length() > 0)
	    	{
		    	filtered =
		    	mDataBase.query(DATABASE_TABLE, new String[] {KEY_ID},
		    					query, null, null, null, KEY_ID + " DESC");
	    	}
	    	else
	    	{
	    		filtered =
	    		mDataBase.query(DATABASE_TABLE, new String [] {KEY_ID},
	    						null, null, null, null, KEY_ID + " DESC");
	    	}
	    	return filtered;
	    }
	    
	    public Cursor getDisplayCursorJournalFilter(String filter, String orderBy)
	    {
	    	// Same decoding as getCursorJournalFilter, but returns the display columns and lets
	    	// the caller choose the sort order.
	    	String query = decodeFilter(filter);
	    	Cursor filtered;
	    	String[] cols =
	    	{
	    		  KEY_ID, 
				  KEY_ALLEY_NAME,
				  KEY_GAME_NUMBER,
				  KEY_SCORE
	    	};
	    	// An empty decoded filter falls back to an unfiltered query.
	    	if (query.length() > 0)
	    	{
	    		filtered =
	    				mDataBase.query(DATABASE_TABLE, cols,
				    					query, null, null, null, orderBy);
	    	}
	    	else
	    	{
	    		filtered =
	    				mDataBase.query(DATABASE_TABLE, cols,
	    								null, null, null, null, orderBy);
	    			
	    	}
			return filtered;
	    }
	    
	    /**
	     * Builds a WHERE clause from "column~value;column~value;..." pairs. Values are quoted with
	     * sqlEscapeString, and columns outside mColumns or the two special keys are skipped.
	     * Returns "" for null or empty input.
	     */
	    private String decodeFilter(String filter)
	    {
	    	String searchQuery = "";
	    	
	    	if (filter == null || filter.length() < 1)
	    	{
	    		return searchQuery;
	    	}
	    	
	    	// The delimiters set here are replaced by each nextToken call below, which is what
	    	// switches between "~" and ";".
	    	StringTokenizer tok = new StringTokenizer(filter);
	    	
	    	StringBuilder builder = new StringBuilder();
	    	while (tok.hasMoreElements())
	    	{
	    		// Reads up to the next "~"; from the second pair on the token starts with the ";"
	    		// left over from the previous value.
	    		String token = tok.nextToken("~");
	    		// Reads from the leftover "~" to the next ";", so the value starts with "~"; a
	    		// pair with no "~" leaves nothing to read, and nextToken throws
	    		// NoSuchElementException.
	    		String val = tok.nextToken(";");
	    		
	    		if (token.contains(";"))
			    {
			    	// Removes the ";" carried over from the previous pair, for example ";score"
			    	// becomes "score".
			    	token = token.replace(";", "");
			    }

			    if (val.contains("~"))
			    {
			    	// Removes the leading "~", for example "~Lanes" becomes "Lanes".
			    	val = val.replace("~", "");
			    }
	    		// The score and uppercase DATE keys carry two parts separated by "*"; "DATE" is
	    		// not in mColumns, so it only works through this branch.
	    		if ((token.compareTo(KEY_SCORE) == 0) || // special case
	    			(token.compareTo("DATE") == 0)) // special case
	    		{
	    			if (token.compareTo("DATE") == 0) // key is date
	    			{
	    				StringTokenizer simpleTok = new StringTokenizer(val);
	    				// For "DATE~begin*end" this yields "begin", and the next call yields
	    				// "*end", whose "*" is then stripped.
	    				String beginDate = simpleTok.nextToken("*"); // use a funky * seperator
	    				String endDate = simpleTok.nextToken(";");
	    				endDate = endDate.replace("*", ""); // strip the funky * seperator
	    				// Produces "( date between 'begin' AND 'end') AND ", an inclusive text
	    				// range.
	    				builder.append("( " + KEY_DATE + " between " +
						DatabaseUtils.sqlEscapeString(beginDate) + " AND " +
						DatabaseUtils.sqlEscapeString(endDate) + ") AND ");
	    			}
	    			else
	    			{
	    				StringTokenizer simpleTok = new StringTokenizer(val);
	    				// For "score~>*200" the value is ">*200", so criteria is ">" and num is
	    				// "*200", which becomes "200".
	    				String criteria = simpleTok.nextToken("*"); // use a funky * seperator
	    				String num = simpleTok.nextToken(";");
	    				if (num.contains("*"))
	    				{
	    					num = num.replace("*", "");
	    				}
	    				// An unknown operator drops the whole score condition instead of failing.
	    				if (isComparisonOperator(criteria))
	    				{
	    					// Gives "score > '200' AND "; together with "name~Lanes" the full
	    					// result is "name like 'Lanes' AND score > '200'".
	    					builder.append(KEY_SCORE + " " + criteria.trim() + " " +
	    							DatabaseUtils.sqlEscapeString(num.trim()) + " AND ");
	    				}
	    						
	    			}
	    		}
	    		else if (Arrays.asList(mColumns).contains(token))
	    		{
				    // A plain column becomes a LIKE condition on its escaped value.
				    builder.append(token + " like " + DatabaseUtils.sqlEscapeString(val) + " " + "AND ");
	    		}
			    // Leaves the loop once the last pair has been read, before another nextToken could
			    // throw.
			    if (!tok.hasMoreTokens())
			    {
			    	break;
			    }
	    	}
		    if (builder.length() > 0)
		    {
		    	// Each appended condition ends in " AND ", so cutting that length off the end
		    	// leaves a valid clause.
		    	searchQuery = 
		    		builder.substring(0, builder.length() - " AND ".length());
		    }
	    	
	    	return searchQuery;
	    }

	    /**
	     * Shared by getCursorForScoreFilter and decodeFilter; surrounding spaces are ignored, and
	     * null is rejected rather than throwing.
	     */
	    private static boolean isComparisonOperator(String op)
	    {
	    	if (op == null)
	    	{
	    		return false;
	    	}
	    	String o = op.trim();
	    	return o.equals("=") || o.equals("==") || o.equals("<") || o.equals(">") ||
	    			o.equals("<=") || o.equals(">=") || o.equals("!=") || o.equals("<>");
	    }
	  public boolean updateStartPos(long _rowIndex, String _data)
  	  {
		  ContentValues value = new ContentValues();
		  value.put(KEY_START_BOARD, _data);
		  return mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	  }
	  public boolean updateBallAtArrows(long _rowIndex, String _data)
  	  {
		  ContentValues value = new ContentValues();
		  value.put(KEY_BALL_AT_ARROWS, _data);
		  return mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	  }
	  public boolean updateBreakPoint(long _rowIndex, String _data)
	  {
		  ContentValues value = new ContentValues();
		  value.put(KEY_BREAK_POINT, _data);
		  return mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	  }
	  public boolean updateSpeed(long _rowIndex, String _data)
	  {
		  ContentValues value = new ContentValues();
		  value.put(KEY_BALL_SPEED, _data);
		  return mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	  }
	  public boolean updateRevRate(long _rowIndex, String _data)
	  {
		  ContentValues value = new ContentValues();
		  value.put(KEY_REVS, _data);
		  return mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	  }
	  public boolean updateHandPosition(long _rowIndex, String _data)
	  {
		  ContentValues value = new ContentValues();
		  value.put(KEY_HAND_POSITION, _data);
		  return mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	  }
	  public boolean updateFingerPosition(long _rowIndex, String _data)
	  {
		  ContentValues value = new ContentValues();
		  value.put(KEY_FINGER_POSITION, _data);
		  return mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	  }
	  public boolean updateAxisRotation(long _rowIndex, String _data)
	  {
		  ContentValues value = new ContentValues();
		  value.put(KEY_AXIS_ROTATION, _data);
		  return mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	  }
	  public Cursor getCursorForDates()
	  {
		  // Every row's id and date in insertion order, including repeated dates.
		  Cursor cursor =
				  mDataBase.query(DATABASE_TABLE, new String []{KEY_ID, KEY_DATE}, null,
						  null, null, null,
						  KEY_ID, null);
		  return cursor;
	  }
	  public Cursor getCursorForUniqueDates(String orderBy)
	  {
		  // Distinct dates only; orderBy comes from the caller and may be null for SQLite's
		  // default order.
		  Cursor unique =
				  mDataBase.query(true, DATABASE_TABLE, new String[] {KEY_DATE}, null, null, null, null,
						  orderBy, null);
		  return unique;
	  }
	  public boolean updateDate(long _rowIndex, String _data)
	  {
		  ContentValues value = new ContentValues();
		  value.put(KEY_DATE, _data);
		  return mDataBase.update(DATABASE_TABLE, value, KEY_ID + "=" + _rowIndex, null) > 0;
	  }
	  
	  public Cursor getCursorForDatesInTourny(String _name, String _date, String orderBy)
	  {
		  // Both name and date are matched with LIKE, so the date must equal the stored text
		  // unless it contains wildcards.
		  Cursor ret =
				  mDataBase.query(DATABASE_TABLE, new String[] {KEY_ID, KEY_SCORE, KEY_GAME_NUMBER},
						  KEY_ALLEY_NAME + " like ?" + "  AND " + KEY_DATE + " like ?",
						  new String[] {_name, _date}, null, null,
						  orderBy);
		  return ret;
	  }
	  
	  // select all bowlers from player table
	  public Cursor getAllBowlers()
	  {
		  // A null order returns bowlers in whatever order SQLite gives them.
		  return mDataBase.query(PLAYER_DATABASE_TABLE, mPlayerColumns, null,
	      			null, null, null, null);
	  }
	  // insert a new bowler into the player data table
	  public long insertBowler(Bowler _bowler)
	  { 
		  ContentValues values = new ContentValues();
		  values.put(KEY_PLAYER_NAME, _bowler.getName());
		  values.put(KEY_PLAYER_STYLE, _bowler.getStyle());
		  values.put(KEY_PLAYER_HAND, _bowler.getHand());
		  values.put(KEY_PLAYER_ROUTINE, _bowler.getRoutine());
		  // Unlike insertStatsEntry there is no row limit here; the result is the new id or -1 on
		  // failure.
		  return mDataBase.insert(PLAYER_DATABASE_TABLE, null, values);
	}


	  // select the bowler at the current index in the database
	  public Cursor getPlayerAtRowIdx(long _rowIdx)
	  {
		  // At most one row, since _id is the player table's primary key.
		  Cursor info =
				  mDataBase.query(PLAYER_DATABASE_TABLE, mPlayerColumns, KEY_PLAYER_ID + "=" +
						  _rowIdx, null, null, null, null, null);
		  
		  return info;
	  }
	  // select a bowler by name
	  public Cursor getDataByBowlerName(String name)
	  {
		  // Every bowler whose name matches under LIKE; there may be more than one.
		  Cursor info =
		  mDataBase.query(PLAYER_DATABASE_TABLE, mPlayerColumns, KEY_PLAYER_NAME + " like ?",
				  new String[] {name}, null, null, null, null);
		  return info;

	  }
	    // update the bowler at the current index in the database
	    // returns true if the update was performed
	    public boolean updateBowler(long _rowIndex, Bowler _bowler)
	    {
	    	ContentValues values = new ContentValues();
	    	values.put(KEY_PLAYER_NAME, _bowler.getName());
	    	values.put(KEY_PLAYER_STYLE, _bowler.getStyle());
	    	values.put(KEY_PLAYER_HAND, _bowler.getHand());
	    	values.put(KEY_PLAYER_ROUTINE, _bowler.getRoutine());

	        // Overwrites all four bowler columns for that id.
	        return mDataBase.update(PLAYER_DATABASE_TABLE, values, KEY_PLAYER_ID + "=" + _rowIndex, null) > 0;
	    	
	    }

		public void dropPlayerTable()
		{
			// The drop runs in a transaction and is marked successful before endTransaction
			// commits it; call createPlayerTable afterwards or later player queries will fail.
			mDataBase.beginTransaction();
			mDataBase.execSQL("DROP TABLE IF EXISTS " + PLAYER_DATABASE_TABLE);
			mDataBase.setTransactionSuccessful();
			mDataBase.endTransaction();
		}
		
		public void createPlayerTable()
		{
			// "if not exists" makes this a no-op when the table is already present, so it is
			// harmless to call after open().
			mDataBase.execSQL("create table if not exists " + PLAYER_DATABASE_TABLE + " ("
				    + KEY_PLAYER_ID + " integer primary key autoincrement, " + KEY_PLAYER_NAME
				    + " text, " + KEY_PLAYER_STYLE + " text, " + KEY_PLAYER_HAND + " text, " + KEY_PLAYER_ROUTINE + " text);");
		}
}
