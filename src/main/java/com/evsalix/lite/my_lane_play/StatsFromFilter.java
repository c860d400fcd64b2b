/*
 * Shows summed bowling statistics for the journal entries that match a filter string passed in by
 * intent. onCreate reads the filter and starts ShowStatsFileTask. Its background step,
 * computeAllStatsForJournalFilter, adds each matching game's calculations, multi-pin and
 * single-pin rows into the int accumulator fields. onPostExecute then runs the three display
 * methods on the UI thread, and each turns a made/attempt pair into a truncated whole percentage.
 * The accumulators start at zero and are only ever added to, so one instance sums one aggregation.
 * The email button and menu item write the shown text to external storage as CSV or plain text and
 * pass the file to an ACTION_SEND chooser.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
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

public class StatsFromFilter extends Activity implements View.OnClickListener {

	/**
	 * Intent extra key for the filter string read in onCreate. The same value is stored in
	 * mFilterType as a tag, and both ShowStatsFileTask callbacks compare against it, so the tag
	 * and the key must stay identical.
	 */
	public static final String JOURNAL_ADVANCED_FILTER = "JOURNAL_ADV_FILTER";

	/**
	 * Intent extra key for a single journal entry id. onCreate reads it, with -1 as the missing
	 * value, and onClick writes it back when it opens the end-game summary screen.
	 */
	public static final String JOURNAL_ID = "JOURNAL_ID";
	public static final String TOURNY_NAME = "TOURNY_NAME";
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
	public static final String BALL_PURPOSE = "BALL_PURPOSE";
	public static final String BALL_NAME = "BALL_NAME";

	/**
	 * Report file names picked by sendEmail from the chosen format. saveToSdCardAndEmail writes
	 * them directly under the external storage root, so each send overwrites the previous report
	 * of the same format.
	 */
	public static final String STATS_CSV_FILE_NAME = "MyLanePlayStats.csv";
	public static final String STATS_FILE_NAME = "MyLanePlayStats.txt";
	/**
	 * Format tags passed from the email dialog buttons into sendEmail. They are matched with
	 * compareTo(...) == 0, so any other string skips every section of the report and no file is
	 * written.
	 */
	private static final String TEXT_FORMAT = "TEXT";
	private static final String CSV_FORMAT = "CSV";

	/**
	 * Database adapters. Each aggregation or display method builds a fresh adapter, stores it
	 * here, opens it read-only and closes it before it returns, so a field holds whichever adapter
	 * was opened most recently.
	 */
	private PinsDbAdapter mDbAdapter;
	private MultiPinDbAdapter mMultiDbAdapter;
	private StatsDbAdapter mStatsDbAdapter;
	private CalculationsDbAdapter mCalcDbAdapter;
	private BowlingBallDbAdapter mBallDbAdapter;
	/**
	 * Single-record pin row kept by showSinglePinSpares. getBallStats iterates it in preference to
	 * mNamePurposeCursor whenever it is non-null and has at least one row.
	 */
	private Cursor mCursor;
	private Cursor mNamePurposeCursor;
	private Cursor mCalcCursor;
	/**
	 * Journal id from the intent, or -1 when absent. At -1 the summary button is hidden, so
	 * onClick never forwards -1 to the summary screen.
	 */
	private long mJournalId;
	private long mPinsIdx;
	private long mCalculationsIdx;
	private long mMultiPinsIdx;
	/**
	 * Shared scratch value for the percentage of the row being drawn. Every display method
	 * overwrites it once per table row, so it only means something right after it is computed.
	 */
	private int mPercent;
	/**
	 * Sentence-style summaries of open frames and pocket splits. The calculations display methods
	 * fill them from the percentage text they have just set.
	 */
	private TextView mPocketSplitsText;
	private TextView mOpenFramesText;
	private String mBallName;
	private String mBallPurpose;

	/**
	 * Scratch view references. They are rebound with findViewById for every table row just before
	 * that row's values are written, so they point at the last row drawn.
	 */
	private TextView mPinMade;
	private TextView mPinAtt;
	private TextView mPinPercent;
	private TextView mMultiMade;
	private TextView mMultiAtt;
	private TextView mMultiPercent;
	private TextView mCatMade;
	private TextView mCatAtt;
	private TextView mCatPercent;
	/**
	 * String and number scratch used by showSinglePinSpares. It reads each pin count as text,
	 * parses it for the percentage and shows the original text unchanged.
	 */
	private String mPinMadeStr;
	private String mPinAttStr;
	private int mPinMadeNum;
	private int mPinAttNum;
	private int mCatMadeNum;
	private int mCatAttNum;
	private String mCatMadeStr;
	private String mCatAttStr;
	/**
	 * Kept so the anonymous toast runnables can reach the activity as a Context, because inside a
	 * Runnable body 'this' refers to the runnable.
	 */
	private Context mContext;
	/**
	 * Report text built by sendEmail and read by saveToSdCardAndEmail. sendEmail must fill it
	 * before the save runs, or the write dereferences a null builder.
	 */
	private StringBuilder mEmail;

	/**
	 * Handlers created with the no-argument constructor while the activity is being constructed,
	 * so they bind to the main thread's looper. Posts from worker code therefore run their display
	 * and toast runnables on the UI thread. All four share one queue, so the choice of handler
	 * does not change the order of execution.
	 */
	private Handler mHandlerAllStats = new Handler();
	private Handler mHandlerGames = new Handler();
	private Handler mHandlerAllGamesBowled = new Handler();
	private Handler mHandlerBallStats = new Handler();

	/**
	 * Buttons bound in onCreate. All four dispatch through this activity's onClick switch on view
	 * id.
	 */
	private Button mEmailButton;
	private Button mHomeButton;
	private Button mGameSummaryButton;
	private Button mAllSparesButton;
	/**
	 * File object for the latest report, set just before its URI is attached to the send intent.
	 */
	private File mFile;
	/**
	 * Name filter and inclusive game-number range used by the per-tournament methods. With both
	 * bounds left at 0, only rows whose game number is exactly 0 pass the range test.
	 */
	private String mTournament = "";
	private int mFromGame = 0;
	private int mToGame = 0;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, or every lookup returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_from_filter);
		// Saved for the toast runnables, which show their messages after this method has returned.
		mContext = this;
		
		mPocketSplitsText = (TextView) findViewById(R.id.pocket_splits_text);
		mOpenFramesText = (TextView) findViewById(R.id.open_frames_text);

		mEmailButton = (Button) findViewById(R.id.show_game_breakdown_email);
		mHomeButton = (Button) findViewById(R.id.show_game_breakdown_home);
		mGameSummaryButton = (Button) findViewById(R.id.show_game_breakdown_summary);
		mAllSparesButton = (Button) findViewById(R.id.show_game_breakdown_all_spares);

		// Each button routes through onClick(View), which tells them apart by view id.
		mEmailButton.setOnClickListener(this);
		mHomeButton.setOnClickListener(this);
		mGameSummaryButton.setOnClickListener(this);
		mAllSparesButton.setOnClickListener(this);
		
		// Without an intent there is nothing to aggregate, and the screen keeps its layout
		// defaults.
		Intent lintent = getIntent();
		if (lintent != null) {
			// The game summary needs one game's JOURNAL_ID. A filter covers many games and passes
			// none (-1), so the summary button is hidden, as on the game breakdown screen.
			mJournalId = lintent.getLongExtra(JOURNAL_ID, -1);
			if (mJournalId == -1)
				mGameSummaryButton.setVisibility(View.INVISIBLE);
			// The filter string is passed as-is to StatsDbAdapter.getCursorJournalFilter. Here it
			// is only checked for null.
			mFilter = lintent.getStringExtra(JOURNAL_ADVANCED_FILTER);
			if (mFilter != null) {
				// mFilterType must be set before execute(), because doInBackground and
				// onPostExecute both call compareTo on it and would throw on null.
				mFilterType = JOURNAL_ADVANCED_FILTER;
				(new ShowStatsFileTask()).execute();
			} else {
				// With no filter no task runs, so every stat view keeps the text from the layout.
				Toast.makeText(this,
						"No games found for filter",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "No games found",
					Toast.LENGTH_SHORT).show();
		}
		
	}

	/***************************************************************************
	 * Purpose: getBallStats
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean getBallStats() {
		// Sums the pins, calculations and multi-pin rows for every entry id in the chosen cursor,
		// then posts all three displays. Only the first row each child lookup returns is added per
		// entry.
		mDbAdapter = new PinsDbAdapter(this);
		mDbAdapter.OpenReadOnlyDb();
		
		mCalcDbAdapter = new CalculationsDbAdapter(this);
		mCalcDbAdapter.OpenReadOnlyDb();

		mMultiDbAdapter = new MultiPinDbAdapter(this);
		mMultiDbAdapter.OpenReadOnlyDb();

		// iterate through the list
		Cursor cursor = null;
		// mCursor wins when it holds rows. Otherwise mNamePurposeCursor must be non-null, since
		// moveToFirst is called on the result without a check.
		if (mCursor != null && mCursor.getCount() > 0) {
			cursor = mCursor;
		} else {
			cursor = mNamePurposeCursor;
		}
		cursor.moveToFirst();
		// The loop runs getCount() times and advances once per pass after moveToFirst, so every
		// row of the chosen cursor is visited exactly once.
		for (int i = 0; i < cursor.getCount(); i++) {
			/******************************************************************
			 * Single Pin Stats (spares)
			 ******************************************************************/
			long lIdx = cursor.getLong(0);
			// Column 0 of the iterated cursor is the journal id that keys all three child tables.
			Cursor pinsCursor = mDbAdapter.getPinsCursorByJournalId(lIdx);
			/******************************************************************
			 * Calculations
			 ******************************************************************/
			mCalcCursor = mCalcDbAdapter.getCalculationsByJournalId(lIdx);
			Cursor multiCursor = mMultiDbAdapter.getMultiPinsCursorByJournalId(lIdx);
			// Pin n's made count sits in column 2n and its attempts in 2n+1. For example, the
			// 4-pin pair is columns 8 and 9, and the 10-pin pair is 20 and 21.
			if (pinsCursor != null && pinsCursor.moveToFirst()
					&& pinsCursor.getCount() > 0) {
				// total stats
				mOnePinMade += pinsCursor.getInt(2);
				mOnePinAtts += pinsCursor.getInt(3);
				mTwoPinMade += pinsCursor.getInt(4);
				mTwoPinAtts += pinsCursor.getInt(5);
				mThreePinMade += pinsCursor.getInt(6);
				mThreePinAtts += pinsCursor.getInt(7);
				mFourPinMade += pinsCursor.getInt(8);
				mFourPinAtts += pinsCursor.getInt(9);
				mFivePinMade += pinsCursor.getInt(10);
				mFivePinAtts += pinsCursor.getInt(11);
				mSixPinMade += pinsCursor.getInt(12);
				mSixPinAtts += pinsCursor.getInt(13);
				mSevenPinMade += pinsCursor.getInt(14);
				mSevenPinAtts += pinsCursor.getInt(15);
				mEightPinMade += pinsCursor.getInt(16);
				mEightPinAtts += pinsCursor.getInt(17);
				mNinePinMade += pinsCursor.getInt(18);
				mNinePinAtts += pinsCursor.getInt(19);
				mTenPinMade += pinsCursor.getInt(20);
				mTenPinAtts += pinsCursor.getInt(21);

				pinsCursor.close();
			}

			// Calculations columns 2 to 14 hold strikes, strike attempts, single and multi
			// converts and attempts, splits, washouts, opens, pocket hits and pocket splits. Every
			// game with a row adds ten frames to the open-frame denominator.
			if (mCalcCursor != null && mCalcCursor.moveToFirst()
					&& mCalcCursor.getCount() > 0) {
				// calculations stats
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
				mNumFrames += 10;
				
				mCalcCursor.close();
			}

			// The multi-pin columns are read out of order. 3t, 27, 39, 28 and 47 use pairs 2/3 to
			// 10/11; 6t, 124t, 1367, 36t and 247 use 12/13 to 20/21; 369t uses 22/23; 2478 uses
			// 24/25.
			if (multiCursor != null && multiCursor.moveToFirst()
					&& multiCursor.getCount() > 0) {
				// multi pin stats
				m3tMade += multiCursor.getInt(2);
				m6tMade += multiCursor.getInt(12);
				m3tAtts += multiCursor.getInt(3);
				m6tAtts += multiCursor.getInt(13);
				m27Made += multiCursor.getInt(4);
				m124tMade += multiCursor.getInt(14);
				m27Atts += multiCursor.getInt(5);
				m124tAtts += multiCursor.getInt(15);
				m39Made += multiCursor.getInt(6);
				m1367Made += multiCursor.getInt(16);
				m39Atts += multiCursor.getInt(7);
				m1367Atts += multiCursor.getInt(17);
				m28Made += multiCursor.getInt(8);
				m36tMade += multiCursor.getInt(18);
				m28Atts += multiCursor.getInt(9);
				m36tAtts += multiCursor.getInt(19);
				m47Made += multiCursor.getInt(10);
				m247Made += multiCursor.getInt(20);
				m47Atts += multiCursor.getInt(11);
				m247Atts += multiCursor.getInt(21);
				m369tMade += multiCursor.getInt(22);
				m2478Made += multiCursor.getInt(24);
				m369tAtts += multiCursor.getInt(23);
				m2478Atts += multiCursor.getInt(25);
				
				multiCursor.close();
			}
			cursor.moveToNext();
		}

		// All three display runnables are posted to the main queue and run in this order after the
		// method returns, reading the totals summed above.
		mHandlerBallStats.post(updateSinglePins);
		mHandlerBallStats.post(updateMultiPins);
		mHandlerBallStats.post(updateCalculations);

		mStatsDbAdapter.close();
		mDbAdapter.close();
		mCalcDbAdapter.close();
		mMultiDbAdapter.close();

		return true;
	}

	/***************************************************************************
	 * Purpose: showStatsForGames
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean showStatsForGames() {
		// Adds calculations for the stats rows matching mTournament whose game number falls in
		// range, then posts updateCalculations. If no rows match, it posts the general toast
		// instead.
		mStatsDbAdapter = new StatsDbAdapter(this);
		mStatsDbAdapter.OpenReadOnlyDb();

		mCalcDbAdapter = new CalculationsDbAdapter(this);
		mCalcDbAdapter.OpenReadOnlyDb();
		
		// The stats cursor supplies both the journal id in column 0 and the game number in column
		// 22.
		Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
		if (cursor != null && cursor.moveToFirst()) {
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					/**********************************************************
					 * Lane Play Stats for Journal Entry
					 **********************************************************/
					int gameNum = cursor.getInt(22);
					// The range is inclusive at both ends. With mFromGame 2 and mToGame 4, games
					// 2, 3 and 4 are summed and game 5 is skipped, though the cursor still
					// advances past it.
					if ( gameNum >= mFromGame && gameNum <= mToGame) {
						long lIdx = cursor.getLong(0);
						Cursor cursor2 = mCalcDbAdapter.getCalculationsByJournalId(lIdx); 
						if (cursor2 != null && cursor2.moveToFirst()) {
							if (cursor2.getCount() > 0) {
								mNumStrikes += cursor2.getInt(2);
								mNumStrikeAttempts += cursor2.getInt(3);
								mNumSinglePinConverts += cursor2.getInt(4);
								mNumSinglePinAttempts += cursor2.getInt(5);
								mNumMultiPinConverts += cursor2.getInt(6);
								mNumMultiPinAttempts += cursor2.getInt(7);
								mNumSplits += cursor2.getInt(8);
								mNumSplitAttempts += cursor2.getInt(9);
								mNumWashouts += cursor2.getInt(10);
								mNumWashoutAttempts += cursor2.getInt(11);
								mNumOpens += cursor2.getInt(12);
								mNumPocketHits += cursor2.getInt(13);
								mNumPocketSplits += cursor2.getInt(14);
								mNumFrames += 10;
							}
							cursor2.close();
						}
					}
					cursor.moveToNext();
				}
				// Posted only when the stats cursor had rows. Each game without a calculations row
				// adds nothing, not even frames.
				mHandlerGames.post(updateCalculations);
			} else {
				mHandlerGames.post(ToastThreadGeneral);
				mStatsDbAdapter.close();
				mCalcDbAdapter.close();
			}

			cursor.close();
		} else {
			mHandlerGames.post(ToastThreadGeneral);
		}

		mStatsDbAdapter.close();
		mCalcDbAdapter.close();

		return true;
	}

	/***************************************************************************
	 * Purpose: showMultiPinsForGames
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean showMultiPinsForGames() {
		// Same walk as showStatsForGames over the in-range games, but it sums multi-pin rows with
		// the same interleaved column layout and posts updateMultiPins.
		mStatsDbAdapter = new StatsDbAdapter(this);
		mStatsDbAdapter.OpenReadOnlyDb();

		mMultiDbAdapter = new MultiPinDbAdapter(this);
		mMultiDbAdapter.OpenReadOnlyDb();
		Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
		if (cursor != null && cursor.moveToFirst()) {
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					int gameNum = cursor.getInt(22);
					if ( gameNum >= mFromGame && gameNum <= mToGame) {
						/******************************************************************
						 * Multi-Pin Stats (spares)
						 ******************************************************************/
						long lIdx = cursor.getLong(0);
						Cursor cursor2 = mMultiDbAdapter.getMultiPinsCursorByJournalId(lIdx);
						if (cursor2 != null && cursor2.moveToFirst()) {
							if (cursor2.getCount() > 0) {
								m3tMade += cursor2.getInt(2);
								m6tMade += cursor2.getInt(12);
								m3tAtts += cursor2.getInt(3);
								m6tAtts += cursor2.getInt(13);
								m27Made += cursor2.getInt(4);
								m124tMade += cursor2.getInt(14);
								m27Atts += cursor2.getInt(5);
								m124tAtts += cursor2.getInt(15);
								m39Made += cursor2.getInt(6);
								m1367Made += cursor2.getInt(16);
								m39Atts += cursor2.getInt(7);
								m1367Atts += cursor2.getInt(17);
								m28Made += cursor2.getInt(8);
								m36tMade += cursor2.getInt(18);
								m28Atts += cursor2.getInt(9);
								m36tAtts += cursor2.getInt(19);
								m47Made += cursor2.getInt(10);
								m247Made += cursor2.getInt(20);
								m47Atts += cursor2.getInt(11);
								m247Atts += cursor2.getInt(21);
								m369tMade += cursor2.getInt(22);
								m2478Made += cursor2.getInt(24);
								m369tAtts += cursor2.getInt(23);
								m2478Atts += cursor2.getInt(25);
							}
							cursor2.close();
						} 
					}
					cursor.moveToNext();
				}
				mHandlerGames.post(updateMultiPins);
			} else {
				mHandlerGames.post(ToastThreadGeneral);
				mStatsDbAdapter.close();
				mDbAdapter.close();
			}

			cursor.close();
		} else {
			mHandlerGames.post(ToastThreadGeneral);
		}

		mStatsDbAdapter.close();
		mMultiDbAdapter.close();

		return true;
	}

	/***************************************************************************
	 * Purpose: showSinglePinsForGames
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean showSinglePinsForGames() {
		// Same walk as showStatsForGames over the in-range games, but it sums the pins table with
		// pin n at columns 2n and 2n+1, then posts updateSinglePins.
		mStatsDbAdapter = new StatsDbAdapter(this);
		mStatsDbAdapter.OpenReadOnlyDb();

		mDbAdapter = new PinsDbAdapter(this);
		mDbAdapter.OpenReadOnlyDb();
		Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
		if (cursor != null && cursor.moveToFirst()) {
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					/******************************************************************
					 * Single Pin Stats (spares)
					 ******************************************************************/
					int gameNum = cursor.getInt(22);
					if ( gameNum >= mFromGame && gameNum <= mToGame) {
						long lIdx = cursor.getLong(0);
						Cursor cursor2 = mDbAdapter.getPinsCursorByJournalId(lIdx);
						if (cursor2 != null && cursor2.moveToFirst()) {
							if (cursor2.getCount() > 0) {
								mOnePinMade += cursor2.getInt(2);
								mOnePinAtts += cursor2.getInt(3);
								mTwoPinMade += cursor2.getInt(4);
								mTwoPinAtts += cursor2.getInt(5);
								mThreePinMade += cursor2.getInt(6);
								mThreePinAtts += cursor2.getInt(7);
								mFourPinMade += cursor2.getInt(8);
								mFourPinAtts += cursor2.getInt(9);
								mFivePinMade += cursor2.getInt(10);
								mFivePinAtts += cursor2.getInt(11);
								mSixPinMade += cursor2.getInt(12);
								mSixPinAtts += cursor2.getInt(13);
								mSevenPinMade += cursor2.getInt(14);
								mSevenPinAtts += cursor2.getInt(15);
								mEightPinMade += cursor2.getInt(16);
								mEightPinAtts += cursor2.getInt(17);
								mNinePinMade += cursor2.getInt(18);
								mNinePinAtts += cursor2.getInt(19);
								mTenPinMade += cursor2.getInt(20);
								mTenPinAtts += cursor2.getInt(21);
							}
							cursor2.close();
						}
					}
					cursor.moveToNext();
				}
				mHandlerGames.post(updateSinglePins);
			} else {
				mHandlerGames.post(ToastThreadGeneral);
				mStatsDbAdapter.close();
				mDbAdapter.close();
			}

			cursor.close();
		} else {
			mHandlerGames.post(ToastThreadGeneral);
		}

		mStatsDbAdapter.close();
		mDbAdapter.close();

		return true;
	}

	/***************************************************************************
	 * Purpose: showAllMultiPinsForTourny - get all multi pins for given tourny
	 * user
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean showAllMultiPinsForTourny() {
		// Like showMultiPinsForGames but without the game-number range, so every stats row for
		// mTournament contributes its first multi-pin row.
		mStatsDbAdapter = new StatsDbAdapter(this);
		mStatsDbAdapter.OpenReadOnlyDb();

		mMultiDbAdapter = new MultiPinDbAdapter(this);
		mMultiDbAdapter.OpenReadOnlyDb();
		/**************************************************************************
		 * For the given name, off of Stats Table, get the corresponding
		 * Multi-Pin Stats (spares)
		 **************************************************************************/
		Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
		if (cursor != null && cursor.moveToFirst()) {
			if (cursor.getCount() > 0) {
				// Both branches advance the outer cursor, so an entry with no multi-pin row is
				// skipped rather than re-read.
				for (int i = 0; i < cursor.getCount(); i++) {
					long lIdx = cursor.getLong(0);
					Cursor cursor2 = mMultiDbAdapter.getMultiPinsCursorByJournalId(lIdx);
					if (cursor2 != null && cursor2.moveToFirst()) {
						if (cursor2.getCount() > 0) {
							m3tMade += cursor2.getInt(2);
							m6tMade += cursor2.getInt(12);
							m3tAtts += cursor2.getInt(3);
							m6tAtts += cursor2.getInt(13);
							m27Made += cursor2.getInt(4);
							m124tMade += cursor2.getInt(14);
							m27Atts += cursor2.getInt(5);
							m124tAtts += cursor2.getInt(15);
							m39Made += cursor2.getInt(6);
							m1367Made += cursor2.getInt(16);
							m39Atts += cursor2.getInt(7);
							m1367Atts += cursor2.getInt(17);
							m28Made += cursor2.getInt(8);
							m36tMade += cursor2.getInt(18);
							m28Atts += cursor2.getInt(9);
							m36tAtts += cursor2.getInt(19);
							m47Made += cursor2.getInt(10);
							m247Made += cursor2.getInt(20);
							m47Atts += cursor2.getInt(11);
							m247Atts += cursor2.getInt(21);
							m369tMade += cursor2.getInt(22);
							m2478Made += cursor2.getInt(24);
							m369tAtts += cursor2.getInt(23);
							m2478Atts += cursor2.getInt(25);
						}
						cursor2.close();
						cursor.moveToNext();
					} else {
						cursor.moveToNext();
					}
				}
				mHandlerGames.post(updateMultiPins);
			} else {
				mHandlerGames.post(ToastThreadGeneral);
				mStatsDbAdapter.close();
				mDbAdapter.close();
			}

			cursor.close();
		} else {
			mHandlerGames.post(ToastThreadGeneral);
		}

		mStatsDbAdapter.close();
		mMultiDbAdapter.close();

		return true;
	}

	/***************************************************************************
	 * Purpose: showAllSinglePinsForTourny - get all single pins for given
	 * tourny user name
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean showAllSinglePinsForTourny() {
		// Like showSinglePinsForGames but without the range, so every stats row matching
		// mTournament adds its first pins row.
		mStatsDbAdapter = new StatsDbAdapter(this);
		mStatsDbAdapter.OpenReadOnlyDb();

		mDbAdapter = new PinsDbAdapter(this);
		mDbAdapter.OpenReadOnlyDb();
		/**************************************************************************
		 * For the given name, off of Stats Table, get the corresponding
		 * Single-Pin Stats
		 **************************************************************************/
		Cursor cursor = mStatsDbAdapter.getCursorForNameFilter(mTournament);
		if (cursor != null && cursor.moveToFirst()) {
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					long lIdx = cursor.getLong(0);
					Cursor cursor2 = mDbAdapter.getPinsCursorByJournalId(lIdx);
					if (cursor2 != null && cursor2.moveToFirst()) {
						if (cursor2.getCount() > 0) {
							mOnePinMade += cursor2.getInt(2);
							mOnePinAtts += cursor2.getInt(3);
							mTwoPinMade += cursor2.getInt(4);
							mTwoPinAtts += cursor2.getInt(5);
							mThreePinMade += cursor2.getInt(6);
							mThreePinAtts += cursor2.getInt(7);
							mFourPinMade += cursor2.getInt(8);
							mFourPinAtts += cursor2.getInt(9);
							mFivePinMade += cursor2.getInt(10);
							mFivePinAtts += cursor2.getInt(11);
							mSixPinMade += cursor2.getInt(12);
							mSixPinAtts += cursor2.getInt(13);
							mSevenPinMade += cursor2.getInt(14);
							mSevenPinAtts += cursor2.getInt(15);
							mEightPinMade += cursor2.getInt(16);
							mEightPinAtts += cursor2.getInt(17);
							mNinePinMade += cursor2.getInt(18);
							mNinePinAtts += cursor2.getInt(19);
							mTenPinMade += cursor2.getInt(20);
							mTenPinAtts += cursor2.getInt(21);
						}
						cursor2.close();
						cursor.moveToNext();
					} else {
						cursor.moveToNext();
					}
				}
				// This uses mHandlerAllStats, not mHandlerGames, but both feed the same main
				// looper, so the display still runs after this method finishes on the UI thread.
				mHandlerAllStats.post(updateSinglePins);
			} else {
				mHandlerGames.post(ToastThreadGeneral);
				mStatsDbAdapter.close();
				mDbAdapter.close();
			}

			cursor.close();
		} else {
			mHandlerGames.post(ToastThreadGeneral);
		}

		mStatsDbAdapter.close();
		mDbAdapter.close();

		return true;
	}

	/**
	 * Lets worker code schedule displaySinglePinsData on the main thread through any of the
	 * handlers.
	 */
	private Runnable updateSinglePins = new Runnable() {
		@Override
		public void run() {
			displaySinglePinsData();
		}
	};

	/**
	 * Writes the twelve multi-pin accumulator pairs into their made, attempt and percent views.
	 * Each percentage is made divided by attempts in double, times 100, cast to int, which
	 * truncates toward zero. Zero attempts show 0% instead of dividing.
	 */
	private void displayMultiPinsData() {
		/******************************************************************
		 * 3-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._3t_made);
		mMultiAtt = (TextView) findViewById(R.id._3t_att);
		mMultiPercent = (TextView) findViewById(R.id._3t_percent);

		int made = m3tMade;
		int att = m3tAtts;
		if (att > 0) {
			// For example, 7 made of 9 attempts gives 77.77..., which the cast truncates to 77 and
			// the view shows as 77%.
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 6-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._6t_made);
		mMultiAtt = (TextView) findViewById(R.id._6t_att);
		mMultiPercent = (TextView) findViewById(R.id._6t_percent);

		made = m6tMade;
		att = m6tAtts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 27-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._27_made);
		mMultiAtt = (TextView) findViewById(R.id._27_att);
		mMultiPercent = (TextView) findViewById(R.id._27_percent);

		made = m27Made;
		att = m27Atts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 39-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._39_made);
		mMultiAtt = (TextView) findViewById(R.id._39_att);
		mMultiPercent = (TextView) findViewById(R.id._39_percent);

		made = m39Made;
		att = m39Atts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 28-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._28_made);
		mMultiAtt = (TextView) findViewById(R.id._28_att);
		mMultiPercent = (TextView) findViewById(R.id._28_percent);

		made = m28Made;
		att = m28Atts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 47-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._47_made);
		mMultiAtt = (TextView) findViewById(R.id._47_att);
		mMultiPercent = (TextView) findViewById(R.id._47_percent);

		made = m47Made;
		att = m47Atts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 369-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._369t_made);
		mMultiAtt = (TextView) findViewById(R.id._369t_att);
		mMultiPercent = (TextView) findViewById(R.id._369t_percent);

		made = m369tMade;
		att = m369tAtts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 124-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._124t_made);
		mMultiAtt = (TextView) findViewById(R.id._124t_att);
		mMultiPercent = (TextView) findViewById(R.id._124t_percent);

		made = m124tMade;
		att = m124tAtts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 1367-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._1367_made);
		mMultiAtt = (TextView) findViewById(R.id._1367_att);
		mMultiPercent = (TextView) findViewById(R.id._1367_percent);

		made = m1367Made;
		att = m1367Atts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 36-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._36t_made);
		mMultiAtt = (TextView) findViewById(R.id._36t_att);
		mMultiPercent = (TextView) findViewById(R.id._36t_percent);

		made = m36tMade;
		att = m36tAtts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 247-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._247_made);
		mMultiAtt = (TextView) findViewById(R.id._247_att);
		mMultiPercent = (TextView) findViewById(R.id._247_percent);

		made = m247Made;
		att = m247Atts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 2478-Table
		 ******************************************************************/
		mMultiMade = (TextView) findViewById(R.id._2478_made);
		mMultiAtt = (TextView) findViewById(R.id._2478_att);
		mMultiPercent = (TextView) findViewById(R.id._2478_percent);

		made = m2478Made;
		att = m2478Atts;
		if (att > 0) {
			mPercent = (int) ((((double) made / (double) att) * 100));
		} else {
			mPercent = 0;
		}

		mMultiMade.setText(String.valueOf(made));
		mMultiAtt.setText(String.valueOf(att));
		mMultiPercent.setText(String.valueOf(mPercent) + "%");

	}

	/**
	 * Lets worker code schedule displayMultiPinsData on the main thread through a handler post.
	 */
	private Runnable updateMultiPins = new Runnable() {
		@Override
		public void run() {
			displayMultiPinsData();
		}
	};

	/***************************************************************************
	 * Purpose: Display the single pins data...
	 **************************************************************************/
	private void displaySinglePinsData() {
		/******************************************************************
		 * 1-Pin Table
		 ******************************************************************/
		mPinMade = (TextView) findViewById(R.id.one_pin_made);
		// displaySinglePinsData fills the ten pin rows from the accumulators using the same
		// truncating percentage as the multi-pin table. It guards on attempts != 0, so a zero
		// count shows 0% and 0/0.
		mPinAtt = (TextView) findViewById(R.id.one_pin_att);
		mPinPercent = (TextView) findViewById(R.id.one_pin_percent);

		if (mOnePinAtts != 0) {
			mPercent = (int) ((((double) mOnePinMade / (double) mOnePinAtts) * 100));
		} else {
			mPercent = 0;
		}

		mPinMade.setText(String.valueOf(mOnePinMade));
		mPinAtt.setText(String.valueOf(mOnePinAtts));
		mPinPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 2-Pin Table
		 ******************************************************************/
		mPinMade = (TextView) findViewById(R.id.two_pin_made);
		mPinAtt = (TextView) findViewById(R.id.two_pin_att);
		mPinPercent = (TextView) findViewById(R.id.two_pin_percent);

		if (mTwoPinAtts != 0) {
			mPercent = (int) ((((double) mTwoPinMade / (double) mTwoPinAtts) * 100));
		} else {
			mPercent = 0;
		}

		mPinMade.setText(String.valueOf(mTwoPinMade));
		mPinAtt.setText(String.valueOf(mTwoPinAtts));
		mPinPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 3-Pin Table
		 ******************************************************************/
		mPinMade = (TextView) findViewById(R.id.three_pin_made);
		mPinAtt = (TextView) findViewById(R.id.three_pin_att);
		mPinPercent = (TextView) findViewById(R.id.three_pin_percent);

		if (mThreePinAtts != 0) {
			mPercent = (int) ((((double) mThreePinMade / (double) mThreePinAtts) * 100));
		} else {
			mPercent = 0;
		}

		mPinMade.setText(String.valueOf(mThreePinMade));
		mPinAtt.setText(String.valueOf(mThreePinAtts));
		mPinPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 4-Pin Table
		 ******************************************************************/
		mPinMade = (TextView) findViewById(R.id.four_pin_made);
		mPinAtt = (TextView) findViewById(R.id.four_pin_att);
		mPinPercent = (TextView) findViewById(R.id.four_pin_percent);

		if (mFourPinAtts != 0) {
			mPercent = (int) ((((double) mFourPinMade / (double) mFourPinAtts) * 100));
		} else {
			mPercent = 0;
		}

		mPinMade.setText(String.valueOf(mFourPinMade));
		mPinAtt.setText(String.valueOf(mFourPinAtts));
		mPinPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 5-Pin Table
		 ******************************************************************/
		mPinMade = (TextView) findViewById(R.id.five_pin_made);
		mPinAtt = (TextView) findViewById(R.id.five_pin_att);
		mPinPercent = (TextView) findViewById(R.id.five_pin_percent);

		if (mFivePinAtts != 0) {
			mPercent = (int) ((((double) mFivePinMade / (double) mFivePinAtts) * 100));
		} else {
			mPercent = 0;
		}

		mPinMade.setText(String.valueOf(mFivePinMade));
		mPinAtt.setText(String.valueOf(mFivePinAtts));
		mPinPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 6-Pin Table
		 ******************************************************************/
		mPinMade = (TextView) findViewById(R.id.six_pin_made);
		mPinAtt = (TextView) findViewById(R.id.six_pin_att);
		mPinPercent = (TextView) findViewById(R.id.six_pin_percent);

		if (mSixPinAtts != 0) {
			mPercent = (int) ((((double) mSixPinMade / (double) mSixPinAtts) * 100));
		} else {
			mPercent = 0;
		}

		mPinMade.setText(String.valueOf(mSixPinMade));
		mPinAtt.setText(String.valueOf(mSixPinAtts));
		mPinPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 7-Pin Table
		 ******************************************************************/
		mPinMade = (TextView) findViewById(R.id.seven_pin_made);
		mPinAtt = (TextView) findViewById(R.id.seven_pin_att);
		mPinPercent = (TextView) findViewById(R.id.seven_pin_percent);

		if (mSevenPinAtts != 0) {
			mPercent = (int) ((((double) mSevenPinMade / (double) mSevenPinAtts) * 100));
		} else {
			mPercent = 0;
		}

		mPinMade.setText(String.valueOf(mSevenPinMade));
		mPinAtt.setText(String.valueOf(mSevenPinAtts));
		mPinPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 8-Pin Table
		 ******************************************************************/
		mPinMade = (TextView) findViewById(R.id.eight_pin_made);
		mPinAtt = (TextView) findViewById(R.id.eight_pin_att);
		mPinPercent = (TextView) findViewById(R.id.eight_pin_percent);

		if (mEightPinAtts != 0) {
			mPercent = (int) ((((double) mEightPinMade / (double) mEightPinAtts) * 100));
		} else {
			mPercent = 0;
		}

		mPinMade.setText(String.valueOf(mEightPinMade));
		mPinAtt.setText(String.valueOf(mEightPinAtts));
		mPinPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 9-Pin Table
		 ******************************************************************/
		mPinMade = (TextView) findViewById(R.id.nine_pin_made);
		mPinAtt = (TextView) findViewById(R.id.nine_pin_att);
		mPinPercent = (TextView) findViewById(R.id.nine_pin_percent);

		if (mNinePinAtts != 0) {
			mPercent = (int) ((((double) mNinePinMade / (double) mNinePinAtts) * 100));
		} else {
			mPercent = 0;
		}

		mPinMade.setText(String.valueOf(mNinePinMade));
		mPinAtt.setText(String.valueOf(mNinePinAtts));
		mPinPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * 10-Pin Table
		 ******************************************************************/
		mPinMade = (TextView) findViewById(R.id.ten_pin_made);
		mPinAtt = (TextView) findViewById(R.id.ten_pin_att);
		mPinPercent = (TextView) findViewById(R.id.ten_pin_percent);

		if (mTenPinAtts != 0) {
			mPercent = (int) ((((double) mTenPinMade / (double) mTenPinAtts) * 100));
		} else {
			mPercent = 0;
		}

		mPinMade.setText(String.valueOf(mTenPinMade));
		mPinAtt.setText(String.valueOf(mTenPinAtts));
		mPinPercent.setText(String.valueOf(mPercent) + "%");
	}

	private boolean showAllCalculations() {
		// Sums every calculations row in the table, ten frames per row, with no filter. It posts
		// updateCalculations even after the "no data" toast, so the views then show whatever the
		// accumulators hold.
		mCalcDbAdapter = new CalculationsDbAdapter(this);
		mCalcDbAdapter.OpenReadOnlyDb();
		Cursor cursor = mCalcDbAdapter.getAllCalculationsCursor();
		if (cursor == null || cursor.moveToFirst() == false) {
			mHandlerAllGamesBowled.post(ToastThreadCalculations);
		} else {
			// For example, three rows whose opens are 2, 1 and 0 leave mNumOpens at 3 and
			// mNumFrames at 30.
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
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
					mNumFrames += 10;
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				mHandlerAllGamesBowled.post(ToastThreadCalculations);
				cursor.close();
			}
		}

		mCalcDbAdapter.close();

		mHandlerAllGamesBowled.post(updateCalculations);
		return true;
	}

	/***************************************************************************
	 * Purpose: Display all multi-pin spares...
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean showAllMultiPinSpares() {
		// Sums every multi-pin row in the table into the multi-pin accumulators and posts
		// updateMultiPins. On an empty or null cursor it posts the multi-pin toast instead.
		mMultiDbAdapter = new MultiPinDbAdapter(this);
		mMultiDbAdapter.OpenReadOnlyDb();
		Cursor cursor = mMultiDbAdapter.getAllMultiPinsCursor();
		if (cursor == null || cursor.moveToFirst() == false) {
			mHandlerAllGamesBowled.post(ToastThreadMultiPins);
		} else {
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					// This check repeats the outer count test, so it is always true inside the
					// loop.
					if (cursor.getCount() > 0) {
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
				}
				mHandlerGames.post(updateMultiPins);
			} else {
				mHandlerAllGamesBowled.post(ToastThreadMultiPins);
			}
			cursor.close();
		}
		mMultiDbAdapter.close();

		return true;
	}

	/***************************************************************************
	 * Purpose: Display all spares...
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean showAllSinglePinSpares() {
		// Sums every pins row in the table and then always posts updateSinglePins, including after
		// the empty-data toast, when the table shows the current accumulator values.
		mDbAdapter = new PinsDbAdapter(this);
		mDbAdapter.OpenReadOnlyDb();
		Cursor cursor = mDbAdapter.getAllPinsCursor();
		if (cursor == null || cursor.moveToFirst() == false) {
			mHandlerAllGamesBowled.post(ToastThreadSinglePins);
		} else {
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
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
				}
				cursor.close();
			} else {
				mHandlerAllGamesBowled.post(ToastThreadSinglePins);
				cursor.close();
			}
		}

		mDbAdapter.close();

		mHandlerAllGamesBowled.post(updateSinglePins);
		return true;
	}

	/***************************************************************************
	 * Purpose: Display the single pin spares of one record...
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean showSinglePinSpares(long index) {
		// Shows one pins row, found by row index, directly in the views. It calls Toast and
		// setText itself, so it must run on the UI thread. It returns false when the index is -1
		// or no row is found.
		boolean result = true;
		if (index != -1) {
			mDbAdapter = new PinsDbAdapter(this);
			mDbAdapter.OpenReadOnlyDb();
			// Stored in the field rather than a local, so getBallStats can later iterate the same
			// record.
			mCursor = mDbAdapter.getPinsCursorAtRowIdx(index);
			if (mCursor != null && mCursor.getCount() > 0) {
				/******************************************************************
				 * 1-Pin Table
				 ******************************************************************/
				mPinMade = (TextView) findViewById(R.id.one_pin_made);
				mPinAtt = (TextView) findViewById(R.id.one_pin_att);
				mPinPercent = (TextView) findViewById(R.id.one_pin_percent);

				// Values are read by column name as text and parsed. Integer.parseInt throws
				// NumberFormatException on null or non-numeric text, which would end the method
				// before the remaining rows are drawn.
				mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("one_pin_made"));
				mPinAttStr = mCursor.getString(mCursor.getColumnIndex("one_pin_att"));
				mPinMadeNum = Integer.parseInt(mPinMadeStr);
				mPinAttNum = Integer.parseInt(mPinAttStr);
				if (mPinAttNum != 0) {
					// For example, "3" made of "4" attempts parses to 3 and 4, giving 75.0 and
					// 75%. The view shows the original strings, not the parsed numbers.
					mPercent = (int) ((((double) mPinMadeNum / (double) mPinAttNum) * 100));
				} else {
					mPercent = 0;
				}

				mPinMade.setText(mPinMadeStr);
				mPinAtt.setText(mPinAttStr);
				mPinPercent.setText(String.valueOf(mPercent) + "%");

				/******************************************************************
				 * 2-Pin Table
				 ******************************************************************/
				mPinMade = (TextView) findViewById(R.id.two_pin_made);
				mPinAtt = (TextView) findViewById(R.id.two_pin_att);
				mPinPercent = (TextView) findViewById(R.id.two_pin_percent);

				mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("two_pin_made"));
				mPinAttStr = mCursor.getString(mCursor.getColumnIndex("two_pin_att"));
				mPinMadeNum = Integer.parseInt(mPinMadeStr);
				mPinAttNum = Integer.parseInt(mPinAttStr);
				if (mPinAttNum != 0) {
					mPercent = (int) ((((double) mPinMadeNum / (double) mPinAttNum) * 100));
				} else {
					mPercent = 0;
				}

				mPinMade.setText(mPinMadeStr);
				mPinAtt.setText(mPinAttStr);
				mPinPercent.setText(String.valueOf(mPercent) + "%");

				/******************************************************************
				 * 3-Pin Table
				 ******************************************************************/
				mPinMade = (TextView) findViewById(R.id.three_pin_made);
				mPinAtt = (TextView) findViewById(R.id.three_pin_att);
				mPinPercent = (TextView) findViewById(R.id.three_pin_percent);

				mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("three_pin_made"));
				mPinAttStr = mCursor.getString(mCursor.getColumnIndex("three_pin_att"));
				mPinMadeNum = Integer.parseInt(mPinMadeStr);
				mPinAttNum = Integer.parseInt(mPinAttStr);
				if (mPinAttNum != 0) {
					mPercent = (int) ((((double) mPinMadeNum / (double) mPinAttNum) * 100));
				} else {
					mPercent = 0;
				}

				mPinMade.setText(mPinMadeStr);
				mPinAtt.setText(mPinAttStr);
				mPinPercent.setText(String.valueOf(mPercent) + "%");

				/******************************************************************
				 * 4-Pin Table
				 ******************************************************************/
				mPinMade = (TextView) findViewById(R.id.four_pin_made);
				mPinAtt = (TextView) findViewById(R.id.four_pin_att);
				mPinPercent = (TextView) findViewById(R.id.four_pin_percent);

				mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("four_pin_made"));
				mPinAttStr = mCursor.getString(mCursor.getColumnIndex("four_pin_att"));
				mPinMadeNum = Integer.parseInt(mPinMadeStr);
				mPinAttNum = Integer.parseInt(mPinAttStr);
				if (mPinAttNum != 0) {
					mPercent = (int) ((((double) mPinMadeNum / (double) mPinAttNum) * 100));
				} else {
					mPercent = 0;
				}

				mPinMade.setText(mPinMadeStr);
				mPinAtt.setText(mPinAttStr);
				mPinPercent.setText(String.valueOf(mPercent) + "%");

				/******************************************************************
				 * 5-Pin Table
				 ******************************************************************/
				mPinMade = (TextView) findViewById(R.id.five_pin_made);
				mPinAtt = (TextView) findViewById(R.id.five_pin_att);
				mPinPercent = (TextView) findViewById(R.id.five_pin_percent);

				mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("five_pin_made"));
				mPinAttStr = mCursor.getString(mCursor.getColumnIndex("five_pin_att"));
				mPinMadeNum = Integer.parseInt(mPinMadeStr);
				mPinAttNum = Integer.parseInt(mPinAttStr);
				if (mPinAttNum != 0) {
					mPercent = (int) ((((double) mPinMadeNum / (double) mPinAttNum) * 100));
				} else {
					mPercent = 0;
				}

				mPinMade.setText(mPinMadeStr);
				mPinAtt.setText(mPinAttStr);
				mPinPercent.setText(String.valueOf(mPercent) + "%");

				/******************************************************************
				 * 6-Pin Table
				 ******************************************************************/
				mPinMade = (TextView) findViewById(R.id.six_pin_made);
				mPinAtt = (TextView) findViewById(R.id.six_pin_att);
				mPinPercent = (TextView) findViewById(R.id.six_pin_percent);

				mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("six_pin_made"));
				mPinAttStr = mCursor.getString(mCursor.getColumnIndex("six_pin_att"));
				mPinMadeNum = Integer.parseInt(mPinMadeStr);
				mPinAttNum = Integer.parseInt(mPinAttStr);
				if (mPinAttNum != 0) {
					mPercent = (int) ((((double) mPinMadeNum / (double) mPinAttNum) * 100));
				} else {
					mPercent = 0;
				}

				mPinMade.setText(mPinMadeStr);
				mPinAtt.setText(mPinAttStr);
				mPinPercent.setText(String.valueOf(mPercent) + "%");

				/******************************************************************
				 * 7-Pin Table
				 ******************************************************************/
				mPinMade = (TextView) findViewById(R.id.seven_pin_made);
				mPinAtt = (TextView) findViewById(R.id.seven_pin_att);
				mPinPercent = (TextView) findViewById(R.id.seven_pin_percent);

				mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("seven_pin_made"));
				mPinAttStr = mCursor.getString(mCursor.getColumnIndex("seven_pin_att"));
				mPinMadeNum = Integer.parseInt(mPinMadeStr);
				mPinAttNum = Integer.parseInt(mPinAttStr);
				if (mPinAttNum != 0) {
					mPercent = (int) ((((double) mPinMadeNum / (double) mPinAttNum) * 100));
				} else {
					mPercent = 0;
				}

				mPinMade.setText(mPinMadeStr);
				mPinAtt.setText(mPinAttStr);
				mPinPercent.setText(String.valueOf(mPercent) + "%");

				/******************************************************************
				 * 8-Pin Table
				 ******************************************************************/
				mPinMade = (TextView) findViewById(R.id.eight_pin_made);
				mPinAtt = (TextView) findViewById(R.id.eight_pin_att);
				mPinPercent = (TextView) findViewById(R.id.eight_pin_percent);

				mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("eight_pin_made"));
				mPinAttStr = mCursor.getString(mCursor.getColumnIndex("eight_pin_att"));
				mPinMadeNum = Integer.parseInt(mPinMadeStr);
				mPinAttNum = Integer.parseInt(mPinAttStr);
				if (mPinAttNum != 0) {
					mPercent = (int) ((((double) mPinMadeNum / (double) mPinAttNum) * 100));
				} else {
					mPercent = 0;
				}

				mPinMade.setText(mPinMadeStr);
				mPinAtt.setText(mPinAttStr);
				mPinPercent.setText(String.valueOf(mPercent) + "%");

				/******************************************************************
				 * 9-Pin Table
				 ******************************************************************/
				mPinMade = (TextView) findViewById(R.id.nine_pin_made);
				mPinAtt = (TextView) findViewById(R.id.nine_pin_att);
				mPinPercent = (TextView) findViewById(R.id.nine_pin_percent);

				mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("nine_pin_made"));
				mPinAttStr = mCursor.getString(mCursor.getColumnIndex("nine_pin_att"));
				mPinMadeNum = Integer.parseInt(mPinMadeStr);
				mPinAttNum = Integer.parseInt(mPinAttStr);
				if (mPinAttNum != 0) {
					mPercent = (int) ((((double) mPinMadeNum / (double) mPinAttNum) * 100));
				} else {
					mPercent = 0;
				}

				mPinMade.setText(mPinMadeStr);
				mPinAtt.setText(mPinAttStr);
				mPinPercent.setText(String.valueOf(mPercent) + "%");

				/******************************************************************
				 * 10-Pin Table
				 ******************************************************************/
				mPinMade = (TextView) findViewById(R.id.ten_pin_made);
				mPinAtt = (TextView) findViewById(R.id.ten_pin_att);
				mPinPercent = (TextView) findViewById(R.id.ten_pin_percent);

				mPinMadeStr = mCursor.getString(mCursor.getColumnIndex("ten_pin_made"));
				mPinAttStr = mCursor.getString(mCursor.getColumnIndex("ten_pin_att"));
				mPinMadeNum = Integer.parseInt(mPinMadeStr);
				mPinAttNum = Integer.parseInt(mPinAttStr);
				if (mPinAttNum != 0) {
					mPercent = (int) ((((double) mPinMadeNum / (double) mPinAttNum) * 100));
				} else {
					mPercent = 0;
				}

				mPinMade.setText(mPinMadeStr);
				mPinAtt.setText(mPinAttStr);
				mPinPercent.setText(String.valueOf(mPercent) + "%");

				// The cursor and adapter are closed only after every row has been drawn.
				mCursor.close();
				mDbAdapter.close();
			} else {
				Toast.makeText(this,
						"No single pin data has been entered for this record",
						Toast.LENGTH_SHORT).show();
				// false tells the caller nothing was drawn. The views keep their earlier text.
				result = false;
			}
		} else {
			Toast.makeText(this,
					"No Pin Statistics have been entered for this record",
					Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}

	// Pin statistics data members
	private int mOnePinMade = 0;
	/**
	 * Single-pin accumulators, one made/attempt pair per pin. They start at zero and are only
	 * added to, so calling two aggregation methods on one instance yields their combined sum.
	 */
	private int mTwoPinMade = 0;
	private int mOnePinAtts = 0;
	private int mTwoPinAtts = 0;
	private int mThreePinMade = 0;
	private int mFourPinMade = 0;
	private int mThreePinAtts = 0;
	private int mFourPinAtts = 0;
	private int mFivePinMade = 0;
	private int mSixPinMade = 0;
	private int mFivePinAtts = 0;
	private int mSixPinAtts = 0;
	private int mSevenPinMade = 0;
	private int mEightPinMade = 0;
	private int mSevenPinAtts = 0;
	private int mEightPinAtts = 0;
	private int mNinePinMade = 0;
	private int mTenPinMade = 0;
	private int mNinePinAtts = 0;
	private int mTenPinAtts = 0;

	// Multi Pin Statistics data members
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
	 * Calculation totals shown by displayCalculationsData. Pocket hits act as both a count shown
	 * against strike attempts and the denominator for pocket splits.
	 */
	private int mNumPocketHits = 0;
	private int mNumStrikes = 0;
	private int mNumStrikeAttempts = 0;
	private int mNumSpares = 0;
	private int mNumSpareAttempts = 0;
	private int mNumSplits = 0;
	private int mNumSplitAttempts = 0;
	private int mNumSinglePinConverts = 0;
	private int mNumSinglePinAttempts = 0;
	private int mNumMultiPinConverts = 0;
	private int mNumMultiPinAttempts = 0;
	private int mNumPocketSplits = 0;
	private int mNumWashoutAttempts = 0;
	private int mNumWashouts = 0;
	private int mNumOpens = 0;
	/**
	 * Open-frame denominator, raised by ten for each game that has a calculations row, so it
	 * counts frames only for games with lane data.
	 */
	private int mNumFrames = 0;

	/**
	 * Lets worker code schedule displayCalculationsData on the main thread.
	 */
	private Runnable updateCalculations = new Runnable() {
		@Override
		public void run() {
			displayCalculationsData();
		}
	};

	private Runnable AllStatsThread = new Runnable() {
		public void run() {
		};
	};

	/**
	 * Runs the three in-range aggregations one after another. Each posts its own display, so the
	 * screen updates after this runnable returns if it runs on the main thread.
	 */
	private Runnable GamesThread = new Runnable() {
		public void run() {
			showSinglePinsForGames();
			showMultiPinsForGames();
			showStatsForGames();
		}
	};

	/**
	 * Sums all pins, then all multi-pin rows, then all calculations, across every stored game with
	 * no filter. Each method posts its display afterwards.
	 */
	private Runnable AllGamesBowledThread = new Runnable() {
		public void run() {
			showAllSinglePinSpares();
			showAllMultiPinSpares();
			showAllCalculations();
		}
	};

	/**
	 * Wraps getBallStats so it can be run or posted as a single unit.
	 */
	private Runnable BallStatsThread = new Runnable() {
		public void run() {
			getBallStats();
		}
	};

	/**
	 * mFilter is the intent filter string. mFilterType records which kind of filter drove the task
	 * and is only set in onCreate, just before the task starts.
	 */
	private String mFilter;
	private String mFilterType;

	/**
	 * Toast runnables. Worker code posts them through a handler so Toast.makeText runs on the main
	 * looper. Each uses mContext because 'this' here is the Runnable.
	 */
	private Runnable ToastThreadSinglePins = new Runnable() {
		public void run() {
			Toast.makeText(mContext,
					"No Single-Pin Data exists for your search criteria",
					Toast.LENGTH_SHORT).show();
		}
	};

	private Runnable ToastThreadMultiPins = new Runnable() {
		public void run() {
			Toast.makeText(mContext,
					"No Multi-Pin Data exists for your search criteria",
					Toast.LENGTH_SHORT).show();
		}
	};

	private Runnable ToastThreadCalculations = new Runnable() {
		public void run() {
			Toast.makeText(mContext,
					"No Lane-Play Data exists for your search criteria",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Shown by the per-tournament methods when their name query returns no rows.
	 */
	private Runnable ToastThreadGeneral = new Runnable() {
		public void run() {
			Toast.makeText(mContext,
					"For the selected record(s), no statistics exist for your search",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * displayCalculationsData fills the lane-play table from the calculation totals. Most rows use
	 * their own attempt count, but pocket hits divide by strike attempts, the spares row adds
	 * single and multi counts, and open frames divide by mNumFrames.
	 */
	private void displayCalculationsData() {
		/******************************************************************
		 * Pocket-Hits
		 ******************************************************************/
		mCatMade = (TextView) findViewById(R.id.pocket_hits_made);
		mCatAtt = (TextView) findViewById(R.id.pocket_hits_att);
		mCatPercent = (TextView) findViewById(R.id.pocket_hits_percent);

		mCatMadeNum = mNumPocketHits;
		// Pocket hits have no attempt column of their own and share strike attempts as the
		// denominator. For example, 12 pocket hits in 20 strike attempts shows 60%.
		mCatAttNum = mNumStrikeAttempts;
		if (mCatAttNum > 0) {
			mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
		} else {
			mPercent = 0;
		}

		mCatMade.setText(String.valueOf(mCatMadeNum));
		mCatAtt.setText(String.valueOf(mCatAttNum));
		mCatPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * Strikes
		 ******************************************************************/
		mCatMade = (TextView) findViewById(R.id.strikes_made);
		mCatAtt = (TextView) findViewById(R.id.strikes_att);
		mCatPercent = (TextView) findViewById(R.id.strikes_percent);

		mCatMadeNum = mNumStrikes;
		mCatAttNum = mNumStrikeAttempts;
		if (mCatAttNum > 0) {
			mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
		} else {
			mPercent = 0;
		}

		mCatMade.setText(String.valueOf(mCatMadeNum));
		mCatAtt.setText(String.valueOf(mCatAttNum));
		mCatPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * Single Pin Spares
		 ******************************************************************/
		mCatMade = (TextView) findViewById(R.id.single_spares_made);
		mCatAtt = (TextView) findViewById(R.id.single_spares_att);
		mCatPercent = (TextView) findViewById(R.id.single_spares_percent);

		int numSinglePinConverts = mNumSinglePinConverts;
		int numSinglePinAttempts = mNumSinglePinAttempts;
		if (numSinglePinAttempts > 0) {
			mPercent = (int) ((((double) numSinglePinConverts / (double) numSinglePinAttempts) * 100));
		} else {
			mPercent = 0;
		}

		mCatMade.setText(String.valueOf(numSinglePinConverts));
		mCatAtt.setText(String.valueOf(numSinglePinAttempts));
		mCatPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * Multiple Pin Spares
		 ******************************************************************/
		mCatMade = (TextView) findViewById(R.id.multi_spares_made);
		mCatAtt = (TextView) findViewById(R.id.multi_spares_att);
		mCatPercent = (TextView) findViewById(R.id.multi_spares_percent);

		int numMultiPinConverts = mNumMultiPinConverts;
		int numMultiPinAttempts = mNumMultiPinAttempts;
		if (numMultiPinAttempts > 0) {
			mPercent = (int) ((((double) numMultiPinConverts / (double) numMultiPinAttempts) * 100));
		} else {
			mPercent = 0;
		}

		mCatMade.setText(String.valueOf(numMultiPinConverts));
		mCatAtt.setText(String.valueOf(numMultiPinAttempts));
		mCatPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * All Spares (single + multi)
		 ******************************************************************/
		mCatMade = (TextView) findViewById(R.id.spares_made);
		mCatAtt = (TextView) findViewById(R.id.spares_att);
		mCatPercent = (TextView) findViewById(R.id.spares_percent);

		// The combined row adds the two spare kinds before dividing. For example, 8/10 single and
		// 2/5 multi give 10/15, or 66.66..., which truncates to 66%.
		mCatMadeNum = mNumSinglePinConverts + mNumMultiPinConverts;
		mCatAttNum = mNumSinglePinAttempts + mNumMultiPinAttempts;
		if (mCatAttNum > 0) {
			mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
		} else {
			mPercent = 0;
		}

		mCatMade.setText(String.valueOf(mCatMadeNum));
		mCatAtt.setText(String.valueOf(mCatAttNum));
		mCatPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * Splits
		 ******************************************************************/
		mCatMade = (TextView) findViewById(R.id.splits_made);
		mCatAtt = (TextView) findViewById(R.id.splits_att);
		mCatPercent = (TextView) findViewById(R.id.splits_percent);

		mCatMadeNum = mNumSplits;
		mCatAttNum = mNumSplitAttempts;
		if (mCatAttNum > 0) {
			mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
		} else {
			mPercent = 0;
		}

		mCatMade.setText(String.valueOf(mCatMadeNum));
		mCatAtt.setText(String.valueOf(mCatAttNum));
		mCatPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * Washouts
		 ******************************************************************/
		mCatMade = (TextView) findViewById(R.id.washouts_made);
		mCatAtt = (TextView) findViewById(R.id.washouts_att);
		mCatPercent = (TextView) findViewById(R.id.washouts_percent);

		mCatMadeNum = mNumWashouts;
		mCatAttNum = mNumWashoutAttempts;
		if (mCatAttNum > 0) {
			mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
		} else {
			mPercent = 0;
		}

		mCatMade.setText(String.valueOf(mCatMadeNum));
		mCatAtt.setText(String.valueOf(mCatAttNum));
		mCatPercent.setText(String.valueOf(mPercent) + "%");

		/******************************************************************
		 * Open Frames
		 ******************************************************************/
		mCatMade = (TextView) findViewById(R.id.open_frames);
		mCatAtt = (TextView) findViewById(R.id.total_number_of_frames);
		mCatPercent = (TextView) findViewById(R.id.open_percent);

		mCatMadeNum = mNumOpens;
		mCatAttNum = mNumFrames;
		// For example, 4 opens over 30 frames gives 13.33..., shown as 13%. With no calculations
		// rows the frame total is 0 and the guard shows 0%.
		if (mCatAttNum == 0) {
			mPercent = 0;
		} else {
			mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
		}

		mCatMade.setText(String.valueOf(mCatMadeNum));
		mCatAtt.setText(String.valueOf(mCatAttNum));
		mCatPercent.setText(String.valueOf(mPercent) + "%");

		// The summary reuses the percent text just set on the view, so the sentence matches the
		// table. For example, it reads "4 open frames out of 30: 13%".
		String openText = String.valueOf(mNumOpens) + " open frames out of "
				+ String.valueOf(mNumFrames) + ": "
				+ mCatPercent.getText().toString();
		mOpenFramesText.setText("" + openText);

		/******************************************************************
		 * Pocket Splits
		 ******************************************************************/
		mCatMade = (TextView) findViewById(R.id.num_pocket_splits);
		mCatAtt = (TextView) findViewById(R.id.num_pocket_hits);
		mCatPercent = (TextView) findViewById(R.id.pocket_splits_percent);

		mCatMadeNum = mNumPocketSplits;
		// Pocket splits are measured against pocket hits, not strike attempts. For example, 3
		// splits in 12 pocket hits shows 25%.
		mCatAttNum = mNumPocketHits;
		if (mCatAttNum > 0) {
			mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
		} else {
			mPercent = 0;
		}

		mCatMade.setText(String.valueOf(mCatMadeNum));
		mCatAtt.setText(String.valueOf(mCatAttNum));
		mCatPercent.setText(String.valueOf(mPercent) + "%");

		String pocketSplitsText = String.valueOf(mNumPocketSplits)
				+ " pocket split(s) out of " + String.valueOf(mNumPocketHits)
				+ " pocket hits: " + mCatPercent.getText().toString();
		mPocketSplitsText.setText("" + pocketSplitsText);
	}

	/***************************************************************************
	 * Purpose: Display the calculations...
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean showCalculations(long index) {
		// Fills the lane-play table for one calculations row found by row index, reading columns
		// by name. It returns false after a toast when no row exists. An index of -1 draws nothing
		// and still returns true.
		if (index != -1) {
			mCalcDbAdapter = new CalculationsDbAdapter(this);
			mCalcDbAdapter.OpenReadOnlyDb();
			// Kept in a field because getBallStats also reads mCalcCursor.
			mCalcCursor = mCalcDbAdapter.getCalculationsCursorAtRowIdx(index);
			if (mCalcCursor == null || mCalcCursor.getCount() <= 0) {
				Toast.makeText(this,
						"No lane statistics exists for this record",
						Toast.LENGTH_SHORT).show();
				return false;
			}

			/******************************************************************
			 * Pocket-Hits
			 ******************************************************************/
			mCatMade = (TextView) findViewById(R.id.pocket_hits_made);
			mCatAtt = (TextView) findViewById(R.id.pocket_hits_att);
			mCatPercent = (TextView) findViewById(R.id.pocket_hits_percent);

			mCatMadeNum = mCalcCursor.getInt(mCalcCursor
					.getColumnIndex("pocket_hits"));
			mCatAttNum = mCalcCursor.getInt(mCalcCursor
					.getColumnIndex("strike_atts"));
			if (mCatAttNum > 0) {
				mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
			} else {
				mPercent = 0;
			}

			mCatMade.setText(String.valueOf(mCatMadeNum));
			mCatAtt.setText(String.valueOf(mCatAttNum));
			mCatPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * Strikes
			 ******************************************************************/
			mCatMade = (TextView) findViewById(R.id.strikes_made);
			mCatAtt = (TextView) findViewById(R.id.strikes_att);
			mCatPercent = (TextView) findViewById(R.id.strikes_percent);

			mCatMadeNum = mCalcCursor.getInt(mCalcCursor
					.getColumnIndex("strikes"));
			mCatAttNum = mCalcCursor.getInt(mCalcCursor
					.getColumnIndex("strike_atts"));
			if (mCatAttNum > 0) {
				mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
			} else {
				mPercent = 0;
			}

			mCatMade.setText(String.valueOf(mCatMadeNum));
			mCatAtt.setText(String.valueOf(mCatAttNum));
			mCatPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * Single Pin Spares
			 ******************************************************************/
			mCatMade = (TextView) findViewById(R.id.single_spares_made);
			mCatAtt = (TextView) findViewById(R.id.single_spares_att);
			mCatPercent = (TextView) findViewById(R.id.single_spares_percent);

			int numSinglePinConverts = mCalcCursor
					.getInt(mCalcCursor
							.getColumnIndex("single_spares"));
			int numSinglePinAttempts = mCalcCursor
					.getInt(mCalcCursor
							.getColumnIndex("single_spare_atts"));
			if (numSinglePinAttempts > 0) {
				mPercent = (int) ((((double) numSinglePinConverts / (double) numSinglePinAttempts) * 100));
			} else {
				mPercent = 0;
			}

			mCatMade.setText(String.valueOf(numSinglePinConverts));
			mCatAtt.setText(String.valueOf(numSinglePinAttempts));
			mCatPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * Multiple Pin Spares
			 ******************************************************************/
			mCatMade = (TextView) findViewById(R.id.multi_spares_made);
			mCatAtt = (TextView) findViewById(R.id.multi_spares_att);
			mCatPercent = (TextView) findViewById(R.id.multi_spares_percent);

			int numMultiPinConverts = mCalcCursor
					.getInt(mCalcCursor
							.getColumnIndex("multi_spares"));
			int numMultiPinAttempts = mCalcCursor
					.getInt(mCalcCursor
							.getColumnIndex("multi_spare_atts"));
			if (numMultiPinAttempts > 0) {
				mPercent = (int) ((((double) numMultiPinConverts / (double) numMultiPinAttempts) * 100));
			} else {
				mPercent = 0;
			}

			mCatMade.setText(String.valueOf(numMultiPinConverts));
			mCatAtt.setText(String.valueOf(numMultiPinAttempts));
			mCatPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * All Spares (single + multi)
			 ******************************************************************/
			mCatMade = (TextView) findViewById(R.id.spares_made);
			mCatAtt = (TextView) findViewById(R.id.spares_att);
			mCatPercent = (TextView) findViewById(R.id.spares_percent);

			mCatMadeNum = numSinglePinConverts + numMultiPinConverts;
			mCatAttNum = numSinglePinAttempts + numMultiPinAttempts;
			if (mCatAttNum > 0) {
				mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
			} else {
				mPercent = 0;
			}

			mCatMade.setText(String.valueOf(mCatMadeNum));
			mCatAtt.setText(String.valueOf(mCatAttNum));
			mCatPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * Splits
			 ******************************************************************/
			mCatMade = (TextView) findViewById(R.id.splits_made);
			mCatAtt = (TextView) findViewById(R.id.splits_att);
			mCatPercent = (TextView) findViewById(R.id.splits_percent);

			mCatMadeNum = mCalcCursor.getInt(mCalcCursor
					.getColumnIndex("splits"));
			mCatAttNum = mCalcCursor.getInt(mCalcCursor
					.getColumnIndex("split_atts"));
			if (mCatAttNum > 0) {
				mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
			} else {
				mPercent = 0;
			}

			mCatMade.setText(String.valueOf(mCatMadeNum));
			mCatAtt.setText(String.valueOf(mCatAttNum));
			mCatPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * Washouts
			 ******************************************************************/
			mCatMade = (TextView) findViewById(R.id.washouts_made);
			mCatAtt = (TextView) findViewById(R.id.washouts_att);
			mCatPercent = (TextView) findViewById(R.id.washouts_percent);

			mCatMadeNum = mCalcCursor.getInt(mCalcCursor
					.getColumnIndex("washouts"));
			mCatAttNum = mCalcCursor.getInt(mCalcCursor
					.getColumnIndex("washout_atts"));
			if (mCatAttNum > 0) {
				mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
			} else {
				mPercent = 0;
			}

			mCatMade.setText(String.valueOf(mCatMadeNum));
			mCatAtt.setText(String.valueOf(mCatAttNum));
			mCatPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * Open Frames
			 ******************************************************************/
			mCatMade = (TextView) findViewById(R.id.open_frames);
			mCatAtt = (TextView) findViewById(R.id.total_number_of_frames);
			mCatPercent = (TextView) findViewById(R.id.open_percent);

			mCatMadeNum = mCalcCursor.getInt(mCalcCursor
					.getColumnIndex("opens"));
			// A single record is one game, so the denominator is fixed at ten frames. For example,
			// 3 opens shows 30%.
			mCatAttNum = 10;
			mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));

			mCatMade.setText(String.valueOf(mCatMadeNum));
			mCatAtt.setText(String.valueOf(mCatAttNum));
			mCatPercent.setText(String.valueOf(mPercent) + "%");

			String openText = String.valueOf(mCatMadeNum)
					+ " open frames out of " + String.valueOf(mCatAttNum) + ": "
					+ mCatPercent.getText().toString();
			mOpenFramesText.setText("" + openText);

			/******************************************************************
			 * Pocket Splits
			 ******************************************************************/
			mCatMade = (TextView) findViewById(R.id.num_pocket_splits);
			mCatAtt = (TextView) findViewById(R.id.num_pocket_hits);
			mCatPercent = (TextView) findViewById(R.id.pocket_splits_percent);

			mCatMadeNum = mCalcCursor
					.getInt(mCalcCursor
							.getColumnIndex("pocket_splits"));
			mCatAttNum = mCalcCursor.getInt(mCalcCursor
					.getColumnIndex("pocket_hits"));
			if (mCatAttNum > 0) {
				mPercent = (int) ((((double) mCatMadeNum / (double) mCatAttNum) * 100));
			} else {
				mPercent = 0;
			}

			mCatMade.setText(String.valueOf(mCatMadeNum));
			mCatAtt.setText(String.valueOf(mCatAttNum));
			mCatPercent.setText(String.valueOf(mPercent) + "%");

			String splitsText = String.valueOf(mCatMadeNum)
					+ " pocket split(s) out of " + String.valueOf(mCatAttNum)
					+ " pocket hits: " + mCatPercent.getText().toString();
			mPocketSplitsText.setText("" + splitsText);

			mCalcCursor.close();
			mCalcDbAdapter.close();
		}
		return true;
	}

	/***************************************************************************
	 * Purpose: Display the multi-pins...
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean showMultiPinSpares() {
		// showMultiPinSpares draws one multi-pin row chosen by mMultiPinsIdx. It returns false
		// with a toast when the cursor is null, cannot move to its first row or is empty.
		boolean result = true;
		mMultiDbAdapter = new MultiPinDbAdapter(this);
		mMultiDbAdapter.OpenReadOnlyDb();
		Cursor cursor = mMultiDbAdapter.getMultiPinsCursorAtRowIdx(mMultiPinsIdx);
		if (cursor == null || cursor.moveToFirst() == false
				|| cursor.getCount() <= 0) {
			result = false;
			Toast.makeText(this, "No multi-pin statistics information found",
					Toast.LENGTH_SHORT).show();
		} else {
			/******************************************************************
			 * 3-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._3t_made);
			mMultiAtt = (TextView) findViewById(R.id._3t_att);
			mMultiPercent = (TextView) findViewById(R.id._3t_percent);

			// Columns are found by name here, unlike the aggregation methods, which read by
			// position. Renaming a column would break this method without touching those.
			int made = cursor.getInt(cursor
					.getColumnIndex("_3t_made"));
			int att = cursor.getInt(cursor
					.getColumnIndex("_3t_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 6-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._6t_made);
			mMultiAtt = (TextView) findViewById(R.id._6t_att);
			mMultiPercent = (TextView) findViewById(R.id._6t_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_6t_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_6t_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 27-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._27_made);
			mMultiAtt = (TextView) findViewById(R.id._27_att);
			mMultiPercent = (TextView) findViewById(R.id._27_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_27_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_27_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 39-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._39_made);
			mMultiAtt = (TextView) findViewById(R.id._39_att);
			mMultiPercent = (TextView) findViewById(R.id._39_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_39_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_39_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 28-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._28_made);
			mMultiAtt = (TextView) findViewById(R.id._28_att);
			mMultiPercent = (TextView) findViewById(R.id._28_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_28_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_28_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 47-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._47_made);
			mMultiAtt = (TextView) findViewById(R.id._47_att);
			mMultiPercent = (TextView) findViewById(R.id._47_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_47_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_47_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 369-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._369t_made);
			mMultiAtt = (TextView) findViewById(R.id._369t_att);
			mMultiPercent = (TextView) findViewById(R.id._369t_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_369t_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_369t_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 124-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._124t_made);
			mMultiAtt = (TextView) findViewById(R.id._124t_att);
			mMultiPercent = (TextView) findViewById(R.id._124t_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_124t_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_124t_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 1367-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._1367_made);
			mMultiAtt = (TextView) findViewById(R.id._1367_att);
			mMultiPercent = (TextView) findViewById(R.id._1367_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_1367_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_1367_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 36-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._36t_made);
			mMultiAtt = (TextView) findViewById(R.id._36t_att);
			mMultiPercent = (TextView) findViewById(R.id._36t_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_36t_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_36t_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 247-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._247_made);
			mMultiAtt = (TextView) findViewById(R.id._247_att);
			mMultiPercent = (TextView) findViewById(R.id._247_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_247_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_247_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			/******************************************************************
			 * 2478-Table
			 ******************************************************************/
			mMultiMade = (TextView) findViewById(R.id._2478_made);
			mMultiAtt = (TextView) findViewById(R.id._2478_att);
			mMultiPercent = (TextView) findViewById(R.id._2478_percent);

			made = cursor.getInt(cursor
					.getColumnIndex("_2478_made"));
			att = cursor.getInt(cursor
					.getColumnIndex("_2478_att"));
			if (att > 0) {
				mPercent = (int) ((((double) made / (double) att) * 100));
			} else {
				mPercent = 0;
			}

			mMultiMade.setText(String.valueOf(made));
			mMultiAtt.setText(String.valueOf(att));
			mMultiPercent.setText(String.valueOf(mPercent) + "%");

			cursor.close();
			mMultiDbAdapter.close();
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the game-breakdown menu. Returning true makes the menu visible.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_game_breakdown, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// result stays true for handled items. Unknown ids return false so the framework can
		// dispatch them elsewhere.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_edit_home:
			Intent iHome = new Intent(getApplicationContext(),
					MyLanePlayLite.class);
			// CLEAR_TOP reuses the home activity already on the stack and drops everything above
			// it, and finish removes this screen as well.
			iHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iHome);
			finish();
			break;
		case R.id.menu_email_stats: {
			// Builds the same format dialog as the email button. The two choices call sendEmail
			// with a format tag, and Cancel does nothing.
			AlertDialog.Builder email = new AlertDialog.Builder(this);
			email.setTitle("Email Format");
			email.setMessage("Select the file format that you would like your email in...");
			email.setPositiveButton("CSV",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							sendEmail(CSV_FORMAT);
						}
					});

			email.setNeutralButton("Text",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							sendEmail(TEXT_FORMAT);
						}
					});

			email.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							;
						}
					});

			email.show();
		}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	private void sendEmail(String format) {
		// Local arrays of twelve slots, though only ten and then seven are used. The local
		// mPercent shadows the int field of the same name inside this method.
		TextView mMade[] = new TextView[12];
		TextView mAtt[] = new TextView[12];
		TextView mPercent[] = new TextView[12];
		String pins[] = new String[12];

		mMade[0] = ((TextView) findViewById(R.id.one_pin_made));
		mMade[1] = ((TextView) findViewById(R.id.two_pin_made));
		mMade[2] = ((TextView) findViewById(R.id.three_pin_made));
		mMade[3] = ((TextView) findViewById(R.id.four_pin_made));
		mMade[4] = ((TextView) findViewById(R.id.five_pin_made));
		mMade[5] = ((TextView) findViewById(R.id.six_pin_made));
		mMade[6] = ((TextView) findViewById(R.id.seven_pin_made));
		mMade[7] = ((TextView) findViewById(R.id.eight_pin_made));
		mMade[8] = ((TextView) findViewById(R.id.nine_pin_made));
		mMade[9] = ((TextView) findViewById(R.id.ten_pin_made));

		mAtt[0] = ((TextView) findViewById(R.id.one_pin_att));
		mAtt[1] = ((TextView) findViewById(R.id.two_pin_att));
		mAtt[2] = ((TextView) findViewById(R.id.three_pin_att));
		mAtt[3] = ((TextView) findViewById(R.id.four_pin_att));
		mAtt[4] = ((TextView) findViewById(R.id.five_pin_att));
		mAtt[5] = ((TextView) findViewById(R.id.six_pin_att));
		mAtt[6] = ((TextView) findViewById(R.id.seven_pin_att));
		mAtt[7] = ((TextView) findViewById(R.id.eight_pin_att));
		mAtt[8] = ((TextView) findViewById(R.id.nine_pin_att));
		mAtt[9] = ((TextView) findViewById(R.id.ten_pin_att));

		mPercent[0] = ((TextView) findViewById(R.id.one_pin_percent));
		mPercent[1] = ((TextView) findViewById(R.id.two_pin_percent));
		mPercent[2] = ((TextView) findViewById(R.id.three_pin_percent));
		mPercent[3] = ((TextView) findViewById(R.id.four_pin_percent));
		mPercent[4] = ((TextView) findViewById(R.id.five_pin_percent));
		mPercent[5] = ((TextView) findViewById(R.id.six_pin_percent));
		mPercent[6] = ((TextView) findViewById(R.id.seven_pin_percent));
		mPercent[7] = ((TextView) findViewById(R.id.eight_pin_percent));
		mPercent[8] = ((TextView) findViewById(R.id.nine_pin_percent));
		mPercent[9] = ((TextView) findViewById(R.id.ten_pin_percent));

		// The report is rebuilt from scratch on every send, from the text currently in the views
		// rather than from the accumulators.
		mEmail = new StringBuilder();
		mEmail.append("Pin & Lane Play Stats\n");
		if (format.compareTo(CSV_FORMAT) == 0) {
			// Each CSV pin line is the pin number, made, attempts and percent text. For example,
			// pin 1 with 7 of 9 gives "1,7,9,77%".
			mEmail.append("PIN,MADE,ATT,Percentage\n");
			for (int i = 0; i < 10; i++) {
				mEmail.append(String.valueOf(i + 1) + ","
						+ mMade[i].getText() + "," + mAtt[i].getText() + ","
						+ mPercent[i].getText() + "\n");
			}
			mEmail.append("\n");
		} else if (format.compareTo(TEXT_FORMAT) == 0) {
			// The same values in text form, for example "(1)   ==>   7 / 9 = 77%". A blank line
			// separates the pin block from the stats block.
			mEmail.append("Pin   Made / Att = Percentage\n");
			for (int i = 0; i < 10; i++) {
				mEmail.append("("
						+ String.valueOf(i + 1)
						+ ")   ==>   "
						+ mMade[i].getText()
						+ " / "
						+ mAtt[i].getText()
						+ " = "
						+ mPercent[i].getText()
						+ "\n");
			}
			mEmail.append("\n");
		}

		/** STATS **/

		pins[0] = "Pocket Hits";
		pins[1] = "Strikes";
		pins[2] = "Spares";
		pins[3] = "Single Pin Spares";
		pins[4] = "Multi Pin Spares";
		pins[5] = "Splits";
		pins[6] = "Washouts";

		mMade[0] = ((TextView) findViewById(R.id.pocket_hits_made));
		mMade[1] = ((TextView) findViewById(R.id.strikes_made));
		mMade[2] = ((TextView) findViewById(R.id.spares_made));
		// Indices 3, 4 and 5 are assigned out of order, but each still matches its label: 3 single
		// spares, 4 multi spares, 5 splits.
		mMade[5] = ((TextView) findViewById(R.id.splits_made));
		mMade[3] = ((TextView) findViewById(R.id.single_spares_made));
		mMade[4] = ((TextView) findViewById(R.id.multi_spares_made));
		mMade[6] = ((TextView) findViewById(R.id.washouts_made));

		mAtt[0] = ((TextView) findViewById(R.id.pocket_hits_att));
		mAtt[1] = ((TextView) findViewById(R.id.strikes_att));
		mAtt[2] = ((TextView) findViewById(R.id.spares_att));
		mAtt[5] = ((TextView) findViewById(R.id.splits_att));
		mAtt[3] = ((TextView) findViewById(R.id.single_spares_att));
		mAtt[4] = ((TextView) findViewById(R.id.multi_spares_att));
		mAtt[6] = ((TextView) findViewById(R.id.washouts_att));

		mPercent[0] = ((TextView) findViewById(R.id.pocket_hits_percent));
		mPercent[1] = ((TextView) findViewById(R.id.strikes_percent));
		mPercent[2] = ((TextView) findViewById(R.id.spares_percent));
		mPercent[5] = ((TextView) findViewById(R.id.splits_percent));
		mPercent[3] = ((TextView) findViewById(R.id.single_spares_percent));
		mPercent[4] = ((TextView) findViewById(R.id.multi_spares_percent));
		mPercent[6] = ((TextView) findViewById(R.id.washouts_percent));

		if (format.compareTo(CSV_FORMAT) == 0) {

			// The stats block has no header row. Each line is label, made, attempts and percent
			// text, for example "Strikes,5,20,25%".
			for (int i = 0; i < 7; i++) {
				// All seven stats views are written, in the order the screen shows them.
				mEmail.append(pins[i] + "," + mMade[i].getText() + ","
						+ mAtt[i].getText() + "," + mPercent[i].getText()
						+ "\n");
			}
		} else if (format.compareTo(TEXT_FORMAT) == 0) {
			for (int i = 0; i < 7; i++) {
				mEmail.append("(" + pins[i] + ")   ==>   "
						+ mMade[i].getText() + " / " + mAtt[i].getText()
						+ " = " + mPercent[i].getText() + "\n");
			}
		}
		// The file name follows the format, so a CSV send never overwrites the text file.
		if (format.compareTo(CSV_FORMAT) == 0) {
			saveToSdCardAndEmail(STATS_CSV_FILE_NAME);
		} else if (format.compareTo(TEXT_FORMAT) == 0) {
			saveToSdCardAndEmail(STATS_FILE_NAME);
		}
	}

	private void saveToSdCardAndEmail(String fileName) {
		// Writes mEmail to a file at the external storage root and opens a send chooser with that
		// file attached. Any exception ends the flow with a single toast, and no chooser appears.
		FileOutputStream out = null;
		
		// The same location is built twice: as a string for the stream and as a File for the URI.
		// Both must stay in step.
		String path = Environment.getExternalStorageDirectory().toString()
				+ "/" + fileName;
		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			String state = Environment.getExternalStorageState();
			// Writing is tried only when storage is mounted read-write and the root is writable.
			// Read-only and unmounted states each get their own toast.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				if (SDCardRoot.canWrite()) {
					mFile = new File(SDCardRoot + "/" + fileName);
					Uri path2 = Uri.fromFile(mFile);
					out = new FileOutputStream(path);
					// getBytes() with no argument encodes with the platform default charset.
					out.write(mEmail.toString().getBytes());
					out.close();

					// The text/plain type plus a chooser lets the user pick any app that accepts a
					// plain-text share, with the subject and body text set here.
					Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My Lane Play Stats");
					sendIntent.putExtra(Intent.EXTRA_STREAM, path2);
					sendIntent.putExtra(Intent.EXTRA_TEXT, "Stats for My Lane Play");
					startActivity(Intent.createChooser(sendIntent, "Email:"));
				} else {
					Toast.makeText(this,
							"Unable to create stats text file on external memory storage",
							Toast.LENGTH_LONG).show();
				}
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				Toast.makeText(
						this,
						"Can't generate stats email, external storage is currently Read-Only",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						this,
						"You must have external memory, such as an SD card, installed on your phone. Can't generate email",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Reached on any exception, including an IOException from the write or an error from
			// starting the chooser.
			Toast.makeText(this,
					"Can't access external memory storage for phone",
					Toast.LENGTH_LONG).show();
		}
		finally {
			// Closes the stream if the write threw before the close in the try block. Any error
			// from this close is ignored.
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Handles the four buttons wired in onCreate. Home mirrors the menu item, and email shows
		// the same format dialog.
		switch (v.getId()) {
		case R.id.show_game_breakdown_all_spares:
			Intent mIntent = new Intent(this.getApplicationContext(),
					MultiPinFlipper.class);
			// The multi-pin flipper opens with no extras.
			startActivity(mIntent);
			break;
		case R.id.show_game_breakdown_summary:
			Intent gameIntent = new Intent(getApplicationContext(),
					ShowEndGameSummary.class);
			// Only reachable while mJournalId is not -1, because onCreate hides this button in
			// that case.
			gameIntent.putExtra(JOURNAL_ID, mJournalId);
			startActivity(gameIntent);
			break;
		case R.id.show_game_breakdown_email:
			AlertDialog.Builder email = new AlertDialog.Builder(this);
			email.setTitle("Email Format");
			email.setMessage("Select the file format that you would like your email in...");
			email.setPositiveButton("CSV",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							sendEmail(CSV_FORMAT);
						}
					});

			email.setNeutralButton("Text",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							sendEmail(TEXT_FORMAT);
						}
					});

			email.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							;
						}
					});

			email.show();
			break;
		case R.id.show_game_breakdown_home:
			Intent iHome = new Intent(getApplicationContext(),
					MyLanePlayLite.class);
			iHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iHome);
			finish();
			break;
		default:
			break;
		}
	}

	/***************************************************************************
	 * Purpose: computeAllStatsForJournalFilter - get all stats for the user
	 * selected filter from the advanced journal search window
	 * 
	 * @return boolean value
	 **************************************************************************/
	private boolean computeAllStatsForJournalFilter() {
		// Opens all four adapters, then for each journal id in column 0 of the filter cursor adds
		// that entry's first calculations, multi-pin and pins rows to the accumulators. It runs on
		// the AsyncTask worker thread and touches no views.
		mStatsDbAdapter = new StatsDbAdapter(this);
		mStatsDbAdapter.OpenReadOnlyDb();
	
		mCalcDbAdapter = new CalculationsDbAdapter(this);
		mCalcDbAdapter.OpenReadOnlyDb();
	
		mMultiDbAdapter = new MultiPinDbAdapter(this);
		mMultiDbAdapter.OpenReadOnlyDb();
	
		mDbAdapter = new PinsDbAdapter(this);
		mDbAdapter.OpenReadOnlyDb();
		/**************************************************************************
		 * For the given filter, off of Stats Table, get the corresponding Lane
		 * Play Stats
		 **************************************************************************/
		Cursor cursor = mStatsDbAdapter.getCursorJournalFilter(mFilter);
		// A null cursor skips the walk entirely. The adapters are still closed below, and the
		// displays then show zeros.
		if (cursor != null) {
			// The return value of moveToFirst is not checked. The getCount guard below keeps an
			// empty cursor from being read.
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
		/**********************************************************
		 * Lane Play Stats for Journal Entry
		 **********************************************************/
					long lIdx = cursor.getLong(0);
					Cursor cursor2 = mCalcDbAdapter.getCalculationsByJournalId(lIdx); 
					// Per entry, a missing calculations row adds nothing, not even the ten frames.
					// For example, two matching games with one calculations row leave mNumFrames
					// at 10.
					if (cursor2 != null ) {
						cursor2.moveToFirst();
						if (cursor2.getCount() > 0) {
								mNumStrikes += cursor2.getInt(2);
								mNumStrikeAttempts += cursor2.getInt(3);
								mNumSinglePinConverts += cursor2.getInt(4);
								mNumSinglePinAttempts += cursor2.getInt(5);
								mNumMultiPinConverts += cursor2.getInt(6);
								mNumMultiPinAttempts += cursor2.getInt(7);
								mNumSplits += cursor2.getInt(8);
								mNumSplitAttempts += cursor2.getInt(9);
								mNumWashouts += cursor2.getInt(10);
								mNumWashoutAttempts += cursor2.getInt(11);
								mNumOpens += cursor2.getInt(12);
								mNumPocketHits += cursor2.getInt(13);
								mNumPocketSplits += cursor2.getInt(14);
								mNumFrames += 10;
						}
						cursor2.close();
					}
		/**********************************************************
		 * Multi Pin Stats for Journal Entry
		 **********************************************************/
					Cursor multiCursor = mMultiDbAdapter.getMultiPinsCursorByJournalId(lIdx);
					// Multi-pin pairs use the same interleaved column layout as every other
					// multi-pin reader in this class.
					if (multiCursor != null ) {
						multiCursor.moveToFirst();
						if (multiCursor.getCount() > 0) {
							m3tMade += multiCursor.getInt(2);
							m6tMade += multiCursor.getInt(12);
							m3tAtts += multiCursor.getInt(3);
							m6tAtts += multiCursor.getInt(13);
							m27Made += multiCursor.getInt(4);
							m124tMade += multiCursor.getInt(14);
							m27Atts += multiCursor.getInt(5);
							m124tAtts += multiCursor.getInt(15);
							m39Made += multiCursor.getInt(6);
							m1367Made += multiCursor.getInt(16);
							m39Atts += multiCursor.getInt(7);
							m1367Atts += multiCursor.getInt(17);
							m28Made += multiCursor.getInt(8);
							m36tMade += multiCursor.getInt(18);
							m28Atts += multiCursor.getInt(9);
							m36tAtts += multiCursor.getInt(19);
							m47Made += multiCursor.getInt(10);
							m247Made += multiCursor.getInt(20);
							m47Atts += multiCursor.getInt(11);
							m247Atts += multiCursor.getInt(21);
							m369tMade += multiCursor.getInt(22);
							m2478Made += multiCursor.getInt(24);
							m369tAtts += multiCursor.getInt(23);
							m2478Atts += multiCursor.getInt(25);
						}
						multiCursor.close();
					}
		/**********************************************************
		 * Single Pin Stats for Journal Entry
		 **********************************************************/
					Cursor pinsCursor = mDbAdapter.getPinsCursorByJournalId(lIdx);
					// Pins columns follow the 2n/2n+1 layout for pin n, and a missing row adds
					// nothing.
					if (pinsCursor != null ) {
						pinsCursor.moveToFirst();
						if (pinsCursor.getCount() > 0) {
							mOnePinMade += pinsCursor.getInt(2);
							mOnePinAtts += pinsCursor.getInt(3);
							mTwoPinMade += pinsCursor.getInt(4);
							mTwoPinAtts += pinsCursor.getInt(5);
							mThreePinMade += pinsCursor.getInt(6);
							mThreePinAtts += pinsCursor.getInt(7);
							mFourPinMade += pinsCursor.getInt(8);
							mFourPinAtts += pinsCursor.getInt(9);
							mFivePinMade += pinsCursor.getInt(10);
							mFivePinAtts += pinsCursor.getInt(11);
							mSixPinMade += pinsCursor.getInt(12);
							mSixPinAtts += pinsCursor.getInt(13);
							mSevenPinMade += pinsCursor.getInt(14);
							mSevenPinAtts += pinsCursor.getInt(15);
							mEightPinMade += pinsCursor.getInt(16);
							mEightPinAtts += pinsCursor.getInt(17);
							mNinePinMade += pinsCursor.getInt(18);
							mNinePinAtts += pinsCursor.getInt(19);
							mTenPinMade += pinsCursor.getInt(20);
							mTenPinAtts += pinsCursor.getInt(21);
						}
						pinsCursor.close();
					}
					// Advances once per pass, so the loop visits all getCount() rows exactly once.
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
	
		// Closed only after every child cursor has been closed inside the loop.
		mStatsDbAdapter.close();
		mCalcDbAdapter.close();
		mDbAdapter.close();
		mMultiDbAdapter.close();
	
		return true;
	}

	/**
	 * Runs computeAllStatsForJournalFilter off the UI thread behind a progress dialog, then draws
	 * the three tables once onPostExecute is back on the main thread.
	 */
	private class ShowStatsFileTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Created when the task object is built in onCreate, with the activity as its context.
		 */
		private final ProgressDialog dialog = new ProgressDialog(StatsFromFilter.this);

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background work starts.
			this.dialog.setMessage("Gathering Data...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			// The args are ignored, and the result is always true. The computation runs only when
			// a filter exists and the tag matches, which onCreate guarantees for this task.
			if (mFilter != null
					&& mFilterType.compareTo(JOURNAL_ADVANCED_FILTER) == 0) {
				computeAllStatsForJournalFilter();
			}

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The dialog is dismissed before drawing, so the tables appear once the dialog is
			// gone.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// AsyncTask makes the fields written in doInBackground visible here. The display
			// methods then convert the totals to views in the order single pins, multi pins,
			// calculations.
			if (mFilterType.compareTo(JOURNAL_ADVANCED_FILTER) == 0) {
				/******************************************************************
				 * Now display the results...
				 ******************************************************************/
				displaySinglePinsData();
				displayMultiPinsData();
				displayCalculationsData();
			}
		}
	};
};
