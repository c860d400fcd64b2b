package com.evsalix.lite.my_lane_play;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Adapter over the single pins table. Each row holds, for pins 1 to 10, how many single-pin spares
 * were tried and how many were made, plus the journal ID. Call open() or OpenReadOnlyDb() before
 * any query, insert, update, delete or close, or mDataBase is still null.
 */
public class PinsDbAdapter
{
   /*
    * These variables and constants pertaining to the DB.
    */
   private static final String DATABASE_NAME = "pins.db";
   private static final String DATABASE_TABLE = "pinsTable";
   /**
    * Raising this only runs onUpgrade, which just logs, so columns added to DATABASE_CREATE never
    * reach a database that already exists.
    */
   private static final int DATABASE_VERSION = 1;
   
   public static final String KEY_ID = "_id";
   public static final String KEY_JOURNAL_ID = "_journal_id";
   public static final String KEY_ONE_PIN_MADE = "one_pin_made";
   public static final String KEY_ONE_PIN_ATTS = "one_pin_att";
   public static final String KEY_FOUR_PIN_MADE = "four_pin_made";
   public static final String KEY_FOUR_PIN_ATTS = "four_pin_att";
   public static final String KEY_TWO_PIN_MADE = "two_pin_made";
   public static final String KEY_TWO_PIN_ATTS = "two_pin_att";
   public static final String KEY_THREE_PIN_MADE = "three_pin_made";
   public static final String KEY_THREE_PIN_ATTS = "three_pin_att";
   public static final String KEY_FIVE_PIN_MADE = "five_pin_made";
   public static final String KEY_FIVE_PIN_ATTS = "five_pin_att";
   public static final String KEY_SIX_PIN_MADE = "six_pin_made";
   public static final String KEY_SIX_PIN_ATTS = "six_pin_att";
   public static final String KEY_TEN_PIN_MADE = "ten_pin_made";
   public static final String KEY_TEN_PIN_ATTS = "ten_pin_att";
   public static final String KEY_SEVEN_PIN_MADE = "seven_pin_made";
   public static final String KEY_SEVEN_PIN_ATTS = "seven_pin_att";
   public static final String KEY_EIGHT_PIN_MADE = "eight_pin_made";
   public static final String KEY_EIGHT_PIN_ATTS = "eight_pin_att";
   public static final String KEY_NINE_PIN_MADE = "nine_pin_made";
   public static final String KEY_NINE_PIN_ATTS = "nine_pin_att";

   /**
    * May stay null. insertPins and updatePins then write a null journal ID.
    */
   private String mJournalId;
   /**
    * These counters are fields, not locals, and nothing resets them. Every insertPins or
    * updatePins call on this adapter adds to the totals from earlier calls, and the row written
    * holds that running total. Since each made count rises only right after its attempt count,
    * made never exceeds attempts for a pin.
    */
   private int mOnePinMade = 0 ;
   private int mTwoPinMade = 0 ;
   private int mOnePinAtts = 0 ; 
   private int mTwoPinAtts = 0 ; 
   
   private int mThreePinMade = 0 ; 
   private int mFourPinMade = 0 ;
   private int mThreePinAtts = 0 ;
   private int mFourPinAtts = 0 ;
   
   private int mFivePinMade = 0 ; 
   private int mSixPinMade = 0 ;
   private int mFivePinAtts = 0 ;
   private int mSixPinAtts = 0 ;
   
   private int mSevenPinMade = 0 ; 
   private int mEightPinMade = 0 ;
   private int mSevenPinAtts = 0 ;
   private int mEightPinAtts = 0 ;
   
   private int mNinePinMade = 0 ; 
   private int mTenPinMade = 0 ;
   private int mNinePinAtts = 0 ;
   private int mTenPinAtts = 0 ;
   
