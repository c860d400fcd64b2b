package com.evsalix.lite.my_lane_play;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Class: CalculationsDbAdapter
 * <br>
 * This class is used to access the Calculations database, which contains
 * the Summary adjusted calculations for each game played.
 * 
 *   _id - integer primary key autoincrement
 *   _journal_id - integer
 *   strikes - integer 
 *   strike_atts - integer 
 *   single_spares - integer 
 *   single_spare_atts - integer 
 *   multi_spares - integer 
 *   multi_spare_atts - integer 
 *   splits - integer 
 *   split_atts - integer 
 *   washouts - integer 
 *   washout_atts - integer 
 *   opens - integer 
 *   pocket_hits - integer 
 *   pocket_splits - integer
 *   
 */
public class CalculationsDbAdapter
{
  /**
   * Constants
   */
  public static final String KEY_ID             = "_id";
  public static final String KEY_JOURNAL_ID     = "_journal_id";
  public static final String KEY_STRIKES        = "strikes";
  public static final String KEY_STRIKE_ATTS    = "strike_atts";
  public static final String KEY_SINGLE_SPARES       = "single_spares";
  public static final String KEY_SINGLE_SPARE_ATTS   = "single_spare_atts";
  public static final String KEY_MULTI_SPARES        = "multi_spares";
  public static final String KEY_MULTI_SPARE_ATTS    = "multi_spare_atts";
  public static final String KEY_OPENS          = "opens";
  public static final String KEY_SPLITS         = "splits";
  public static final String KEY_SPLIT_ATTS     = "split_atts";
  public static final String KEY_WASHOUTS       = "washouts";
  public static final String KEY_WASHOUT_ATTS   = "washout_atts";
  public static final String KEY_POCKET_HITS    = "pocket_hits";
  public static final String KEY_POCKET_SPLITS  = "pocket_splits";

  /**
   * String array used to query a single table record
   */
  private String[] mColumns =
  {
      KEY_ID,
      KEY_JOURNAL_ID,
      KEY_STRIKES,
      KEY_STRIKE_ATTS,
      KEY_SINGLE_SPARES,
      KEY_SINGLE_SPARE_ATTS,
      KEY_MULTI_SPARES,
      KEY_MULTI_SPARE_ATTS,
      KEY_SPLITS,
      KEY_SPLIT_ATTS,
      KEY_WASHOUTS,
      KEY_WASHOUT_ATTS,
      KEY_OPENS,
      KEY_POCKET_HITS,
      KEY_POCKET_SPLITS  
  };



  private static final String DATABASE_TABLE     = "calculationsTable";
  private static final int    DATABASE_VERSION   = 1;
  private static final String DATABASE_NAME      = "calculations.db";

/**
 * Instance Variables
 */

  /**
   * the CalculationsDbOpenHelper class constructs/maintains the calculation dB
   */
  private CalculationsDbOpenHelper mDbHelper;
  /**
   * mDataBase : CalculationsDB object opened by the mDbHelper
   */
  private SQLiteDatabase mDataBase;

  /**
   * Context : the context this adapter was created with
   */
  @SuppressWarnings("unused")
private Context mContext;
  
  /**
   * mJournalId : journal id stored with each inserted calculation
   */
  private long mJournalId;
  

  /**
   * <b> CalculationsDbAdapter() </b><br>
   * Constructor
   * 
   * @param _context
   */
  public CalculationsDbAdapter(Context _context)
  {
    // The helper opens or creates the file later, not here. No database is held until open() or
    // OpenReadOnlyDb() is called.
    mDbHelper = new CalculationsDbOpenHelper(_context, DATABASE_NAME, null, 
                                             DATABASE_VERSION);
    mContext = _context;
  }

  /**
   * Method/Class Description:<br>
   * Open the database for read/write activities. If it cannot be opened for
   * writing, it will be opened for READ_ONLY access.
   */
  public void open()
  {
    // If the writable open throws, the fallback may give a read-only handle. Later inserts,
    // updates and deletes then fail, rather than this call.
    try
    {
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
      // On failure this only logs. mDataBase keeps its previous value, which is null if no open
      // has succeeded yet.
      mDataBase = mDbHelper.getReadableDatabase();
    }
    catch (SQLiteException se)
    {
      Log.e("OpenReadOnlyDb", "Error attempting to open read only DB");
    }
  }

