/*
 * Stores up to three bowling balls in one SQLite table and hands callers cursors over them. The
 * constructor only builds the nested open helper. open() or OpenReadOnlyDb() must run before any
 * query, insert, update or delete, because every one of them uses the mDataBase handle those
 * methods set. close() releases that handle. The filter queries match purpose, type and company
 * with LIKE and mostly sort by name. insertBall counts existing rows before inserting, and the
 * helper creates the table the first time the database file is opened.
 */
package com.evsalix.lite.my_lane_play;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

/**
 * <b> Class/Description </b><br>
 *<br>
 *This class is used to access the Bowling Ball dB<br>
 */
public class BowlingBallDbAdapter
{
  /**
   * Constants
   */
  public static final String KEY_NAME = "name";
  public static final String KEY_PURPOSE = "purpose";
  /**
   * These KEY_* names serve both the create statement in BallDbOpenHelper and every query and
   * ContentValues map, so renaming one changes the schema. Android's CursorAdapter requires a
   * column named "_id".
   */
  public static final String KEY_ID = "_id";
  public static final String KEY_BALL_TYPE = "type";
  public static final String KEY_WEIGHT = "weight";
  public static final String KEY_LAYOUT = "layout";
  public static final String KEY_THUMB_PITCH = "thumb_pitch";
  public static final String KEY_FINGER_PITCH = "finger_pitch";
  public static final String KEY_SPAN = "span";
  public static final String KEY_SURFACE = "surface";
  public static final String KEY_PIN = "pin";
  public static final String KEY_PAP = "pap";
  public static final String KEY_BALL_COMPANY = "company";
  public static final String KEY_BALL_DESCRIPTION = "description";
  /* The database is full, there is no more room for another ball */
  public static final int BALL_DB_FULL = -99;
  /**
   * Columns returned by the ball record queries
   */
  private String[] mColumns =
        {KEY_ID, 
         KEY_NAME,
         KEY_BALL_TYPE,
         KEY_WEIGHT,
         KEY_LAYOUT,
         KEY_THUMB_PITCH,
         KEY_FINGER_PITCH,
         KEY_SPAN,
         KEY_SURFACE,
         KEY_PIN,
         KEY_PAP,
         KEY_PURPOSE,
         KEY_BALL_COMPANY,
         KEY_BALL_DESCRIPTION};
  

  /**
   * Raising DATABASE_VERSION makes the helper call onUpgrade, which only logs, so the existing
   * table would not be altered.
   */
  private static final String DATABASE_TABLE = "ballArsenalTable";
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME = "bowlingBalls.db";
  
  /**
   * Maximum number of balls the table may hold
   */
   private static final int MAX_BALL_DB_SIZE = 3;
   
   /**
    * mDataBase stays null until open() or OpenReadOnlyDb() succeeds; any data method called before
    * that dereferences null.
    */
   private BallDbOpenHelper mDbHelper;
   private SQLiteDatabase mDataBase;
   private Context mContext;
   

  /**
   *@param  _context
   */
  public BowlingBallDbAdapter(Context _context)
  {
    // A null factory selects the default cursor factory. The database file is not touched here; it
    // is created or opened lazily on the first getWritableDatabase or getReadableDatabase call.
    mDbHelper = new  BallDbOpenHelper(_context, DATABASE_NAME, null, DATABASE_VERSION);
    mContext = _context;
  }
  
  /**
   *Method/Class Description:<br>
   Open the database for read/write activities.  If it cannot be 
   opened for writing, it will be opened for READ_ONLY access.
   */
  public void open()
  {
    try
    {
      // getWritableDatabase can throw SQLiteException, for example when storage is full. The
      // fallback then leaves a read-only handle, so later insert, update and delete calls fail on
      // it.
      mDataBase = mDbHelper.getWritableDatabase();
    }
    catch (SQLiteException se)
    {
      mDataBase = mDbHelper.getReadableDatabase();
    }
  }
  
  public void OpenReadOnlyDb()
  {
    try
    {
      // If this throws, mDataBase keeps its previous value, which is null if nothing was opened
      // before.
      mDataBase = mDbHelper.getReadableDatabase();
    }
    catch (SQLiteException se)
    {
      Log.e("OpenReadOnlyDb", "Error attempting to open read only DB");
    }
  }

  
  public void close()
  {
    // Cursors already returned by this adapter are not closed here; callers own and close them.
    mDataBase.close();
  }
  