   /**
    * This order fixes cursor column indexes: _id is 0, the journal ID is 1, then pin n has made at
    * 2n and attempts at 2n+1. For example, pin 3 has made at 6 and attempts at 7. Keep it in step
    * with the getColumnIndex or index use in callers.
    */
   private String[] mColumns = {KEY_ID, KEY_JOURNAL_ID, KEY_ONE_PIN_MADE, KEY_ONE_PIN_ATTS, KEY_TWO_PIN_MADE, KEY_TWO_PIN_ATTS, KEY_THREE_PIN_MADE, KEY_THREE_PIN_ATTS, KEY_FOUR_PIN_MADE, KEY_FOUR_PIN_ATTS, KEY_FIVE_PIN_MADE, KEY_FIVE_PIN_ATTS, KEY_SIX_PIN_MADE, KEY_SIX_PIN_ATTS, KEY_SEVEN_PIN_MADE, KEY_SEVEN_PIN_ATTS, KEY_EIGHT_PIN_MADE, KEY_EIGHT_PIN_ATTS, KEY_NINE_PIN_MADE, KEY_NINE_PIN_ATTS, KEY_TEN_PIN_MADE, KEY_TEN_PIN_ATTS };
    /*
    * The private vars for the DB adapter
    */
   private PinsDbOpenHelper mDbHelper;
   private SQLiteDatabase mDataBase;
   private Context mContext;
   
   /**
    * Constructor - Takes the context to allow the database to be
    * opened/created.
    * 
    * @param _context the Context within which to work
    */
   public PinsDbAdapter(Context _context)
   {
      // Building the helper does not touch the file. The database is created or opened only when
      // open() or OpenReadOnlyDb() asks for it.
      mDbHelper = new PinsDbOpenHelper(_context, DATABASE_NAME, null, DATABASE_VERSION);
      mContext = _context;
   }
   
   /**
    * Open the pins database for writing.
    * If it cannot be opened writable, fall back to a read-only instance.
    */
   public void open()
   {
      try
      {
         // Creates the file and runs onCreate on first use.
         mDataBase = mDbHelper.getWritableDatabase();
      }
      catch( SQLiteException ex )
      {
         // After this fallback, insert, update and delete calls will fail. If this call throws as
         // well, the exception reaches the caller.
         mDataBase = mDbHelper.getReadableDatabase();
      }
   }
   
   /**
    * The version of open that leaves the database in read-only mode.
    */
   public void OpenReadOnlyDb()
   {
      try
      {
         // Open a read only database
         mDataBase = mDbHelper.getReadableDatabase();
      }
      catch( SQLiteException ex )
      {
         // Only a log line is written here. mDataBase keeps its previous value, which is null if
         // nothing opened it before.
         Log.e("OpenReadOnlyDb", "Error attempting to open read only DB");
      }
   }
   
   /**
    * Close the pins database.
    */
   public void close()
   {
      // Throws if neither open method has set mDataBase.
      mDataBase.close();
   }
   
   /**
    * Put the journal ID here so that pins connected to this journal ID can be saves.
    * @param _id - String containing journal ID text.
    */
   public void setJournalId( String _id )
   {
      mJournalId = _id;
   }
   
   /**
    * Fetch the journal ID here from the internal string. Will be null if it has not been set
    * by the host programs.
    * @return String containing the current journal ID.
    */
   public String getJournalId()
   {
      return mJournalId;
   }
   
   /**
    * Return a Cursor over the list of all entries in the DB.
    * 
    */
   public Cursor getAllPinsCursor()
   {
      // No selection, so every row for every journal is returned. The caller owns the cursor and
      // must close it.
      return mDataBase.query(DATABASE_TABLE, mColumns, null, null, null, null, null);
   }
   
   /**
    * Search the database for an entity at rowIdx
    * 
    * @param _rowIdx the row index within which to lookup the entity
    * @return the Cursor for the entity, moved to its first entry
    */
   public Cursor getPinsCursorAtRowIdx(long _rowIdx)
   {
      // _id is autoincrement, so an ID that was deleted is never given to a new row, and a lookup
      // of it stays empty.
      Cursor result = mDataBase.query(DATABASE_TABLE, mColumns,
            // Only look for the data at the current index
            KEY_ID + "=" + _rowIdx, 
            // No arguments for this criteria
            null, 
            // Don't group
            null, 
            // No filter
            null, 
            // No order by().
            null, null);
      // Get the count on this search
      result.getCount();
      
      // Move the cursor to the first entry in the query
      result.moveToFirst();
      
      // moveToFirst returns false when no row matched, so callers must check the count or position
      // before reading columns.
      return result;
   }
   
