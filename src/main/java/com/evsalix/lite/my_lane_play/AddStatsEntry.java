/*
 * Collects one bowling journal entry through a form and inserts it into the stats database, then
 * either returns to the journal tab or hands the new row to frame-by-frame scoring. onCreate fills
 * the tournament/league spinner from TournamentDbAdapter and the ball spinner from
 * BowlingBallDbAdapter. It then prefills the ball, lane surface and oil pattern from what
 * getPrefillData returns for the selected name. Three inner spinner listeners copy the current
 * selections into fields that onClick reads when it builds a StatsEntry, and a tournament change
 * also recomputes the suggested game number. The date lives in mMonth/mDay/mYear, is shown on the
 * date button as MM-DD-YYYY and is stored as YYYY-MM-DD.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Handles its own button clicks through View.OnClickListener, switching on the view id, while
 * spinner events go to the inner listener classes at the end of the file.
 */
public class AddStatsEntry extends Activity implements View.OnClickListener
{	
	/**
	 * Holds the ball spinner's label in "name - purpose" form. It starts as "" so onClick's blank
	 * checks work before any selection; when no balls exist it stays "" and the entry is saved
	 * with "N/A".
	 */
	private String mBallSelected = "";
	private EditText mLanes;
	/**
	 * Spinner labels built in onCreate, one per arsenal row; stays null when the arsenal cursor is
	 * empty.
	 */
	private String[] mBalls;
	private EditText mOilPattern;
	private EditText mPatternLen;
	private EditText mOilRatio;
	private EditText mOilType;
	private EditText mBallReaction;
	private EditText mStartBoard;
	private EditText mBallAtArrows;
	private EditText mBreakPoint;
	private EditText mBallSpeed;
	private EditText mRevs;
	private EditText mHandPosition;
	private EditText mAxisRotation;
	/**
	 * Set only by LaneSurfaceItemSelectedListener, so it is null until the lane spinner reports a
	 * selection, and it is passed to setLaneSurface and onSaveInstanceState as is.
	 */
	private String mLaneSurfaceSelected;
	private EditText mApproachStyle;
	private EditText mLaneApproach;
	private EditText mScore;
	private EditText mFingerPosition;
	private EditText mGameNumber;
	private EditText mAdjustments;
	private EditText mPlanOfAttack;
	private EditText mNotes;
	/**
	 * Both save buttons are wired to the same branch of onClick.
	 */
	private Button mSaveButton;
	private Button mSaveButton2;
	private Button mFrameByFrameButton;
	/**
	 * Its label text doubles as the show/hide state of the optional fields; onClick compares it
	 * against the two string resources.
	 */
	private Button mOptionsButton;
	/**
	 * Labels for the optional fields, hidden and shown together with their EditTexts by
	 * showAdvancedOptions.
	 */
	private TextView mPatternLenTV;
	private TextView mOilRatioTV;
	private TextView mOilTypeTV;
	private TextView mBallReactionTV;
	private TextView mStartBoardTV;
	private TextView mBallAtArrowsTV;
	private TextView mBreakPointTV;
	private TextView mBallSpeedTV;
	private TextView mRevsTV;
	private TextView mHandPositionTV;
	private TextView mAxisRotationTV;
	private TextView mApproachStyleTV;
	private TextView mLaneApproachTV;
	private TextView mFingerPositionTV;
	private TextView mAdjustmentsTV;
	private TextView mPlanOfAttackTV;
	private TextView mNotesTV;
	private Spinner mBowlingAlley;
	/**
	 * Opened read-only and closed within onCreate only; the ball list is not reloaded later.
	 */
	private BowlingBallDbAdapter mBallDbAdapter;
	private Button mDate;
	/**
	 * Assigned only when the arsenal has rows, which is why prefillData and onRestoreInstanceState
	 * check it for null.
	 */
	private Spinner mBallSpinner;
	private Spinner mLaneSurface;
	/**
	 * Tournament name from the NAME extra; onCreate preselects the matching spinner entry unless
	 * it is null, empty or a single space.
	 */
	private String mNameToDisplay;	
	/**
	 * Shared by prefillData and setGameNumber, which open it read-only and close it on each call;
	 * onClick replaces it with a new adapter opened through open() for the insert.
	 */
	private StatsDbAdapter mDbAdapter;
	private TournamentDbAdapter mTournyDb;
	/**
	 * Names from column 1 of each tournament row in cursor order; it backs the tournament spinner,
	 * so spinner position i is cursor row i.
	 */
	List<String> mTournyList = new ArrayList<String>();
	/**
	 * Updated by TournySelectedListener; onClick treats "" or " " as no tournament chosen.
	 */
	private String mTournySelected = "";
	// keys for saved instance state and intent extras
	public static final String DATE_MONTH = "MONTH"; 
	public static final String DATE_DAY = "DAY"; 
	public static final String DATE_YEAR = "YEAR"; 	
	public static final String NAME = "NAME"; 
	public static final String GAME = "GAME";
	public static final String JOURNAL_ID = "JOURNAL_ID";
	