  /**
   *
   *@param  None
   *@return Cursor (not yet moved to first record)
   */
  public Cursor getBallArsenalCursor()
  {
    // The columns come back in mColumns order, so index 0 is _id and index 1 is the name. Rows are
    // sorted by name.
    return mDataBase.query(DATABASE_TABLE, mColumns, null, null, null, null, KEY_NAME);
  }
  
  /**
   *getBallCursorAtRowIdx
   *@param  _rowIdx
   *@return Cursor positioned at first rec if found
   */
  public Cursor getBallCursorAtRowIdx(long _rowIdx)
  {
    // The row id is a long concatenated into the selection, so it needs no bound argument. The
    // cursor is returned even when it holds no row.
    Cursor ballCursor = mDataBase.query(DATABASE_TABLE, mColumns, KEY_ID + "=" + _rowIdx, null, null, null, null, null);
    
    // When no row matches, this check and the moveToFirst check below both fail, so the user sees
    // two toasts. When a row is found, the cursor is left positioned on it.
    if(0 == ballCursor.getCount())
    {
      Toast.makeText(mContext, "Could not retrieve ball", Toast.LENGTH_SHORT).show();
    }
    
    if(false == ballCursor.moveToFirst())
    {
      Toast.makeText(mContext, "Could not retrieve ball(" + _rowIdx + ")" , Toast.LENGTH_SHORT).show();
    }
    
    return ballCursor;
  }
  
  public Cursor getCursorForBallNameAndPurpose(String _name, String _purpose)
  {
    // Bound LIKE arguments let callers pass % or _ wildcards; SQLite LIKE ignores ASCII case. A
    // null argument goes through String.valueOf(Object) and becomes the text "null". This query
    // has no ORDER BY.
    Cursor ballCursor = mDataBase.query(
        DATABASE_TABLE,
        mColumns, 
        KEY_NAME + " like ? " +
        " AND "  +
        KEY_PURPOSE + " like ?",
        new String[] {String.valueOf(_name), String.valueOf(_purpose)},
        null, null, null, null);

    return ballCursor;
  }
  
  public Cursor getBallCursorForBallPurpose(String _purpose)
  {
    // Sorted by name. The trailing null is the LIMIT argument, meaning no limit.
    Cursor ballCursor = mDataBase.query(
        DATABASE_TABLE, 
        mColumns,
        KEY_PURPOSE + " like ?",
        new String[] {String.valueOf(_purpose)},
        null, null, KEY_NAME, null);

    return ballCursor;
  }
  
  public Cursor getBallCursorForBallType(String _type)
  {
    // This seven-argument overload has no LIMIT parameter; the result is sorted by name.
    Cursor ballCursor = mDataBase.query(
        DATABASE_TABLE, 
        mColumns,
        KEY_BALL_TYPE + " like ?",
        new String[] {String.valueOf(_type)},
        null, null, KEY_NAME);

    return ballCursor;
  }
  
  public Cursor getBallCursorForBallCompanyFilter(String _company)
  {
    // Matches company with LIKE and sorts by name, the same pattern as the type filter.
    Cursor ballCursor = mDataBase.query(
        DATABASE_TABLE, 
        mColumns,
        KEY_BALL_COMPANY + " like ?",
        new String[] {String.valueOf(_company)},
        null, null, KEY_NAME);

    return ballCursor;
  }
  
  public Cursor getCursorForBallTypeAndPurpose(String _type, String _purpose)
  {
    Cursor ballCursor = mDataBase.query(
        DATABASE_TABLE,
        mColumns, 
        KEY_BALL_TYPE + " like ? " +
        " AND "  +
        KEY_PURPOSE + " like ?",
        new String[] {String.valueOf(_type), String.valueOf(_purpose)},
        null, null, KEY_NAME, null);

    return ballCursor;
  }
  
  public Cursor getCursorForBallCompanies()
  {
    // distinct=true returns one row per company value, sorted alphabetically, with only the
    // company column.
    Cursor ballCursor = mDataBase.query(true,
        DATABASE_TABLE,
        new String [] {KEY_BALL_COMPANY}, 
        null, null, null, null, KEY_BALL_COMPANY, null);

    return ballCursor;
  }
  
  public Cursor getCursorForBallPurposeAndCompany(String _purpose, String _company)
  {
    // The selection names company first, so the argument array puts _company before _purpose to
    // match the placeholder order.
    Cursor ballCursor = mDataBase.query(
        DATABASE_TABLE,
        mColumns, 
        KEY_BALL_COMPANY + " like ? " +
        " AND "  +
        KEY_PURPOSE + " like ?",
        new String[] {String.valueOf(_company), String.valueOf(_purpose)},
        null, null, KEY_NAME, null);

    return ballCursor;
  }
  
