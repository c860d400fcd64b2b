/*
 * Lets the user edit one stored bowling stats entry. onCreate fills the name and ball spinners
 * from the tournament and ball databases and the lane-surface spinner from a resource array, then
 * loads the row whose id arrives as the "_id" intent extra into the fields and spinners. Spinner
 * listeners keep mNameSelected, mBallText and mLaneSurfaceSelected current, and the date lives in
 * mMonth (0-based), mDay and mYear, which are drawn on the date button by showDate and changed
 * through a DatePickerDialog. onClick checks the name and game number, builds a StatsEntry from
 * the fields, rewrites the row, sets the BACKUP_DATA preference, and then opens either the
 * frame-by-frame score screen or a stats list filtered by name. Dates are stored as year-month-day
 * and shown as month-day-year, with normalizeDate and convertDateFormat converting between the
 * two.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class EditStatsEntry extends Activity implements
		View.OnClickListener {

	private StatsDbAdapter mDbAdapter;
	/**
	 * Row id of the entry being edited, read from the "_id" extra (-1 when the extra is absent).
	 * It is the key passed to updateStatsEntry and the JOURNAL_ID handed to the frame-by-frame
	 * screen.
	 */
	private long mDbIndex;

	private Button mDate;

	private EditText mScore;

	private EditText mStartBoard;

	private EditText mGameNumber;
	private EditText mFingerPosition;
	private EditText mAdjustments;
	private EditText mPlanOfAttack;
	private EditText mNotes;

	private EditText mLanes;

	private EditText mOilPattern;

	private EditText mPatternLen;
	private EditText mOilRatio;

	private EditText mOilType;

	private EditText mAxisRotation;
	private EditText mRevs;

	private EditText mBallReaction;

	private EditText mBallAtArrows;

	private EditText mBreakPoint;

	private EditText mHandPosition;

	private EditText mBallSpeed;

	private EditText mLaneApproach;

	private EditText mApproachStyle;

	private Spinner mBallUsed;

	/**
	 * One "name - purpose" label per ball in the arsenal, in cursor order. Its length sets how
	 * many entries the ball spinner has.
	 */
	private String[] mBalls;

	/**
	 * Tournament and league names taken from column 1 of each tournament row. The name spinner
	 * shows this list, so list positions equal spinner positions.
	 */
	List<String> mTournyList = new ArrayList<String>();

	private Button mSaveButton2;

	private Spinner mNameSpinner;

	private Spinner mLaneSurface;

	private TournamentDbAdapter mTournyDb;

	/**
	 * Current tournament or league name. It starts as the stored name and is then replaced by
	 * whatever TournySelectedListener reports. Both save paths refuse to save while it is empty or
	 * a single space.
	 */
	private String mNameSelected;

	private String mNameText = "";
	
	/**
	 * Full spinner label of the chosen ball; a save writes this value, not mBallSelected, as the
	 * ball used. The default text lasts only until the ball spinner reports a selection.
	 */
	private String mBallText = "Nothing Selected";
	/**
	 * Ball name read from the database, cut down to the text before its first dash so it can be
	 * matched against spinner labels.
	 */
	private String mBallSelected;
	private String mLaneSurfaceSelected;
	private Button mUpdateButton;
	
	/**
	 * Lane surface as stored. onCreate uses it once to pick the matching spinner item, while
	 * mLaneSurfaceSelected holds the value that gets saved.
	 */
	private String mLaneSurfaceText;
	
	private Button mFrameByFrameButton;

	private static final int DATE_DIALOG_ID = 1;
	private BowlingBallDbAdapter mBallDbAdapter;

	/**
	 * Bundle keys for the three date parts, used by onSaveInstanceState and
	 * onRestoreInstanceState.
	 */
	public static final String DATE_DAY = "DAY";
	public static final String DATE_YEAR = "YEAR";
	public static final String DATE_MONTH = "MONTH";

	/**
	 * Date shown on the button. mMonth counts from 0 (0 = January) to match DatePickerDialog,
	 * while mDay and mYear hold plain values, so showDate adds 1 to the month when printing.
	 */
	private int mMonth;
	private int mDay;
	private int mYear;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_stats_entry);

		mNameSpinner = (Spinner) findViewById(R.id.edit_stats_name_spinner);
		mDate = (Button) findViewById(R.id.edit_date_button);
		mLanes = (EditText) findViewById(R.id.edit_stats_lanes_text);
		mOilPattern = (EditText) findViewById(R.id.edit_stats_oil_pattern_text);
		mPatternLen = (EditText) findViewById(R.id.edit_stats_pattern_length_text);
		mOilRatio = (EditText) findViewById(R.id.edit_stats_oil_ratio_text);
		mOilType = (EditText) findViewById(R.id.edit_stats_oil_type_text);
		mBallReaction = (EditText) findViewById(R.id.edit_stats_ball_reaction_text);
		mStartBoard = (EditText) findViewById(R.id.edit_stats_start_pos_text);
		mBallAtArrows = (EditText) findViewById(R.id.edit_stats_ball_at_arrows_text);
		mBreakPoint = (EditText) findViewById(R.id.edit_stats_break_point_text);
		mBallSpeed = (EditText) findViewById(R.id.edit_stats_ball_speed_text);
		mRevs = (EditText) findViewById(R.id.edit_stats_revs_text);
		mHandPosition = (EditText) findViewById(R.id.edit_stats_hand_position_text);
		mAxisRotation = (EditText) findViewById(R.id.edit_stats_axis_rotation_text);
		mLaneSurface = (Spinner) findViewById(R.id.edit_stats_lane_surface_spinner);
		mApproachStyle = (EditText) findViewById(R.id.edit_stats_approach_style_text);
		mLaneApproach = (EditText) findViewById(R.id.edit_stats_lane_approach_condition_text);
		mSaveButton2 = (Button) findViewById(R.id.edit_stats_save_button2);
		mSaveButton2.setOnClickListener(this);
		mFrameByFrameButton = (Button) findViewById(R.id.edit_frame_by_frame_button);
		mFrameByFrameButton.setOnClickListener(this);
		mScore = (EditText) findViewById(R.id.edit_score_text);
		mFingerPosition = (EditText) findViewById(R.id.edit_finger_position_text);
		mGameNumber = (EditText) findViewById(R.id.edit_game_number_text);
		mAdjustments = (EditText) findViewById(R.id.edit_adjustments_text);
		mPlanOfAttack = (EditText) findViewById(R.id.edit_plan_of_attack_text);
		mNotes = (EditText) findViewById(R.id.edit_notes_text);
		Cursor c;

		// Get the list of tournaments and leagues and add each one to the
		// drop down list
		// of the name spinner
		mTournyDb = new TournamentDbAdapter(EditStatsEntry.this);
		if (mTournyDb != null) {
			mTournyDb.OpenReadOnlyDb();
			c = mTournyDb.getAllTournaments();
			if (c != null) {

				// loop over all tournaments in the dB and add each one to the list.
				c.moveToFirst();
				// The loop runs exactly getCount times, so the cursor is never read after the
				// final moveToNext steps past the last row.
				if (c.getCount() > 0) {

					for (int i = 0; i < c.getCount(); ++i) {
						mTournyList.add(c.getString(1));
						c.moveToNext();
					}

					// Build the spinner and set it up to handle the selection
					// event.
					ArrayAdapter<String> spinArrayAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item,
							mTournyList);
					spinArrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					mNameSpinner.setAdapter(spinArrayAdapter);
					mNameSpinner
							.setOnItemSelectedListener(new TournySelectedListener());

				} else {

					// No tournys found.
					Toast.makeText(
							EditStatsEntry.this,
							"No tournaments or leagues found",
							Toast.LENGTH_SHORT).show();
				}
				c.close();
			}

			mTournyDb.close();
		}

		// Get the bowling balls defined in the users arsenal, as this will be
		// used to put
		// the ball info into the drop down list.
		mBallDbAdapter = new BowlingBallDbAdapter(EditStatsEntry.this);
		mBallDbAdapter.OpenReadOnlyDb();
		c = mBallDbAdapter.getBallArsenalCursor();
		// The array is sized from the cursor count, so an empty arsenal gives an empty ball
		// spinner, and the toast below tells the user.
		mBalls = new String[c.getCount()];

		// Inform user that they do not have any bowling balls defined
		if (c.getCount() == 0) {
			Toast.makeText(EditStatsEntry.this,
					"No Bowling Balls Found. Please update your arsenal.",
					Toast.LENGTH_LONG).show();
		}

		c.moveToFirst();
		for (int i = 0; i < c.getCount(); ++i) {
			// Each label is built as the name, then " - ", then the purpose. The ball matching
			// further down relies on this dash to recover the name.
			String temp = c.getString(c.getColumnIndexOrThrow("name"))
					+ " - "
					+ c.getString(c.getColumnIndexOrThrow("purpose"));
			mBalls[i] = temp;
			c.moveToNext();
		}
		c.close();

		// Update the spinner with the bowling ball arsenal
		mBallUsed = (Spinner) findViewById(R.id.edit_ball_used_spinner);
		ArrayAdapter<String> spinArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mBalls);
		spinArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBallUsed.setAdapter(spinArrayAdapter);
		mBallUsed.setOnItemSelectedListener(new BallTypeOnItemSelectedListener());

		// Put Lane surface information into the spinner
		ArrayAdapter<CharSequence> laneSurfaceAdapter = ArrayAdapter
				.createFromResource(this, R.array.lane_surface_array,
						android.R.layout.simple_spinner_item);
		laneSurfaceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLaneSurface.setAdapter(laneSurfaceAdapter);
		mLaneSurface.setOnItemSelectedListener(new LaneSurfaceItemSelectedListener());

		// Close the bowling ball dB, only need
		// to do it once.
		mBallDbAdapter.close();

		mUpdateButton = (Button) findViewById(R.id.update_stats_button);
		mUpdateButton.setOnClickListener(this);

		mDate.setOnClickListener(this);

		Intent intent = getIntent();

		if (intent != null) {
			// Without the extra, the id is -1 and the lookup below is made with that value.
			mDbIndex = intent.getLongExtra("_id", -1);

			if (mDbAdapter == null)
				mDbAdapter = new StatsDbAdapter(EditStatsEntry.this);

			// Open the stats dB
			mDbAdapter.OpenReadOnlyDb();

			// Grab all the stats for the given source row id
			Cursor cursor = mDbAdapter.getStatsCursorAtRowIdx(mDbIndex);

			// set all the edit text fields to the stats just pulled from the dB
			if (cursor != null) {
				// Only the first row is read; the field loads assume the query returned the single
				// row for this id.
				cursor.moveToFirst();

				mNameText = cursor.getString(StatsDbAdapter.COL_ALLEY_NAME);
				mNameSelected = mNameText;
				mLanes.setText(cursor.getString(StatsDbAdapter.COL_LANES));
				// normalizeDate turns the stored year-month-day text into month-day-year for
				// display, so "2011-04-07" becomes "04-07-2011".
				mDate.setText(normalizeDate(cursor.getString(StatsDbAdapter.COL_DATE)));

				mOilPattern.setText(cursor.getString(StatsDbAdapter.COL_OIL_PATTERN));
				mPatternLen.setText(cursor.getString(StatsDbAdapter.COL_PATTERN_LEN));
				mOilRatio.setText(cursor.getString(StatsDbAdapter.COL_OIL_RATIO));
				mOilType.setText(cursor.getString(StatsDbAdapter.COL_OIL_TYPE));
				mBallReaction.setText(cursor.getString(StatsDbAdapter.COL_BALL_REACTION));
				mStartBoard.setText(cursor.getString(StatsDbAdapter.COL_START_BOARD));
				mBallAtArrows.setText(cursor.getString(StatsDbAdapter.COL_BALL_AT_ARROWS));
				mBreakPoint.setText(cursor.getString(StatsDbAdapter.COL_BREAK_POINT));
				mBallSpeed.setText(cursor.getString(StatsDbAdapter.COL_BALL_SPEED));
				mRevs.setText(cursor.getString(StatsDbAdapter.COL_REVS));
				mHandPosition.setText(cursor.getString(StatsDbAdapter.COL_HAND_POSITION));
				mAxisRotation.setText(cursor.getString(StatsDbAdapter.COL_AXIS_ROTATION));
				// Surface and ball are kept as strings rather than set on widgets, because their
				// spinners are positioned by text matching further down.
				mLaneSurfaceText = cursor.getString(StatsDbAdapter.COL_LANE_SURFACE);
				mApproachStyle.setText(cursor.getString(StatsDbAdapter.COL_APPROACH_STYLE));
				mLaneApproach.setText(cursor.getString(StatsDbAdapter.COL_LANE_APPROACH));
				mBallSelected = cursor.getString(StatsDbAdapter.COL_BALL_USED);
				mScore.setText(cursor.getString(StatsDbAdapter.COL_SCORE));
				mFingerPosition.setText(cursor.getString(StatsDbAdapter.COL_FINGER_POS));
				mGameNumber.setText(cursor.getString(StatsDbAdapter.COL_GAME_NUMBER));
				mAdjustments.setText(cursor.getString(StatsDbAdapter.COL_ADJUSTMENTS));
				mPlanOfAttack.setText(cursor.getString(StatsDbAdapter.COL_PLAN_OF_ATTACK));
				mNotes.setText(cursor.getString(StatsDbAdapter.COL_NOTES));

				// Convert the date string from "4-1-2011" to month, day, year
				// integers.
				String temp = mDate.getText().toString();
				// nextToken("-") also replaces the tokenizer's delimiter set, so the final plain
				// nextToken() still splits on dashes and returns the third part.
				StringTokenizer token = new StringTokenizer(temp);
				mMonth = Integer.parseInt(token.nextToken("-"));
				mDay = Integer.parseInt(token.nextToken("-"));
				mYear = Integer.parseInt(token.nextToken());

				// Determine how the month, day , year are stored so that the
				// logic can correctly
				// parse the date.
				if ((mYear <= 31) || (mDay > 31) || (mMonth > 13)) {
					int temp1 = mMonth;

					mMonth = mDay;
					mDay = mYear;
					mYear = temp1;
					// If the rotated reading fails the same checks, today's date is used instead.
					// Text with fewer than three parts, or with non-numeric parts, throws during
					// parsing before reaching these checks.
					if ((mYear <= 31) || (mDay > 31) || (mMonth > 13)) {
						// Still not working,
						// Lets just set the date to todays date
						Calendar calendar = Calendar.getInstance();
						mYear = calendar.get(Calendar.YEAR);
						// 1-based like a stored month, as the decrement below expects
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
					}
				}
				// Every path above leaves mMonth 1-based, so this single decrement gives the
				// 0-based value that showDate and the picker use; April, read as 4, becomes 3.
				mMonth--; // month range is from 0 -> 11

				// show date on the button
				showDate();

				// Reset the tournament name spinner
				for (int x = 0; x < mTournyList.size(); ++x) {
					String tournyName = mTournyList.get(x);
					// The stored name must match exactly, including case; if no entry matches, the
					// spinner keeps its default position.
					if (tournyName.compareTo(mNameText) == 0) {
						mNameSpinner.setSelection(x, true);
						break;
					}
				}

				// Reset the ball spinner
				// check to see if the last used ball is still in the arsenal.
				if (mBallSelected.compareTo("") != 0) {
					StringTokenizer ballToken = new StringTokenizer(mBallSelected);
					// A stored value such as "Hammer - Strike" yields "Hammer " as its first
					// dash-token, and the trailing space is cut off only when a dash was present.
					// A bare name with no dash is kept whole.
					temp = ballToken.nextToken("-");
					if (ballToken.hasMoreTokens()) {
						mBallSelected = temp.substring(0, (temp.length() - 1));
					}

					// Each spinner label gets the same treatment (text before the first dash minus
					// its last character) and is compared ignoring case. The loop bound is the
					// ball cursor's count, the same number used to size mBalls. A ball name that
					// itself contains a dash is compared only up to that dash.
					for (int i = 0; i < c.getCount(); ++i) {
						temp = spinArrayAdapter.getItem(i);

						StringTokenizer token2 = new StringTokenizer(temp);
						temp = token2.nextToken("-");
						temp = temp.substring(0, (temp.length() - 1));
						if (temp.compareToIgnoreCase(mBallSelected) == 0) {
							mBallUsed.setSelection(i, true);
							break;
						}
					}
				}

				// Reset the lane surface spinner
				int numItems = laneSurfaceAdapter.getCount();
				for (int x = 0; x < numItems; ++x) {
					temp = (String) laneSurfaceAdapter.getItem(x);
					if (temp.compareToIgnoreCase(mLaneSurfaceText) == 0) {
						mLaneSurface.setSelection(x, true);
						break;
					}
				}

				cursor.close();
			}
			// Close the stats db.
			mDbAdapter.close();
		}

	}

	@Override
	public void onClick(View v) {

		// Get the Game Number entered.
		String temp = mGameNumber.getText().toString();
		switch (v.getId()) {

		case R.id.edit_frame_by_frame_button:
			// A name or game number that is empty or exactly one space counts as missing. If both
			// are missing, one combined message is shown; otherwise each is checked in turn, and
			// only a form that passes both checks is saved.
			if (((mNameSelected.compareToIgnoreCase("") == 0) || (mNameSelected
					.compareToIgnoreCase(" ")) == 0)
					&& ((temp.compareToIgnoreCase("") == 0) || (temp
							.compareToIgnoreCase(" ") == 0))) {
				Toast.makeText(
						EditStatsEntry.this,
						"Must enter a valid name and game number before saving",
						Toast.LENGTH_LONG).show();

			} else {

				// Check to see if a valid entry for the tournament name as well
				// as the game.
				if ((mNameSelected.compareToIgnoreCase("") == 0)
						|| (mNameSelected.compareToIgnoreCase((" ")) == 0)) {
					Toast.makeText(EditStatsEntry.this,
							"Must enter a valid name before saving",
							Toast.LENGTH_LONG).show();
				} else if ((temp.compareToIgnoreCase("") == 0)
						|| (temp.compareToIgnoreCase((" ")) == 0)) {
					Toast.makeText(EditStatsEntry.this,
							"Must enter a game number before saving",
							Toast.LENGTH_LONG).show();
				} else {
					// Create a new stats entry

					final StatsEntry stats = new StatsEntry();

					// Tournament name
					stats.setName(mNameSelected);
					// Enter date
					stats.setDate(convertDateFormat(mDate.getText().toString()));
					// Lanes
					stats.setLanes(mLanes.getText().toString());
					// Oil pattern
					stats.setOilPattern(mOilPattern.getText().toString());
					// Pattern Length
					stats.setPatternLength(mPatternLen.getText().toString());
					// Oil ratio
					stats.setOilRatio(mOilRatio.getText().toString());
					// Oil Type
					stats.setOilType(mOilType.getText().toString());
					// Ball Used
					stats.setBallUsed(mBallText);
					// Ball reaction
					stats.setBallReaction(mBallReaction.getText().toString());
					// Start position
					stats.setStartPos(mStartBoard.getText().toString());
					// Ball at Arrows
					stats.setBallAtArrows(mBallAtArrows.getText().toString());
					// Break Point
					stats.setBreakPoint(mBreakPoint.getText().toString());
					// Ball speed
					stats.setSpeed(mBallSpeed.getText().toString());
					// Revs per Second
					stats.setRevs(mRevs.getText().toString());
					// Hand position
					stats.setHandPosition(mHandPosition.getText().toString());
					// Axis Rotation
					stats.setAxisRotation(mAxisRotation.getText().toString());
					// Lane surface
					stats.setLaneSurface(mLaneSurfaceSelected);
					// Approach style
					stats.setApproachStyle(mApproachStyle.getText().toString());
					// Lane approach style
					stats.setLaneApproach(mLaneApproach.getText().toString());
					// Score, an empty score is stored as 0
					String score = mScore.getText().toString();
					// Any non-empty score must be a whole number, or parseInt throws.
					if (score.compareTo("") != 0) {
						stats.setScore(Integer.parseInt(score));
					} else {
						stats.setScore(0);
					}
					stats.setFingerPosition(mFingerPosition.getText().toString());
					// The game number is known to be non-empty here, but it is not checked for
					// digits, so text such as "3a" makes parseInt throw.
					stats.setGameNumber(Integer.parseInt(mGameNumber.getText()
							.toString()));
					stats.setAdjustments(mAdjustments.getText().toString());
					stats.setPlanOfAttack(mPlanOfAttack.getText().toString());
					stats.setNotes(mNotes.getText().toString());

					// update this stats entry in the database
					mDbAdapter = new StatsDbAdapter(EditStatsEntry.this);
					// A new adapter is opened with open() rather than the OpenReadOnlyDb used in
					// onCreate, and it is closed right after the single update.
					mDbAdapter.open();
					mDbAdapter.updateStatsEntry(mDbIndex, stats);
					mDbAdapter.close();

					// Set the backup flag to true to allow the data to be
					// properly backed up
					SharedPreferences SP_setting = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					// commit writes the flag synchronously, so it is stored before this activity
					// finishes.
					SharedPreferences.Editor e = SP_setting.edit();
					e.putBoolean("BACKUP_DATA", true);
					e.commit();

					// jump to the frame by frame score view
					Intent intent = new Intent(EditStatsEntry.this,
							FrameByFrameScore.class);
					// The frame-by-frame screen receives the name, the raw game-number text, the
					// row id as a string and the update record type. finish then drops this form
					// from the back stack.
					intent.putExtra("NAME", mNameSelected);
					intent.putExtra("GAME", temp);
					intent.putExtra("JOURNAL_ID", String.valueOf(mDbIndex));
					intent.putExtra("RECORD_TYPE", FrameByFrameScore.RECORD_TYPE_UPDATE);
					startActivity(intent);
					finish();
				}
			}
			break;

		case R.id.edit_stats_save_button2:
		case R.id.update_stats_button:

			// Same validation as the frame-by-frame case. The two branches build identical entries
			// and differ only in the toast and the screen opened afterwards.
			if (((mNameSelected.compareToIgnoreCase("") == 0) || (mNameSelected
					.compareToIgnoreCase(" ")) == 0)
					&& ((temp.compareToIgnoreCase("") == 0) || (temp
							.compareToIgnoreCase(" ") == 0))) {
				Toast.makeText(
						EditStatsEntry.this,
						"Must enter a valid name and game number before saving",
						Toast.LENGTH_LONG).show();

			} else {

				// Check to see if a valid entry for the tournament name as well
				// as the game.
				if ((mNameSelected.compareToIgnoreCase("") == 0)
						|| (mNameSelected.compareToIgnoreCase((" ")) == 0)) {
					Toast.makeText(EditStatsEntry.this,
							"Must enter a valid name before saving",
							Toast.LENGTH_LONG).show();
				} else if ((temp.compareToIgnoreCase("") == 0)
						|| (temp.compareToIgnoreCase((" ")) == 0)) {
					Toast.makeText(EditStatsEntry.this,
							"Must enter a game number before saving",
							Toast.LENGTH_LONG).show();
				} else {
					// Create a new stats entry

					final StatsEntry stats = new StatsEntry();

					// Tournament name
					stats.setName(mNameSelected);
					// Enter date
					stats.setDate(convertDateFormat(mDate.getText().toString()));
					// Lanes
					stats.setLanes(mLanes.getText().toString());
					// Oil pattern
					stats.setOilPattern(mOilPattern.getText().toString());
					// Pattern Length
					stats.setPatternLength(mPatternLen.getText().toString());
					// Oil ratio
					stats.setOilRatio(mOilRatio.getText().toString());
					// Oil Type
					stats.setOilType(mOilType.getText().toString());
					// Ball Used
					stats.setBallUsed(mBallText);
					// Ball reaction
					stats.setBallReaction(mBallReaction.getText().toString());
					// Start position
					stats.setStartPos(mStartBoard.getText().toString());
					// Ball at Arrows
					stats.setBallAtArrows(mBallAtArrows.getText().toString());
					// Break Point
					stats.setBreakPoint(mBreakPoint.getText().toString());
					// Ball speed
					stats.setSpeed(mBallSpeed.getText().toString());
					// Revs per Second
					stats.setRevs(mRevs.getText().toString());
					// Hand position
					stats.setHandPosition(mHandPosition.getText().toString());
					// Axis Rotation
					stats.setAxisRotation(mAxisRotation.getText().toString());
					// Lane surface
					stats.setLaneSurface(mLaneSurfaceSelected);
					// Approach style
					stats.setApproachStyle(mApproachStyle.getText().toString());
					// Lane approach style
					stats.setLaneApproach(mLaneApproach.getText().toString());
					// Score
					temp = mScore.getText().toString();
					// temp is reused here for the score text; an empty score is saved as 0, and
					// any other text must parse as an int.
					if (temp != null) {
						if (temp.compareTo("") != 0) {
							stats.setScore(Integer.parseInt(temp));
						} else {
							stats.setScore(0);
						}
					} else {
						stats.setScore(0);
					}

					stats.setFingerPosition(mFingerPosition.getText().toString());
					stats.setGameNumber(Integer.parseInt(mGameNumber.getText()
							.toString()));
					stats.setAdjustments(mAdjustments.getText().toString());
					stats.setPlanOfAttack(mPlanOfAttack.getText().toString());
					stats.setNotes(mNotes.getText().toString());

					// update this stats entry in the database
					mDbAdapter = new StatsDbAdapter(EditStatsEntry.this);
					mDbAdapter.open();
					mDbAdapter.updateStatsEntry(mDbIndex, stats);
					mDbAdapter.close();

					Toast.makeText(EditStatsEntry.this, "Stats Entry Updated!",
							Toast.LENGTH_LONG).show();

					
					// Set the backup flag to true to allow the data to be
					// properly backed up
					SharedPreferences SP_setting = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor e = SP_setting.edit();
					e.putBoolean("BACKUP_DATA", true);
					e.commit();
					
					// jump to filtered list of stats
					Intent intent = new Intent(
							EditStatsEntry.this,
							com.evsalix.lite.my_lane_play.ViewStatsEntry.class);

					// The list screen receives a filter of the form "name~" plus the name, such as
					// "name~Spring League". CLEAR_TOP removes the activities above an existing
					// list screen in the task instead of stacking a new one.
					String temp1 = "name~" + mNameSelected;
					intent.putExtra("ADVANCED_FILTER_VIEW", temp1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}

			break;

		case R.id.edit_date_button:
			// showDialog calls onCreateDialog only the first time this id is shown; later calls
			// show the cached dialog again.
			showDialog(DATE_DIALOG_ID);
			break;

		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DATE_DIALOG_ID:
			// The picker starts at the current date fields, and mMonth is passed unchanged because
			// the picker also counts months from 0.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	// the call back received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// The picker reports a month that counts from 0, so it is stored straight into mMonth
		// before the button is redrawn.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			showDate();
		}
	};

	/**
	 * Builds "MM-DD-YYYY" from the 0-based month. mMonth below 9 means months 1 to 9, which get a
	 * leading zero, and days below 10 are padded the same way; mMonth 3, mDay 7 and mYear 2011
	 * show as "04-07-2011". The year is printed unchanged.
	 */
	private void showDate() {
		StringBuilder temp = new StringBuilder();

		if (mMonth < 9) {
			String temp1 = "0" + String.valueOf(mMonth + 1);
			temp.append(temp1);
		} else
			temp.append(mMonth + 1);

		if (mDay < 10) {
			String temp1 = "0" + String.valueOf(mDay);
			temp.append("-" + temp1);
		} else
			temp.append("-" + mDay);

		temp.append("-" + mYear);
		mDate.setText(temp);
	}

	public class TournySelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Stores the label of the chosen tournament; apart from the load in onCreate, this is
			// the only place mNameSelected is assigned.
			mNameSelected = parent.getItemAtPosition(pos).toString();
		}

		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		// The menu comes from a resource, and returning true lets it be shown.
		inflater.inflate(R.menu.menu_edit, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		// Only the home item is handled: it opens the main screen, clears the activities above it
		// and closes this one. Any other item returns false so default handling runs.
		switch (item.getItemId()) {
		case R.id.menu_edit_home:
			Intent intent = new Intent(getApplicationContext(),
					MyLanePlayLite.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	public class BallTypeOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Keeps the full "name - purpose" label, which a save writes as the ball used.
			mBallText = parent.getItemAtPosition(pos).toString();
		}

		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}

	public class LaneSurfaceItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// The lane surface label from the resource array is stored exactly as shown.
			mLaneSurfaceSelected = parent.getItemAtPosition(pos).toString();
		}

		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}

	/**
	 * Reorders month-day-year text into year-month-day without checking the numbers, so
	 * "04-07-2011" gives "2011-04-07". Text with fewer than three dash-separated parts makes
	 * nextToken throw.
	 */
	private String convertDateFormat(String _date) {
		StringTokenizer token = new StringTokenizer(_date);
		String month = token.nextToken("-");
		String day = token.nextToken("-");
		String year = token.nextToken();

		return year + "-" + month + "-" + day;
	}

	/**
	 * Inverse of convertDateFormat: "2011-04-07" becomes "04-07-2011", with padding kept as
	 * stored. The token order is assumed here, and onCreate's range checks deal with text that
	 * turns out to be in another order.
	 */
	private String normalizeDate(String _date) {

		StringTokenizer token = new StringTokenizer(_date);
		String year = token.nextToken("-");
		String month = token.nextToken("-");
		String day = token.nextToken();

		return month + "-" + day + "-" + year;
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// The date ints are always written. String values are written only when non-null (spinner
		// values) or non-empty (text fields), so a missing key means the value was empty or unset.
		savedInstanceState.putInt(DATE_MONTH, mMonth);
		savedInstanceState.putInt(DATE_DAY, mDay);
		savedInstanceState.putInt(DATE_YEAR, mYear);

		String temp;

		// Name
		temp = mNameSelected;
		if (temp != null)
			savedInstanceState.putString("name", temp);

		// Game number
		temp = mGameNumber.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("game_number", temp);

		// Ball used
		temp = mBallText;
		if (temp != null)
			savedInstanceState.putString("ball_used", temp);

		// score
		temp = mScore.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("score", temp);

		// Plan of attack
		temp = mPlanOfAttack.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("plan_of_attack", temp);

		// lanes
		temp = mLanes.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("lanes", temp);

		// lane surface
		temp = mLaneSurfaceSelected;
		if (temp != null)
			savedInstanceState.putString("lane_surface", temp);

		// lane approach
		temp = mLaneApproach.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("lane_approach", temp);

		// oil pattern
		temp = mOilPattern.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("pattern", temp);

		// pattern Len
		temp = mPatternLen.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("pattern_len", temp);

		// oil Ratio
		temp = mOilRatio.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("oil_ratio", temp);

		// oil Type
		temp = mOilType.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("oil_type", temp);

		// start position
		temp = mStartBoard.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("start_board", temp);

		// approach style
		temp = mApproachStyle.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("approach_style", temp);

		// Ball reaction
		temp = mBallReaction.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("ball_reaction", temp);

		// Ball at arrows
		temp = mBallAtArrows.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("ball_at_arrows", temp);

		// Break point
		temp = mBreakPoint.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("break_point", temp);

		// ball speed
		temp = mBallSpeed.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("ball_speed", temp);

		// revs per sec.
		temp = mRevs.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("revs", temp);

		// hand position
		temp = mHandPosition.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("hand_position", temp);

		// finger position
		temp = mFingerPosition.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("finger_position", temp);

		// axis rotation
		temp = mAxisRotation.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("axis_rotation", temp);

		// Adjustments
		temp = mAdjustments.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("adjustments", temp);

		// notes
		temp = mNotes.getText().toString();
		if ((temp != null) && (temp.length() > 0))
			savedInstanceState.putString("notes", temp);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// This runs after onCreate, so restored values overwrite those just loaded from the
		// database; a missing date key reads as 0.
		mMonth = savedInstanceState.getInt(DATE_MONTH);
		mDay = savedInstanceState.getInt(DATE_DAY);
		mYear = savedInstanceState.getInt(DATE_YEAR);

		String temp;

		// name
		temp = savedInstanceState.getString("name");
		// Spinners are restored by exact, case-sensitive label match; with no match, a spinner
		// stays where onCreate put it.
		if ((temp != null) && (mNameSpinner != null))
			for (int i = 0; i < mNameSpinner.getCount(); ++i) {
				if (temp.compareTo(((String) mNameSpinner.getItemAtPosition(i))) == 0) {
					mNameSpinner.setSelection(i, true);
					break;
				}
			}

		// Game number
		temp = savedInstanceState.getString("game_number");
		if (temp != null)
			mGameNumber.setText(temp);

		// ball used
		temp = savedInstanceState.getString("ball_used");
		if ((temp != null) && (mBallUsed != null))
			for (int i = 0; i < mBallUsed.getCount(); ++i) {
				if (temp.compareTo(((String) mBallUsed.getItemAtPosition(i))) == 0) {
					mBallUsed.setSelection(i, true);
					break;
				}
			}

		// score
		temp = savedInstanceState.getString("score");
		if (temp != null)
			mScore.setText(temp);

		// Plan of attack
		temp = savedInstanceState.getString("plan_of_attack");
		if (temp != null)
			mPlanOfAttack.setText(temp);

		// lanes
		temp = savedInstanceState.getString("lanes");
		if (temp != null)
			mLanes.setText(temp);

		// Lane surface
		temp = savedInstanceState.getString("lane_surface");
		if ((temp != null) && (mLaneSurface != null))
			for (int i = 0; i < mLaneSurface.getCount(); ++i) {
				if (temp.compareTo(((String) mLaneSurface.getItemAtPosition(i))) == 0) {
					mLaneSurface.setSelection(i, true);
					break;
				}
			}

		// lane approach
		temp = savedInstanceState.getString("lane_approach");
		if (temp != null)
			mLaneApproach.setText(temp);

		// oil pattern
		temp = savedInstanceState.getString("pattern");
		if (temp != null)
			mOilPattern.setText(temp);

		// pattern Len
		temp = savedInstanceState.getString("pattern_len");
		if (temp != null)
			mPatternLen.setText(temp);

		// oil Ratio
		temp = savedInstanceState.getString("oil_ratio");
		if (temp != null)
			mOilRatio.setText(temp);

		// oil Type
		temp = savedInstanceState.getString("oil_type");
		if (temp != null)
			mOilType.setText(temp);

		// start position
		temp = savedInstanceState.getString("start_board");
		if (temp != null)
			mStartBoard.setText(temp);

		// approach style
		temp = savedInstanceState.getString("approach_style");
		if (temp != null)
			mApproachStyle.setText(temp);

		// Ball reaction
		temp = savedInstanceState.getString("ball_reaction");
		if (temp != null)
			mBallReaction.setText(temp);

		// Ball at Arrows
		temp = savedInstanceState.getString("ball_at_arrows");
		if (temp != null)
			mBallAtArrows.setText(temp);

		// Break Point
		temp = savedInstanceState.getString("break_point");
		if (temp != null)
			mBreakPoint.setText(temp);

		// ball Speed
		temp = savedInstanceState.getString("ball_speed");
		if (temp != null)
			mBallSpeed.setText(temp);

		// revs
		temp = savedInstanceState.getString("revs");
		if (temp != null)
			mRevs.setText(temp);

		// Hand position
		temp = savedInstanceState.getString("hand_position");
		if (temp != null)
			mHandPosition.setText(temp);

		// finger position
		temp = savedInstanceState.getString("finger_position");
		if (temp != null)
			mFingerPosition.setText(temp);

		// Axis Rotation
		temp = savedInstanceState.getString("axis_rotation");
		if (temp != null)
			mAxisRotation.setText(temp);

		// Adjustments
		temp = savedInstanceState.getString("adjustments");
		if (temp != null)
			mAdjustments.setText(temp);

		// notes
		temp = savedInstanceState.getString("notes");
		if (temp != null)
			mNotes.setText(temp);

		// Redraws the date button from the restored ints, replacing the text onCreate set from the
		// database.
		showDate();
	}
}
