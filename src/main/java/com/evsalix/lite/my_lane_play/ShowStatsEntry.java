/*
 * Shows a single bowling journal entry read by the "_id" extra, offers actions on it through both
 * an options menu and four on-screen buttons, and hands off to other screens. onCreate fills the
 * read-only text views from the stats table and closes the database right away, so each later
 * action reopens whichever adapter it needs and closes it before leaving. Deletion goes through a
 * confirm dialog that removes the stats row first, flags that a backup is due, then removes pins,
 * calculation, multi-pin and frame rows keyed by the same journal id. The stats lookup fills three
 * row-id fields, which start at -1 to mean "nothing found", and only opens the breakdown screen if
 * at least one was found.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Acts as the click listener for its own four buttons, so one onClick switch routes all of them by
 * view id.
 */
public class ShowStatsEntry extends Activity implements View.OnClickListener {

	/**
	 * Row id of the displayed entry, taken from the "_id" extra, or -1 when the extra is absent;
	 * every query and every outgoing intent uses it as the journal id.
	 */
	private long mDbIndex;
	private Context mContext;

	/**
	 * Row ids of the linked pins, calculation and multi-pin records, or -1 when none was found;
	 * set only by the stats lookups and then passed on unchanged as intent extras.
	 */
	private long mPinIdx;
	private long mCalcIdx;
	private long mMultiIdx;

	private TextView mBowlingAlley;
	private TextView mDate;
	private TextView mLanes;
	private TextView mOilPattern;
	private TextView mPatternLen;
	private TextView mOilRatio;
	private TextView mOilType;
	private TextView mBallUsed;
	private TextView mBallReaction;
	private TextView mStartBoard;
	private TextView mBallAtArrows;
	private TextView mBreakPoint;
	private TextView mBallSpeed;
	private TextView mRevs;
	private TextView mHandPosition;
	private TextView mAxisRotation;
	private TextView mLaneSurface;
	private TextView mApproachStyle;
	private TextView mLaneApproach;
	private TextView mScore;
	private TextView mFingerPosition;
	private TextView mGameNumber;
	private TextView mAdjustments;
	private TextView mPlanOfAttack;
	private TextView mNotes;
	private Button mEdit;
	private Button mDelete;
	private Button mStats;
	private Button mSummary;