  public void close()
  {
    // A successful open must come first; otherwise mDataBase is null and this throws.
    mDataBase.close();
  }
  
  /**
   * <b>setJournalId</b>: 
   * <br>
   * 
   * @param _id
   */
  public void setJournalId(long _id)
  {
    // Each later insertCalculation stores this value. Until this is called, it is 0.
    mJournalId = _id;
  }
  
  
  /**
   * <b>getJournalId</b>: 
   * <br>
   * 
   * @return long: 
   */
  public long getJournalId()
  {
    return mJournalId;
  }
  
  /**
   * @param None
   * @return Cursor (not yet moved to first record)
   */
  public Cursor getAllCalculationsCursor()
  { 
    // Columns follow mColumns order, with _id at 0 and _journal_id at 1. No sort order is given,
    // so row order is not defined.
    return mDataBase.query(DATABASE_TABLE, mColumns, null, null, null, null, 
                           null);
  }

  /**
   * getCalculationsCursorAtRowIdx
   * 
   * @param _rowIdx
   * @return Cursor positioned at first rec if found
   */
  public Cursor getCalculationsCursorAtRowIdx(long _rowIdx)
  {
    Cursor calcCursor = mDataBase.query(DATABASE_TABLE, mColumns, KEY_ID
        + "=" + _rowIdx, null, null, null, null, null);

    /* Move the cursor to the first rec */
    calcCursor.getCount();
    // If no row has this id, moveToFirst returns false and the empty cursor is still returned.
    // Check before reading a column.
    calcCursor.moveToFirst();

    return calcCursor;
  }
  
  /**
   * <b>getCalculationsByJournalId</b>: 
   * <br>
   * 
   * @param _rowIdx
   * @return Cursor
   */
  public Cursor getCalculationsByJournalId(long _rowIdx)
  {
    // _journal_id is not unique, so several rows can match. The cursor is returned unmoved.
    Cursor calcCursor = mDataBase.query(DATABASE_TABLE, mColumns, 
                                        KEY_JOURNAL_ID + "=" + _rowIdx, 
                                        null, null, null, null, null);

    return calcCursor;
  }

  /**
   * Method/Class Description:<br>
   * Add a calculations record, tagged with the current journal id, to the
   * database.
   * <br>
   * 
   * @param _c - The calculations object
   * @return row id of the new record, -1 on failure
   */
  public long insertCalculation(Calculations _c)
  {
    long retVal = 0;

      ContentValues initialValues = new ContentValues();
      // The journal id comes from this adapter, not from _c. setJournalId must be called first so
      // the row links to the intended journal.
      initialValues.put(KEY_JOURNAL_ID,  mJournalId);
      initialValues.put(KEY_STRIKES,  _c.getNumStrikes());
      initialValues.put(KEY_STRIKE_ATTS,  _c.getNumStrikeAttempts());
      initialValues.put(KEY_SINGLE_SPARES,  _c.getNumSinglePins());
      initialValues.put(KEY_SINGLE_SPARE_ATTS,  _c.getNumSinglePinAttempts());
      initialValues.put(KEY_MULTI_SPARES,  _c.getNumMultiPins());
      initialValues.put(KEY_MULTI_SPARE_ATTS,  _c.getNumMultiPinAttempts());
      initialValues.put(KEY_SPLITS,  _c.getNumSplits());
      initialValues.put(KEY_SPLIT_ATTS,  _c.getNumSplitAttempts());
      initialValues.put(KEY_WASHOUTS,  _c.getNumWashouts());
      initialValues.put(KEY_WASHOUT_ATTS,  _c.getNumWashoutAttempts());
      initialValues.put(KEY_OPENS,  _c.getNumOpens());
      initialValues.put(KEY_POCKET_HITS,  _c.getNumPocketHits());
      initialValues.put(KEY_POCKET_SPLITS,  _c.getNumPocketSplits());
      
      // Returns -1 if the insert fails. No column has a not-null constraint, so every count is
      // stored as given.
      retVal = mDataBase.insert(DATABASE_TABLE, null, initialValues);
      

    return retVal;
  }

  /**
   * Method/Class Description:<br>
   * Remove a calculation from the dB based on row index
   * <br>
   * 
   * @param _rowIndex
   * @return returns true if successful false otherwise
   */
  public boolean removeCalculationById(long _rowIndex)
  {
    // Returns false when no row has that id.
    return mDataBase.delete(DATABASE_TABLE, KEY_ID + "=" + _rowIndex, null) > 0;
  }
  