  public Cursor getCursorForBallTypeAndCompany(String _type, String _company)
  {
    // Placeholder order is company, then type, and the argument array follows that order.
    Cursor ballCursor = mDataBase.query(
        DATABASE_TABLE,
        mColumns, 
        KEY_BALL_COMPANY + " like ? " +
        " AND "  +
        KEY_BALL_TYPE + " like ?",
        new String[] {String.valueOf(_company), String.valueOf(_type)},
        null, null, KEY_NAME, null);

    return ballCursor;
  }
  
  public Cursor getCursorForBallPurposeTypeCompany(String _purpose, String _type, String _company)
  {
    // The three placeholders bind in order company, purpose, type. A row must match all three
    // patterns.
    Cursor ballCursor = mDataBase.query(
        DATABASE_TABLE,
        mColumns, 
        KEY_BALL_COMPANY + " like ? " +
        " AND "  +
        KEY_PURPOSE + " like ?" +
        " AND "  +
        KEY_BALL_TYPE + " like ?",
        new String[] {String.valueOf(_company), String.valueOf(_purpose), String.valueOf(_type)},
        null, null, KEY_NAME, null);

    return ballCursor;
  }
  
  /**
   *Method/Class Description:<br>
   *Add a bowling ball to the database.  If the dB is full (total of 3 balls)
   *return BALL_DB_FULL.
   *<br>
   *@param  _ball - The bowling ball to be added.
   *@return row id of the new ball, BALL_DB_FULL if dB is full, -1 on failure
   */
  public long insertBall(BowlingBall _ball)
  {
    // Every branch below overwrites this initial 0.
    long retVal = 0;
    
    // The full arsenal cursor is fetched only so its row count can be checked against the limit.
    Cursor ballCursor = getBallArsenalCursor();
    
    if(null != ballCursor)
    {
      // getCount does not depend on cursor position, so this move does not affect the check.
      ballCursor.moveToFirst();
      
      /* Just verify that there is room in the table */
      if(ballCursor.getCount() < MAX_BALL_DB_SIZE)
      {
        // The cursor is closed before inserting, and the full branch closes it too.
        ballCursor.close();
        
        ContentValues initialValues = new ContentValues();
        // Every column is declared NOT NULL. If a getter returns null, insert fails and returns
        // -1.
        initialValues.put(KEY_NAME, _ball.getName());
        initialValues.put(KEY_BALL_TYPE, _ball.getBallType());
        initialValues.put(KEY_WEIGHT,  _ball.getWeight());
        initialValues.put(KEY_LAYOUT, _ball.getLayout());
        initialValues.put(KEY_THUMB_PITCH,  _ball.getThumbPitch());
        initialValues.put(KEY_FINGER_PITCH, _ball.getFingerPitch());
        initialValues.put(KEY_SPAN, _ball.getSpan());
        initialValues.put(KEY_SURFACE,  _ball.getSurfacePrep());
        initialValues.put(KEY_PIN, _ball.getPinDescription());
        initialValues.put(KEY_PAP,  _ball.getPapDescription());
        // toString() is called on purpose, company and description, so a null in any of them
        // throws NullPointerException before any insert.
        initialValues.put(KEY_PURPOSE, _ball.getBallPurpose().toString());
        initialValues.put(KEY_BALL_COMPANY,  _ball.getCompany().toString());
        initialValues.put(KEY_BALL_DESCRIPTION,  _ball.getDescription().toString());
    
        // SQLiteDatabase.insert returns the new autoincrement row id, or -1 on a constraint or
        // other SQL error.
        retVal = mDataBase.insert(DATABASE_TABLE, null, initialValues);
      }
      /* BALL_DB_FULL indicates the table is full */
      else
      {
        ballCursor.close();
        retVal = BALL_DB_FULL;
      }
    }
    else
    {
      retVal = -1;
    }
    return retVal;
  }
  
  
  /**
   *Method/Class Description:<br>
   *Remove a Bowling Ball from the dB based on row index
   *<br>
   *@param  _rowIndex
   *@return returns true if successful false otherwise
   */
  public boolean removeBall(long _rowIndex)
  {
      // _id is the primary key, so at most one row is deleted. The result is false when no row has
      // that id.
      return  mDataBase.delete(DATABASE_TABLE, KEY_ID + "=" + _rowIndex, null) > 0;
  }
  