	// The calendar to be used by the date picker
	private final Calendar mCalendar = Calendar.getInstance();
	// The callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() 
	{
		// monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged and showDate
		// adds one when rendering.
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			showDate();
		}
	};
	/**
	 * Zero-based month (0 is January), matching both Calendar.MONTH and DatePickerDialog.
	 */
	private int mMonth;
	private int mDay;
	private int mYear;
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DATE_DIALOG_ID = 0;

	/**
	 * Every view is looked up after setContentView, and the spinners are built before prefillData
	 * and showAdvancedOptions run at the end, because both read those views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_new_entry);

		// get the name associated data
		mNameToDisplay = getIntent().getStringExtra(AddStatsEntry.NAME);

		mDate = (Button) findViewById(R.id.date_button);

		// lanes, oil pattern
		mLanes = (EditText) findViewById(R.id.lanes_text);
		mOilPattern = (EditText) findViewById(R.id.oil_pattern_text);
		
		// advanced options
		mPatternLen = (EditText) findViewById(R.id.pattern_length_text);
		mOilRatio = (EditText) findViewById(R.id.oil_ratio_text);
		mOilType = (EditText) findViewById(R.id.oil_type_text);
		mBallReaction = (EditText) findViewById(R.id.ball_reaction_text);
		mStartBoard = (EditText) findViewById(R.id.start_pos_text);
		mBallAtArrows = (EditText) findViewById(R.id.ball_at_arrows_text);
		mBreakPoint = (EditText) findViewById(R.id.break_point_text);
		mBallSpeed = (EditText) findViewById(R.id.ball_speed_text);
		mRevs = (EditText) findViewById(R.id.revs_text);
		mHandPosition = (EditText) findViewById(R.id.hand_position_text);
		mAxisRotation = (EditText) findViewById(R.id.axis_rotation_text);
		mApproachStyle = (EditText) findViewById(R.id.approach_style_text);
		mLaneApproach = (EditText) findViewById(R.id.lane_approach_condition_text);

		// score, finger position, game number, adjustments, plan of attack, notes
		mScore = (EditText) findViewById(R.id.add_score_text);
		mFingerPosition = (EditText) findViewById(R.id.add_finger_position_text);
		mGameNumber = (EditText) findViewById(R.id.add_game_number_text);
		mAdjustments = (EditText) findViewById(R.id.add_adjustments_text);
		mPlanOfAttack = (EditText) findViewById(R.id.add_plan_of_attack_text);
		mNotes = (EditText) findViewById(R.id.add_notes_text);

		mSaveButton2 = (Button) findViewById(R.id.save_stats_button2);
		mFrameByFrameButton = (Button) findViewById(R.id.frame_by_frame_scoring_button);
		mOptionsButton = (Button) findViewById(R.id.add_score_options_button);

		// advanced options text view
		mPatternLenTV = (TextView) findViewById(R.id.add_entry_pattern_len_textview);
		mOilRatioTV = (TextView) findViewById(R.id.add_entry_oil_ratio_textview);
		mOilTypeTV = (TextView) findViewById(R.id.add_entry_oil_type_textview);
		mBallReactionTV = (TextView) findViewById(R.id.add_entry_ball_reaction_textview);
		mStartBoardTV = (TextView) findViewById(R.id.add_entry_start_pos_textview);
		mBallAtArrowsTV = (TextView) findViewById(R.id.add_entry_ball_at_arrows_textview);
		mBreakPointTV = (TextView) findViewById(R.id.add_entry_break_point_textview);
		mBallSpeedTV = (TextView) findViewById(R.id.add_entry_ball_speed_textview);
		mRevsTV = (TextView) findViewById(R.id.add_entry_revs_textview);
		mHandPositionTV = (TextView) findViewById(R.id.add_entry_hand_pos_textview);
		mAxisRotationTV = (TextView) findViewById(R.id.add_entry_axis_rotation_textview);
		mApproachStyleTV = (TextView) findViewById(R.id.add_entry_approach_style_textview);
		mLaneApproachTV = (TextView) findViewById(R.id.add_entry_lane_approach_cond_textview);
		mFingerPositionTV = (TextView) findViewById(R.id.add_entry_finger_pos_textview);
		mAdjustmentsTV = (TextView) findViewById(R.id.add_entry_adjustments_textview);
		mPlanOfAttackTV = (TextView) findViewById(R.id.add_entry_planattack_textview);
		mNotesTV = (TextView) findViewById(R.id.add_entry_notes_textview);

		// initialize date now
		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH);
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

		// add tourny/league names from db into spinner
		mBowlingAlley = (Spinner) findViewById(R.id.bowling_alley_text);

		// The tournament cursor is read fully and closed before the tournament database is closed
		// below.
		if(mTournyDb == null)
			mTournyDb = new TournamentDbAdapter(this);

		if(mTournyDb != null)
		{
			// open the tourny db and get list of names
			mTournyDb.OpenReadOnlyDb();
			Cursor allTournys = mTournyDb.getAllTournaments();
			if(allTournys != null)
			{
				// moveToFirst plus one moveToNext per row visits each row exactly once; column 1
				// supplies the name.
				allTournys.moveToFirst();
				if(allTournys.getCount()>0)
				{
					for(int i=0; i<allTournys.getCount(); i++)
					{
						mTournyList.add(allTournys.getString(1));
						allTournys.moveToNext();
					}

					// populate the tournament league spinner
					ArrayAdapter<String> tournyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mTournyList);
					// Specify the layout to use when the list of choices appears
					tournyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Apply the adapter to the spinner
					mBowlingAlley.setAdapter(tournyAdapter);

					// The listener, not this method, sets mTournySelected, the game number and the
					// prefill data; Android reports the spinner's initial selection to it after
					// layout, so the first entry is picked up even when no name is passed in.
					mBowlingAlley.setOnItemSelectedListener(new TournySelectedListener());

					// display the name based on incoming data (only if)
					int count = 0;
					// Only a non-empty name other than a single space is searched for; with no
					// match the spinner keeps position 0.
					if(mNameToDisplay!=null && mNameToDisplay.compareTo("")!= 0 && mNameToDisplay.compareTo(" ")!= 0)
					{
						// This equals the adapter size because mTournyList got one entry per
						// cursor row.
						count = allTournys.getCount();
						for(int i=0; i<count; i++)
						{
							String tourny = tournyAdapter.getItem(i);
							if(tourny.compareTo(mNameToDisplay)==0)
							{
								mBowlingAlley.setSelection(i,true);
								break;
							}
						}
					}	
					
					// get game number here once default selection is set
					setGameNumber();
					
				}
				else
				{
					// With no tournaments there is nothing to select, so the game number defaults
					// to 1 and the user is prompted; the form itself stays open.
					mGameNumber.setText("1");
					
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("No Tournaments/Leagues Found");
					dialog.setMessage("You must add a tournament/league before you can save a journal entry or go bowling...");

					// yes button
					dialog.setPositiveButton("Add New", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface d, int whichButton)
						{
							// Starts AddTournament on top of this form without finishing it,
							// tagging the intent with CALLBACK = "AddStatsEntry".
							Intent intent = new Intent(getApplicationContext(), AddTournament.class);
							intent.putExtra("CALLBACK", "AddStatsEntry");
							startActivity(intent);
						}
					});
					
					// cancel button
					dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface d, int whichButton)
						{
							// Cancel only shows directions. The form stays open with an empty
							// tournament spinner, so a later save with game "1" passes the outer
							// check and fails the name check with "Must enter a valid name before
							// saving".
							Toast.makeText(getApplicationContext(), "Go to the Home screen\nSelect Tournaments & Leagues\nSelect Add",
								Toast.LENGTH_LONG).show();
						}
					});
					dialog.show();
				}
				// Placed after the count test so the cursor is closed on both branches.
				allTournys.close();
			}
			mTournyDb.close();
		}

		// add bowling balls from db into spinner
		mBallDbAdapter = new BowlingBallDbAdapter(this);
		// open the ball arsenal db and get list of names
		mBallDbAdapter.OpenReadOnlyDb();
		// Each arsenal row becomes one spinner label; the cursor is closed on both branches before
		// the adapter is closed.
		Cursor c = mBallDbAdapter.getBallArsenalCursor();
		if(c.getCount()!=0)
		{			
			mBalls = new String[c.getCount()];

			c.moveToFirst();
			for(int i=0;i<c.getCount();i++)
			{
				// make string to hold each ball name and purpose
				String ballName = c.getString(c.getColumnIndexOrThrow("name")) + " - " +
				c.getString(c.getColumnIndexOrThrow("purpose"));

				// Saved entries store this same label text through mBallSelected, and prefillData
				// and onRestoreInstanceState match against it exactly.
				mBalls[i] = ballName;
				c.moveToNext();
			}
			c.close();

			ArrayAdapter<String> ballTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mBalls);

			// Apply the adapter to the spinner
			mBallSpinner = (Spinner) findViewById(R.id.ball_used_spinner);
			ballTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mBallSpinner.setAdapter(ballTypeAdapter);

			// Selections are copied into mBallSelected.
			mBallSpinner.setOnItemSelectedListener(new BallTypeItemSelectedListener());
		}
		else
		{
			c.close();
			// mBallSpinner stays null here and mBallSelected stays "", so any save records "N/A"
			// as the ball.
			Toast.makeText(this, "No Bowling Balls Found. Please update your arsenal.", Toast.LENGTH_LONG).show();
		}
		mBallDbAdapter.close();

		// All these buttons and the date button share onClick, which decides by view id.
		mFrameByFrameButton.setOnClickListener(this);
		mSaveButton2.setOnClickListener(this);
		mOptionsButton.setOnClickListener(this);

		// Choices come from the lane_surface_array resource; prefillData and
		// onRestoreInstanceState select an entry by matching this text.
		mLaneSurface = (Spinner) findViewById(R.id.lane_surface_spinner);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> laneAdapter = ArrayAdapter.createFromResource(this, R.array.lane_surface_array, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		laneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		mLaneSurface.setAdapter(laneAdapter);
		mLaneSurface.setOnItemSelectedListener(new LaneSurfaceItemSelectedListener());

		mSaveButton = (Button) findViewById(R.id.save_stats_button);
		mSaveButton.setOnClickListener(this);

		mDate.setOnClickListener(this);
		// Shows today's date from mCalendar on the button; convertDateFormat later parses this
		// same text, so the two formats must stay in step.
		showDate();

		// prefill some data based on previous journal entries
		prefillData((String)mBowlingAlley.getSelectedItem());
		
		// some fields (not necessary) need to be hidden initially, user can display them
		showAdvancedOptions(R.string.show_options_str, View.INVISIBLE);
	}

	/**
	 * Copies the ball, lane surface and oil pattern from the first row of the cursor that
	 * getPrefillData returns for name. Spinners are matched by exact, case-sensitive text, and an
	 * unmatched value leaves that spinner where it was; when a row exists, the oil pattern text is
	 * overwritten. A null or empty name skips the lookup. Because it runs again on every
	 * tournament change, switching tournaments replaces user edits to these three fields.
	 */
	private void prefillData(String name)
	{
		if(name!=null && name.compareTo("")!=0)
		{
			// Created lazily; setGameNumber reuses the same adapter.
			if(mDbAdapter==null)
				mDbAdapter = new StatsDbAdapter(this);

			mDbAdapter.OpenReadOnlyDb();
			Cursor cursor = mDbAdapter.getPrefillData(name);
			if(cursor!=null)
			{
				// Positions on row 0 before the columns are read; with zero rows nothing on the
				// form changes.
				cursor.moveToFirst();
				if(cursor.getCount()>0)
				{
					// position 0 ball; 1 pattern; 2 lane surface
					String ball = cursor.getString(0);
					String pattern = cursor.getString(1);
					String lanes = cursor.getString(2);
				
					// for all the balls in arsenal, try to match with the one from last played game
					if(mBallSpinner!=null)
					{
						int ballCount = mBallSpinner.getCount();
						for(int i=0; i<ballCount; i++)
						{
							String name2 = (String)mBallSpinner.getItemAtPosition(i);
							// The first exact label match wins and the loop stops.
							if(name2.compareTo(ball)==0)
							{
								mBallSpinner.setSelection(i, true);
								break;
							}
						}							
							
					}
					
					// for all the lane surfaces, try to match one from last game played
					if(mLaneSurface!=null)
					{
						int laneCount = mLaneSurface.getCount();
						for(int i=0; i<laneCount; i++)
						{
							String name2 = (String)mLaneSurface.getItemAtPosition(i);
							if(name2.compareTo(lanes)==0)
							{
								mLaneSurface.setSelection(i, true);
								break;
							}
						}													
					}
					
					// use the pattern from last game played
					mOilPattern.setText(pattern);
				}
				// Closed whether or not a row existed.
				cursor.close();
			}
			mDbAdapter.close();
		}		
	}
	
	/**
	 * Suggests the next game number for the selected tournament by reading column 0 of the last
	 * row from getGamesCursor and adding one; for example, a last value of 3 gives "4". An empty
	 * cursor or no selected tournament gives "1", and a null cursor leaves the field untouched.
	 * The field stays editable, so this is only a starting value.
	 */
	private void setGameNumber()
	{
		// try to associate a game number with the selected tourny
		String name = (String)mBowlingAlley.getSelectedItem();
		if(name!=null)
		{
			if(mDbAdapter==null)
				mDbAdapter = new StatsDbAdapter(this);

			mDbAdapter.OpenReadOnlyDb();
			Cursor cursor = mDbAdapter.getGamesCursor(name);
			if(cursor!=null)
			{
				cursor.moveToFirst();
				// moveToLast returns false on an empty cursor, which selects the "1" branch; the
				// row read is always the last one regardless of the moveToFirst above.
				if(cursor.moveToLast())
				{
					int games = cursor.getInt(0);
					games++;
					mGameNumber.setText(String.valueOf(games));
				}
				else
				{
					mGameNumber.setText("1");
				}
				cursor.close();
			}
			mDbAdapter.close();
		}
		else
		{
			// getSelectedItem is null when the spinner has no adapter, which happens when no
			// tournaments were loaded.
			mGameNumber.setText("1");
		}
	}
	
	/**
	 * The two save buttons and the frame-by-frame button validate the same way: a value counts as
	 * missing only when it is exactly "" or " ". If both the name and the game number are missing,
	 * one combined message is shown; otherwise the first missing field is named. For example, name
	 * "Friday" with game "" passes the outer test, passes the name test and shows the game-number
	 * message. Only after validation is a StatsEntry built and inserted.
	 */
	public void onClick(View v) 
	{
		String name = "";
		String gameNumber = "";

		switch (v.getId()) 
		{
		case R.id.frame_by_frame_scoring_button:
			// make sure a name and game number are entered before displaying FrameByFrameScore activity
			name = mTournySelected;
			gameNumber = mGameNumber.getText().toString();
			// The outer test passes when at least one value is present; the two inner tests then
			// choose which single field to report.
			if((name.compareToIgnoreCase("")!=0 && name.compareToIgnoreCase(" ")!=0) || (gameNumber.compareToIgnoreCase("")!=0 && gameNumber.compareToIgnoreCase(" ")!=0))
			{
				if(name.compareToIgnoreCase("")!=0 && name.compareToIgnoreCase(" ")!=0) 
				{
					if(gameNumber.compareToIgnoreCase("")!=0 && gameNumber.compareToIgnoreCase(" ")!=0)
					{
						// setup StatsEntry object with data
						StatsEntry stats = new StatsEntry(); 
						// Most fields are copied straight from the view text; only the ball, date,
						// score and game number are transformed.
						stats.setName(mTournySelected);
						// The button shows MM-DD-YYYY, and the entry stores YYYY-MM-DD via
						// convertDateFormat.
						stats.setDate(convertDateFormat(mDate.getText().toString()));
						stats.setLanes(mLanes.getText().toString());
						stats.setOilPattern(mOilPattern.getText().toString());
						stats.setPatternLength(mPatternLen.getText().toString());
						stats.setOilRatio(mOilRatio.getText().toString());
						stats.setOilType(mOilType.getText().toString());
						// mBallSelected is "" when the arsenal was empty or no selection was
						// reported, which gives "N/A".
						if(mBallSelected.compareToIgnoreCase("")!=0 && mBallSelected.compareToIgnoreCase(" ")!=0) 
							stats.setBallUsed(mBallSelected);
						else
							stats.setBallUsed("N/A");
						stats.setBallReaction(mBallReaction.getText().toString());
						stats.setStartPos(mStartBoard.getText().toString());
						stats.setBallAtArrows(mBallAtArrows.getText().toString());
						stats.setBreakPoint(mBreakPoint.getText().toString());
						stats.setSpeed(mBallSpeed.getText().toString());
						stats.setRevs(mRevs.getText().toString());
						stats.setHandPosition(mHandPosition.getText().toString());
						stats.setAxisRotation(mAxisRotation.getText().toString());
						// Can be null if the lane spinner never reported a selection.
						stats.setLaneSurface(mLaneSurfaceSelected);
						stats.setApproachStyle(mApproachStyle.getText().toString());
						stats.setLaneApproach(mLaneApproach.getText().toString());
						stats.setScore(0); // always default 0
						stats.setFingerPosition(mFingerPosition.getText().toString());
						// Re-read so the GAME extra carries the same text that was parsed and
						// stored; non-blank text must parse as an int for Integer.parseInt.
						gameNumber = mGameNumber.getText().toString();
						if(gameNumber.compareToIgnoreCase("")!=0 && gameNumber.compareToIgnoreCase(" ")!=0) 
							stats.setGameNumber(Integer.parseInt(gameNumber));
						else
						{
							stats.setGameNumber(1);
							gameNumber = "1";	
						}
						stats.setAdjustments(mAdjustments.getText().toString());
						stats.setPlanOfAttack(mPlanOfAttack.getText().toString());
						stats.setNotes(mNotes.getText().toString());

						// add info to the db (returns the new row id, or -99 when the lite capacity is reached)
						mDbAdapter = new StatsDbAdapter(this);
						mDbAdapter.open();
						long insertID = mDbAdapter.insertStatsEntry(stats);
						mDbAdapter.close();
						// Any positive id counts as success. -99 gets its own dialog, and every
						// other value, such as 0 or -1, shows the failure toast.
						if(insertID > 0)
						{
							Toast.makeText(this, "Journal Entry Saved!", Toast.LENGTH_SHORT).show();

							// update shared pref to tell daily backup those preferences have data to backup
							SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() ).edit();
							// Setting BACKUP_DATA to true in the default shared preferences marks
							// that new data exists; commit writes it synchronously before this
							// activity is left.
							prefEditor.putBoolean("BACKUP_DATA", true);
							prefEditor.commit();
							
							// use the data just entered with insertID to update based on new score
							Intent intent = new Intent(getApplicationContext(), FrameByFrameScore.class);
							intent.putExtra("NAME", mTournySelected);
							intent.putExtra("GAME", gameNumber);
							intent.putExtra("JOURNAL_ID", String.valueOf(insertID));
							startActivity(intent);
							finish();
						}
						else if(insertID == -99)
						{
							// lite version only, add alert to inform user they've maxed out journals and to see full version
							AlertDialog.Builder dialog = new AlertDialog.Builder(this);
							dialog.setTitle("Journal Capacity Reached");
							dialog.setMessage("Can't add more journal entries in Lite version, try the full version?");

							// Captured because inside the dialog listeners this refers to the
							// listener, and finish must be called on the activity.
							final Activity entry = this;                            
							// yes button
							dialog.setPositiveButton("See Full Version", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface d, int whichButton)
								{
									// FLAG_ACTIVITY_CLEAR_TOP drops any activities above an
									// existing tab view instance, and the store search is then
									// opened on top of that tab view.
									Intent intent = new Intent(getApplicationContext(), MyLanePlayTabView.class);
									intent.putExtra("TAB_DISPLAY", 1);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);

									// launch full version in market
									try{
										// An ACTION_VIEW intent for a market: URI needs an
										// installed store app; without one, startActivity throws
										// ActivityNotFoundException and the toast is shown
										// instead.
										Intent intent2 = new Intent(Intent.ACTION_VIEW);
										intent2.setData(Uri.parse("market://search?q=pname:com.evsalix.full.my_lane_play"));
										intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent2);                            	
									}catch(ActivityNotFoundException anf){
										Toast.makeText(getApplicationContext(), "Unable to detect Android Market, Please search in the Market for: My Lane Play",
												Toast.LENGTH_LONG).show();
									}
									// close current activity
									entry.finish();
								}
							});

							// cancel button
							dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface d, int whichButton)
								{
									// Cancel returns to the same tab without the store step; in
									// both cases the entry was not saved.
									Intent intent = new Intent(getApplicationContext(), MyLanePlayTabView.class);
									intent.putExtra("TAB_DISPLAY", 1);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);

									// close current activity
									entry.finish();
								}
							});
							// The form stays open behind the dialog until a button calls finish;
							// dismissing it any other way leaves the form in place.
							dialog.show();
						}
						else
							Toast.makeText(this, "Could not add journal entry to database", Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(this, "Please enter a game number before scoring", Toast.LENGTH_LONG).show();				
				}
				else
					Toast.makeText(this, "Please enter a tourny/league name before scoring", Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(this, "Please enter a name and game number before scoring", Toast.LENGTH_LONG).show();
			break;
		// Both save buttons fall through to one shared path.
		case R.id.save_stats_button2:
		case R.id.save_stats_button:

			// make sure a name and game number are entered before saving
			name = mTournySelected;
			gameNumber = mGameNumber.getText().toString();
			if((name.compareToIgnoreCase("")!=0 && name.compareToIgnoreCase(" ")!=0) || (gameNumber.compareToIgnoreCase("")!=0 && gameNumber.compareToIgnoreCase(" ")!=0))
			{
				if(name.compareToIgnoreCase("")!=0 && name.compareToIgnoreCase(" ")!=0) 
				{
					if(gameNumber.compareToIgnoreCase("")!=0 && gameNumber.compareToIgnoreCase(" ")!=0)
					{
						// setup StatsEntry object with data
						StatsEntry stats = new StatsEntry(); 
						stats.setName(mTournySelected);
						stats.setDate(convertDateFormat(mDate.getText().toString()));
						stats.setLanes(mLanes.getText().toString());
						stats.setOilPattern(mOilPattern.getText().toString());
						stats.setPatternLength(mPatternLen.getText().toString());
						stats.setOilRatio(mOilRatio.getText().toString());
						stats.setOilType(mOilType.getText().toString());
						if(mBallSelected.compareToIgnoreCase("")!=0 && mBallSelected.compareToIgnoreCase(" ")!=0) 
							stats.setBallUsed(mBallSelected);
						else
							stats.setBallUsed("N/A");
						stats.setBallReaction(mBallReaction.getText().toString());
						stats.setStartPos(mStartBoard.getText().toString());
						stats.setBallAtArrows(mBallAtArrows.getText().toString());
						stats.setBreakPoint(mBreakPoint.getText().toString());
						stats.setSpeed(mBallSpeed.getText().toString());
						stats.setRevs(mRevs.getText().toString());
						stats.setHandPosition(mHandPosition.getText().toString());
						stats.setAxisRotation(mAxisRotation.getText().toString());
						stats.setLaneSurface(mLaneSurfaceSelected);
						stats.setApproachStyle(mApproachStyle.getText().toString());
						stats.setLaneApproach(mLaneApproach.getText().toString());
						// Unlike the frame-by-frame path, the typed score is stored here; blank
						// ("" or " ") becomes 0, and any other text must parse as an int.
						String scoreVal = mScore.getText().toString();
						if(scoreVal.compareToIgnoreCase("")!=0 && scoreVal.compareToIgnoreCase(" ")!=0) 
							stats.setScore(Integer.parseInt(scoreVal));
						else
							stats.setScore(0);
						stats.setFingerPosition(mFingerPosition.getText().toString());
						gameNumber = mGameNumber.getText().toString();
						if(gameNumber.compareToIgnoreCase("")!=0 && gameNumber.compareToIgnoreCase(" ")!=0) 
							stats.setGameNumber(Integer.parseInt(gameNumber));
						else
							stats.setGameNumber(1);
						stats.setAdjustments(mAdjustments.getText().toString());
						stats.setPlanOfAttack(mPlanOfAttack.getText().toString());
						stats.setNotes(mNotes.getText().toString());

						// add info to the db (returns the new row id, or -99 when the lite capacity is reached)
						mDbAdapter = new StatsDbAdapter(this);
						mDbAdapter.open();
						long result = mDbAdapter.insertStatsEntry(stats);
						mDbAdapter.close();
						if(result > 0)
						{
							Toast.makeText(this, "Journal Entry Saved!", Toast.LENGTH_SHORT).show();

							// update shared pref to tell daily backup those preferences have data to backup
							SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() ).edit();
							prefEditor.putBoolean("BACKUP_DATA", true);
							prefEditor.commit();

							// intent back to MyLanePlayTabView activity/journal tab (need to clear the view hierarchy clean)
							Intent intent = new Intent(getApplicationContext(), MyLanePlayTabView.class);
							intent.putExtra("TAB_DISPLAY", MyLanePlayTabView.TAB_JOURNAL);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
						else if(result == -99)
						{
							// lite version only, add alert to inform user they've maxed out journals and to see full version
							AlertDialog.Builder dialog = new AlertDialog.Builder(this);
							dialog.setTitle("Journal Capacity Reached");
							dialog.setMessage("Can't add more journal entries in Lite version, try the full version?");

							// The same capacity dialog as the frame-by-frame path; either button
							// leaves this form without saving the entry.
							final Activity entry = this;                            
							// yes button
							dialog.setPositiveButton("See Full Version", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface d, int whichButton)
								{
									Intent intent = new Intent(getApplicationContext(), MyLanePlayTabView.class);
									intent.putExtra("TAB_DISPLAY", 1);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);

									// launch full version in market
									try{
										Intent intent2 = new Intent(Intent.ACTION_VIEW);
										intent2.setData(Uri.parse("market://search?q=pname:com.evsalix.full.my_lane_play"));
										intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent2);                            	
									}catch(ActivityNotFoundException anf){
										Toast.makeText(getApplicationContext(), "Unable to detect Android Market, Please search in the Market for: My Lane Play",
												Toast.LENGTH_LONG).show();
									}
									// close current activity
									entry.finish();
								}
							});

							// cancel button
							dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface d, int whichButton)
								{
									Intent intent = new Intent(getApplicationContext(), MyLanePlayTabView.class);
									intent.putExtra("TAB_DISPLAY", 1);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);

									// close current activity
									entry.finish();
								}
							});
							dialog.show();
						}
						else
							Toast.makeText(this, "Could not add journal entry to database", Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(this, "Must enter a game number before saving", Toast.LENGTH_LONG).show();				
				}
				else
					Toast.makeText(this, "Must enter a valid name before saving", Toast.LENGTH_LONG).show();	
			}
			else
				Toast.makeText(this, "Must enter a valid name and game number before saving", Toast.LENGTH_LONG).show();
			break;
		case R.id.date_button:
			// showDialog lets the activity manage the dialog: onCreateDialog builds it on first
			// use, and later calls reuse that instance, so the picker reopens on the date it last
			// held.
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.add_score_options_button:
		{
			// The toggle reads the button's own text to learn the current state; text that matches
			// neither string does nothing.
			String showOptions = getResources().getString(R.string.show_options_str);
			String hideOptions = getResources().getString(R.string.hide_options_str);

			if(mOptionsButton.getText().toString().compareTo(showOptions)==0)
			{
				// show the hidden options
				showAdvancedOptions(R.string.hide_options_str, View.VISIBLE);
			}
			else if(mOptionsButton.getText().toString().compareTo(hideOptions)==0)
			{
				// hide the optional fields
				showAdvancedOptions(R.string.show_options_str, View.INVISIBLE);
			}
		}
		break;
		}
	}

	/**
	 * Builds the date picker seeded with the current mYear/mMonth/mDay; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch (id) 
		{
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Renders the date as MM-DD-YYYY with a two-digit month and day. Because mMonth is zero-based,
	 * mMonth < 9 covers the displayed months 1 to 9 that need a leading zero: mMonth 8 gives "09"
	 * and mMonth 9 gives "10". Day 5 becomes "05", while day 12 stays "12". It is called by
	 * onCreate, the date listener and onRestoreInstanceState after the fields change.
	 */
	public void showDate() 
	{
		StringBuilder date = new StringBuilder();
		if(mMonth < 9)
		{
			String temp = "0" + String.valueOf(mMonth+1);
			date.append(temp);
		}
		else
			date.append(mMonth + 1);
		if(mDay < 10)
		{
			String temp = "0" + String.valueOf(mDay);
			date.append("-"+temp);
		}
		else
			date.append("-"+mDay);
		date.append("-"+mYear);

		mDate.setText(date);
	}

	/**
	 * Reorders the button text MM-DD-YYYY into YYYY-MM-DD; for example, "03-05-YYYY" becomes
	 * "YYYY-03-05". nextToken("-") switches the tokenizer's delimiters to "-" for this and every
	 * later call, so the plain nextToken() still splits on "-" and returns the year. Text with
	 * fewer than three parts throws NoSuchElementException, but showDate always writes three.
	 */
	private String convertDateFormat(String _date)
	{
		String tempDate = "";
		StringTokenizer token = new StringTokenizer(_date);
		String month = token.nextToken("-");
		String day = token.nextToken("-");
		String year = token.nextToken();			
		tempDate = year+"-"+month+"-"+day;

		return tempDate;
	}

	/**
	 * Records the chosen lane surface text for onClick and onSaveInstanceState; onNothingSelected
	 * keeps the previous value.
	 */
	public class LaneSurfaceItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{
			AddStatsEntry.this.mLaneSurfaceSelected = parent.getItemAtPosition(pos).toString();
		}

		public void onNothingSelected(AdapterView parent) 
		{
			// Do nothing.
		}
	}    

	/**
	 * Mirrors the ball spinner into mBallSelected as its full "name - purpose" label.
	 */
	public class BallTypeItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{
			AddStatsEntry.this.mBallSelected = parent.getItemAtPosition(pos).toString();			
		}

		public void onNothingSelected(AdapterView parent) 
		{
			// Do nothing.
		}
	}    

	/**
	 * On every tournament change, this stores the name and then recomputes the game number and
	 * reloads prefill data; setGameNumber reads the spinner's selection directly, which already
	 * equals pos at this point.
	 */
	public class TournySelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{
			mTournySelected = parent.getItemAtPosition(pos).toString();			
			
			// using the selected tourny name we can try to propagate a helpful game number 
			// from most recent game previously played
			setGameNumber();
			prefillData(mTournySelected);
		}

		public void onNothingSelected(AdapterView parent) 
		{
			// Do nothing.
		}
	}    

	/**
	 * Always saves the three date fields, saves the spinner values when they are non-null, and
	 * saves each text field only when it is non-empty. It uses lowercase keys separate from the
	 * NAME-style constants. Skipped empty fields leave the matching views as onCreate set them on
	 * restore.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{		
		super.onSaveInstanceState(outState);

		outState.putInt(DATE_MONTH, mMonth);
		outState.putInt(DATE_DAY, mDay);
		outState.putInt(DATE_YEAR, mYear);

		if(mTournySelected!= null)
			outState.putString("name", mTournySelected);

		// Only non-empty text is stored, so a cleared field is not written back as blank.
		String data = mGameNumber.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("game_number", data);

		if(mBallSelected != null)
			outState.putString("ball_used", mBallSelected);

		data = mScore.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("score", data);
		
		data = mPlanOfAttack.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("plan_of_attack", data);

		data = mLanes.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("lanes", data);
		
		if(mLaneSurfaceSelected != null)
			outState.putString("lane_surface", mLaneSurfaceSelected);

		data = mLaneApproach.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("lane_approach", data);

		data = mOilPattern.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("pattern", data);
		
		data = mPatternLen.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("pattern_len", data);

		data = mOilRatio.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("oil_ratio", data);

		data = mOilType.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("oil_type", data);
		
		data = mStartBoard.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("start_board", data);

		data = mApproachStyle.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("approach_style", data);
				
		data = mBallReaction.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("ball_reaction", data);

		data = mBallAtArrows.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("ball_at_arrows", data);
			
		data = mBreakPoint.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("break_point", data);
			
		data = mBallSpeed.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("ball_speed", data);				

		data = mRevs.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("revs", data);

		data = mHandPosition.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("hand_position", data);
			
		data = mFingerPosition.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("finger_position", data);
			
		data = mAxisRotation.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("axis_rotation", data);
		
		data = mAdjustments.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("adjustments", data);

		data = mNotes.getText().toString();
		if(data != null && data.length()>0)
			outState.putString("notes", data);
	}

	/**
	 * Runs after onCreate has rebuilt the spinners and defaults, so it overrides them: first the
	 * date, then spinner selections matched by exact text, then the text fields whose keys were
	 * saved. A saved spinner value with no matching entry leaves that spinner unchanged.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);

		// getInt returns 0 for a missing key, but onSaveInstanceState always writes all three.
		mMonth = savedInstanceState.getInt(DATE_MONTH);
		mDay = savedInstanceState.getInt(DATE_DAY);
		mYear = savedInstanceState.getInt(DATE_YEAR);
		// The button text is refreshed here because convertDateFormat reads the date from it, not
		// from the fields.
		showDate();

		String data = savedInstanceState.getString("name");
		// The selection is restored through setSelection, so TournySelectedListener updates
		// mTournySelected rather than this method setting it.
		if(data != null && mBowlingAlley!=null)
		{
			int alleyCount = mBowlingAlley.getCount();
			for(int i=0; i<alleyCount; i++)
			{
				String name = (String)AddStatsEntry.this.mBowlingAlley.getItemAtPosition(i);
				if(data.compareTo(name)==0)
				{
					AddStatsEntry.this.mBowlingAlley.setSelection(i, true);
					break;
				}
			}
		}

		data = savedInstanceState.getString("game_number");
		if(data != null)
			mGameNumber.setText(data);
		
		// Restored by label match so that mBallSelected is set through the ball listener;
		// mBallSpinner is null when the arsenal was empty.
		data = savedInstanceState.getString("ball_used");
		if(data !=null && mBallSpinner!=null)
		{
			int ballCount = mBallSpinner.getCount();
			for(int i=0; i<ballCount; i++)
			{
				String name = (String)AddStatsEntry.this.mBallSpinner.getItemAtPosition(i);
				if(data.compareTo(name)==0)
				{
					AddStatsEntry.this.mBallSpinner.setSelection(i, true);
					break;
				}
			}				
		}
		
		data = savedInstanceState.getString("score");
		if(data != null)
			mScore.setText(data);
		
		data = savedInstanceState.getString("plan_of_attack");
		if(data != null)
			mPlanOfAttack.setText(data);
		
		data = savedInstanceState.getString("lanes");
		if(data != null)
			mLanes.setText(data);
		
		// Matched against the resource labels so that mLaneSurfaceSelected is refilled by its
		// listener.
		data = savedInstanceState.getString("lane_surface");
		if(data !=null && mLaneSurface!=null)
		{
			int laneCount = mLaneSurface.getCount();
			for(int i=0; i<laneCount; i++)
			{
				String name = (String)AddStatsEntry.this.mLaneSurface.getItemAtPosition(i);
				if(data.compareTo(name)==0)
				{
					AddStatsEntry.this.mLaneSurface.setSelection(i, true);
					break;
				}
			}				
		}
		
		data = savedInstanceState.getString("lane_approach");
		if(data != null)
			mLaneApproach.setText(data);
		
		data = savedInstanceState.getString("pattern");
		if(data != null)
			mOilPattern.setText(data);
		
		data = savedInstanceState.getString("pattern_len");
		if(data != null)
			mPatternLen.setText(data);

		data = savedInstanceState.getString("oil_ratio");
		if(data != null)
			mOilRatio.setText(data);
		
		data = savedInstanceState.getString("oil_type");
		if(data != null)
			mOilType.setText(data);
		
		data = savedInstanceState.getString("start_board");
		if(data != null)
			mStartBoard.setText(data);

		data = savedInstanceState.getString("approach_style");
		if(data != null)
			mApproachStyle.setText(data);

		data = savedInstanceState.getString("ball_reaction");
		if(data != null)
			mBallReaction.setText(data);

		data = savedInstanceState.getString("ball_at_arrows");
		if(data != null)
			mBallAtArrows.setText(data);
		
		data = savedInstanceState.getString("break_point");
		if(data != null)
			mBreakPoint.setText(data);
		
		data = savedInstanceState.getString("ball_speed");
		if(data != null)
			mBallSpeed.setText(data);
		
		data = savedInstanceState.getString("revs");
		if(data != null)
			mRevs.setText(data);
		
		data = savedInstanceState.getString("hand_position");
		if(data != null)
			mHandPosition.setText(data);		
		
		data = savedInstanceState.getString("finger_position");
		if(data != null)
			mFingerPosition.setText(data);
		
		data = savedInstanceState.getString("axis_rotation");
		if(data != null)
			mAxisRotation.setText(data);
		
		data = savedInstanceState.getString("adjustments");
		if(data != null)
			mAdjustments.setText(data);

		data = savedInstanceState.getString("notes");
		if(data != null)
			mNotes.setText(data);
	}
	
	/**
	 * Inflates the menu whose help item is handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu_add_new_journal, menu);
		// the return value determines whether the menu should be shown
		return true;
	}

	/**
	 * Returns true only for the help item, which opens Help with HELP_SCREEN set to
	 * Help.NEW_JOURNAL; any other item returns false, so normal menu handling continues.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean optionSelected = false;
		switch(item.getItemId())
		{
		case R.id.menu_new_journal_help:
			Intent intent = new Intent(this, Help.class);
			intent.putExtra("HELP_SCREEN", Help.NEW_JOURNAL);
			startActivity(intent);
			optionSelected = true;
			break;
		}

		return optionSelected;
	}
	
	/**
	 * Sets the toggle button's label from stringID and applies flag to every optional EditText and
	 * its label TextView. onCreate calls it with show_options_str and INVISIBLE, and onClick flips
	 * between that and hide_options_str with VISIBLE; the label is how onClick tells the state.
	 * INVISIBLE hides the views but keeps their layout space, unlike GONE. Hidden fields keep
	 * their text and are still saved.
	 */
	private void showAdvancedOptions(int stringID, int flag)
	{
		String optionsText = getResources().getString(stringID);
		mOptionsButton.setText(optionsText);

		// show (or hide) the additional editText options and the TextViews that describe them
		mPatternLen.setVisibility(flag);
		mOilRatio.setVisibility(flag);
		mOilType.setVisibility(flag);
		mBallReaction.setVisibility(flag);
		mStartBoard.setVisibility(flag);
		mBallAtArrows.setVisibility(flag);
		mBreakPoint.setVisibility(flag);
		mBallSpeed.setVisibility(flag);
		mRevs.setVisibility(flag);
		mHandPosition.setVisibility(flag);
		mAxisRotation.setVisibility(flag);
		mApproachStyle.setVisibility(flag);
		mLaneApproach.setVisibility(flag);
		mFingerPosition.setVisibility(flag);
		mAdjustments.setVisibility(flag);
		mPlanOfAttack.setVisibility(flag);
		mNotes.setVisibility(flag);

		mPatternLenTV.setVisibility(flag);
		mOilRatioTV.setVisibility(flag);
		mOilTypeTV.setVisibility(flag);
		mBallReactionTV.setVisibility(flag);
		mStartBoardTV.setVisibility(flag);
		mBallAtArrowsTV.setVisibility(flag);
		mBreakPointTV.setVisibility(flag);
		mBallSpeedTV.setVisibility(flag);
		mRevsTV.setVisibility(flag);
		mHandPositionTV.setVisibility(flag);
		mAxisRotationTV.setVisibility(flag);
		mApproachStyleTV.setVisibility(flag);
		mLaneApproachTV.setVisibility(flag);
		mFingerPositionTV.setVisibility(flag);
		mAdjustmentsTV.setVisibility(flag);
		mPlanOfAttackTV.setVisibility(flag);
		mNotesTV.setVisibility(flag);
	}
}
