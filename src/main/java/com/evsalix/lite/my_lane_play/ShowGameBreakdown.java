/*
 * Shows bowling statistics on one screen: per-pin single-pin conversions, conversions for twelve
 * multi-pin leaves, and lane categories (pocket hits, strikes, spares, splits, washouts, open
 * frames, pocket splits). onCreate reads intent extras and picks one of five modes: a range of
 * games in a tournament, a whole tournament, all games bowled, one bowling ball, or one record
 * given by row indices. In every mode except the single record, a background Thread adds database
 * columns into shared int fields and then posts display Runnables through Handlers, which fill the
 * TextViews on the UI thread. In single-record mode one row is read and the views are filled
 * directly. The email flow reads the filled TextViews back, builds a text or CSV report, writes it
 * to external storage and opens a send chooser.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The class is its own click listener, so the four buttons wired in onCreate all land in onClick,
 * which tells them apart by view id.
 */
@SuppressWarnings("unused")
public class ShowGameBreakdown extends Activity implements View.OnClickListener
{
   //========================================================================================
   // Keys for incoming intent extras from the calling activity
   //========================================================================================
   public static final String TOURNY_NAME = "TOURNY_NAME";
   /**
    * The ball name is only used when TOURNY_NAME is absent. BALL_PURPOSE is consulted only if no
    * stats are found under the name alone.
    */
   public static final String BALL_NAME = "BALL_NAME";
   public static final String BALL_PURPOSE = "BALL_PURPOSE";
   /**
    * Read with a default of -1 in onCreate, where -1 means "no journal" and hides the summary
    * button. onClick passes the same value on to ShowEndGameSummary under this same key.
    */
   public static final String JOURNAL_ID = "JOURNAL_ID";
   
   //==================================================================================
   // Keys for per-frame statistics information
   //==================================================================================
   public static final String FRAME_1 = "FRAME_1";
   public static final String FRAME_2 = "FRAME_2";
   public static final String FRAME_3 = "FRAME_3";
   public static final String FRAME_4 = "FRAME_4";
   public static final String FRAME_5 = "FRAME_5";
   public static final String FRAME_6 = "FRAME_6";
   public static final String FRAME_7 = "FRAME_7";
   public static final String FRAME_8 = "FRAME_8";
   public static final String FRAME_9 = "FRAME_9";
   public static final String FRAME_10 = "FRAME_10";
   public static final String FRAME_11 = "FRAME_11";
   public static final String FRAME_12 = "FRAME_12";
   public static final String FRAME_1_PINS = "FRAME_1_PINS";
   public static final String FRAME_2_PINS = "FRAME_2_PINS";
   public static final String FRAME_3_PINS = "FRAME_3_PINS";
   public static final String FRAME_4_PINS = "FRAME_4_PINS";
   public static final String FRAME_5_PINS = "FRAME_5_PINS";
   public static final String FRAME_6_PINS = "FRAME_6_PINS";
   public static final String FRAME_7_PINS = "FRAME_7_PINS";
   public static final String FRAME_8_PINS = "FRAME_8_PINS";
   public static final String FRAME_9_PINS = "FRAME_9_PINS";
   public static final String FRAME_10_PINS = "FRAME_10_PINS";
   public static final String FRAME_11_PINS = "FRAME_11_PINS";
   public static final String FRAME_12_PINS = "FRAME_12_PINS";
   
   //===============================================
   // Things needed for calculation of lane stats
   //===============================================
   private long mCalculationsIdx;
   /**
    * Stays -1 when the caller sent no JOURNAL_ID. The summary button is then made invisible, so
    * onClick never forwards -1.
    */
   private long mJournalId;
   /**
    * Reassigned to a new adapter by every method that totals or shows lane calculations. The field
    * holds only the adapter opened most recently.
    */
   private CalculationsDbAdapter mCalcDbAdapter;
   /**
    * Shared by getBallStats, which sets it to each game's calculations row on the worker thread,
    * and showCalculations, which sets it to one row on the UI thread. Only one of these runs in
    * any given mode.
    */
   private Cursor mCalcCursor;
   /**
    * Set in onCreate before any worker starts, because the toast Runnables read it when they run
    * later on the UI thread.
    */
   private Context mContext;
   /**
    * Scratch view references. The display methods point them at each category's made, attempts and
    * percent views in turn before writing to them.
    */
   private TextView mCatMade, mCatAtt, mCatPercent;
   
   //===============================================
   // Things needed for calculation of pin stats
   //===============================================
   private long mPinsIdx;
   /**
    * Each single-pin method replaces this with a freshly opened adapter and closes it itself.
    */
   private PinsDbAdapter mDbAdapter;
   /**
    * In ball mode this holds the ball-name query that getBallStats may iterate. In single-record
    * mode it holds the one single-pin row read by showSinglePinSpares.
    */
   private Cursor mCursor;
   private TextView mPinMade, mPinAtt, mPinPercent;
   /**
    * mPercent is the scratch result of every percentage in the class. It is made/attempts times
    * 100, truncated by the int cast, so 2 made of 3 gives 66, not 67.
    */
   private int mPinMadeNum, mPinAttNum, mCatMadeNum, mCatAttNum, mPercent;
   /**
    * Hold the raw strings from the single-record cursor. The strings are shown as they are, and
    * parsed only to compute the percentage.
    */
   private String mPinMadeStr, mPinAttStr, mCatMadeStr, mCatAttStr;
   
   //===============================================
   // Things needed for calculation of multi-pin stats
   //===============================================
   private long mMultiPinsIdx;
   /**
    * Like mDbAdapter, this is reopened and closed by each multi-pin method.
    */
   private MultiPinDbAdapter mMultiDbAdapter;
   /**
    * Scratch references for the multi-pin rows, reused for each leave in the same way as mCatMade.
    */
   private TextView mMultiMade, mMultiAtt, mMultiPercent;
   
   //=======================================================
   // Things needed when calculating bowling ball stats
   //=======================================================
   private StatsDbAdapter mStatsDbAdapter;
   /**
    * The fallback query, made only when the name-only query returned an empty cursor. The filter
    * text is the name and the purpose joined by " - ".
    */
   private Cursor mNamePurposeCursor;
   private BowlingBallDbAdapter mBallDbAdapter;
   /**
    * Read from the intent. It is used only to build the fallback filter text.
    */
   private String mBallPurpose;
   /**
    * A non-null value with a null tournament selects ball mode. sendEmail also uses it for the
    * report header.
    */
   private String mBallName;
   /**
    * The ball worker, which reads mCursor and mNamePurposeCursor. onDestroy waits for it to end
    * before it closes them.
    */
   private Thread mBallThread;
   
   //===============================================
   // Things needed to build a log of stats data
   //===============================================
   private StringBuilder mEmail;
   /**
    * Set in saveToSdCardAndEmail to the file that is written. Its Uri is attached to the send
    * intent.
    */
   private File mFile;
   /**
    * Format tokens passed from the dialog buttons to sendEmail. There they are matched with
    * compareTo to pick the row layout and the file name.
    */
   private static final String CSV_FORMAT = "CSV";
   private static final String TEXT_FORMAT = "TEXT";
   /**
    * Both report files go into the root of external storage. A second export in the same format
    * overwrites the earlier file.
    */
   public static final String STATS_FILE_NAME = "MyLanePlayStats.txt";
   public static final String STATS_CSV_FILE_NAME = "MyLanePlayStats.csv";
   
   //===========================================
   // Buttons
   //===========================================
   private Button mHomeButton;
   /**
    * Wired to onClick in onCreate. The summary button is hidden when no journal id arrived.
    */
   private Button mEmailButton;
   private Button mGameSummaryButton;
   private Button mAllSparesButton;
   
   //==================================
   // Handlers
   //==================================
   private Handler mHandlerAllStats = new Handler();
   /**
    * All four Handlers are created when the activity object is constructed, so each binds to the
    * looper of that thread, the main thread. Runnables posted from the worker threads therefore
    * run on the UI thread, where views and Toasts may be touched.
    */
   private Handler mHandlerGames = new Handler();
   private Handler mHandlerAllGamesBowled = new Handler();
   private Handler mHandlerBallStats = new Handler();
   
   //=========================================
   // Keeping track of running total stats
   //=========================================
   private int mOnePinMade = 0, mTwoPinMade = 0, mOnePinAtts = 0, mTwoPinAtts = 0, 
      mThreePinMade = 0, mFourPinMade = 0, mThreePinAtts = 0, mFourPinAtts = 0, 
      mFivePinMade = 0, mSixPinMade = 0, mFivePinAtts = 0, mSixPinAtts = 0, 
      mSevenPinMade = 0, mEightPinMade = 0, mSevenPinAtts = 0, mEightPinAtts = 0, 
      mNinePinMade = 0, mTenPinMade = 0, mNinePinAtts = 0, mTenPinAtts = 0;
   
   /**
    * Multi-pin running totals, a made/attempts pair for each of twelve leaves. They start at zero
    * and are only ever added to, so each mode's worker sums into them once per activity instance.
    */
   private int m3tMade = 0, m6tMade = 0, m3tAtts = 0, m6tAtts = 0, m27Made = 0, 
         m124tMade = 0, m27Atts = 0, m124tAtts = 0, m39Made = 0, m1367Made = 0, 
         m39Atts = 0, m1367Atts = 0, m28Made = 0, m36tMade = 0, m28Atts = 0, 
         m36tAtts = 0, m47Made = 0, m247Made = 0, m47Atts = 0, m247Atts = 0, 
         m369tMade = 0, m2478Made = 0, m369tAtts = 0, m2478Atts = 0;
   
   /**
    * Lane-category running totals. mNumFrames grows by 10 for each game that has a calculations
    * row and is the denominator for the open-frame percentage.
    */
   private int mNumPocketHits = 0, mNumStrikes = 0, mNumStrikeAttempts = 0, 
               mNumSpares = 0, mNumSpareAttempts = 0, mNumSplits = 0, 
               mNumSplitAttempts = 0, mNumSinglePinConverts = 0, 
               mNumSinglePinAttempts = 0, mNumMultiPinConverts = 0, 
               mNumMultiPinAttempts = 0, mNumPocketSplits = 0, 
               mNumWashoutAttempts = 0, mNumWashouts = 0, mNumOpens = 0, mNumFrames = 0;
   
   //===================================================================
   // Threads for reporting stats and letting the user know if there
   // is nothing to report...
   //===================================================================
   private Runnable updateSinglePins = new Runnable()
   {
      // Posted by a worker once the single-pin totals are final, so displaySinglePinsData runs on
      // the UI thread and reads settled values.
      public void run()
      {
         displaySinglePinsData();
      }
   };
   
   /**
    * Posted after the multi-pin totals are summed. It renders all twelve leaves from the
    * m…Made/m…Atts fields.
    */
   private Runnable updateMultiPins = new Runnable()
   {
      public void run()
      {
         displayMultiPinsData();
      }
   };
   
   /**
    * Posted after the lane totals are summed. In all-games mode it is posted even when no rows
    * were found, so the view then shows zeros.
    */
   private Runnable updateCalculations = new Runnable()
   {
      public void run()
      {
         displayCalculationsData();
      }
   };
    
   /**
    * Worker body for the whole-tournament mode. The three totals run one after another on one
    * thread, each opening and closing its own adapters. Their shared adapter fields are therefore
    * never in use by two of them at once.
    */
   private Runnable AllStatsThread = new Runnable()
   {   
      public void run()
      {
         showAllSinglePinsForTourny();
         showAllMultiPinsForTourny();
         showAllStatsForTourny();  
      }
   };
   
   /**
    * Worker body for the game-range mode. It has the same order and structure as AllStatsThread,
    * but each method keeps only games whose number lies between mFromGame and mToGame.
    */
   private Runnable GamesThread = new Runnable()
   {
      public void run()
      {
         showSinglePinsForGames();
         showMultiPinsForGames();
         showStatsForGames();
      }
   };
   
   /**
    * Worker body for the all-games mode. These methods read whole tables with no tournament or
    * game filter.
    */
   private Runnable AllGamesBowledThread = new Runnable()
   {
      public void run()
      {
         showAllSinglePinSpares();
         showAllMultiPinSpares();
         showAllCalculations();    
      }
   };
   
   /**
    * Worker body for ball mode. getBallStats depends on the cursors onCreate left open in mCursor
    * and mNamePurposeCursor.
    */
   private Runnable BallStatsThread = new Runnable()
   {
      public void run()
      {
         getBallStats();
      }
   };
   
   /**
    * Toasts have to be shown from the UI thread, so the workers post this Runnable instead of
    * calling Toast directly.
    */
   private Runnable ToastThreadSinglePins = new Runnable()
   {
      public void run()
      {
         Toast.makeText(mContext,
                        "No Single-Pin Data exists for your search criteria",
                        Toast.LENGTH_SHORT).show();
      }
   };
   
   /**
    * Posted by showAllMultiPinSpares when the multi-pin table gives no rows.
    */
   private Runnable ToastThreadMultiPins = new Runnable()
   {
      public void run()
      {
         Toast.makeText(mContext,
                        "No Multi-Pin Data exists for your search criteria",
                        Toast.LENGTH_SHORT).show();
      }
   };
   
   /**
    * Posted by showAllCalculations when the calculations table gives no rows.
    */
   private Runnable ToastThreadCalculations = new Runnable()
   {
      public void run()
      {
         Toast.makeText(mContext,
                        "No Lane-Play Data exists for your search criteria",
                        Toast.LENGTH_SHORT).show();
      }
   };
   
   /**
    * Posted by the tournament methods when the name filter returns nothing. It can appear up to
    * three times, once per method in the worker.
    */
   private Runnable ToastThreadGeneral = new Runnable()
   {
      public void run()
      {
         Toast.makeText(mContext,
                        "For the selected record(s), no statistics exist for your search",
                        Toast.LENGTH_SHORT).show();
      }
   };
   
   //====================================================================================
   // TextViews for output of open frames/pocket split data
   //====================================================================================
   private TextView mOpenFramesText;
   private TextView mPocketSplitsText;
   
   //=====================================
   // For all game(s) game stats requests
   //=====================================
   private String mTournament = "";
   private int mFromGame = 0;
   private int mToGame = 0;
   