  public boolean updateBall(long _rowIndex, BowlingBall _ball)
  {      
      // Writes the same column mapping as insertBall, apart from _id. Keep the two mappings in
      // sync when adding a column.
      ContentValues updatedValues = new ContentValues();
      updatedValues.put(KEY_NAME, _ball.getName());
      updatedValues.put(KEY_BALL_TYPE, _ball.getBallType());
      updatedValues.put(KEY_WEIGHT,  _ball.getWeight());
      updatedValues.put(KEY_LAYOUT, _ball.getLayout());
      updatedValues.put(KEY_THUMB_PITCH,  _ball.getThumbPitch());
      updatedValues.put(KEY_FINGER_PITCH, _ball.getFingerPitch());
      updatedValues.put(KEY_SPAN, _ball.getSpan());
      updatedValues.put(KEY_SURFACE,  _ball.getSurfacePrep());
      updatedValues.put(KEY_PIN, _ball.getPinDescription());
      updatedValues.put(KEY_PAP,  _ball.getPapDescription());
      updatedValues.put(KEY_PURPOSE,  _ball.getBallPurpose().toString());
      updatedValues.put(KEY_BALL_COMPANY,  _ball.getCompany().toString());          
      updatedValues.put(KEY_BALL_DESCRIPTION,  _ball.getDescription().toString());
      
      // update returns the number of rows changed, so the result is false if the id does not
      // exist.
      return  mDataBase.update(DATABASE_TABLE, updatedValues, KEY_ID + "=" + _rowIndex, null) > 0;
  }
  
  /**
   *
   *@param  None
   *@return Cursor - names and purposes of the Bowling Balls in dB
   */
  public Cursor getBallNamePurpose()
  {
     // Returns only name and purpose, sorted by name, for lists that need no other fields.
     return mDataBase.query(DATABASE_TABLE, new String [] {KEY_NAME, KEY_PURPOSE}, null, null, null, null, KEY_NAME);
  }
  
  /**
   *
   *@param  _rowIdx
   *@return Cursor - name and purpose of the Bowling Ball with that id
   */
  public Cursor getBallNamePurposeById(long _rowIdx)
  {
     // Unlike getBallCursorAtRowIdx, this cursor is not moved to the first row and shows no toast,
     // so callers must call moveToFirst themselves.
     Cursor ballCursor = mDataBase.query(DATABASE_TABLE, new String [] {KEY_NAME, KEY_PURPOSE}, KEY_ID + "=" + _rowIdx, null, null, null, null, null);
     
     return ballCursor;
  }

  /* *******************************************************************
   * Class: BallDbOpenHelper
   *********************************************************************/
  private static class BallDbOpenHelper extends SQLiteOpenHelper
  {
    public BallDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
      // The superclass only records these values; no database file is opened at this point.
      super(context, name, factory, version);
    }
    
    /**
     * Every column, including weight, span and the pitches, has text affinity, so numeric values
     * are stored as text. AUTOINCREMENT keeps deleted _id values from being reused.
     */
    private static final String DATABASE_CREATE =
      "create table "                 + DATABASE_TABLE + " (" +
      KEY_ID                        + " integer primary key autoincrement, " +
      KEY_NAME                      + " text not null, "                     +
      KEY_BALL_TYPE                 + " text not null, "                     + 
      KEY_WEIGHT                    + " text not null, "                     + 
      KEY_LAYOUT                    + " text not null, "                     + 
      KEY_THUMB_PITCH               + " text not null, "                     + 
      KEY_FINGER_PITCH              + " text not null, "                     + 
      KEY_SPAN                      + " text not null, "                     + 
      KEY_SURFACE                   + " text not null, "                     + 
      KEY_PIN                       + " text not null, "                     + 
      KEY_PAP                       + " text not null, "                     + 
      KEY_PURPOSE                   + " text not null, "                     +
      KEY_BALL_COMPANY              + " text not null, "                     +
      KEY_BALL_DESCRIPTION          + " text not null);";
    
    
    
    @Override
    public void onCreate(SQLiteDatabase _db)
    {
      // SQLiteOpenHelper calls this only when the database file does not exist yet, inside its own
      // transaction.
      _db.execSQL(DATABASE_CREATE);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion)
    {
      // This only logs, so after a version bump the existing table and data remain as they were.
      Log.w("BallDbOpenHelper::onUpgrade", "Upgrading database from " + _oldVersion + " to " + _newVersion);
    }
    
  }
}