   /**
    * Search the database for the entities belonging to the
    * journal ID provided
    * 
    * @param _rowIdx the journal ID to match
    * @return the Cursor over the matching entities
    */
   public Cursor getPinsCursorByJournalId(long _rowIdx)
   {
      // The journal ID column is text, so under SQLite affinity rules the number is compared as
      // its plain decimal text. A stored value such as "07" would not match 7.
      Cursor result = mDataBase.query(DATABASE_TABLE, mColumns,
            // Only look for the data with the given journal ID.
            KEY_JOURNAL_ID + "=" + _rowIdx, 
            // No arguments for this criteria
            null, 
            // Don't group
            null, 
            // No filter
            null, 
            // No order by().
            null, null);
      return result;
   }
   
   /**
    * Insert an entry into the database using the parameters provided.
    *  Checks should be performed to ensure this row index value isn't already 
    * in use.
    * If so, this operation may resulting in two or more rows with the same
    * value.
    * @param _data - Array containing frame date for the player.
    * @return the row ID of the newly inserted row or -1 if an
    * error occurred
    */
   public long insertPins( Frame[] _data )
   {
      // Create content values object - Basically a map.
      ContentValues initialValues = new ContentValues();

      // Requires _data to hold at least 12 non-null frames, or this throws before anything is
      // written.
      for (int idx = 0; idx < 12; ++idx)
      {
         // Only single-pin spares are counted. Every other spare type leaves the counters
         // unchanged.
         if ( _data[idx].getSpareType() == Frame.SPARE_TYPE.SINGLE_PIN_SPARE)
         {
            // For each roll of frame in the array, if we see a single pin spare 
            // that has a length of 1, inspect what pins were left standing.
            String pinsLeft = _data[idx].getPinsLeft();
            // We only want to hand a character length of 1, so it is cheap to look at
            // pins left values here.
            if (pinsLeft.length() == 1)
            {
               // "t" or "T" stands for pin 10. Any other single character goes to parseInt, which
               // throws NumberFormatException for a non-digit. "0" parses to 0 and falls to
               // default, so it counts nothing. A null from getPinsLeft throws on the length check
               // above.
               int singlePin = 0;
               // Compare digits or letters for this count.
               if ( pinsLeft.compareToIgnoreCase("t") == 0 )
               {
                  // We have the 10th
                  singlePin = 10;
               }
               else
               {
                  // We have the 1 - 9 (inclusive)
                  singlePin = Integer.parseInt( _data[idx].getPinsLeft() );
               }
               
               // Now based on which single pin was left behind, we create an attempt.
               // Do this for each pin. 1 - 10
               switch ( singlePin )
               {
                  case 1:
                  {
                     // We always have an attempt, there is one of these.
                     ++mOnePinAtts;
                     // The attempt is counted before the conversion check, so a missed spare still
                     // adds an attempt, for example 3 attempts and 2 made.
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mOnePinMade;
                     }
                  }
                  break;

                  case 2:
                  {
                     ++mTwoPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mTwoPinMade;
                     }
                  }
                  break;

                  case 3:
                  {
                     ++mThreePinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mThreePinMade;
                     }
                  }
                  break;

                  case 4:
                  {
                     ++mFourPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mFourPinMade;
                     }
                  }
                  break;
                  
                  case 5:
                  {
                     ++mFivePinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mFivePinMade;
                     }
                  }
                  break;
                  