  /**
   * <b>removeCalculationByJournalId</b>: 
   * <br>
   * 
   * @param _rowIndex
   * @return boolean
   */
  public boolean removeCalculationByJournalId(long _rowIndex)
  {
    // Deletes every row tagged with that journal id. Returns true if at least one row was removed.
    return mDataBase.delete(DATABASE_TABLE, KEY_JOURNAL_ID + "=" + _rowIndex, 
                            null) > 0;
  }

  public boolean updateCalculation(long _rowIndex, Calculations _c)
  {
    // Neither _id nor _journal_id is among the updated values, so the row keeps its id and its
    // journal link.
    ContentValues updatedValues = new ContentValues();
    updatedValues.put(KEY_STRIKES,  _c.getNumStrikes());
    updatedValues.put(KEY_STRIKE_ATTS,  _c.getNumStrikeAttempts());
    updatedValues.put(KEY_SINGLE_SPARES,  _c.getNumSinglePins());
    updatedValues.put(KEY_SINGLE_SPARE_ATTS,  _c.getNumSinglePinAttempts());
    updatedValues.put(KEY_MULTI_SPARES,  _c.getNumMultiPins());
    updatedValues.put(KEY_MULTI_SPARE_ATTS,  _c.getNumMultiPinAttempts());
    updatedValues.put(KEY_SPLITS,  _c.getNumSplits());
    updatedValues.put(KEY_SPLIT_ATTS,  _c.getNumSplitAttempts());
    updatedValues.put(KEY_WASHOUTS,  _c.getNumWashouts());
    updatedValues.put(KEY_WASHOUT_ATTS,  _c.getNumWashoutAttempts());
    updatedValues.put(KEY_OPENS,  _c.getNumOpens());
    updatedValues.put(KEY_POCKET_HITS,  _c.getNumPocketHits());
    updatedValues.put(KEY_POCKET_SPLITS,  _c.getNumPocketSplits());

    return mDataBase.update(DATABASE_TABLE, updatedValues, KEY_ID + "="
        + _rowIndex, null) > 0;
  }
  
  
  
  
/* *******************************************************************************
 *                        Inner Class: CalculationsDbOpenHelper
 *********************************************************************************/
  private static class CalculationsDbOpenHelper extends SQLiteOpenHelper
  {
    /**
     * <b> CalculationsDbOpenHelper constructor </b><br>
     * .
     * 
     * @param _context
     * @param _name
     * @param _factory
     * @param _version
     */
    public CalculationsDbOpenHelper(Context _context, 
                                    String _name,
                                    SQLiteDatabase.CursorFactory _factory, 
                                    int _version)
    {
      super(_context, _name, _factory, _version);
    }

    /** String used to create the Calculations DB */
    private static final String DATABASE_CREATE =
          "create table "               + DATABASE_TABLE       + " (" +
          KEY_ID                        + " integer primary key autoincrement, " +
          KEY_JOURNAL_ID                + " integer, " +
          KEY_STRIKES                   + " integer, " +
          KEY_STRIKE_ATTS               + " integer, " +
          KEY_SINGLE_SPARES             + " integer, " +
          KEY_SINGLE_SPARE_ATTS         + " integer, " +
          KEY_MULTI_SPARES              + " integer, " +
          KEY_MULTI_SPARE_ATTS          + " integer, " +
          KEY_SPLITS                    + " integer, " +
          KEY_SPLIT_ATTS                + " integer, " +
          KEY_WASHOUTS                  + " integer, " +
          KEY_WASHOUT_ATTS              + " integer, " +
          KEY_OPENS                     + " integer, " +
          KEY_POCKET_HITS               + " integer, " +
          KEY_POCKET_SPLITS             + " integer);";


    /**
     * onCreate() Method/Class Description:<br>
     * Create a new Calculations DB if one doesnt already exist
     * 
     * @param _db
     */
    @Override
    public void onCreate(SQLiteDatabase _db)
    {
      // This runs only when the helper finds no existing database file.
      _db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion)
    {
      // No schema change is made here, so raising DATABASE_VERSION leaves the existing table and
      // rows as they are.
      Log.w("BallDbOpenHelper::onUpgrade", "Upgrading database from "
          + _oldVersion + " to " + _newVersion);
    }
  }// End Inner Class CalculationsDbOpenHelper
}