	/**
	 * Each adapter is created, opened and closed within one action rather than held open between
	 * calls.
	 */
	private StatsDbAdapter mDbAdapter;
	private PinsDbAdapter mPinsDbAdapter;
	private CalculationsDbAdapter mCalcDbAdapter;
	private MultiPinDbAdapter mMultiDbAdapter;
	private FrameScoreDbAdapter mFrameDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_stats_entry);

		// Kept because inside the dialog's anonymous listeners "this" is the listener, not the
		// activity, so those handlers use this field as their Context.
		mContext = this;

		// -1 is the "no linked record" sentinel that the stats check compares against; these
		// fields are reset only here, not before each lookup.
		mPinIdx  = -1;
		mCalcIdx = -1;
		mMultiIdx = -1;

		mBowlingAlley   = (TextView) findViewById(R.id.show_stats_bowling_alley_text);
		mDate  		    = (TextView) findViewById(R.id.show_stats_date_text);
		mLanes  	    = (TextView) findViewById(R.id.show_stats_lane_text);
		mOilPattern     = (TextView) findViewById(R.id.show_stats_oil_pattern_text);
		mPatternLen     = (TextView) findViewById(R.id.show_stats_pattern_length_text);
		mOilRatio       = (TextView) findViewById(R.id.show_stats_oil_ratio_text);
		mOilType        = (TextView) findViewById(R.id.show_stats_oil_type_text);
		mBallUsed       = (TextView) findViewById(R.id.show_stats_ball_used_text);
		mBallReaction   = (TextView) findViewById(R.id.show_stats_ball_reaction_text);
		mStartBoard     = (TextView) findViewById(R.id.show_stats_start_pos_text);
		mBallAtArrows   = (TextView) findViewById(R.id.show_stats_ball_at_arrows_text);
		mBreakPoint     = (TextView) findViewById(R.id.show_stats_break_point_text);
		mBallSpeed      = (TextView) findViewById(R.id.show_stats_ball_speed_text);
		mRevs           = (TextView) findViewById(R.id.show_stats_revs_text);
		mHandPosition   = (TextView) findViewById(R.id.show_stats_hand_position_text);
		mAxisRotation   = (TextView) findViewById(R.id.show_stats_axis_rotation_text);
		mLaneSurface    = (TextView) findViewById(R.id.show_stats_lane_surface_text);
		mApproachStyle  = (TextView) findViewById(R.id.show_stats_approach_style_text);
		mLaneApproach   = (TextView) findViewById(R.id.show_stats_lane_approach_condition_text);
		mScore          = (TextView) findViewById(R.id.show_score_text);
		mFingerPosition = (TextView) findViewById(R.id.show_finger_position_text);
		mGameNumber     = (TextView) findViewById(R.id.show_game_number_text);
		mAdjustments    = (TextView) findViewById(R.id.show_adjustments_text);
		mPlanOfAttack   = (TextView) findViewById(R.id.show_plan_of_attack_text);
		mNotes          = (TextView) findViewById(R.id.show_notes_text);
		mEdit           = (Button)   findViewById(R.id.show_entry_edit);
		mDelete         = (Button)   findViewById(R.id.show_entry_delete);
		mStats          = (Button)   findViewById(R.id.show_entry_stats);
		mSummary        = (Button)   findViewById(R.id.show_entry_summary);


		mEdit.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mStats.setOnClickListener(this);
		mSummary.setOnClickListener(this);

		// A missing extra yields -1, which is passed unchanged to the row query below.
		mDbIndex = getIntent().getLongExtra("_id", -1);

		if( this.mDbAdapter == null )
			this.mDbAdapter = new StatsDbAdapter(this);

		// The screen only reads here, so the read-only open is used; the adapter is closed at the
		// end of this method, which is why later actions open it again.
		mDbAdapter.OpenReadOnlyDb();

		Cursor statCursor = mDbAdapter.getStatsCursorAtRowIdx(mDbIndex);

		// The result of moveToFirst is not checked, so the getString calls rely on the query
		// having found a row.
		if( statCursor != null ) {
			statCursor.moveToFirst();

			mBowlingAlley.setText(statCursor.getString(StatsDbAdapter.COL_ALLEY_NAME));
			mDate.setText(statCursor.getString(StatsDbAdapter.COL_DATE));
			mLanes.setText(statCursor.getString(StatsDbAdapter.COL_LANES));
			mOilPattern.setText(statCursor.getString(StatsDbAdapter.COL_OIL_PATTERN));
			mPatternLen.setText(statCursor.getString(StatsDbAdapter.COL_PATTERN_LEN));
			mOilRatio.setText(statCursor.getString(StatsDbAdapter.COL_OIL_RATIO));
			mOilType.setText(statCursor.getString(StatsDbAdapter.COL_OIL_TYPE));
			mBallUsed.setText(statCursor.getString(StatsDbAdapter.COL_BALL_USED));
			mBallReaction.setText(statCursor.getString(StatsDbAdapter.COL_BALL_REACTION));
			mStartBoard.setText(statCursor.getString(StatsDbAdapter.COL_START_BOARD));
			mBallAtArrows.setText(statCursor.getString(StatsDbAdapter.COL_BALL_AT_ARROWS));
			mBreakPoint.setText(statCursor.getString(StatsDbAdapter.COL_BREAK_POINT));
			mBallSpeed.setText(statCursor.getString(StatsDbAdapter.COL_BALL_SPEED));
			mRevs.setText(statCursor.getString(StatsDbAdapter.COL_REVS));
			mHandPosition.setText(statCursor.getString(StatsDbAdapter.COL_HAND_POSITION));
			mAxisRotation.setText(statCursor.getString(StatsDbAdapter.COL_AXIS_ROTATION));
			mLaneSurface.setText(statCursor.getString(StatsDbAdapter.COL_LANE_SURFACE));

			mApproachStyle.setText(statCursor.getString(StatsDbAdapter.COL_APPROACH_STYLE));
			mLaneApproach.setText(statCursor.getString(StatsDbAdapter.COL_LANE_APPROACH));
			mScore.setText(statCursor.getString(StatsDbAdapter.COL_SCORE));

			mFingerPosition.setText(statCursor.getString(StatsDbAdapter.COL_FINGER_POS));
			mGameNumber.setText(statCursor.getString(StatsDbAdapter.COL_GAME_NUMBER));
			mAdjustments.setText(statCursor.getString(StatsDbAdapter.COL_ADJUSTMENTS));
			mPlanOfAttack.setText(statCursor.getString(StatsDbAdapter.COL_PLAN_OF_ATTACK));
			mNotes.setText(statCursor.getString(StatsDbAdapter.COL_NOTES));

			statCursor.close();
		}

		// Closing here means mDbAdapter is left non-null but closed, so the edit paths call open()
		// on it again instead of creating a new one.
		mDbAdapter.close();

	} // end onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_show_stats_entry, menu);
		return true;
	}

	/**
	 * Returns true for the handled home, edit and delete actions; the stats and pin-edit cases
	 * break out and reach the final return false even after acting.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {
			// CLEAR_TOP brings back the existing main screen instance and removes the activities
			// above it, and finish() drops this one too.
			case R.id.menu_home:
				Intent main = new Intent(getApplicationContext(), MyLanePlayLite.class);
				main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(main);
				finish();
				return true;
			case R.id.menu_edit:

				// Reuses the adapter created in onCreate when there is one; otherwise a new one is
				// built before opening.
				if(mDbAdapter != null )
					mDbAdapter.open();
				else {
					mDbAdapter = new StatsDbAdapter(this);
					mDbAdapter.open();
				}

				// The row is read only to confirm it still exists; its contents are not used,
				// since the edit screen gets just the id.
				Cursor readCursor = mDbAdapter.getStatsCursorAtRowIdx(mDbIndex);
				if(readCursor == null) {
					mDbAdapter.close();
					Toast.makeText(this, "Could not open record for editing", Toast.LENGTH_SHORT).show();
					return false;
				}
				else {
					// The cursor and database are closed before the new screen starts so nothing
					// is left open when this activity finishes.
					Intent edit = new Intent(getApplicationContext(), EditStatsEntry.class);
					edit.putExtra("_id", mDbIndex);

					readCursor.close();
					mDbAdapter.close();
					startActivity(edit);
					finish();
				}

				return true;
			case R.id.menu_delete:

				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Remove Entry");
				// The prompt uses the alley name already shown on screen rather than querying
				// again.
				alert.setMessage("Delete " + mBowlingAlley.getText().toString() + "?");

				// Holds the activity so the dialog listener can finish it.
				final ShowStatsEntry entry = this;

				/*
				 * Scenarios:
				 *
				 * 1. No Pins, Calc or Frame Data Available
				 * 2. Pins Data Only
				 * 3. Calc Data Only
				 * 4. Frame Data Only
				 * 5. Pins & Calc Data
				 * 6. Pins & Frame Data
				 * 7. Calc & Frame Data
				 *
				 * In order to follow the DRY principle, select data from each table. Works for all 7 scenarios above.
				 */

				alert.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
					// The stats row is removed before the linked tables are touched; the alley
					// name is read from the TextView, which still holds it after the row is gone.
					public void onClick(DialogInterface dialog, int arg1) {
						mDbAdapter = new StatsDbAdapter(mContext);
						mDbAdapter.open();

						mDbAdapter.removeStatsEntry(mDbIndex);
						Toast.makeText(mContext, mBowlingAlley.getText().toString() + " removed", Toast.LENGTH_SHORT).show();

						mDbAdapter.close();
						// commit() writes the "BACKUP_DATA" flag synchronously, so it is stored
						// before the screen changes.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("BACKUP_DATA", true);
						editor.commit();

						// All four linked-table adapters are opened together so the four cursors
						// below can be queried before any table is closed.
						mPinsDbAdapter = new PinsDbAdapter(mContext);
						mPinsDbAdapter.open();

						mCalcDbAdapter = new CalculationsDbAdapter(mContext);
						mCalcDbAdapter.open();

						mMultiDbAdapter = new MultiPinDbAdapter(mContext);
						mMultiDbAdapter.open();

						mFrameDb = new FrameScoreDbAdapter(mContext);
						mFrameDb.open();

						// Each query uses this entry's row id as the journal id; any cursor may be
						// null, and each is checked separately below.
						Cursor pinsCursor = mPinsDbAdapter.getPinsCursorByJournalId(mDbIndex);
						Cursor calcCursor = mCalcDbAdapter.getCalculationsByJournalId(mDbIndex);
						Cursor multiCursor = mMultiDbAdapter.getMultiPinsCursorByJournalId(mDbIndex);
						Cursor frameCursor = mFrameDb.getFrameScoreByJournalId(mDbIndex);

						// Check if Pins data (scenarios 2, 5, 6)
						if(pinsCursor != null && pinsCursor.getCount() > 0) {

							// Can only be one associated record w/journal record
							if(pinsCursor.moveToFirst()) {
								// Remove the records belonging to this journal ID
								if(!mPinsDbAdapter.removePinsByJournalId(Long.parseLong(pinsCursor.getString(pinsCursor.getColumnIndex("_journal_id")))))
									Toast.makeText(mContext, "Could Not Remove Pins stats associated with Journal Entry", Toast.LENGTH_SHORT).show();
							}

							// Closed in both branches so the cursor is released whether or not it
							// held rows.
							pinsCursor.close();
						}
						else if(pinsCursor != null)
							pinsCursor.close();


						// calculation stats
						if(calcCursor != null && calcCursor.getCount() > 0) {

							// Can only be one associated record w/journal record
							if(calcCursor.moveToFirst()) {
								// Remove the records belonging to this journal ID
								if(!mCalcDbAdapter.removeCalculationByJournalId(calcCursor.getLong(calcCursor.getColumnIndex("_journal_id"))))
									Toast.makeText(mContext, "Could Not Remove Lane stats associated with Journal Entry", Toast.LENGTH_SHORT).show();
							}

							calcCursor.close();
						}
						else if(calcCursor != null)
							calcCursor.close();

						// multi pin stats
						if(multiCursor != null && multiCursor.getCount() > 0) {
							// Only the first row is used to read the journal id, and the remove
							// call deletes by that id, which covers every matching row.
							if(multiCursor.moveToFirst()) {
								if(!mMultiDbAdapter.removeMultiPinsByJournalId(multiCursor.getLong(multiCursor.getColumnIndex("_journal_id"))))
									Toast.makeText(mContext, "Could not remove multi pins stats associated with Journal Entry", Toast.LENGTH_SHORT).show();
							}

							multiCursor.close();
						}
						else if(multiCursor != null)
							multiCursor.close();

						// Check if Frame data (scenarios 4, 6, 7)
						if(frameCursor != null && frameCursor.getCount() > 0) {
							// The frame table's journal column is read as "journal_id", without
							// the leading underscore used by the other three tables.
							if(frameCursor.moveToFirst()) {
								if(!mFrameDb.removeFrameScoreByJournalId(frameCursor.getLong(frameCursor.getColumnIndex("journal_id"))))
									Toast.makeText(mContext, "Could not remove frame data associated with Journal Entry", Toast.LENGTH_SHORT).show();
							}

							frameCursor.close();
						}
						else if(frameCursor != null)
							frameCursor.close();

						// Closed only after every cursor above has been closed.
						mPinsDbAdapter.close();
						mCalcDbAdapter.close();
						mMultiDbAdapter.close();
						mFrameDb.close();

						// Returns to the entry list with CLEAR_TOP, so stacked activities above an
						// existing list screen are removed.
						Intent view = new Intent(getApplicationContext(), ViewStatsEntry.class);
						// Builds the filter as field name, "~", value; an alley named "Lucky
						// Lanes" gives "name~Lucky Lanes".
						String filtertxt = "name" + "~" + mBowlingAlley.getText().toString();
						view.putExtra("ADVANCED_FILTER_VIEW", filtertxt);
						view.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(view);
						entry.finish();

					}
				});

				// Dismissing leaves the entry and all linked rows untouched.
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						// Do nothing
					}
				});

				alert.show();

				return true;

			// Looks up the first linked row in each of the three stats tables and stores its "_id"
			// in the matching index field.
			case R.id.menu_get_stats:

				mPinsDbAdapter = new PinsDbAdapter(this);
				mPinsDbAdapter.OpenReadOnlyDb();

				Cursor pinCursor = mPinsDbAdapter.getPinsCursorByJournalId(mDbIndex);
				if(pinCursor != null) {
					pinCursor.moveToFirst();

					// getCount guards the read, because moveToFirst on an empty cursor leaves no
					// row to read "_id" from.
					if(pinCursor.getCount() > 0)
						mPinIdx = pinCursor.getLong(pinCursor.getColumnIndex("_id"));

					pinCursor.close();
				}

				mCalcDbAdapter = new CalculationsDbAdapter(this);
				mCalcDbAdapter.OpenReadOnlyDb();

				Cursor calculationCursor = mCalcDbAdapter.getCalculationsByJournalId(mDbIndex);
				if(calculationCursor != null) {
					calculationCursor.moveToFirst();

					if( calculationCursor.getCount() > 0)
						mCalcIdx = calculationCursor.getLong(calculationCursor.getColumnIndex("_id"));

					calculationCursor.close();
				}

				mMultiDbAdapter = new MultiPinDbAdapter(this);
				mMultiDbAdapter.OpenReadOnlyDb();

				Cursor multiCursor =  mMultiDbAdapter.getMultiPinsCursorByJournalId(mDbIndex);

				if( multiCursor != null) {
					multiCursor.moveToFirst();

					if(multiCursor.getCount() > 0)
						mMultiIdx = multiCursor.getLong(multiCursor.getColumnIndex("_id"));

					multiCursor.close();
				}

				mPinsDbAdapter.close();
				mCalcDbAdapter.close();
				mMultiDbAdapter.close();

				// All three still -1 means no linked record was found; only then does the toast
				// show and the screen stays open.
				if(mCalcIdx == -1 && mPinIdx == -1 && mMultiIdx == -1) {
					Toast.makeText(this,
							"No statistics have been entered for the current record",
							Toast.LENGTH_SHORT).show();
					return false;
				}

				// For example, if only the calculation lookup returns a row with _id 7, the extras
				// are PIN_IDX -1, CALC_IDX 7 and MULTI_IDX -1; this menu path sends no JOURNAL_ID
				// extra, unlike the button path.
				Intent show = new Intent(getApplicationContext(), ShowGameBreakdown.class);
				show.putExtra("PIN_IDX", mPinIdx);
				show.putExtra("CALC_IDX", mCalcIdx);
				show.putExtra("MULTI_IDX",  mMultiIdx);
				startActivity(show);
				finish();

				break;

			// Only shows a notice; no data is read or changed.
			case R.id.menu_edit_pin_stats:
				Toast.makeText(this, "Can't edit pin stats in Lite Version...", Toast.LENGTH_LONG).show();
				break;
		}


		return false;
	}

	/**
	 * Dispatches the four buttons by view id; every case except delete ends by finishing this
	 * activity.
	 */
	@Override
	public void onClick(View v) {

		Cursor readCursor;
		Intent edit;

		switch(v.getId()) {

			// Same existence check as the menu's edit item, but the adapter is closed and the
			// activity finished on both outcomes, including when the row could not be read.
			case R.id.show_entry_edit:
			if(mDbAdapter != null )
				mDbAdapter.open();
			else {
				mDbAdapter = new StatsDbAdapter(this);
				mDbAdapter.open();
			}

			readCursor = mDbAdapter.getStatsCursorAtRowIdx(mDbIndex);
			if(readCursor == null) {
				Toast.makeText(this, "Could not open record for editing", Toast.LENGTH_SHORT).show();
			}
			else {
				edit = new Intent(getApplicationContext(), EditStatsEntry.class);
				edit.putExtra("_id", mDbIndex);

				readCursor.close();
				startActivity(edit);
			}
			mDbAdapter.close();
			finish();
			break;

			// Same three lookups as the menu's stats item; on a miss the toast shows and this
			// screen stays open.
			case R.id.show_entry_stats:

				mPinsDbAdapter = new PinsDbAdapter(this);
				mPinsDbAdapter.OpenReadOnlyDb();

				Cursor pinCursor = mPinsDbAdapter.getPinsCursorByJournalId(mDbIndex);
				if(pinCursor != null) {
					pinCursor.moveToFirst();

					if(pinCursor.getCount() > 0)
						mPinIdx = pinCursor.getLong(pinCursor.getColumnIndex("_id"));

					pinCursor.close();
				}

				mCalcDbAdapter = new CalculationsDbAdapter(this);
				mCalcDbAdapter.OpenReadOnlyDb();

				Cursor calculationCursor = mCalcDbAdapter.getCalculationsByJournalId(mDbIndex);
				if(calculationCursor != null) {
					calculationCursor.moveToFirst();

					if( calculationCursor.getCount() > 0)
						mCalcIdx = calculationCursor.getLong(calculationCursor.getColumnIndex("_id"));

					calculationCursor.close();
				}

				mMultiDbAdapter = new MultiPinDbAdapter(this);
				mMultiDbAdapter.OpenReadOnlyDb();

				Cursor multiCursor =  mMultiDbAdapter.getMultiPinsCursorByJournalId(mDbIndex);

				if( multiCursor != null) {
					multiCursor.moveToFirst();

					if(multiCursor.getCount() > 0)
						mMultiIdx = multiCursor.getLong(multiCursor.getColumnIndex("_id"));

					multiCursor.close();
				}

				mPinsDbAdapter.close();
				mCalcDbAdapter.close();
				mMultiDbAdapter.close();

				if(mCalcIdx == -1 && mPinIdx == -1 && mMultiIdx == -1) {
					Toast.makeText(this,
							"No statistics have been entered for the current record",
							Toast.LENGTH_SHORT).show();
				}
				else {
					// Unlike the menu path, this also passes JOURNAL_ID so the breakdown screen
					// receives the entry's own id.
					Intent show = new Intent(getApplicationContext(), ShowGameBreakdown.class);
					show.putExtra("PIN_IDX", mPinIdx);
					show.putExtra("CALC_IDX", mCalcIdx);
					show.putExtra("MULTI_IDX",  mMultiIdx);
					show.putExtra("JOURNAL_ID", mDbIndex);

					startActivity(show);
					finish();
				}

			break;
			// Needs no database read here; the summary screen receives only the journal id.
			case R.id.show_entry_summary:
				edit = new Intent(getApplicationContext(), ShowEndGameSummary.class);
				edit.putExtra("JOURNAL_ID", mDbIndex);
				startActivity(edit);
				finish();

			break;
			// Shares the confirm-and-cascade logic in delete() rather than building the dialog
			// inline as the menu does.
			case R.id.show_entry_delete:
				delete();
			break;

			default: break;
		}

	} // end onClick

	/**
	 * Builds the same confirm dialog as the menu's delete item: on confirm it removes the stats
	 * row, sets the backup flag, removes rows in the four linked tables by journal id, then opens
	 * the filtered list and finishes.
	 */
	private void delete() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Remove Entry");
		alert.setMessage("Delete " + mBowlingAlley.getText().toString() + "?");

		final ShowStatsEntry entry = this;

		/*
		 * Scenarios:
		 *
		 * 1. No Pins, Calc or Frame Data Available
		 * 2. Pins Data Only
		 * 3. Calc Data Only
		 * 4. Frame Data Only
		 * 5. Pins & Calc Data
		 * 6. Pins & Frame Data
		 * 7. Calc & Frame Data
		 *
		 * In order to follow the DRY principle, select data from each table. Works for all 7 scenarios above.
		 */

		alert.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
			// A fresh stats adapter is created here, replacing any earlier instance held in
			// mDbAdapter.
			public void onClick(DialogInterface dialog, int arg1) {
				mDbAdapter = new StatsDbAdapter(mContext);
				mDbAdapter.open();

				mDbAdapter.removeStatsEntry(mDbIndex);
				// The toast text comes from the on-screen alley name because the row itself has
				// just been removed.
				Toast.makeText(mContext, mBowlingAlley.getText().toString() + " removed", Toast.LENGTH_SHORT).show();

				mDbAdapter.close();
				// Recorded after the stats row is gone, so the flag reflects the deletion even if
				// a linked-table removal below fails.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("BACKUP_DATA", true);
				editor.commit();

				mPinsDbAdapter = new PinsDbAdapter(mContext);
				mPinsDbAdapter.open();

				mCalcDbAdapter = new CalculationsDbAdapter(mContext);
				mCalcDbAdapter.open();

				mMultiDbAdapter = new MultiPinDbAdapter(mContext);
				mMultiDbAdapter.open();

				mFrameDb = new FrameScoreDbAdapter(mContext);
				mFrameDb.open();

				// The four lookups run before any removal, each keyed on this entry's row id.
				Cursor pinsCursor = mPinsDbAdapter.getPinsCursorByJournalId(mDbIndex);
				Cursor calcCursor = mCalcDbAdapter.getCalculationsByJournalId(mDbIndex);
				Cursor multiCursor = mMultiDbAdapter.getMultiPinsCursorByJournalId(mDbIndex);
				Cursor frameCursor = mFrameDb.getFrameScoreByJournalId(mDbIndex);

				// Check if Pins data (scenarios 2, 5, 6)
				if(pinsCursor != null && pinsCursor.getCount() > 0) {

					// Can only be one associated record w/journal record
					if(pinsCursor.moveToFirst()) {
						// Remove the records belonging to this journal ID
						if(!mPinsDbAdapter.removePinsByJournalId(Long.parseLong(pinsCursor.getString(pinsCursor.getColumnIndex("_journal_id")))))
							Toast.makeText(mContext, "Could Not Remove Pins stats associated with Journal Entry", Toast.LENGTH_SHORT).show();
					}

					pinsCursor.close();
				}
				else if(pinsCursor != null)
					pinsCursor.close();


				// calculation stats
				if(calcCursor != null && calcCursor.getCount() > 0) {

					// Can only be one associated record w/journal record
					if(calcCursor.moveToFirst()) {
						// Remove the records belonging to this journal ID
						if(!mCalcDbAdapter.removeCalculationByJournalId(calcCursor.getLong(calcCursor.getColumnIndex("_journal_id"))))
							Toast.makeText(mContext, "Could Not Remove Lane stats associated with Journal Entry", Toast.LENGTH_SHORT).show();
					}

					calcCursor.close();
				}
				else if(calcCursor != null)
					calcCursor.close();

				// multi pin stats
				if(multiCursor != null && multiCursor.getCount() > 0) {
					if(multiCursor.moveToFirst()) {
						// A false result from the remove call only produces a toast; the remaining
						// tables are still processed.
						if(!mMultiDbAdapter.removeMultiPinsByJournalId(multiCursor.getLong(multiCursor.getColumnIndex("_journal_id"))))
							Toast.makeText(mContext, "Could not remove multi pins stats associated with Journal Entry", Toast.LENGTH_SHORT).show();
					}

					multiCursor.close();
				}
				else if(multiCursor != null)
					multiCursor.close();

				// Check if Frame data (scenarios 4, 6, 7)
				if(frameCursor != null && frameCursor.getCount() > 0) {
					if(frameCursor.moveToFirst()) {
						// Reads the id from the frame table's "journal_id" column, which differs
						// from the "_journal_id" name used by the other tables.
						if(!mFrameDb.removeFrameScoreByJournalId(frameCursor.getLong(frameCursor.getColumnIndex("journal_id"))))
							Toast.makeText(mContext, "Could not remove frame data associated with Journal Entry", Toast.LENGTH_SHORT).show();
					}

					frameCursor.close();
				}
				else if(frameCursor != null)
					frameCursor.close();

				mPinsDbAdapter.close();
				mCalcDbAdapter.close();
				mMultiDbAdapter.close();
				mFrameDb.close();

				// The list reopens filtered by the deleted entry's alley name, in the form
				// "name~<alley>".
				Intent view = new Intent(getApplicationContext(), ViewStatsEntry.class);
				String filtertxt = "name" + "~" + mBowlingAlley.getText().toString();
				view.putExtra("ADVANCED_FILTER_VIEW", filtertxt);
				view.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(view);
				entry.finish();

			}
		});

		// Cancel closes the dialog without touching any table.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				// Do nothing
			}
		});

		// show() returns at once; the removal runs later, only when Confirm is pressed.
		alert.show();
	}

} // end ShowStatsEntry