                  case 6:
                  {
                     ++mSixPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mSixPinMade;
                     }
                  }
                  break;
                  
                  case 7:
                  {
                     ++mSevenPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mSevenPinMade;
                     }
                  }
                  break;

                  case 8:
                  {
                     ++mEightPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mEightPinMade;
                     }
                  }
                  break;

                  case 9:
                  {
                     ++mNinePinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mNinePinMade;
                     }
                  }
                  break;

                  case 10:
                  {
                     ++mTenPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mTenPinMade;
                     }
                  }
                  break;
                  
                  // Unreachable for single characters other than "0", since 1 to 9 and "t" are
                  // handled above.
                  default:
                  break;
               }
            }
         }
      }
      
      // The counts are ints, but the columns are declared text, so under SQLite affinity they are
      // stored as text. Cursor getInt still converts them back.
      initialValues.put( KEY_JOURNAL_ID, mJournalId );
      
      initialValues.put( KEY_ONE_PIN_MADE, mOnePinMade );
      initialValues.put( KEY_ONE_PIN_ATTS, mOnePinAtts );
      
      initialValues.put( KEY_TWO_PIN_MADE, mTwoPinMade );
      initialValues.put( KEY_TWO_PIN_ATTS, mTwoPinAtts );
      
      initialValues.put( KEY_THREE_PIN_MADE, mThreePinMade );
      initialValues.put( KEY_THREE_PIN_ATTS, mThreePinAtts );
      
      initialValues.put( KEY_FOUR_PIN_MADE, mFourPinMade );
      initialValues.put( KEY_FOUR_PIN_ATTS, mFourPinAtts );
      
      initialValues.put( KEY_FIVE_PIN_MADE, mFivePinMade );
      initialValues.put( KEY_FIVE_PIN_ATTS, mFivePinAtts );
      
      initialValues.put( KEY_SIX_PIN_MADE, mSixPinMade );
      initialValues.put( KEY_SIX_PIN_ATTS, mSixPinAtts );
      
      initialValues.put( KEY_SEVEN_PIN_MADE, mSevenPinMade);
      initialValues.put( KEY_SEVEN_PIN_ATTS, mSevenPinAtts );
      
      initialValues.put( KEY_EIGHT_PIN_MADE, mEightPinMade );
      initialValues.put( KEY_EIGHT_PIN_ATTS, mEightPinAtts );
      
      initialValues.put( KEY_NINE_PIN_MADE, mNinePinMade );
      initialValues.put( KEY_NINE_PIN_ATTS, mNinePinAtts );
      
      initialValues.put( KEY_TEN_PIN_MADE, mTenPinMade );
      initialValues.put( KEY_TEN_PIN_ATTS, mTenPinAtts );
      
      // Create the row and get the new row index
      long rowIdx = mDataBase.insert(DATABASE_TABLE, null, 
                                  initialValues );
      // -1 means the insert failed. It also fails when open() fell back to a read-only database.
      return rowIdx;
   }

   
   /**
    * Remove all the pin data contained on a particular journal id. 
    * 
    * @param _rowIndex the journal ID whose data is removed.
    * @return true if removed successfully, false otherwise
    */
   public boolean removePinsByJournalId(long _rowIndex)
   {
      // delete returns the number of rows removed, not an index. So true means at least one row
      // for this journal ID was removed, and false means none matched.
      int removedRowCount = mDataBase.delete(DATABASE_TABLE, 
                                            // Only remove the items with the given journal ID
                                            KEY_JOURNAL_ID + "=" + _rowIndex, 
                                            // No args
                                            null);
      // If a row was deleted, then success
      return ( removedRowCount > 0 );
   }
   
   /**
    * Remove the component in the table at rowIdx. 
    * 
    * @param _rowIndex the row index in which to remove data.
    * @return true if removed successfully, false otherwise
    */
   public boolean removePinsById(long _rowIndex)
   {
      // As above, the value is a row count, so 0 means no row had this ID.
      int removedRowCount = mDataBase.delete(DATABASE_TABLE, 
                                            // Only remove the item with the row id of rowIdx
                                            KEY_ID + "=" + _rowIndex, 
                                            // No args
                                            null);
      // If a row was deleted, then success
      return ( removedRowCount > 0 );
   }
   
   /**
    * Update the entry at rowIdx with the pin counts taken from
    * the frames given.
    * If the update fails return false.
    * 
    * @param _rowIndex the row index in which to update data.
    * @param _data -Array containing frame data for a game played.
    * @return true if updated successfully, false otherwise
    */
   public boolean updatePins( long _rowIndex, Frame[] _data )
   {
      // Create content values object - Basically a map.
      ContentValues initialValues = new ContentValues();

      // Same preconditions and counting as insertPins, and the counters carry on from any earlier
      // insert or update on this adapter.
      for (int idx = 0; idx < 12; ++idx)
      {
         if ( _data[idx].getSpareType() == Frame.SPARE_TYPE.SINGLE_PIN_SPARE)
         {
            // For each roll of frame in the array, if we see a single pin spare 
            // that has a length of 1, inspect what pins were left standing.
            String pinsLeft = _data[idx].getPinsLeft();
            // We only want to hand a character length of 1, so it is cheap to look at
            // pins left values here.
            if (pinsLeft.length() == 1)
            {
               int singlePin = 0;
               // Compare digits or letters for this count.
               if ( pinsLeft.compareToIgnoreCase("t") == 0 )
               {
                  // We have the 10th
                  singlePin = 10;
               }
               else
               {
                  // We have the 1 - 9 (inclusive)
                  singlePin = Integer.parseInt( _data[idx].getPinsLeft() );
               }
               
               // Now based on which single pin was left behind, we create an attempt.
               // Do this for each pin. 1 - 10
               switch ( singlePin )
               {
                  case 1:
                  {
                     // We always have an attempt, there is one of these.
                     ++mOnePinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mOnePinMade;
                     }
                  }
                  break;

                  case 2:
                  {
                     ++mTwoPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mTwoPinMade;
                     }
                  }
                  break;

                  case 3:
                  {
                     ++mThreePinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mThreePinMade;
                     }
                  }
                  break;

                  case 4:
                  {
                     ++mFourPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mFourPinMade;
                     }
                  }
                  break;
                  
                  case 5:
                  {
                     ++mFivePinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mFivePinMade;
                     }
                  }
                  break;
                  
                  case 6:
                  {
                     ++mSixPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mSixPinMade;
                     }
                  }
                  break;
                  
                  case 7:
                  {
                     ++mSevenPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mSevenPinMade;
                     }
                  }
                  break;

                  case 8:
                  {
                     ++mEightPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mEightPinMade;
                     }
                  }
                  break;

                  case 9:
                  {
                     ++mNinePinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mNinePinMade;
                     }
                  }
                  break;

                  case 10:
                  {
                     ++mTenPinAtts;
                     if ( _data[idx].spareConverted() == true )
                     {
                        // We made it, bump the counter.
                        ++mTenPinMade;
                     }
                  }
                  break;
                  
                  default:
                  break;
               }
            }
         }
      }
      
      // Overwrites the row's journal ID with the current field, which is null if setJournalId was
      // never called.
      initialValues.put( KEY_JOURNAL_ID, mJournalId );
      
      initialValues.put( KEY_ONE_PIN_MADE, mOnePinMade );
      initialValues.put( KEY_ONE_PIN_ATTS, mOnePinAtts );
      
      initialValues.put( KEY_TWO_PIN_MADE, mTwoPinMade );
      initialValues.put( KEY_TWO_PIN_ATTS, mTwoPinAtts );
      
      initialValues.put( KEY_THREE_PIN_MADE, mThreePinMade );
      initialValues.put( KEY_THREE_PIN_ATTS, mThreePinAtts );
      
      initialValues.put( KEY_FOUR_PIN_MADE, mFourPinMade );
      initialValues.put( KEY_FOUR_PIN_ATTS, mFourPinAtts );
      
      initialValues.put( KEY_FIVE_PIN_MADE, mFivePinMade );
      initialValues.put( KEY_FIVE_PIN_ATTS, mFivePinAtts );
      
      initialValues.put( KEY_SIX_PIN_MADE, mSixPinMade );
      initialValues.put( KEY_SIX_PIN_ATTS, mSixPinAtts );
      
      initialValues.put( KEY_SEVEN_PIN_MADE, mSevenPinMade);
      initialValues.put( KEY_SEVEN_PIN_ATTS, mSevenPinAtts );
      
      initialValues.put( KEY_EIGHT_PIN_MADE, mEightPinMade );
      initialValues.put( KEY_EIGHT_PIN_ATTS, mEightPinAtts );
      
      initialValues.put( KEY_NINE_PIN_MADE, mNinePinMade );
      initialValues.put( KEY_NINE_PIN_ATTS, mNinePinAtts );
      
      initialValues.put( KEY_TEN_PIN_MADE, mTenPinMade );
      initialValues.put( KEY_TEN_PIN_ATTS, mTenPinAtts );
      
      // Only the row whose _id matches is changed. If no row matches, nothing is inserted and
      // false is returned.
      int rowsAltered = mDataBase.update(DATABASE_TABLE, initialValues, 
                                        // We will only update the row that matches the rowIdx value
                                        KEY_ID + "=" + _rowIndex, 
                                        // No need for args
                                       null);
      // If we have successfully updated at least one, then success.
      return (rowsAltered > 0);
   }
   
   /**
    * The class that extends SQLiteOpenHelper is a helper class that allows other classes
    * to connect to, query and change the status of the database accordingly. 
    */
   private static class PinsDbOpenHelper extends SQLiteOpenHelper
   {
      /**
       * Apart from the autoincrement _id, every column is text, including the counts. The column
       * order here matches mColumns.
       */
      private static final String DATABASE_CREATE =
         "create table " + DATABASE_TABLE + " (" + KEY_ID
         + " integer primary key autoincrement, " + KEY_JOURNAL_ID + " text, " 
         + KEY_ONE_PIN_MADE + " text, " + KEY_ONE_PIN_ATTS + " text, " 
         + KEY_TWO_PIN_MADE + " text, " + KEY_TWO_PIN_ATTS + " text, " 
         + KEY_THREE_PIN_MADE + " text, " + KEY_THREE_PIN_ATTS + " text, " 
         + KEY_FOUR_PIN_MADE + " text, " + KEY_FOUR_PIN_ATTS + " text, "
         + KEY_FIVE_PIN_MADE + " text, " + KEY_FIVE_PIN_ATTS + " text, " 
         + KEY_SIX_PIN_MADE + " text, " + KEY_SIX_PIN_ATTS + " text, "
         + KEY_SEVEN_PIN_MADE + " text, " + KEY_SEVEN_PIN_ATTS + " text, " 
         + KEY_EIGHT_PIN_MADE + " text, " + KEY_EIGHT_PIN_ATTS + " text, "
         + KEY_NINE_PIN_MADE + " text, " + KEY_NINE_PIN_ATTS + " text, " 
         + KEY_TEN_PIN_MADE + " text, " + KEY_TEN_PIN_ATTS + " text);";
      
     /**
      * PinsDbOpenHelper constructor which takes the Context and to indicate 
      * the SQLiteDatabase version number
       */
      public PinsDbOpenHelper(Context _context, String _name,
                            SQLiteDatabase.CursorFactory _factory, int _version)
      {
         super(_context, _name, _factory, _version);
      }
      
       /**
      * Called when there is no database and the caller attempts to open it.
      */
      @Override
      public void onCreate(SQLiteDatabase _db)
      {
         // Runs once, when the file is first created. Changing DATABASE_CREATE later has no effect
         // on existing databases.
         _db.execSQL(DATABASE_CREATE);
      }
      
      /**
      * The DB schema has changed. Only the upgrade is logged.
      * @param _db - The current DB
      * @param _oldVersion - Old DB version
      * @param _newVersion - New DB version
      */
      @Override
      public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion)
      {
         // The schema is left as it is and no data is dropped, so after a version bump the old
         // table and rows stay in place.
         Log.w("BallDbOpenHelper::onUpgrade", "Upgrading database from " + _oldVersion + " to "
               + _newVersion);
      }
   }
}