   //====================================================================================
   // Kick the whole OnCreate process off
   //====================================================================================
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.show_game_breakdown);
      // Must be set before a worker starts, since the toast Runnables use mContext.
      mContext = this;
     
      //=========================================
      // Connect to all of the output TextViews
      //=========================================
      mPocketSplitsText = (TextView)findViewById(R.id.pocket_splits_text);
      // Both summary lines are written by displayCalculationsData or showCalculations after the
      // percent views are filled.
      mOpenFramesText = (TextView)findViewById(R.id.open_frames_text);
      //================================
      // Buttons
      //================================
      mEmailButton = (Button)findViewById(R.id.show_game_breakdown_email);
      mHomeButton = (Button)findViewById(R.id.show_game_breakdown_home);
      mGameSummaryButton = (Button)findViewById(R.id.show_game_breakdown_summary);
      mAllSparesButton = (Button)findViewById(R.id.show_game_breakdown_all_spares);
      // Every button shares one listener, this activity.
      mEmailButton.setOnClickListener(this);
      mHomeButton.setOnClickListener(this);
      mGameSummaryButton.setOnClickListener(this);
      mAllSparesButton.setOnClickListener(this);
      
      //=========================================================================
      // Read the search criteria passed in by the calling activity
      //=========================================================================
      Intent receivingIntent = getIntent();
      // Every mode depends on extras, so with no intent nothing is loaded and the layout keeps its
      // defaults.
      if(receivingIntent != null)
      {
         // getStringExtra returns null when the key is missing. A null tournament moves the choice
         // on to ball mode or single-record mode.
         mTournament = receivingIntent.getStringExtra(TOURNY_NAME);
         mBallName = receivingIntent.getStringExtra(BALL_NAME);
         mBallPurpose = receivingIntent.getStringExtra(BALL_PURPOSE);
         // -1 is the "absent" default checked just below.
         mJournalId = receivingIntent.getLongExtra(JOURNAL_ID, -1);

         //==================================================================
         // If no journal ID was passed in, hide the summary button
         //==================================================================
         if(mJournalId == -1)
            mGameSummaryButton.setVisibility(View.INVISIBLE);
         
         //====================================================================
         // If the passed in tournament name is not 'null', then it means that
         // we are interested in stats information for either All Games Bowled,
         // or all stats for a given tournament
         //====================================================================
         if(mTournament != null)
         {
            // The test ignores case, so "all", "ALL" or "All" all select the all-games-bowled
            // branch instead of a tournament search.
            if(mTournament.compareToIgnoreCase("All") != 0)
            {
               // If this extra is missing, neither worker starts and the screen keeps its layout
               // defaults for a named tournament.
               String allGamesCheckBox = receivingIntent.getStringExtra("ALL_GAMES_CHECKBOX");
               if(allGamesCheckBox != null)
               {
                  //=========================================================================
                  // If the 'All Games' checkbox is checked, show all statistics recorded
                  // for the tournament....otherwise, get just the range of games entered
                  // into the dialog...
                  //=========================================================================
                  if(allGamesCheckBox.compareTo("TRUE") == 0)
                  {
                     // Totals for every game in the tournament are added on this thread. Results
                     // reach the screen through posted Runnables.
                     Thread thread = new Thread(null, AllStatsThread, "AllStatsThread");
                     thread.start();
                     // Shown at once on the UI thread while the worker is still running.
                     Toast.makeText(ShowGameBreakdown.this,
                                    "Please wait while all stats are calculated...",
                                    Toast.LENGTH_SHORT).show();
                  }
                  else
                  {
                     // Both extras must be decimal integer strings, since Integer.parseInt throws
                     // NumberFormatException on null or non-numeric text. The range is inclusive:
                     // FROM_GAME "3" and TO_GAME "5" keep games 3, 4 and 5.
                     mFromGame = Integer.parseInt(receivingIntent.getStringExtra("FROM_GAME"));
                     mToGame = Integer.parseInt(receivingIntent.getStringExtra("TO_GAME"));
                     // mFromGame and mToGame are assigned before the thread starts, so the worker
                     // reads the parsed range.
                     Thread thread = new Thread(null, GamesThread, "GamesThread");
                     thread.start();
                     Toast.makeText(ShowGameBreakdown.this,
                                    "Please wait while all games are calculated...",
                                    Toast.LENGTH_SHORT).show();
                  }//else
               }//if(allGamesCheckBox != null)  
            }//if(mTournament.compareToIgnoreCase("All") != 0)
            //====================================================================
            // Otherwise, if the passed in tournament name from the intent bundle
            // is 'All', then we are interested in the stats for all games bowled
            //====================================================================
            else
            {
               // All-games mode reads whole tables, so no range or checkbox extras are consulted.
               Thread thread = new Thread(null, AllGamesBowledThread, "AllGamesBowledThread");
               thread.start();
               Toast.makeText(ShowGameBreakdown.this,
                              "Please wait while all games bowled stats are calculated...",
                              Toast.LENGTH_SHORT).show();
            }//else
         }//if(mTournament != null)
         //===============================================================================
         // Else-If the tournament name is not provided, then check if a bowling ball name
         // (along with optional purpose) was provided
         //===============================================================================
         else if(mBallName != null)
         {
            // The stats database is opened here on the UI thread so the existence check can run
            // before a worker is started. The worker closes it when it finishes.
            mStatsDbAdapter = new StatsDbAdapter(this);
            mStatsDbAdapter.OpenReadOnlyDb();
            
            //=============================================================
            // Check to see if any stats exist for the bowling ball alone:
            // if so, then get the cursor...if at least one valid stat
            // record exists, then start the calculations for the ball
            // stats...if not, then inform the user and exit
            //=============================================================
            boolean statsExist = false;
            // The first query matches the ball name alone. The cursor is kept open because
            // getBallStats may iterate it later.
            mCursor = mStatsDbAdapter.getCursorForBallFilter(mBallName);
            if(mCursor != null)
            {
               // Positions the cursor on its first row, if any, before the count test.
               // getBallStats rewinds it again before use.
               mCursor.moveToFirst();
               if(mCursor.getCount() > 0)
                  statsExist = true;
            }
            
            //====================================================
            // If no data was found for the ball alone, then try
            // getting stats based on both the name and purpose
            // of the ball
            //====================================================
            if(mCursor != null && !statsExist)
            {
               // Runs only when the name-only cursor exists but is empty. For example, name
               // "Comet" and purpose "Spare" search for "Comet - Spare". A null purpose would be
               // appended as the text "null".
               mNamePurposeCursor = mStatsDbAdapter.getCursorForBallFilter(mBallName +
                                                                           " - " + 
                                                                           mBallPurpose);
               if(mNamePurposeCursor != null)
               {
                  mNamePurposeCursor.moveToFirst();
                  if(mNamePurposeCursor.getCount() > 0)
                     statsExist = true;
               }
            }
            
            // On this path no worker will close the adapter, so it is closed here. The cursors
            // stay open for onDestroy to close.
            if(!statsExist)
            {
               mStatsDbAdapter.close();
               Toast.makeText(this, 
                              "No stastistics have been saved for this bowling ball...",
                              Toast.LENGTH_SHORT).show();
            }
            else
            {
               // Kept in a field so onDestroy can join it before closing the cursors it reads.
               mBallThread = new Thread(null, BallStatsThread, "BallThread");
               mBallThread.start();
               Toast.makeText(ShowGameBreakdown.this,
                              "Please wait while stats for bowling ball are calculated...",
                              Toast.LENGTH_SHORT).show();
            }
         }
         //===========================================================================
         // Here we are in the case where we are looking at the single-pin roll-up AND 
         // the lane statistics roll-up for an entire game...check here to determine
         // if we have a valid row index pointing to records within the individual
         // database tables
         //==========================================================================
         else
         {
            // Each index defaults to -1 when absent. The show methods use -1 to mean "no record".
            mPinsIdx = receivingIntent.getLongExtra("PIN_IDX", -1);
            mCalculationsIdx = receivingIntent.getLongExtra("CALC_IDX", -1);
            mMultiPinsIdx = receivingIntent.getLongExtra("MULTI_IDX", -1);
   
            // Single-record mode works synchronously on the UI thread. No Handler or worker is
            // involved.
            showSinglePinSpares(mPinsIdx);
            // Any value of 0 or below, including the -1 default, skips the multi-pin lookup and
            // shows a toast instead.
            if(mMultiPinsIdx > 0)
               showMultiPinSpares();
            else
               Toast.makeText(this, "No multi-pin data was entered for this record", Toast.LENGTH_LONG).show();
            // showCalculations returns at once without a toast when the index is -1.
            showCalculations(mCalculationsIdx);
         }
      }//if(receivingIntent != null)
   }
   
   //===========================================================
   // Make sure that the query cursor gets closed
   //===========================================================
   @Override
   protected void onDestroy()
   {
      // mCursor and mNamePurposeCursor outlive onCreate because getBallStats reads them on a
      // worker thread. In single-record mode mCursor holds the single-pin row instead. They are
      // closed only here, once that worker has ended.
      super.onDestroy();
      // Set only in ball mode. In other modes there is no thread to wait for.
      if(mBallThread != null)
      {
         try
         {
            // Blocks the UI thread until getBallStats returns. This keeps the worker from reading
            // a cursor after it is closed below.
            mBallThread.join();
         }
         catch(InterruptedException e)
         {
            // Restores the interrupt flag that catching the exception cleared, then carries on to
            // close the cursors.
            Thread.currentThread().interrupt();
         }
      }
      // Closes either the ball-name cursor or the single-record pins cursor, depending on the mode
      // that set it.
      if(mCursor != null)
         mCursor.close();
      if(mNamePurposeCursor != null)
         mNamePurposeCursor.close();
   }
   
   //==========================================================
   // Total up the pin and lane stats for every game found
   // for the bowling ball
   //==========================================================
   private boolean getBallStats()
   {
      // All three adapters are opened on the worker thread and closed together at the end of the
      // method.
      mDbAdapter = new PinsDbAdapter(this);
      mDbAdapter.OpenReadOnlyDb();
      mCalcDbAdapter = new CalculationsDbAdapter(this);
      mCalcDbAdapter.OpenReadOnlyDb();
      mMultiDbAdapter = new MultiPinDbAdapter(this);
      mMultiDbAdapter.OpenReadOnlyDb();
      
      // onCreate starts this thread only when one of the two cursors has rows. A non-empty name
      // cursor wins; otherwise the name-plus-purpose cursor is the one with data. If mCursor was
      // null, no thread was started at all.
      Cursor masterCursor = null;
      if(mCursor != null)
      {
         if(mCursor.getCount() > 0)
            masterCursor = mCursor;
         else
            masterCursor = mNamePurposeCursor;
      }
      else
         masterCursor = mNamePurposeCursor;
      
      // The cursor was already moved to its first row in onCreate. Moving it again makes the loop
      // start from row 0 whichever cursor was picked.
      masterCursor.moveToFirst();
      
      //================================
      // Calculate all ball stats
      //================================
      for(int i = 0;i < masterCursor.getCount();i++)
      {
         // Column 0 of the stats row is the journal id that links the three per-game tables.
         long id = masterCursor.getLong(0);
         // The three cursors are fetched separately for each game. Each is closed inside its own
         // block below.
         Cursor singlePinCursor = mDbAdapter.getPinsCursorByJournalId(id);
         mCalcCursor = mCalcDbAdapter.getCalculationsByJournalId(id);
         Cursor multiPinCursor = mMultiDbAdapter.getMultiPinsCursorByJournalId(id);
         
         // Single-pin rows put the pairs in columns 2–21: pin n has made at 2n and attempts at
         // 2n+1. Pin 4, for example, reads columns 8 and 9.
         if(singlePinCursor != null)
         {
            if(singlePinCursor.moveToFirst())
            {
               // moveToFirst has already returned true, so this count check passes whenever it is
               // reached.
               if(singlePinCursor.getCount() > 0)
               {
                  mOnePinMade += singlePinCursor.getInt(2);
                  mOnePinAtts += singlePinCursor.getInt(3);
                  mTwoPinMade += singlePinCursor.getInt(4);
                  mTwoPinAtts += singlePinCursor.getInt(5);
                  mThreePinMade += singlePinCursor.getInt(6);
                  mThreePinAtts += singlePinCursor.getInt(7);
                  mFourPinMade += singlePinCursor.getInt(8);
                  mFourPinAtts += singlePinCursor.getInt(9);
                  mFivePinMade += singlePinCursor.getInt(10);
                  mFivePinAtts += singlePinCursor.getInt(11);
                  mSixPinMade += singlePinCursor.getInt(12);
                  mSixPinAtts += singlePinCursor.getInt(13);
                  mSevenPinMade += singlePinCursor.getInt(14);
                  mSevenPinAtts += singlePinCursor.getInt(15);
                  mEightPinMade += singlePinCursor.getInt(16);
                  mEightPinAtts += singlePinCursor.getInt(17);
                  mNinePinMade += singlePinCursor.getInt(18);
                  mNinePinAtts += singlePinCursor.getInt(19);
                  mTenPinMade += singlePinCursor.getInt(20);
                  mTenPinAtts += singlePinCursor.getInt(21);
                  singlePinCursor.close();
               }//if(singlePinCursor.getCount() > 0)
            }//if(singlePinCursor.moveToFirst())
            else
               singlePinCursor.close();
         }//if(singlePinCursor != null)
         // The lane row has columns 2–14 in this order: strikes, strike attempts, single-pin
         // converts and attempts, multi-pin converts and attempts, splits and attempts, washouts
         // and attempts, opens, pocket hits, pocket splits.
         if(mCalcCursor != null)
         {
            if(mCalcCursor.moveToFirst())
            {
               if(mCalcCursor.getCount() > 0)
               {
                  mNumStrikes += mCalcCursor.getInt(2);
                  mNumStrikeAttempts += mCalcCursor.getInt(3);
                  mNumSinglePinConverts += mCalcCursor.getInt(4);
                  mNumSinglePinAttempts += mCalcCursor.getInt(5);
                  mNumMultiPinConverts += mCalcCursor.getInt(6);
                  mNumMultiPinAttempts += mCalcCursor.getInt(7);
                  mNumSplits += mCalcCursor.getInt(8);
                  mNumSplitAttempts += mCalcCursor.getInt(9);
                  mNumWashouts += mCalcCursor.getInt(10);
                  mNumWashoutAttempts += mCalcCursor.getInt(11);
                  mNumOpens += mCalcCursor.getInt(12);
                  mNumPocketHits += mCalcCursor.getInt(13);
                  mNumPocketSplits += mCalcCursor.getInt(14);
                  // Each game with a calculations row adds 10 frames. Three such games give 30
                  // frames for the open-frame percentage.
                  mNumFrames += 10;
                  mCalcCursor.close();
               }//if(mCalcCursor.getCount() > 0)
            }//if(mCalcCursor.moveToFirst())
            else
               mCalcCursor.close();
         }//if(mCalcCursor != null)
         
         // The multi-pin row holds made/attempts pairs: 3-10 (2,3), 2-7 (4,5), 3-9 (6,7), 2-8
         // (8,9), 4-7 (10,11), 6-10 (12,13), 1-2-4-10 (14,15), 1-3-6-7 (16,17), 3-6-10 (18,19),
         // 2-4-7 (20,21), 3-6-9-10 (22,23), 2-4-7-8 (24,25).
         if(multiPinCursor != null)
         {
            if(multiPinCursor.moveToFirst())
            {
               if(multiPinCursor.getCount() > 0)
               {
                  m3tMade += multiPinCursor.getInt(2);
                  m6tMade += multiPinCursor.getInt(12);
                  m3tAtts += multiPinCursor.getInt(3);
                  m6tAtts += multiPinCursor.getInt(13);
                  m27Made += multiPinCursor.getInt(4);
                  m124tMade += multiPinCursor.getInt(14);
                  m27Atts += multiPinCursor.getInt(5);
                  m124tAtts += multiPinCursor.getInt(15);
                  m39Made += multiPinCursor.getInt(6);
                  m1367Made += multiPinCursor.getInt(16);
                  m39Atts += multiPinCursor.getInt(7);
                  m1367Atts += multiPinCursor.getInt(17);
                  m28Made += multiPinCursor.getInt(8);
                  m36tMade += multiPinCursor.getInt(18);
                  m28Atts += multiPinCursor.getInt(9);
                  m36tAtts += multiPinCursor.getInt(19);
                  m47Made += multiPinCursor.getInt(10);
                  m247Made += multiPinCursor.getInt(20);
                  m47Atts += multiPinCursor.getInt(11);
                  m247Atts += multiPinCursor.getInt(21);
                  m369tMade += multiPinCursor.getInt(22);
                  m2478Made += multiPinCursor.getInt(24);
                  m369tAtts += multiPinCursor.getInt(23);
                  m2478Atts += multiPinCursor.getInt(25);
                  multiPinCursor.close();
               }//if(multiPinCursor.getCount() > 0)
            }//if(multiPinCursor.moveToFirst())
            else
               multiPinCursor.close();
         }//if(multiPinCursor != null)
         
         // The loop counter i only counts iterations. The cursor position is what moves through
         // the games.
         masterCursor.moveToNext();
      }//for(int i = 0;i < masterCursor.getCount();i++)
      
      // Posted only after every game is summed, so the UI thread reads final totals. The three
      // Runnables run in the order they are posted.
      mHandlerBallStats.post(updateSinglePins);
      mHandlerBallStats.post(updateMultiPins);
      mHandlerBallStats.post(updateCalculations);
      
      // Closes the adapter opened in onCreate. The cursors it produced stay open until onDestroy.
      mStatsDbAdapter.close();
      mDbAdapter.close();
      mCalcDbAdapter.close();
      mMultiDbAdapter.close();
      
      return true;
   }
   
   //================================================================================
   // Thread for generating statistics for a range of games bowled in a given
   // tournament or league
   //================================================================================
   private boolean showStatsForGames()
   {
      // Each range method opens its own stats and calculations adapters, which replace whatever
      // the fields held before.
      mStatsDbAdapter = new StatsDbAdapter(this);
      mStatsDbAdapter.OpenReadOnlyDb();
      mCalcDbAdapter = new CalculationsDbAdapter(this);
      mCalcDbAdapter.OpenReadOnlyDb();     
     
      // Returns every stats row for the tournament name. The game-number filter is applied in the
      // loop below, not in the query.
      Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            if(cursor.getCount() > 0)
            {
               //======================================================
               // Loop through all stats table rows called 'Games'
               //======================================================
               for(int i = 0;i < cursor.getCount();i++)
               {
                  // Column 22 of the stats row holds the game number. With a range of 2–4, games
                  // 2, 3 and 4 are added and game 5 is skipped.
                  int gameNumber = cursor.getInt(22);
                  if(gameNumber >= mFromGame && gameNumber <= mToGame)
                  {
                     // The journal id in column 0 is the key for that game's calculations row.
                     long journalIndex = cursor.getLong(0);
                     Cursor calcCursor = mCalcDbAdapter.getCalculationsByJournalId(journalIndex);
                     if(calcCursor != null)
                     {
                        if(calcCursor.moveToFirst())
                        {
                           if(calcCursor.getCount() > 0)
                           {
                              mNumStrikes += calcCursor.getInt(2);
                              mNumStrikeAttempts += calcCursor.getInt(3);
                              mNumSinglePinConverts += calcCursor.getInt(4);
                              mNumSinglePinAttempts += calcCursor.getInt(5);
                              mNumMultiPinConverts += calcCursor.getInt(6);
                              mNumMultiPinAttempts += calcCursor.getInt(7);
                              mNumSplits += calcCursor.getInt(8);
                              mNumSplitAttempts += calcCursor.getInt(9);
                              mNumWashouts += calcCursor.getInt(10);
                              mNumWashoutAttempts += calcCursor.getInt(11);
                              mNumOpens += calcCursor.getInt(12);
                              mNumPocketHits += calcCursor.getInt(13);
                              mNumPocketSplits += calcCursor.getInt(14);
                              // Only games that pass the range filter and have a calculations row
                              // add to the frame count.
                              mNumFrames += 10;
                           }//if(calcCursor.getCount() > 0)
                           calcCursor.close();
                        }
                     }//if(calcCursor != null)
                  }//if(gameNumber >= mFromGame && gameNumber <= mToGame)
                  // The cursor advances for every row, whether or not its game was in range.
                  cursor.moveToNext();
               }//for loop through all games in tournament
               // Posted only when the name filter returned rows, whether or not any game fell
               // inside the range.
               mHandlerGames.post(updateCalculations);
            }//if(cursor.getCount() > 0)
            else
            {
               // An empty result shows the general toast instead of updating the lane views.
               mHandlerGames.post(ToastThreadGeneral);
               mStatsDbAdapter.close();
               mCalcDbAdapter.close();
            }
            cursor.close();
         }//if(cursor.moveToFirst())
         else
            mHandlerGames.post(ToastThreadGeneral);
      }
      else
         mHandlerGames.post(ToastThreadGeneral);
      // This close also runs on the empty path, after the closes a few lines above.
      mStatsDbAdapter.close();
      mCalcDbAdapter.close();
      return true;
   }//showStatsForGames()
   
   /**
    * Same pass as showStatsForGames, but it adds into the multi-pin fields using the column layout
    * shown in getBallStats.
    */
   private boolean showMultiPinsForGames()
   {
      mStatsDbAdapter = new StatsDbAdapter(this);
      mStatsDbAdapter.OpenReadOnlyDb();
      mMultiDbAdapter = new MultiPinDbAdapter(this);
      mMultiDbAdapter.OpenReadOnlyDb();  
      
      // A fresh query per method; the three range methods each scan the tournament's stats rows
      // once.
      Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            if(cursor.getCount() > 0)
            {
               //======================================================
               // Loop through all stats table rows called 'Games'
               //======================================================
               for(int i = 0;i < cursor.getCount();i++)
               {
                  // Same inclusive game-range filter as in showStatsForGames.
                  int gameNumber = cursor.getInt(22);
                  if(gameNumber >= mFromGame && gameNumber <= mToGame)
                  {
                     long journalIndex = cursor.getLong(0);
                     Cursor multiPinCursor = mMultiDbAdapter.getMultiPinsCursorByJournalId(journalIndex);
                     if(multiPinCursor != null)
                     {
                        if(multiPinCursor.moveToFirst())
                        {     
                           if(multiPinCursor.getCount() > 0)
                           {
                              // Column pairs follow the multi-pin layout: made and attempts for a
                              // leave sit in adjacent columns, for example 4-7 in columns 10 and
                              // 11.
                              m3tMade += multiPinCursor.getInt(2);
                              m6tMade += multiPinCursor.getInt(12);
                              m3tAtts += multiPinCursor.getInt(3);
                              m6tAtts += multiPinCursor.getInt(13);
                              m27Made += multiPinCursor.getInt(4);
                              m124tMade += multiPinCursor.getInt(14);
                              m27Atts += multiPinCursor.getInt(5);
                              m124tAtts += multiPinCursor.getInt(15);
                              m39Made += multiPinCursor.getInt(6);
                              m1367Made += multiPinCursor.getInt(16);
                              m39Atts += multiPinCursor.getInt(7);
                              m1367Atts += multiPinCursor.getInt(17);
                              m28Made += multiPinCursor.getInt(8);
                              m36tMade += multiPinCursor.getInt(18);
                              m28Atts += multiPinCursor.getInt(9);
                              m36tAtts += multiPinCursor.getInt(19);
                              m47Made += multiPinCursor.getInt(10);
                              m247Made += multiPinCursor.getInt(20);
                              m47Atts += multiPinCursor.getInt(11);
                              m247Atts += multiPinCursor.getInt(21);
                              m369tMade += multiPinCursor.getInt(22);
                              m2478Made += multiPinCursor.getInt(24);
                              m369tAtts += multiPinCursor.getInt(23);
                              m2478Atts += multiPinCursor.getInt(25);
                           }//if(multiPinCursor.getCount() > 0)
                           multiPinCursor.close();
                        }
                     }//if(multiPinCursor != null)
                  }//if(gameNumber >= mFromGame && gameNumber <= mToGame)
                  // Advances past every row, in range or not.
                  cursor.moveToNext();
               }//for loop through all games in tournament
               // Posted through mHandlerGames on the non-empty path, so the multi-pin grid is
               // drawn once all in-range games are summed.
               mHandlerGames.post(updateMultiPins);
            }//if(cursor.getCount() > 0)
            else
            {
               mHandlerGames.post(ToastThreadGeneral);
               mStatsDbAdapter.close();
               mDbAdapter.close();
            }
            cursor.close();
         }//if(cursor.moveToFirst())
         else
            mHandlerGames.post(ToastThreadGeneral);
      }
      else
         mHandlerGames.post(ToastThreadGeneral);
      // Runs on every path, after any close done in the empty-result branch.
      mStatsDbAdapter.close();
      mMultiDbAdapter.close();
      return true;
   }//showMultiPinsForGames()
   
   /**
    * Same pass as the other range methods, adding into the single-pin pin-by-pin fields.
    */
   private boolean showSinglePinsForGames()
   {
      mStatsDbAdapter = new StatsDbAdapter(this);
      mStatsDbAdapter.OpenReadOnlyDb();
      mDbAdapter = new PinsDbAdapter(this);
      mDbAdapter.OpenReadOnlyDb();      
      
      Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            if(cursor.getCount() > 0)
            {
               //======================================================
               // Loop through all stats table rows called 'Games'
               //======================================================
               for(int i = 0;i < cursor.getCount();i++)
               {
                  // Only games numbered from mFromGame to mToGame, both included, contribute.
                  int gameNumber = cursor.getInt(22);
                  if(gameNumber >= mFromGame && gameNumber <= mToGame)
                  {
                     long journalIndex = cursor.getLong(0);
                     Cursor singlePinCursor = mDbAdapter.getPinsCursorByJournalId(journalIndex);
                     if(singlePinCursor != null)
                     {
                        if(singlePinCursor.moveToFirst())
                        {       
                           if(singlePinCursor.getCount() > 0)
                           {
                              // Pin n's made and attempts are in columns 2n and 2n+1, the same
                              // layout getBallStats uses.
                              mOnePinMade += singlePinCursor.getInt(2);
                              mOnePinAtts += singlePinCursor.getInt(3);
                              mTwoPinMade += singlePinCursor.getInt(4);
                              mTwoPinAtts += singlePinCursor.getInt(5);
                              mThreePinMade += singlePinCursor.getInt(6);
                              mThreePinAtts += singlePinCursor.getInt(7);
                              mFourPinMade += singlePinCursor.getInt(8);
                              mFourPinAtts += singlePinCursor.getInt(9);
                              mFivePinMade += singlePinCursor.getInt(10);
                              mFivePinAtts += singlePinCursor.getInt(11);
                              mSixPinMade += singlePinCursor.getInt(12);
                              mSixPinAtts += singlePinCursor.getInt(13);
                              mSevenPinMade += singlePinCursor.getInt(14);
                              mSevenPinAtts += singlePinCursor.getInt(15);
                              mEightPinMade += singlePinCursor.getInt(16);
                              mEightPinAtts += singlePinCursor.getInt(17);
                              mNinePinMade += singlePinCursor.getInt(18);
                              mNinePinAtts += singlePinCursor.getInt(19);
                              mTenPinMade += singlePinCursor.getInt(20);
                              mTenPinAtts += singlePinCursor.getInt(21);
                           }//if(singlePinCursor.getCount() > 0)
                           singlePinCursor.close();
                        }
                     }//if(singlePinCursor != null)
                  }//if(gameNumber >= mFromGame && gameNumber <= mToGame)
                  // Moves on for every stats row, so the loop visits each row exactly once.
                  cursor.moveToNext();
               }//for loop through all games in tournament
               // Runs on the non-empty path after the loop ends.
               mHandlerGames.post(updateSinglePins);
            }//if(cursor.getCount() > 0)
            else
            {
               mHandlerGames.post(ToastThreadGeneral);
               mStatsDbAdapter.close();
               mDbAdapter.close();
            }
            cursor.close();
         }//if(cursor.moveToFirst())
         else
            mHandlerGames.post(ToastThreadGeneral);
      }
      else
         mHandlerGames.post(ToastThreadGeneral);
      mStatsDbAdapter.close();
      mDbAdapter.close();
      return true;
   }//showSinglePinsForGames()
   
   //================================================================================
   // Thread for generating statistics for the universe of games bowled in a given
   // tournament or league
   //================================================================================
   private boolean showAllStatsForTourny()
   {
      // Whole-tournament version of showStatsForGames: every stats row for the name is included,
      // with no game-number filter.
      mStatsDbAdapter = new StatsDbAdapter(this);
      mStatsDbAdapter.OpenReadOnlyDb();
      mCalcDbAdapter = new CalculationsDbAdapter(this);
      mCalcDbAdapter.OpenReadOnlyDb();          
      Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            if(cursor.getCount() > 0)
            {
               //======================================================
               // Loop through all stats table rows called 'Games'
               //======================================================
               for(int i = 0;i < cursor.getCount();i++)
               {
                  // The journal id of each row links to its calculations record.
                  long journalIndex = cursor.getLong(0);
                  Cursor calculationsCursor = mCalcDbAdapter.getCalculationsByJournalId(journalIndex);
                  if(calculationsCursor != null)
                  {
                     if(calculationsCursor.moveToFirst())
                     {     
                        if(calculationsCursor.getCount() > 0)
                        {
                           mNumStrikes += calculationsCursor.getInt(2);
                           mNumStrikeAttempts += calculationsCursor.getInt(3);
                           mNumSinglePinConverts += calculationsCursor.getInt(4);
                           mNumSinglePinAttempts += calculationsCursor.getInt(5);
                           mNumMultiPinConverts += calculationsCursor.getInt(6);
                           mNumMultiPinAttempts += calculationsCursor.getInt(7);
                           mNumSplits += calculationsCursor.getInt(8);
                           mNumSplitAttempts += calculationsCursor.getInt(9);
                           mNumWashouts += calculationsCursor.getInt(10);
                           mNumWashoutAttempts += calculationsCursor.getInt(11);
                           mNumOpens += calculationsCursor.getInt(12);
                           mNumPocketHits += calculationsCursor.getInt(13);
                           mNumPocketSplits += calculationsCursor.getInt(14);
                           // As in the other lane totals, 10 frames are counted for each game that
                           // has a calculations row.
                           mNumFrames += 10;
                        }//if(calculationsCursor.getCount() > 0)
                        calculationsCursor.close();
                        // Each branch of the loop body advances the cursor once, so rows without
                        // calculations are still passed over.
                        cursor.moveToNext();
                     }
                     else
                        cursor.moveToNext();
                  }//if(calculationsCursor != null)
                  else
                     cursor.moveToNext();
               }//for loop through all games in tournament
               // Posted through mHandlerAllStats. It binds to the same main-thread looper as the
               // other handlers.
               mHandlerAllStats.post(updateCalculations);
            }//if(cursor.getCount() > 0)
            else
            {
               mHandlerGames.post(ToastThreadGeneral);
               mStatsDbAdapter.close();
               mCalcDbAdapter.close();
            }
            cursor.close();
         }//if(cursor.moveToFirst())
         else
            mHandlerGames.post(ToastThreadGeneral);
      }
      else
         mHandlerGames.post(ToastThreadGeneral);
      mStatsDbAdapter.close();
      mCalcDbAdapter.close();
      return true;
   }//showAllStatsForTourny()
   
   /**
    * Whole-tournament multi-pin totals. Every stats row for the name is included, with no game
    * filter.
    */
   private boolean showAllMultiPinsForTourny()
   {
      mStatsDbAdapter = new StatsDbAdapter(this);
      mStatsDbAdapter.OpenReadOnlyDb();
      mMultiDbAdapter = new MultiPinDbAdapter(this);
      mMultiDbAdapter.OpenReadOnlyDb();  
      
      Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            if(cursor.getCount() > 0)
            {
               //======================================================
               // Loop through all stats table rows called 'Games'
               //======================================================
               for(int i = 0;i < cursor.getCount();i++)
               {
                  long journalIndex = cursor.getLong(0);
                  Cursor multiPinCursor = mMultiDbAdapter.getMultiPinsCursorByJournalId(journalIndex);
                  if(multiPinCursor != null)
                  {
                     if(multiPinCursor.moveToFirst())
                     {     
                        if(multiPinCursor.getCount() > 0)
                        {
                           // The multi-pin column pairs are the same as in getBallStats: 3-10 at
                           // 2/3 up to 2-4-7-8 at 24/25.
                           m3tMade += multiPinCursor.getInt(2);
                           m6tMade += multiPinCursor.getInt(12);
                           m3tAtts += multiPinCursor.getInt(3);
                           m6tAtts += multiPinCursor.getInt(13);
                           m27Made += multiPinCursor.getInt(4);
                           m124tMade += multiPinCursor.getInt(14);
                           m27Atts += multiPinCursor.getInt(5);
                           m124tAtts += multiPinCursor.getInt(15);
                           m39Made += multiPinCursor.getInt(6);
                           m1367Made += multiPinCursor.getInt(16);
                           m39Atts += multiPinCursor.getInt(7);
                           m1367Atts += multiPinCursor.getInt(17);
                           m28Made += multiPinCursor.getInt(8);
                           m36tMade += multiPinCursor.getInt(18);
                           m28Atts += multiPinCursor.getInt(9);
                           m36tAtts += multiPinCursor.getInt(19);
                           m47Made += multiPinCursor.getInt(10);
                           m247Made += multiPinCursor.getInt(20);
                           m47Atts += multiPinCursor.getInt(11);
                           m247Atts += multiPinCursor.getInt(21);
                           m369tMade += multiPinCursor.getInt(22);
                           m2478Made += multiPinCursor.getInt(24);
                           m369tAtts += multiPinCursor.getInt(23);
                           m2478Atts += multiPinCursor.getInt(25);
                        }//if(multiPinCursor.getCount() > 0)
                        multiPinCursor.close();
                        cursor.moveToNext();
                     }
                     else
                        cursor.moveToNext();
                  }//if(multiPinCursor != null)
                  else
                     cursor.moveToNext();
               }//for loop through all games in tournament
               // Posted only when the tournament query returned rows.
               mHandlerGames.post(updateMultiPins);
            }//if(cursor.getCount() > 0)
            else
            {
               mHandlerGames.post(ToastThreadGeneral);
               mStatsDbAdapter.close();
               mDbAdapter.close();
            }
            cursor.close();
         }//if(cursor.moveToFirst())
         else
            mHandlerGames.post(ToastThreadGeneral);
      }
      else
         mHandlerGames.post(ToastThreadGeneral);
      mStatsDbAdapter.close();
      mMultiDbAdapter.close();
      return true;
   }//showAllMultiPinsForTourny()
   
   /**
    * Whole-tournament single-pin totals. AllStatsThread runs it first, before the multi-pin and
    * lane totals.
    */
   private boolean showAllSinglePinsForTourny()
   {
      mStatsDbAdapter = new StatsDbAdapter(this);
      mStatsDbAdapter.OpenReadOnlyDb();
      mDbAdapter = new PinsDbAdapter(this);
      mDbAdapter.OpenReadOnlyDb();      
      
      Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            if(cursor.getCount() > 0)
            {
               //======================================================
               // Loop through all stats table rows called 'Games'
               //======================================================
               for(int i = 0;i < cursor.getCount();i++)
               {
                  long journalIndex = cursor.getLong(0);
                  Cursor singlePinCursor = mDbAdapter.getPinsCursorByJournalId(journalIndex);
                  if(singlePinCursor != null)
                  {
                     if(singlePinCursor.moveToFirst())
                     {       
                        if(singlePinCursor.getCount() > 0)
                        {
                           // Pins 1 to 10 read made and attempts from columns 2n and 2n+1.
                           mOnePinMade += singlePinCursor.getInt(2);
                           mOnePinAtts += singlePinCursor.getInt(3);
                           mTwoPinMade += singlePinCursor.getInt(4);
                           mTwoPinAtts += singlePinCursor.getInt(5);
                           mThreePinMade += singlePinCursor.getInt(6);
                           mThreePinAtts += singlePinCursor.getInt(7);
                           mFourPinMade += singlePinCursor.getInt(8);
                           mFourPinAtts += singlePinCursor.getInt(9);
                           mFivePinMade += singlePinCursor.getInt(10);
                           mFivePinAtts += singlePinCursor.getInt(11);
                           mSixPinMade += singlePinCursor.getInt(12);
                           mSixPinAtts += singlePinCursor.getInt(13);
                           mSevenPinMade += singlePinCursor.getInt(14);
                           mSevenPinAtts += singlePinCursor.getInt(15);
                           mEightPinMade += singlePinCursor.getInt(16);
                           mEightPinAtts += singlePinCursor.getInt(17);
                           mNinePinMade += singlePinCursor.getInt(18);
                           mNinePinAtts += singlePinCursor.getInt(19);
                           mTenPinMade += singlePinCursor.getInt(20);
                           mTenPinAtts += singlePinCursor.getInt(21);
                        }//if(singlePinCursor.getCount() > 0)
                        singlePinCursor.close();
                        cursor.moveToNext();
                     }
                     else
                        cursor.moveToNext();
                  }//if(singlePinCursor != null)
                  else
                     cursor.moveToNext();
               }//for loop through all games in tournament
               // Posted once the loop is done, so displaySinglePinsData sees every game's totals.
               mHandlerAllStats.post(updateSinglePins);
            }//if(cursor.getCount() > 0)
            else
            {
               mHandlerGames.post(ToastThreadGeneral);
               mStatsDbAdapter.close();
               mDbAdapter.close();
            }
            cursor.close();
         }//if(cursor.moveToFirst())
         else
            mHandlerGames.post(ToastThreadGeneral);
      }
      else
         mHandlerGames.post(ToastThreadGeneral);
      mStatsDbAdapter.close();
      mDbAdapter.close();
      return true;
   }//showAllSinglePinsForTourny()
   
   //========================================================================================
   // Displays the running multi-pin totals gathered by one of the stats threads; posted
   // to the UI thread through a handler
   //========================================================================================
   private void displayMultiPinsData()
   {
      // Each of the twelve blocks does the same four steps: look up the row's three views, take
      // the made/attempts pair, compute a truncated percentage, write the three texts.
      mMultiMade = (TextView)findViewById(R.id._3t_made);
      mMultiAtt = (TextView)findViewById(R.id._3t_att);
      mMultiPercent = (TextView)findViewById(R.id._3t_percent);
      int made = m3tMade;
      int att = m3tAtts;
      // With no attempts the percentage is shown as 0% instead of dividing by zero. For 7 made of
      // 9, 7/9×100 = 77.7 is truncated to 77.
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      // Made and attempts are shown as plain integers. The percent text gets a "%" suffix, which
      // sendEmail later copies into the report.
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");

      // The 6-10 leave is shown second on screen, although its totals come from columns 12/13 of
      // the multi-pin row.
      mMultiMade = (TextView)findViewById(R.id._6t_made);
      mMultiAtt = (TextView)findViewById(R.id._6t_att);
      mMultiPercent = (TextView)findViewById(R.id._6t_percent);
      made = m6tMade;
      att = m6tAtts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");

      // 2-7 row. The same pattern repeats for each remaining leave.
      mMultiMade = (TextView)findViewById(R.id._27_made);
      mMultiAtt = (TextView)findViewById(R.id._27_att);
      mMultiPercent = (TextView)findViewById(R.id._27_percent);
      made = m27Made;
      att = m27Atts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");
      
      mMultiMade = (TextView)findViewById(R.id._39_made);
      mMultiAtt = (TextView)findViewById(R.id._39_att);
      mMultiPercent = (TextView)findViewById(R.id._39_percent);
      made = m39Made;
      att = m39Atts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");
      
      mMultiMade = (TextView)findViewById(R.id._28_made);
      mMultiAtt = (TextView)findViewById(R.id._28_att);
      mMultiPercent = (TextView)findViewById(R.id._28_percent);
      made = m28Made;
      att = m28Atts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%"); 
      
      mMultiMade = (TextView)findViewById(R.id._47_made);
      mMultiAtt = (TextView)findViewById(R.id._47_att);
      mMultiPercent = (TextView)findViewById(R.id._47_percent);
      made = m47Made;
      att = m47Atts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");
      
      // 3-6-9-10 row. Its pair sits in the highest-numbered columns but appears in the middle of
      // the display order.
      mMultiMade = (TextView)findViewById(R.id._369t_made);
      mMultiAtt = (TextView)findViewById(R.id._369t_att);
      mMultiPercent = (TextView)findViewById(R.id._369t_percent);
      made = m369tMade;
      att = m369tAtts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");
      
      mMultiMade = (TextView)findViewById(R.id._124t_made);
      mMultiAtt = (TextView)findViewById(R.id._124t_att);
      mMultiPercent = (TextView)findViewById(R.id._124t_percent);
      made = m124tMade;
      att = m124tAtts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");
      
      mMultiMade = (TextView)findViewById(R.id._1367_made);
      mMultiAtt = (TextView)findViewById(R.id._1367_att);
      mMultiPercent = (TextView)findViewById(R.id._1367_percent);
      made = m1367Made;
      att = m1367Atts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");
      
      mMultiMade = (TextView)findViewById(R.id._36t_made);
      mMultiAtt = (TextView)findViewById(R.id._36t_att);
      mMultiPercent = (TextView)findViewById(R.id._36t_percent);
      made = m36tMade;
      att = m36tAtts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");
      
      mMultiMade = (TextView)findViewById(R.id._247_made);
      mMultiAtt = (TextView)findViewById(R.id._247_att);
      mMultiPercent = (TextView)findViewById(R.id._247_percent);
      made = m247Made;
      att = m247Atts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");
      
      // The last leave, 2-4-7-8, finishes the grid.
      mMultiMade = (TextView)findViewById(R.id._2478_made);
      mMultiAtt = (TextView)findViewById(R.id._2478_att);
      mMultiPercent = (TextView)findViewById(R.id._2478_percent);
      made = m2478Made;
      att = m2478Atts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mMultiMade.setText(String.valueOf(made));
      mMultiAtt.setText(String.valueOf(att));
      mMultiPercent.setText(String.valueOf(mPercent) + "%");
   }
   
   //===============================================================================
   // Displays the running single pin totals gathered by one of the stats threads;
   // posted to the UI thread through a handler
   //===============================================================================
   private void displaySinglePinsData()
   {
      // Fills the ten single-pin rows from the running totals, in the same pattern as the
      // multi-pin display.
      mPinMade = (TextView)findViewById(R.id.one_pin_made);
      mPinAtt = (TextView)findViewById(R.id.one_pin_att);
      mPinPercent = (TextView)findViewById(R.id.one_pin_percent);
      
      // A pin never attempted shows 0%. For 3 made of 4, (3/4)×100 gives 75.
      if(mOnePinAtts != 0)
         mPercent = (int)(((double)mOnePinMade / (double)mOnePinAtts) * 100);
      else
         mPercent = 0;
      // These are the views sendEmail reads back for the per-pin section of the report.
      mPinMade.setText(String.valueOf(mOnePinMade));
      mPinAtt.setText(String.valueOf(mOnePinAtts));
      mPinPercent.setText(String.valueOf(mPercent) + "%");
      
      mPinMade = (TextView)findViewById(R.id.two_pin_made);
      mPinAtt = (TextView)findViewById(R.id.two_pin_att);
      mPinPercent = (TextView)findViewById(R.id.two_pin_percent);
      
      if(mTwoPinAtts != 0)
         mPercent = (int)(((double)mTwoPinMade / (double)mTwoPinAtts) * 100);
      else
         mPercent = 0;
      mPinMade.setText(String.valueOf(mTwoPinMade));
      mPinAtt.setText(String.valueOf(mTwoPinAtts));
      mPinPercent.setText(String.valueOf(mPercent) + "%");

      mPinMade = (TextView)findViewById(R.id.three_pin_made);
      mPinAtt = (TextView)findViewById(R.id.three_pin_att);
      mPinPercent = (TextView)findViewById(R.id.three_pin_percent);
      
      if(mThreePinAtts != 0)
         mPercent = (int)(((double)mThreePinMade / (double)mThreePinAtts) * 100);
      else
         mPercent = 0;
      mPinMade.setText(String.valueOf(mThreePinMade));
      mPinAtt.setText(String.valueOf(mThreePinAtts));
      mPinPercent.setText(String.valueOf(mPercent) + "%");
      
      mPinMade = (TextView)findViewById(R.id.four_pin_made);
      mPinAtt = (TextView)findViewById(R.id.four_pin_att);
      mPinPercent = (TextView)findViewById(R.id.four_pin_percent);
      
      if(mFourPinAtts != 0)
         mPercent = (int)(((double)mFourPinMade / (double)mFourPinAtts) * 100);
      else
         mPercent = 0;
      mPinMade.setText(String.valueOf(mFourPinMade));
      mPinAtt.setText(String.valueOf(mFourPinAtts));
      mPinPercent.setText(String.valueOf(mPercent) + "%");
      
      mPinMade = (TextView)findViewById(R.id.five_pin_made);
      mPinAtt = (TextView)findViewById(R.id.five_pin_att);
      mPinPercent = (TextView)findViewById(R.id.five_pin_percent);
      
      if(mFivePinAtts != 0)
         mPercent = (int)(((double)mFivePinMade / (double)mFivePinAtts) * 100);
      else
         mPercent = 0;
      mPinMade.setText(String.valueOf(mFivePinMade));
      mPinAtt.setText(String.valueOf(mFivePinAtts));
      mPinPercent.setText(String.valueOf(mPercent) + "%");
      
      mPinMade = (TextView)findViewById(R.id.six_pin_made);
      mPinAtt = (TextView)findViewById(R.id.six_pin_att);
      mPinPercent = (TextView)findViewById(R.id.six_pin_percent);
      
      if(mSixPinAtts != 0)
         mPercent = (int)(((double)mSixPinMade / (double)mSixPinAtts) * 100);
      else
         mPercent = 0;
      mPinMade.setText(String.valueOf(mSixPinMade));
      mPinAtt.setText(String.valueOf(mSixPinAtts));
      mPinPercent.setText(String.valueOf(mPercent) + "%");
      
      mPinMade = (TextView)findViewById(R.id.seven_pin_made);
      mPinAtt = (TextView)findViewById(R.id.seven_pin_att);
      mPinPercent = (TextView)findViewById(R.id.seven_pin_percent);
      
      if(mSevenPinAtts != 0)
         mPercent = (int)(((double)mSevenPinMade / (double)mSevenPinAtts) * 100);
      else
         mPercent = 0;
      mPinMade.setText(String.valueOf(mSevenPinMade));
      mPinAtt.setText(String.valueOf(mSevenPinAtts));
      mPinPercent.setText(String.valueOf(mPercent) + "%");      
      
      mPinMade = (TextView)findViewById(R.id.eight_pin_made);
      mPinAtt = (TextView)findViewById(R.id.eight_pin_att);
      mPinPercent = (TextView)findViewById(R.id.eight_pin_percent);
      
      if(mEightPinAtts != 0)
         mPercent = (int)(((double)mEightPinMade / (double)mEightPinAtts) * 100);
      else
         mPercent = 0;
      mPinMade.setText(String.valueOf(mEightPinMade));
      mPinAtt.setText(String.valueOf(mEightPinAtts));
      mPinPercent.setText(String.valueOf(mPercent) + "%");
      
      mPinMade = (TextView)findViewById(R.id.nine_pin_made);
      mPinAtt = (TextView)findViewById(R.id.nine_pin_att);
      mPinPercent = (TextView)findViewById(R.id.nine_pin_percent);
      
      if(mNinePinAtts != 0)
         mPercent = (int)(((double)mNinePinMade / (double)mNinePinAtts) * 100);
      else
         mPercent = 0;
      mPinMade.setText(String.valueOf(mNinePinMade));
      mPinAtt.setText(String.valueOf(mNinePinAtts));
      mPinPercent.setText(String.valueOf(mPercent) + "%");
      
      // Ten-pin row, the last of the ten. sendEmail maps it to pin number 10.
      mPinMade = (TextView)findViewById(R.id.ten_pin_made);
      mPinAtt = (TextView)findViewById(R.id.ten_pin_att);
      mPinPercent = (TextView)findViewById(R.id.ten_pin_percent);
      
      if(mTenPinAtts != 0)
         mPercent = (int)(((double)mTenPinMade / (double)mTenPinAtts) * 100);
      else
         mPercent = 0;
      mPinMade.setText(String.valueOf(mTenPinMade));
      mPinAtt.setText(String.valueOf(mTenPinAtts));
      mPinPercent.setText(String.valueOf(mPercent) + "%");
   }

   //=======================================================================================
   // Totals the lane calculations stored for all games bowled
   //=======================================================================================
   private boolean showAllCalculations()
   {
      // All-games lane totals come from every row of the calculations table, not through the stats
      // table.
      mCalcDbAdapter = new CalculationsDbAdapter(this);
      mCalcDbAdapter.OpenReadOnlyDb();
      // Reads the whole table with no filter, so every game ever recorded counts.
      Cursor cursor = mCalcDbAdapter.getAllCalculationsCursor();

      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            if(cursor.getCount() > 0)
            {
               //======================================================
               // Loop through all calculation rows
               //======================================================
               for(int i = 0;i < cursor.getCount();i++)
               {
                  // Columns 2–14 follow the same order as in getBallStats.
                  mNumStrikes += cursor.getInt(2);
                  mNumStrikeAttempts += cursor.getInt(3);
                  mNumSinglePinConverts += cursor.getInt(4);
                  mNumSinglePinAttempts += cursor.getInt(5);
                  mNumMultiPinConverts += cursor.getInt(6);
                  mNumMultiPinAttempts += cursor.getInt(7);
                  mNumSplits += cursor.getInt(8);
                  mNumSplitAttempts += cursor.getInt(9);
                  mNumWashouts += cursor.getInt(10);
                  mNumWashoutAttempts += cursor.getInt(11);
                  mNumOpens += cursor.getInt(12);
                  mNumPocketHits += cursor.getInt(13);
                  mNumPocketSplits += cursor.getInt(14);
                  mNumFrames += 10;  //Each Game has 10 frames...
                  
                  // The cursor moves on once for each row; the loop ends after getCount rows.
                  cursor.moveToNext();
               }//for loop through all games
               cursor.close();
            }//if(cursor.getCount() > 0)
            else
            {
               // The toast tells the user the table is empty. The display Runnable below is still
               // posted and shows zeros.
               mHandlerAllGamesBowled.post(ToastThreadCalculations);
               cursor.close();
            }
         }//if(cursor.moveToFirst())
         else
            mHandlerAllGamesBowled.post(ToastThreadCalculations);
      }
      else
         mHandlerAllGamesBowled.post(ToastThreadCalculations);
      mCalcDbAdapter.close();
      // Posted on every path, after the adapter is closed, so the lane views are always refreshed
      // in this mode.
      mHandlerAllGamesBowled.post(updateCalculations);
      return true;
   }
   
   //=======================================================================================
   // Totals the multi-pin spare data stored for all games bowled
   //=======================================================================================
   private boolean showAllMultiPinSpares()
   {
      mMultiDbAdapter = new MultiPinDbAdapter(this);
      mMultiDbAdapter.OpenReadOnlyDb();
      // Every multi-pin row in the table, from all games, is added up.
      Cursor cursor = mMultiDbAdapter.getAllMultiPinsCursor();
      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            if(cursor.getCount() > 0)
            {
               for(int i = 0;i < cursor.getCount();i++)
               {
                  if(cursor.getCount() > 0)
                  {
                     // Same column pairs as getBallStats, read at each row of the full table.
                     m3tMade += cursor.getInt(2);
                     m6tMade += cursor.getInt(12);
                     m3tAtts += cursor.getInt(3);
                     m6tAtts += cursor.getInt(13);
                     m27Made += cursor.getInt(4);
                     m124tMade += cursor.getInt(14);
                     m27Atts += cursor.getInt(5);
                     m124tAtts += cursor.getInt(15);
                     m39Made += cursor.getInt(6);
                     m1367Made += cursor.getInt(16);
                     m39Atts += cursor.getInt(7);
                     m1367Atts += cursor.getInt(17);
                     m28Made += cursor.getInt(8);
                     m36tMade += cursor.getInt(18);
                     m28Atts += cursor.getInt(9);
                     m36tAtts += cursor.getInt(19);
                     m47Made += cursor.getInt(10);
                     m247Made += cursor.getInt(20);
                     m47Atts += cursor.getInt(11);
                     m247Atts += cursor.getInt(21);
                     m369tMade += cursor.getInt(22);
                     m2478Made += cursor.getInt(24);
                     m369tAtts += cursor.getInt(23);
                     m2478Atts += cursor.getInt(25);
                  }
                  cursor.moveToNext();
               }//for loop through all games
               // Posted through mHandlerGames, which is on the same main looper as
               // mHandlerAllGamesBowled, so it still runs on the UI thread.
               mHandlerGames.post(updateMultiPins);
            }//if(cursor.getCount() > 0)
            else
               mHandlerAllGamesBowled.post(ToastThreadMultiPins);
            // Closed on both the data and the empty path once the cursor was positioned.
            cursor.close();
         }//if(cursor.moveToFirst())
         else
            mHandlerAllGamesBowled.post(ToastThreadMultiPins);
      }
      else
         mHandlerAllGamesBowled.post(ToastThreadMultiPins);
      mMultiDbAdapter.close();
      return true;
   }
   
   //=======================================================================================
   // Totals the single pin spare data stored for all games bowled
   //=======================================================================================
   private boolean showAllSinglePinSpares()
   {
      mDbAdapter = new PinsDbAdapter(this);
      mDbAdapter.OpenReadOnlyDb();
      // Reads every row of the single-pin table, across all games.
      Cursor cursor = mDbAdapter.getAllPinsCursor();
      
      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            if(cursor.getCount() > 0)
            {
               //======================================================
               // Loop through all single pin rows
               //======================================================
               for(int i = 0;i < cursor.getCount();i++)
               {
                 // Each row adds its ten made/attempts pairs from columns 2–21.
                 mOnePinMade += cursor.getInt(2);
                 mOnePinAtts += cursor.getInt(3);
                 mTwoPinMade += cursor.getInt(4);
                 mTwoPinAtts += cursor.getInt(5);
                 mThreePinMade += cursor.getInt(6);
                 mThreePinAtts += cursor.getInt(7);
                 mFourPinMade += cursor.getInt(8);
                 mFourPinAtts += cursor.getInt(9);
                 mFivePinMade += cursor.getInt(10);
                 mFivePinAtts += cursor.getInt(11);
                 mSixPinMade += cursor.getInt(12);
                 mSixPinAtts += cursor.getInt(13);
                 mSevenPinMade += cursor.getInt(14);
                 mSevenPinAtts += cursor.getInt(15);
                 mEightPinMade += cursor.getInt(16);
                 mEightPinAtts += cursor.getInt(17);
                 mNinePinMade += cursor.getInt(18);
                 mNinePinAtts += cursor.getInt(19);
                 mTenPinMade += cursor.getInt(20);
                 mTenPinAtts += cursor.getInt(21); 
                 cursor.moveToNext();
               }//for loop through all games
               cursor.close();
            }//if(cursor.getCount() > 0)
            else
            {
               mHandlerAllGamesBowled.post(ToastThreadSinglePins);
               cursor.close();
            }
         }//if(cursor.moveToFirst())
         else
            mHandlerAllGamesBowled.post(ToastThreadSinglePins);
      }
      else
         mHandlerAllGamesBowled.post(ToastThreadSinglePins);
      mDbAdapter.close();
      // Posted on every path, like showAllCalculations, so the pin grid is refreshed even when
      // empty.
      mHandlerAllGamesBowled.post(updateSinglePins);
      return true;
   }
   
   //=========================================
   // Shows the spare statistics for all pins
   //=========================================
   private boolean showSinglePinSpares(long idx)
   {
      // -1 is the "no index" default from onCreate. That case only shows a toast and returns
      // false.
      if(idx != -1)
      {
         mDbAdapter = new PinsDbAdapter(this);
         mDbAdapter.OpenReadOnlyDb();
         // Stored in mCursor rather than a local variable, so onDestroy closes it. The adapter is
         // closed below while the cursor stays open.
         mCursor = mDbAdapter.getPinsCursorAtRowIdx(idx);
         
         if(mCursor != null && mCursor.getCount() > 0)
         {
            //=======================================
            // Calulate the statistics for One Pins:
            //=======================================
            mPinMade = (TextView)findViewById(R.id.one_pin_made);
            mPinAtt = (TextView)findViewById(R.id.one_pin_att);
            mPinPercent = (TextView)findViewById(R.id.one_pin_percent);
            
            // Columns are looked up by name here, unlike the fixed positions used by the totalling
            // methods. Values are read as strings, shown as they are and parsed only for the
            // percentage.
            mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("one_pin_made"));
            mPinAttStr = mCursor.getString(mCursor.getColumnIndex("one_pin_att"));
            // Integer.parseInt needs decimal text. For "3" made and "4" attempts the percent is
            // 75.
            mPinMadeNum = Integer.parseInt(mPinMadeStr);
            mPinAttNum = Integer.parseInt(mPinAttStr);
            if(mPinAttNum != 0)
               mPercent = (int)(((double)mPinMadeNum / (double)mPinAttNum) * 100);
            else
               mPercent = 0;
            // The original strings are shown rather than the parsed numbers.
            mPinMade.setText(mPinMadeStr);
            mPinAtt.setText(mPinAttStr);
            mPinPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for Two Pins:
            //=======================================
            mPinMade = (TextView)findViewById(R.id.two_pin_made);
            mPinAtt = (TextView)findViewById(R.id.two_pin_att);
            mPinPercent = (TextView)findViewById(R.id.two_pin_percent);
            
            mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("two_pin_made"));
            mPinAttStr = mCursor.getString(mCursor.getColumnIndex("two_pin_att"));
            mPinMadeNum = Integer.parseInt(mPinMadeStr);
            mPinAttNum = Integer.parseInt(mPinAttStr);
            if(mPinAttNum != 0)
               mPercent = (int)(((double)mPinMadeNum / (double)mPinAttNum) * 100);
            else
               mPercent = 0;
            mPinMade.setText(mPinMadeStr);
            mPinAtt.setText(mPinAttStr);
            mPinPercent.setText(String.valueOf(mPercent) + "%");
    
            //=======================================
            // Calulate the statistics for Three Pins:
            //=======================================
            mPinMade = (TextView)findViewById(R.id.three_pin_made);
            mPinAtt = (TextView)findViewById(R.id.three_pin_att);
            mPinPercent = (TextView)findViewById(R.id.three_pin_percent);
            
            mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("three_pin_made"));
            mPinAttStr = mCursor.getString(mCursor.getColumnIndex("three_pin_att"));
            mPinMadeNum = Integer.parseInt(mPinMadeStr);
            mPinAttNum = Integer.parseInt(mPinAttStr);
            if(mPinAttNum != 0)
               mPercent = (int)(((double)mPinMadeNum / (double)mPinAttNum) * 100);
            else
               mPercent = 0;
            mPinMade.setText(mPinMadeStr);
            mPinAtt.setText(mPinAttStr);
            mPinPercent.setText(String.valueOf(mPercent) + "%");            
            
            //=======================================
            // Calulate the statistics for Four Pins:
            //=======================================
            mPinMade = (TextView)findViewById(R.id.four_pin_made);
            mPinAtt = (TextView)findViewById(R.id.four_pin_att);
            mPinPercent = (TextView)findViewById(R.id.four_pin_percent);
            
            mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("four_pin_made"));
            mPinAttStr = mCursor.getString(mCursor.getColumnIndex("four_pin_att"));
            mPinMadeNum = Integer.parseInt(mPinMadeStr);
            mPinAttNum = Integer.parseInt(mPinAttStr);
            if(mPinAttNum != 0)
               mPercent = (int)(((double)mPinMadeNum / (double)mPinAttNum) * 100);
            else
               mPercent = 0;
            mPinMade.setText(mPinMadeStr);
            mPinAtt.setText(mPinAttStr);
            mPinPercent.setText(String.valueOf(mPercent) + "%");  
            
            //=======================================
            // Calulate the statistics for Five Pins:
            //=======================================
            mPinMade = (TextView)findViewById(R.id.five_pin_made);
            mPinAtt = (TextView)findViewById(R.id.five_pin_att);
            mPinPercent = (TextView)findViewById(R.id.five_pin_percent);
            
            mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("five_pin_made"));
            mPinAttStr = mCursor.getString(mCursor.getColumnIndex("five_pin_att"));
            mPinMadeNum = Integer.parseInt(mPinMadeStr);
            mPinAttNum = Integer.parseInt(mPinAttStr);
            if(mPinAttNum != 0)
               mPercent = (int)(((double)mPinMadeNum / (double)mPinAttNum) * 100);
            else
               mPercent = 0;
            mPinMade.setText(mPinMadeStr);
            mPinAtt.setText(mPinAttStr);
            mPinPercent.setText(String.valueOf(mPercent) + "%");             
            
            //=======================================
            // Calulate the statistics for Six Pins:
            //=======================================
            mPinMade = (TextView)findViewById(R.id.six_pin_made);
            mPinAtt = (TextView)findViewById(R.id.six_pin_att);
            mPinPercent = (TextView)findViewById(R.id.six_pin_percent);
            
            mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("six_pin_made"));
            mPinAttStr = mCursor.getString(mCursor.getColumnIndex("six_pin_att"));
            mPinMadeNum = Integer.parseInt(mPinMadeStr);
            mPinAttNum = Integer.parseInt(mPinAttStr);
            if(mPinAttNum != 0)
               mPercent = (int)(((double)mPinMadeNum / (double)mPinAttNum) * 100);
            else
               mPercent = 0;
            mPinMade.setText(mPinMadeStr);
            mPinAtt.setText(mPinAttStr);
            mPinPercent.setText(String.valueOf(mPercent) + "%");     
            
            //=======================================
            // Calulate the statistics for Seven Pins:
            //=======================================
            mPinMade = (TextView)findViewById(R.id.seven_pin_made);
            mPinAtt = (TextView)findViewById(R.id.seven_pin_att);
            mPinPercent = (TextView)findViewById(R.id.seven_pin_percent);
            
            mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("seven_pin_made"));
            mPinAttStr = mCursor.getString(mCursor.getColumnIndex("seven_pin_att"));
            mPinMadeNum = Integer.parseInt(mPinMadeStr);
            mPinAttNum = Integer.parseInt(mPinAttStr);
            if(mPinAttNum != 0)
               mPercent = (int)(((double)mPinMadeNum / (double)mPinAttNum) * 100);
            else
               mPercent = 0;
            mPinMade.setText(mPinMadeStr);
            mPinAtt.setText(mPinAttStr);
            mPinPercent.setText(String.valueOf(mPercent) + "%");  
            
            //=======================================
            // Calulate the statistics for Eight Pins:
            //=======================================
            mPinMade = (TextView)findViewById(R.id.eight_pin_made);
            mPinAtt = (TextView)findViewById(R.id.eight_pin_att);
            mPinPercent = (TextView)findViewById(R.id.eight_pin_percent);
            
            mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("eight_pin_made"));
            mPinAttStr = mCursor.getString(mCursor.getColumnIndex("eight_pin_att"));
            mPinMadeNum = Integer.parseInt(mPinMadeStr);
            mPinAttNum = Integer.parseInt(mPinAttStr);
            if(mPinAttNum != 0)
               mPercent = (int)(((double)mPinMadeNum / (double)mPinAttNum) * 100);
            else
               mPercent = 0;
            mPinMade.setText(mPinMadeStr);
            mPinAtt.setText(mPinAttStr);
            mPinPercent.setText(String.valueOf(mPercent) + "%");  
            
            //=======================================
            // Calulate the statistics for Nine Pins:
            //=======================================
            mPinMade = (TextView)findViewById(R.id.nine_pin_made);
            mPinAtt = (TextView)findViewById(R.id.nine_pin_att);
            mPinPercent = (TextView)findViewById(R.id.nine_pin_percent);
            
            mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("nine_pin_made"));
            mPinAttStr = mCursor.getString(mCursor.getColumnIndex("nine_pin_att"));
            mPinMadeNum = Integer.parseInt(mPinMadeStr);
            mPinAttNum = Integer.parseInt(mPinAttStr);
            if(mPinAttNum != 0)
               mPercent = (int)(((double)mPinMadeNum / (double)mPinAttNum) * 100);
            else
               mPercent = 0;
            mPinMade.setText(mPinMadeStr);
            mPinAtt.setText(mPinAttStr);
            mPinPercent.setText(String.valueOf(mPercent) + "%");  
            
            //=======================================
            // Calulate the statistics for Ten Pins:
            //=======================================
            mPinMade = (TextView)findViewById(R.id.ten_pin_made);
            mPinAtt = (TextView)findViewById(R.id.ten_pin_att);
            mPinPercent = (TextView)findViewById(R.id.ten_pin_percent);
            
            mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("ten_pin_made"));
            mPinAttStr = mCursor.getString(mCursor.getColumnIndex("ten_pin_att"));
            mPinMadeNum = Integer.parseInt(mPinMadeStr);
            mPinAttNum = Integer.parseInt(mPinAttStr);
            if(mPinAttNum != 0)
               mPercent = (int)(((double)mPinMadeNum / (double)mPinAttNum) * 100);
            else
               mPercent = 0;
            mPinMade.setText(mPinMadeStr);
            mPinAtt.setText(mPinAttStr);
            mPinPercent.setText(String.valueOf(mPercent) + "%");  
            
            //=================================================
            // Close the database
            //=================================================
            mDbAdapter.close();
            
            //======================================================
            // Inform caller that at least one record was retrieved
            return(true);
         }//if(mCursor != null && mCursor.getCount() > 0)
         //===================================================================
         // Here we found a valid index, but just didn't have any data...
         //===================================================================
         else
         {
            //==============================================
            // Close the database, inform caller
            //==============================================
            mDbAdapter.close();
            // The row index was valid but gave no rows. The toast runs directly, since this path
            // is on the UI thread.
            Toast.makeText(this, "No single pin data has been entered for this record", Toast.LENGTH_SHORT).show();
            // onCreate ignores the return value. The multi-pin and lane steps still run
            // afterwards.
            return(false);
         }
      }//if(idx != -1)
      //=================================================================
      // Inform caller that the passed-in _id value was not a valid ID
      //=================================================================
      else
      {
         // Uses LENGTH_LONG, unlike the empty-row toast above.
         Toast.makeText(this, "No Pin Statistics have been entered for this record", Toast.LENGTH_LONG).show();
         return(false);            
      }
   }//showSinglePinSpares(long idx)
   
   //========================================================
   // Displays the data within the Calculations table fields
   //========================================================
   private void displayCalculationsData()
   {
      //=============================================
      // Pocket Hits and Strike Attempts
      //=============================================
      mCatMade = (TextView)findViewById(R.id.pocket_hits_made);
      // Pocket hits are measured against strike attempts: 8 pocket hits in 12 strike attempts
      // shows 66%.
      mCatAtt = (TextView)findViewById(R.id.pocket_hits_att);
      mCatPercent = (TextView)findViewById(R.id.pocket_hits_percent);
      
      mCatMadeNum = mNumPocketHits;
      // mCatMadeNum and mCatAttNum are scratch values reused by each category below.
      mCatAttNum = mNumStrikeAttempts;
      if(mCatAttNum > 0)
         mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
      else
         mPercent = 0;
      mCatMade.setText(String.valueOf(mCatMadeNum));
      mCatAtt.setText(String.valueOf(mCatAttNum));
      mCatPercent.setText(String.valueOf(mPercent) + "%");
      
      //===============================================
      // Strikes and Strike Attempts
      //===============================================
      mCatMade = (TextView)findViewById(R.id.strikes_made);
      mCatAtt = (TextView)findViewById(R.id.strikes_att);
      mCatPercent = (TextView)findViewById(R.id.strikes_percent);
      
      mCatMadeNum = mNumStrikes;
      mCatAttNum = mNumStrikeAttempts;
      if(mCatAttNum > 0)
         mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
      else
         mPercent = 0;
      mCatMade.setText(String.valueOf(mCatMadeNum));
      mCatAtt.setText(String.valueOf(mCatAttNum));
      mCatPercent.setText(String.valueOf(mPercent) + "%");
      
      //=================================================
      // Spares and Single Pin Spare Attempts - Made Succ
      //=================================================
      mCatMade = (TextView)findViewById(R.id.single_spares_made);
      mCatAtt = (TextView)findViewById(R.id.single_spares_att);
      mCatPercent = (TextView)findViewById(R.id.single_spares_percent);
      
      // Local made/att are used for the single-pin and multi-pin spare rows. The other rows use
      // the shared scratch fields.
      int made = mNumSinglePinConverts;
      int att = mNumSinglePinAttempts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mCatMade.setText(String.valueOf(made));
      mCatAtt.setText(String.valueOf(att));
      mCatPercent.setText(String.valueOf(mPercent) + "%");
      
      //=================================================
      // Spares and Multi Pin Spare Attempts - Made Succ
      //=================================================
      mCatMade = (TextView)findViewById(R.id.multi_spares_made);
      mCatAtt = (TextView)findViewById(R.id.multi_spares_att);
      mCatPercent = (TextView)findViewById(R.id.multi_spares_percent);
      
      made = mNumMultiPinConverts;
      att = mNumMultiPinAttempts;
      if(att > 0)
         mPercent = (int)(((double)made / (double)att) * 100);
      else
         mPercent = 0;
      mCatMade.setText(String.valueOf(made));
      mCatAtt.setText(String.valueOf(att));
      mCatPercent.setText(String.valueOf(mPercent) + "%");
      
      //=================================================
      // Spares and Spare Attempts - Made < Attempted
      //=================================================
      mCatMade = (TextView)findViewById(R.id.spares_made);
      mCatAtt = (TextView)findViewById(R.id.spares_att);
      mCatPercent = (TextView)findViewById(R.id.spares_percent);
      
      // Total spares combine both kinds. 5 of 6 single-pin plus 2 of 4 multi-pin gives 7 of 10,
      // which is 70%.
      mCatMadeNum = mNumSinglePinConverts + mNumMultiPinConverts;
      mCatAttNum = mNumSinglePinAttempts + mNumMultiPinAttempts;
      if(mCatAttNum > 0)
         mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
      else
         mPercent = 0;
      mCatMade.setText(String.valueOf(mCatMadeNum));
      mCatAtt.setText(String.valueOf(mCatAttNum));
      mCatPercent.setText(String.valueOf(mPercent) + "%");
      
      //=================================================
      // Splits and Split Attempts - Made < Attempted
      //=================================================
      mCatMade = (TextView)findViewById(R.id.splits_made);
      mCatAtt = (TextView)findViewById(R.id.splits_att);
      mCatPercent = (TextView)findViewById(R.id.splits_percent);
      
      mCatMadeNum = mNumSplits;
      // Splits converted over split attempts, each summed separately.
      mCatAttNum = mNumSplitAttempts;
      if(mCatAttNum > 0)
         mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
      else
         mPercent = 0;
      mCatMade.setText(String.valueOf(mCatMadeNum));
      mCatAtt.setText(String.valueOf(mCatAttNum));
      mCatPercent.setText(String.valueOf(mPercent) + "%");
      
      //=================================================
      // Washouts and Washout Attempts - Made < Attempted
      //=================================================
      mCatMade = (TextView)findViewById(R.id.washouts_made);
      mCatAtt = (TextView)findViewById(R.id.washouts_att);
      mCatPercent = (TextView)findViewById(R.id.washouts_percent);
      
      mCatMadeNum = mNumWashouts;
      mCatAttNum = mNumWashoutAttempts;
      if(mCatAttNum > 0)
         mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
      else
         mPercent = 0;
      mCatMade.setText(String.valueOf(mCatMadeNum));
      mCatAtt.setText(String.valueOf(mCatAttNum));
      mCatPercent.setText(String.valueOf(mPercent) + "%");
      
      //=================================================
      //Open Frames
      //=================================================
      mCatMade = (TextView)findViewById(R.id.open_frames);
      mCatAtt = (TextView)findViewById(R.id.total_number_of_frames);
      mCatPercent = (TextView)findViewById(R.id.open_percent);
      
      mCatMadeNum = mNumOpens;
      // The frame count comes from the 10 added per game, so 3 games give 30.
      mCatAttNum = mNumFrames;
      
      // Zero frames, meaning no calculations rows were found, shows 0% instead of dividing.
      if(mCatAttNum == 0)
         mPercent = 0;
      else
         mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
      mCatMade.setText(String.valueOf(mCatMadeNum));
      mCatAtt.setText(String.valueOf(mCatAttNum));
      mCatPercent.setText(String.valueOf(mPercent) + "%");
      
      // Reuses the percent text just written. For 4 opens in 30 frames it reads "4 open frames out
      // of 30: 13%", since 13.3 is truncated.
      String numAsString = String.valueOf(mNumOpens) + " open frames out of " +
      String.valueOf(mNumFrames) + ": " + mCatPercent.getText().toString();
      mOpenFramesText.setText("" + numAsString);

      //=================================================
      //Pocket Splits
      //=================================================
      mCatMade = (TextView)findViewById(R.id.num_pocket_splits);
      mCatAtt = (TextView)findViewById(R.id.num_pocket_hits);
      mCatPercent = (TextView)findViewById(R.id.pocket_splits_percent);
      
      mCatMadeNum = mNumPocketSplits;
      // Pocket splits are measured against pocket hits, not against strike attempts.
      mCatAttNum = mNumPocketHits;
      
      if(mCatAttNum > 0)
         mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
      else
         mPercent = 0;
      mCatMade.setText(String.valueOf(mCatMadeNum));
      mCatAtt.setText(String.valueOf(mCatAttNum));
      mCatPercent.setText(String.valueOf(mPercent) + "%");
      
      // Built the same way as the open-frames line, from the just-written percent text.
      numAsString = String.valueOf(mNumPocketSplits) + " pocket split(s) out of " +
      String.valueOf(mNumPocketHits) + " pocket hits: " + mCatPercent.getText().toString();
      mPocketSplitsText.setText("" + numAsString);
   }
   
   //=============================================
   // Shows the Lane calculation records
   //=============================================
   private boolean showCalculations(long idx)
   {
      // With no lane index, nothing is shown and true is returned, without the toast the pin
      // methods give.
      if(idx == -1)
         return(true);
      else
      {
         mCalcDbAdapter = new CalculationsDbAdapter(this);
         mCalcDbAdapter.OpenReadOnlyDb();
         // Stored in the shared mCalcCursor field and closed just before the method returns true.
         mCalcCursor = mCalcDbAdapter.getCalculationsCursorAtRowIdx(idx);
         
         if(mCalcCursor != null && mCalcCursor.getCount() > 0)
         {
            //=============================================
            // Pocket Hits and Strike Attempts
            //=============================================
            mCatMade = (TextView)findViewById(R.id.pocket_hits_made);
            mCatAtt = (TextView)findViewById(R.id.pocket_hits_att);
            mCatPercent = (TextView)findViewById(R.id.pocket_hits_percent);
            
            // Columns are looked up by name. Pocket hits and strikes both use strike_atts as the
            // denominator.
            mCatMadeNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("pocket_hits"));
            mCatAttNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("strike_atts"));
            if(mCatAttNum > 0)
               mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
            else
               mPercent = 0;
            mCatMade.setText(String.valueOf(mCatMadeNum));
            mCatAtt.setText(String.valueOf(mCatAttNum));
            mCatPercent.setText(String.valueOf(mPercent) + "%");
            
            //===============================================
            // Strikes and Strike Attempts
            //===============================================
            mCatMade = (TextView)findViewById(R.id.strikes_made);
            mCatAtt = (TextView)findViewById(R.id.strikes_att);
            mCatPercent = (TextView)findViewById(R.id.strikes_percent);
            
            mCatMadeNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("strikes"));
            mCatAttNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("strike_atts"));
            if(mCatAttNum > 0)
               mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
            else
               mPercent = 0;
            mCatMade.setText(String.valueOf(mCatMadeNum));
            mCatAtt.setText(String.valueOf(mCatAttNum));
            mCatPercent.setText(String.valueOf(mPercent) + "%");
            
            //=================================================
            // Spares and Single Pin Spare Attempts - Made Succ
            //=================================================
            mCatMade = (TextView)findViewById(R.id.single_spares_made);
            mCatAtt = (TextView)findViewById(R.id.single_spares_att);
            mCatPercent = (TextView)findViewById(R.id.single_spares_percent);
            
            // Local made/att, as in displayCalculationsData, for the single-pin spare row.
            int made = mCalcCursor.getInt(mCalcCursor.getColumnIndex("single_spares"));
            int att = mCalcCursor.getInt(mCalcCursor.getColumnIndex("single_spare_atts"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mCatMade.setText(String.valueOf(made));
            mCatAtt.setText(String.valueOf(att));
            mCatPercent.setText(String.valueOf(mPercent) + "%");
            
            //=================================================
            // Spares and Multi Pin Spare Attempts - Made Succ
            //=================================================
            mCatMade = (TextView)findViewById(R.id.multi_spares_made);
            mCatAtt = (TextView)findViewById(R.id.multi_spares_att);
            mCatPercent = (TextView)findViewById(R.id.multi_spares_percent);
            
            made = mCalcCursor.getInt(mCalcCursor.getColumnIndex("multi_spares"));
            att = mCalcCursor.getInt(mCalcCursor.getColumnIndex("multi_spare_atts"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mCatMade.setText(String.valueOf(made));
            mCatAtt.setText(String.valueOf(att));
            mCatPercent.setText(String.valueOf(mPercent) + "%");
            
            //=================================================
            // Spares and Spare Attempts - Made < Attempted
            //=================================================
            mCatMade = (TextView)findViewById(R.id.spares_made);
            mCatAtt = (TextView)findViewById(R.id.spares_att);
            mCatPercent = (TextView)findViewById(R.id.spares_percent);
            
            // The combined spare row adds the single-pin and multi-pin columns read from the same
            // row.
            mCatMadeNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("single_spares")) + 
            mCalcCursor.getInt(mCalcCursor.getColumnIndex("multi_spares"));
            mCatAttNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("single_spare_atts")) +
            mCalcCursor.getInt(mCalcCursor.getColumnIndex("multi_spare_atts"));
            if(mCatAttNum > 0)
               mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
            else
               mPercent = 0;
            mCatMade.setText(String.valueOf(mCatMadeNum));
            mCatAtt.setText(String.valueOf(mCatAttNum));
            mCatPercent.setText(String.valueOf(mPercent) + "%");
            
            //=================================================
            // Splits and Split Attempts - Made < Attempted
            //=================================================
            mCatMade = (TextView)findViewById(R.id.splits_made);
            mCatAtt = (TextView)findViewById(R.id.splits_att);
            mCatPercent = (TextView)findViewById(R.id.splits_percent);
            
            mCatMadeNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("splits"));
            mCatAttNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("split_atts"));
            if(mCatAttNum > 0)
               mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
            else
               mPercent = 0;
            mCatMade.setText(String.valueOf(mCatMadeNum));
            mCatAtt.setText(String.valueOf(mCatAttNum));
            mCatPercent.setText(String.valueOf(mPercent) + "%");
            
            //=================================================
            // Washouts and Washout Attempts - Made < Attempted
            //=================================================
            mCatMade = (TextView)findViewById(R.id.washouts_made);
            mCatAtt = (TextView)findViewById(R.id.washouts_att);
            mCatPercent = (TextView)findViewById(R.id.washouts_percent);
            
            mCatMadeNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("washouts"));
            mCatAttNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("washout_atts"));
            if(mCatAttNum > 0)
               mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
            else
               mPercent = 0;
            mCatMade.setText(String.valueOf(mCatMadeNum));
            mCatAtt.setText(String.valueOf(mCatAttNum));
            mCatPercent.setText(String.valueOf(mPercent) + "%");
            
            //=================================================
            //Open Frames
            //=================================================
            mCatMade = (TextView)findViewById(R.id.open_frames);
            mCatAtt = (TextView)findViewById(R.id.total_number_of_frames);
            mCatPercent = (TextView)findViewById(R.id.open_percent);
            
            mCatMadeNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("opens"));
            // A single record always counts 10 frames, so no zero check is needed. 3 opens gives
            // 30%.
            mCatAttNum = 10;
            mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
            mCatMade.setText(String.valueOf(mCatMadeNum));
            mCatAtt.setText(String.valueOf(mCatAttNum));
            mCatPercent.setText(String.valueOf(mPercent) + "%");
            
            // Same summary format as the totals display, but counted for one game.
            String numAsString = String.valueOf(mCatMadeNum) + " open frames out of " +
            String.valueOf(mCatAttNum) + ": " + mCatPercent.getText().toString();
            mOpenFramesText.setText("" + numAsString);
   
            //=================================================
            //Pocket Splits
            //=================================================
            mCatMade = (TextView)findViewById(R.id.num_pocket_splits);
            mCatAtt = (TextView)findViewById(R.id.num_pocket_hits);
            mCatPercent = (TextView)findViewById(R.id.pocket_splits_percent);
            
            mCatMadeNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("pocket_splits"));
            // The pocket-split denominator is the row's own pocket_hits column.
            mCatAttNum = mCalcCursor.getInt(mCalcCursor.getColumnIndex("pocket_hits"));
            
            if(mCatAttNum > 0)
               mPercent = (int)(((double)mCatMadeNum / (double)mCatAttNum) * 100);
            else
               mPercent = 0;
            mCatMade.setText(String.valueOf(mCatMadeNum));
            mCatAtt.setText(String.valueOf(mCatAttNum));
            mCatPercent.setText(String.valueOf(mPercent) + "%");
            
            numAsString = String.valueOf(mCatMadeNum) + " pocket split(s) out of " +
            String.valueOf(mCatAttNum) + " pocket hits: " + mCatPercent.getText().toString();
            mPocketSplitsText.setText("" + numAsString);
                  
            // The cursor and adapter are closed here on success. The empty branch closes only the
            // adapter.
            mCalcCursor.close();
            mCalcDbAdapter.close();
            return(true);
         }//if(mCalcCursor != null && mCalcCursor.getCount() > 0)
         else
         {
            mCalcDbAdapter.close();
            Toast.makeText(this, "Did not find any lane data", Toast.LENGTH_SHORT).show();
            return(false);
         }
      }//else
   }//showCalculations(long idx)
   
   //=========================================
   // Shows the spare statistics for all pins
   //=========================================
   private boolean showMultiPinSpares()
   {
         // Reads mMultiPinsIdx from the field rather than taking a parameter. onCreate calls this
         // only when that index is above 0.
         mMultiDbAdapter = new MultiPinDbAdapter(this);
         mMultiDbAdapter.OpenReadOnlyDb();
         Cursor cursor = mMultiDbAdapter.getMultiPinsCursorAtRowIdx(mMultiPinsIdx);
         
         // The && short-circuits, so moveToFirst is called only on a non-null cursor, and the
         // count is read only after positioning succeeds.
         if(cursor != null && cursor.moveToFirst() && cursor.getCount() > 0)
         {
            //=======================================
            // Calulate the statistics for 3-t Pins:
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._3t_made);
            mMultiAtt = (TextView)findViewById(R.id._3t_att);
            mMultiPercent = (TextView)findViewById(R.id._3t_percent);
            
            // Multi-pin columns are looked up by name, following the _<leave>_made / _<leave>_att
            // pattern.
            int made = cursor.getInt(cursor.getColumnIndex("_3t_made"));
            int att = cursor.getInt(cursor.getColumnIndex("_3t_att"));
            // A leave never attempted shows 0%. For 1 made of 3, (1/3)×100 = 33.3 shows as 33.
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for 6-t Pins:
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._6t_made);
            mMultiAtt = (TextView)findViewById(R.id._6t_att);
            mMultiPercent = (TextView)findViewById(R.id._6t_percent);
            
            // Same steps for each remaining leave, filling the rows in the order
            // displayMultiPinsData uses.
            made = cursor.getInt(cursor.getColumnIndex("_6t_made"));
            att = cursor.getInt(cursor.getColumnIndex("_6t_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //====================================================
            // Calulate the statistics for 2-7 Pins:
            //====================================================
            mMultiMade = (TextView)findViewById(R.id._27_made);
            mMultiAtt = (TextView)findViewById(R.id._27_att);
            mMultiPercent = (TextView)findViewById(R.id._27_percent);
            
            made = cursor.getInt(cursor.getColumnIndex("_27_made"));
            att = cursor.getInt(cursor.getColumnIndex("_27_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for ziggy Pins: 3-9
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._39_made);
            mMultiAtt = (TextView)findViewById(R.id._39_att);
            mMultiPercent = (TextView)findViewById(R.id._39_percent);
            
            made = cursor.getInt(cursor.getColumnIndex("_39_made"));
            att = cursor.getInt(cursor.getColumnIndex("_39_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for ziggy Pins(2-8)
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._28_made);
            mMultiAtt = (TextView)findViewById(R.id._28_att);
            mMultiPercent = (TextView)findViewById(R.id._28_percent);
            
            made = cursor.getInt(cursor.getColumnIndex("_28_made"));
            att = cursor.getInt(cursor.getColumnIndex("_28_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for ziggy Pins(4-7)
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._47_made);
            mMultiAtt = (TextView)findViewById(R.id._47_att);
            mMultiPercent = (TextView)findViewById(R.id._47_percent);
            
            made = cursor.getInt(cursor.getColumnIndex("_47_made"));
            att = cursor.getInt(cursor.getColumnIndex("_47_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for ziggy Pins 3-6-9
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._369t_made);
            mMultiAtt = (TextView)findViewById(R.id._369t_att);
            mMultiPercent = (TextView)findViewById(R.id._369t_percent);
            
            made = cursor.getInt(cursor.getColumnIndex("_369t_made"));
            att = cursor.getInt(cursor.getColumnIndex("_369t_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for numbered Pins 1-2-4
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._124t_made);
            mMultiAtt = (TextView)findViewById(R.id._124t_att);
            mMultiPercent = (TextView)findViewById(R.id._124t_percent);
            
            made = cursor.getInt(cursor.getColumnIndex("_124t_made"));
            att = cursor.getInt(cursor.getColumnIndex("_124t_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for numbered Pins 1-3-6-7
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._1367_made);
            mMultiAtt = (TextView)findViewById(R.id._1367_att);
            mMultiPercent = (TextView)findViewById(R.id._1367_percent);
            
            made = cursor.getInt(cursor.getColumnIndex("_1367_made"));
            att = cursor.getInt(cursor.getColumnIndex("_1367_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for ziggy Pins 3-6
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._36t_made);
            mMultiAtt = (TextView)findViewById(R.id._36t_att);
            mMultiPercent = (TextView)findViewById(R.id._36t_percent);
            
            made = cursor.getInt(cursor.getColumnIndex("_36t_made"));
            att = cursor.getInt(cursor.getColumnIndex("_36t_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for numbered Pins 2-4-7
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._247_made);
            mMultiAtt = (TextView)findViewById(R.id._247_att);
            mMultiPercent = (TextView)findViewById(R.id._247_percent);
            
            made = cursor.getInt(cursor.getColumnIndex("_247_made"));
            att = cursor.getInt(cursor.getColumnIndex("_247_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
            
            //=======================================
            // Calulate the statistics for numbered Pins 2-4-7-8
            //=======================================
            mMultiMade = (TextView)findViewById(R.id._2478_made);
            mMultiAtt = (TextView)findViewById(R.id._2478_att);
            mMultiPercent = (TextView)findViewById(R.id._2478_percent);
            
            made = cursor.getInt(cursor.getColumnIndex("_2478_made"));
            att = cursor.getInt(cursor.getColumnIndex("_2478_att"));
            if(att > 0)
               mPercent = (int)(((double)made / (double)att) * 100);
            else
               mPercent = 0;
            mMultiMade.setText(String.valueOf(made));
            mMultiAtt.setText(String.valueOf(att));
            mMultiPercent.setText(String.valueOf(mPercent) + "%");
           
            //=================================================
            // Close the database cursor and then the database
            //=================================================
            cursor.close();
            // The adapter is closed only after every value has been read from the cursor.
            mMultiDbAdapter.close();
            
            //======================================================
            // Inform caller that at least one record was retrieved
            //======================================================
            return(true);
         }//if(cursor != null)
         //===================================================================
         // Here we found a valid index, but just didn't have any data...
         //===================================================================
         else
         {
            //==============================================
            // Close the database, inform caller
            //==============================================
            mMultiDbAdapter.close();
            // Shown when the index was positive but gave no rows.
            Toast.makeText(this, "No multi-pin statistics information found", Toast.LENGTH_SHORT).show();
            return(false);
         }
   }//showMultiPinSpares()
   
   //=====================================================================================
   // Routines for handling the drop-down menu...
   //=====================================================================================
   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      // The menu items match two of the buttons: returning home and choosing an email format.
      super.onCreateOptionsMenu(menu);
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.menu_game_breakdown, menu);
      return(true);
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      // Item ids are compared with case labels.
      switch(item.getItemId())
      {
         case R.id.menu_edit_home:
         {
            //==============================================
            // Return to MyLanePlayLite, clearing the activities
            // above it, and finish this activity
            //===============================================
            Intent intent = new Intent(this, MyLanePlayLite.class);
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing MyLanePlayLite in the task come to the
            // front, with the activities above it finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing here also triggers onDestroy, which waits for any ball worker before
            // closing cursors.
            finish();
            return(true);
         }
      
         //====================================================================================
         // Ask the user which file format to email the stats in
         //====================================================================================
         case R.id.menu_email_stats:
         {
            // The same three-button dialog as the email button in onClick. sendEmail runs from the
            // button's click callback on the UI thread.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Email Format");
            dialog.setMessage("Select the file format that you would like your email in...");
            dialog.setPositiveButton("CSV", new DialogInterface.OnClickListener(){
               public void onClick(DialogInterface arg0, int arg1)
               {
                  sendEmail(CSV_FORMAT);
               }});
            dialog.setNeutralButton("Text", new DialogInterface.OnClickListener(){
               public void onClick(DialogInterface arg0, int arg1)
               {
                  sendEmail(TEXT_FORMAT);
               }});
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
               public void onClick(DialogInterface arg0, int arg1)
               {
                  //Negative, so don't do anything...
               }});
            // This case has no return or break, so after showing the dialog control leaves the
            // switch and the method returns false.
            dialog.show();
         }
      }//switch(item.getItemId())

      // Reached by the email item and by any unmatched id. The home item returns true above.
      return(false);
   }//onOptionsItemSelected(MenuItem item)
   
   /**
    * mEmail must already be built: sendEmail fills it just before calling here.
    */
   private void saveToSdCardAndEmail(String fileName)
   {
      //=====================================================
      // Attempt to access external memory storage
      //=====================================================
      FileOutputStream fos = null;
      // The file goes in the root of external storage. mFile below points to the same path.
      String filePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName;
      
      try{
         File fileRoot = Environment.getExternalStorageDirectory();
         // The storage state decides which of the three outcomes below happens: write, read-only
         // toast, or no-storage toast.
         String storageState = Environment.getExternalStorageState();
         
         //==============================================================
         // Check to make sure we have an external storage area
         //==============================================================
         if(Environment.MEDIA_MOUNTED.equals(storageState))
         {
            //=================================================
            // We got something...but have write access?
            //=================================================
            if(fileRoot.canWrite())
            {
               // mFile and filePath name the same location. The Uri taken from mFile is what gets
               // attached.
               mFile = new File(fileRoot + "/" + fileName);
               Uri uri = Uri.fromFile(mFile);
               
               // Creates the file or truncates an existing one with the same name.
               fos = new FileOutputStream(filePath);
               // The report is written with the platform's default charset.
               fos.write(mEmail.toString().getBytes());
               // The finally block below closes the stream again, whether or not this line was
               // reached.
               fos.close();
               
               //===============================================================
               // At this point, we have a new file -- call a send email intent...
               //===============================================================     
               Intent intentEmail = new Intent(Intent.ACTION_SEND);
               // The MIME type is text/plain for both formats, CSV included.
               intentEmail.setType("text/plain");
               intentEmail.putExtra(Intent.EXTRA_SUBJECT, "My Lane Play: Lane Stats");
               // Attaches the written file. EXTRA_TEXT below gives a short body line.
               intentEmail.putExtra(Intent.EXTRA_STREAM, uri);
               intentEmail.putExtra(Intent.EXTRA_TEXT, "Lane Stats for My Lane Play");
               // The chooser lets the user pick any app that handles ACTION_SEND.
               startActivity(Intent.createChooser(intentEmail, "Email:"));
            }//if(fileRoot.canWrite())
            else
            {
               // Storage is mounted but its root cannot be written, so nothing is created.
               Toast.makeText(this, "Unable to create stats text file on external memory storage", Toast.LENGTH_LONG).show();
            }
         }//if(Environment.MEDIA_MOUNTED..
         
         //===============================================================
         // If we have no SD card, then generate a toast message
         //===============================================================
         else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState))
         {
            //============================================
            // SD card is read-only -- toast
            //============================================
            Toast.makeText(this, "Can't generate stats email, external storage is currently Read-Only", Toast.LENGTH_LONG).show();
         }
         //=================================================================
         // No SD card read or write, then generate a toast message
         //=================================================================
         else
         {
            // Any state other than mounted or mounted read-only ends up here.
            Toast.makeText(this, "You must have external memory, such as an SD card, installed on your phone. Can't generate email", Toast.LENGTH_LONG).show();
         }
      }//try{
      catch(Exception e)
      {
         // Catches any exception from the storage or stream calls, including IOException from
         // writing, and turns it into a toast.
         Toast.makeText(this, "Can't access external memory storage for phone", Toast.LENGTH_LONG).show();
      }
      finally
      {
         // fos is non-null only once the stream was opened. Errors from this second close are
         // ignored.
         if(fos != null)
         {
            try{
               fos.close();
            }
            catch(Exception e)
            {}
         }
      }
   }

   @Override
   public void onClick(View reference)
   {
      // View ids tell apart the four buttons registered in onCreate.
      switch(reference.getId())
      {
         case R.id.show_game_breakdown_email:
         {
            // Same dialog as the email menu item. CSV and Text pass their format token to
            // sendEmail; Cancel does nothing.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Email Format");
            dialog.setMessage("Select the file format that you would like your email in...");
            dialog.setPositiveButton("CSV", new DialogInterface.OnClickListener(){
               public void onClick(DialogInterface arg0, int arg1)
               {
                  sendEmail(CSV_FORMAT);
               }});
            dialog.setNeutralButton("Text", new DialogInterface.OnClickListener(){
               public void onClick(DialogInterface arg0, int arg1)
               {
                  sendEmail(TEXT_FORMAT);
               }});
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
               public void onClick(DialogInterface arg0, int arg1)
               {
                  //Negative, so don't do anything...
               }});
            dialog.show();
            break;
         }
         case R.id.show_game_breakdown_home:
         {
            // Same action as the home menu item: bring the main activity to the front and finish
            // this one.
            Intent intent = new Intent(this, MyLanePlayLite.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            break;
         }
         case R.id.show_game_breakdown_summary:
         {
            // mJournalId is a real id here, because the button is invisible, and so not clickable,
            // when it is -1.
            Intent gameSummaryIntent = new Intent(getApplicationContext(), ShowEndGameSummary.class);
            gameSummaryIntent.putExtra(JOURNAL_ID, mJournalId);
            startActivity(gameSummaryIntent);
            break;
         }
         case R.id.show_game_breakdown_all_spares:
         {
            // Opens the spares screen with no extras.
            Intent sparesIntent = new Intent(getApplicationContext(), MultiPinFlipper.class);
            startActivity(sparesIntent);
            break;
         }
         default:
            break;
      }//switch(reference.getId())
   }
   
   private void sendEmail(String fileType)
   {
      // Ten slots fit the pins 1–10 section. The first seven slots are reused for the lane section
      // further down.
      TextView[] made = new TextView[10];
      TextView[] att = new TextView[10];
      TextView[] percent = new TextView[10];
      // Only the first seven names are filled and used.
      String[] pins = new String[12];
      
      // The report is built from what the screen views currently show, not from the counters. If
      // no display step has run, the layout's default texts are used.
      made[0] = (TextView)findViewById(R.id.one_pin_made);
      made[1] = (TextView)findViewById(R.id.two_pin_made);
      made[2] = (TextView)findViewById(R.id.three_pin_made);
      made[3] = (TextView)findViewById(R.id.four_pin_made);
      made[4] = (TextView)findViewById(R.id.five_pin_made);
      made[5] = (TextView)findViewById(R.id.six_pin_made);
      made[6] = (TextView)findViewById(R.id.seven_pin_made);
      made[7] = (TextView)findViewById(R.id.eight_pin_made);
      made[8] = (TextView)findViewById(R.id.nine_pin_made);
      made[9] = (TextView)findViewById(R.id.ten_pin_made);
      
      att[0] = (TextView)findViewById(R.id.one_pin_att);
      att[1] = (TextView)findViewById(R.id.two_pin_att);
      att[2] = (TextView)findViewById(R.id.three_pin_att);
      att[3] = (TextView)findViewById(R.id.four_pin_att);
      att[4] = (TextView)findViewById(R.id.five_pin_att);
      att[5] = (TextView)findViewById(R.id.six_pin_att);
      att[6] = (TextView)findViewById(R.id.seven_pin_att);
      att[7] = (TextView)findViewById(R.id.eight_pin_att);
      att[8] = (TextView)findViewById(R.id.nine_pin_att);
      att[9] = (TextView)findViewById(R.id.ten_pin_att);
      
      percent[0] = (TextView)findViewById(R.id.one_pin_percent);
      percent[1] = (TextView)findViewById(R.id.two_pin_percent);
      percent[2] = (TextView)findViewById(R.id.three_pin_percent);
      percent[3] = (TextView)findViewById(R.id.four_pin_percent);
      percent[4] = (TextView)findViewById(R.id.five_pin_percent);
      percent[5] = (TextView)findViewById(R.id.six_pin_percent);
      percent[6] = (TextView)findViewById(R.id.seven_pin_percent);
      percent[7] = (TextView)findViewById(R.id.eight_pin_percent);
      percent[8] = (TextView)findViewById(R.id.nine_pin_percent);
      percent[9] = (TextView)findViewById(R.id.ten_pin_percent);
      
      // A new builder on every call, so a second export does not repeat the first one's content.
      mEmail = new StringBuilder();
      mEmail.append("Pin & Lane Play Stats For...\n");
      if(mTournament != null)
      {
         if(mTournament.compareToIgnoreCase("All") != 0)
         {
            //=======================================================
            // If the 'from' and 'to' game range is not the default,
            // then include a context sensitive header in the email
            //=======================================================
            if(mFromGame > 0 && mToGame > 0)
            {
               mEmail.append("Tournament/League: " + mTournament + "\n");
               mEmail.append("Games: " + mFromGame + " - " + mToGame + "\n\n");
            }

            //=======================================================
            // If the 'from' and 'to' game range just represents
            // 'All', then just describe the range as such in the
            // e-mail header string...
            //=======================================================
            else
            {
               mEmail.append("Tournament/League: " + mTournament + "\n");
               mEmail.append("Games: All\n\n");
            } 
         }//if(mTournament.compareToIgnoreCase("All") != 0)
         else
            mEmail.append("All Games Bowled\n\n");
      }//if(mTournament != null)
      else if(mBallName != null)
         mEmail.append("Bowling Ball: " + mBallName + "\n\n");
      else
         mEmail.append("Single Game of Bowling\n\n");
      
      // A CSV row looks like "4,3,5,60%": the pin number, then the view texts as shown, percent
      // sign included.
      if(fileType.compareTo(CSV_FORMAT) == 0)
      {
         mEmail.append("PIN,MADE,ATT,Percentage\n");
         // Index i maps to pin i+1, matching the order the arrays were filled in.
         for(int i = 0;i < 10;i++)
            mEmail.append(String.valueOf(i + 1) + "," + made[i].getText() + "," + att[i].getText() + "," + percent[i].getText() + "\n");
         mEmail.append("\n");
      }
      else if(fileType.compareTo(TEXT_FORMAT) == 0)
      {
         // A text row looks like "(4)   ==>   3 / 5 = 60%".
         mEmail.append("Pin   Made / Att = Percentage\n");
         for(int i = 0;i < 10;i++)
            mEmail.append("(" + (i + 1) + ")   ==>   " + made[i].getText() + " / " + att[i].getText() + " = " + percent[i].getText() + "\n");
         mEmail.append("\n");
      }
      
      // The order of these names sets the order of the lane rows in the report.
      pins[0] = "Pocket Hits";
      pins[1] = "Strikes";
      pins[2] = "Spares";
      pins[3] = "Single Pin Spares";
      pins[4] = "Multi Pin Spares";
      pins[5] = "Splits";
      pins[6] = "Washouts";
      
      // Slots are filled out of order, but each of slots 0–6 ends up holding the view for the name
      // at the same index in pins. Slot 5 is splits.
      made[0] = (TextView)findViewById(R.id.pocket_hits_made);
      made[1] = (TextView)findViewById(R.id.strikes_made);
      made[2] = (TextView)findViewById(R.id.spares_made);
      made[5] = (TextView)findViewById(R.id.splits_made);
      made[3] = (TextView)findViewById(R.id.single_spares_made);
      made[4] = (TextView)findViewById(R.id.multi_spares_made);
      made[6] = (TextView)findViewById(R.id.washouts_made);
      
      att[0] = (TextView)findViewById(R.id.pocket_hits_att);
      att[1] = (TextView)findViewById(R.id.strikes_att);
      att[2] = (TextView)findViewById(R.id.spares_att);
      att[5] = (TextView)findViewById(R.id.splits_att);
      att[3] = (TextView)findViewById(R.id.single_spares_att);
      att[4] = (TextView)findViewById(R.id.multi_spares_att);
      att[6] = (TextView)findViewById(R.id.washouts_att);
      
      percent[0] = (TextView)findViewById(R.id.pocket_hits_percent);
      percent[1] = (TextView)findViewById(R.id.strikes_percent);
      percent[2] = (TextView)findViewById(R.id.spares_percent);
      percent[5] = (TextView)findViewById(R.id.splits_percent);
      percent[3] = (TextView)findViewById(R.id.single_spares_percent);
      percent[4] = (TextView)findViewById(R.id.multi_spares_percent);
      percent[6] = (TextView)findViewById(R.id.washouts_percent);
      
      if(fileType.compareTo(CSV_FORMAT) == 0)
      {
         // All seven categories are written, in the order the screen shows them.
         for(int i = 0;i < 7;i++)
            mEmail.append(pins[i] + "," + made[i].getText() + "," + att[i].getText() + "," + percent[i].getText() + "\n");
      }
      else if(fileType.compareTo(TEXT_FORMAT) == 0)
      {
         // As in the CSV branch, all seven categories are written.
         for(int i = 0;i < 7;i++)
            mEmail.append("(" + pins[i] + ")   ==>   " + made[i].getText() + " / " + att[i].getText() + " = " + percent[i].getText() + "\n");
      }

      // The file name follows the format. Both callers pass one of the two constants, so one
      // branch always runs.
      if(fileType.compareTo(CSV_FORMAT) == 0)
         saveToSdCardAndEmail(STATS_CSV_FILE_NAME);
      else if(fileType.compareTo(TEXT_FORMAT) == 0)
         saveToSdCardAndEmail(STATS_FILE_NAME);
   }
}
