/*
 * Shows a screen for building a stats filter from journal entries. On creation a background task
 * loads the entry date range, tournament names, ball "name - purpose" pairs, oil patterns, lanes
 * and a lane-surface resource array into lists that each start with "All". Its onPostExecute binds
 * those lists to the spinners, writes both dates onto the buttons and records that text as the
 * baseline. Spinner listeners copy each selection into a filter field, and the date pickers update
 * the year, month and day fields. getFilter then turns every non-"All" field, plus any changed
 * date range, into "key~value;" pairs that Search or View hand to the next activity.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class JournalStatsFilter 
	extends 
		Activity 
	implements
		View.OnClickListener
{
	/**
	 * Obtained once when the activity is built, so every "today" fallback below uses the creation
	 * moment, not the moment the fallback runs.
	 */
	private final Calendar mCalendar = Calendar.getInstance();

	/**
	 * PAIRED_VALUE joins a key to its value and SEPARATOR ends each pair, as in "name~X;".
	 */
	public static final String PAIRED_VALUE = "~";
	public static final String SEPARATOR = ";";
	/**
	 * These ids serve as showDialog/onCreateDialog ids and as the selector in showDate.
	 */
	private static final int DATE_DIALOG_BEGIN_ID = 0;
	private static final int DATE_DIALOG_END_ID = 1;
	
	private StatsDbAdapter mStatsDb;
	private BowlingBallDbAdapter mBallDb;

	private Spinner mTourny;
	private Spinner mBallUsed;
	private Spinner mOilPattern;
	private Spinner mLaneSurface;
	private Spinner mLanes;
	private Button mFilterButton;
	private Button mViewButton;
	
	private Button mBeginButton;
	private Button mEndButton;
	
	private List<String> mTournyList;
	private List<String> mBallList;
	private List<String> mOilPatternList;
	private List<String> mLaneSurfaceList;
	private List<String> mLanesList;
	private ArrayAdapter mTournyAdap;
	private ArrayAdapter mBallAdap;
	private ArrayAdapter mOilPatternAdap;
	private ArrayAdapter mLaneSurfaceAdap;
	private ArrayAdapter mLanesAdap;
	
	// "All" until the spinners are loaded and report their selection
	private String mTournyFilter = "All";
	private String mBallFilter = "All";
	private String mOilPatternFilter = "All";
	private String mLaneSurfaceFilter = "All";
	private String mLanesFilter = "All";
	
	/**
	 * Months are zero-based here, as Calendar and DatePicker use them; showDate adds one for
	 * display.
	 */
	private int mBeginYear;
	private int mBeginMonth;
	private int mBeginDay;
	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;
	
	/**
	 * Button text captured by setOrigDateRange; isDateFilterSet compares the current button text
	 * against it.
	 */
	private String mOrigBeginDate;
	private String mOrigEndDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journal_stats_filter);
		
		// Hook up the buttons and spinners
		mTourny = (Spinner)findViewById(R.id.journal_stats_filter_tourny);
		mBallUsed = (Spinner)findViewById(R.id.journal_stats_filter_ball);
		mOilPattern = (Spinner)findViewById(R.id.journal_stats_filter_oil_pattern);
		mLaneSurface = (Spinner)findViewById(R.id.journal_stats_filter_lane_surface);
		mLanes = (Spinner)findViewById(R.id.journal_stats_filter_lanes);
		mFilterButton = (Button)findViewById(R.id.journal_stats_filter_search);
		mViewButton = (Button)findViewById(R.id.journal_stats_filter_view);
		mBeginButton = (Button)findViewById(R.id.journal_stats_filter_begin_date);
		mEndButton = (Button)findViewById(R.id.journal_stats_filter_end_date);
		
		// Register our onClick listeners
		mBeginButton.setOnClickListener(this);
		mEndButton.setOnClickListener(this);
		mFilterButton.setOnClickListener(this);
		mViewButton.setOnClickListener(this);
		
		// Until the task shows the dates, the buttons' own text is the unchanged range
		setOrigDateRange();
		// Start a task to gather this new information...
		new ShowFiltersFileTask().execute();
	}

	// Open the database and gather the values for the filter spinners and the date range
	private void setDefaultGuiValues()
	{
		// Get all of the stuff we'll need to use...
		Resources res;
		res = this.getResources();
		Cursor theCursor;
		
		// The stats database stays open through the date, name, pattern and lane queries and is
		// closed at the end; the ball database is opened and closed around its own query.
		mStatsDb = new StatsDbAdapter(this);
		mStatsDb.OpenReadOnlyDb();
		
		// Each list starts with "All" at position 0, the value getFilter treats as no filter for
		// that field.
		mTournyList = new ArrayList<String>();
		mTournyList.add("All");
		mBallList = new ArrayList<String>();
		mBallList.add("All");
		mOilPatternList = new ArrayList<String>();
		mOilPatternList.add("All");
		mLaneSurfaceList = new ArrayList<String>();
		mLaneSurfaceList.add("All");
		mLanesList = new ArrayList<String>();
		mLanesList.add("All");

		// Get the dates of the journal entries...
		theCursor = mStatsDb.getCursorForUniqueDates("date");
		// The first row becomes the begin date and the last row the end date, so the range is
		// right only if the cursor returns dates in ascending order.
		if (theCursor != null)
		{
			theCursor.moveToFirst();
			if (theCursor.getCount() > 0)
			{
				// Get the last entry and the first entry...we only need the Begin and End dates...
				String beginDate = theCursor.getString(0);
				theCursor.moveToLast();
				String endDate = theCursor.getString(0);
				try
				{
					// nextToken("-") switches the delimiter set, and that set stays in effect for
					// the later no-argument call, so "YYYY-MM-DD" splits into three tokens; any
					// extra text after the day stays in the last token, makes parseInt throw and
					// lands in the catch.
					StringTokenizer st = new StringTokenizer(beginDate);
					mBeginYear = Integer.parseInt(st.nextToken("-"));
					mBeginMonth = Integer.parseInt(st.nextToken("-"));
					mBeginDay = Integer.parseInt(st.nextToken());
					st = new StringTokenizer(endDate);
					mEndYear = Integer.parseInt(st.nextToken("-"));
					mEndMonth = Integer.parseInt(st.nextToken("-"));
					mEndDay = Integer.parseInt(st.nextToken());
					
					// Converts to zero-based months: a month token of 3 becomes 2.
					mBeginMonth =  mBeginMonth - 1;
					mEndMonth = mEndMonth - 1;
				}
				catch(Exception ex)
				{
					// If a stored date cannot be parsed, both ends of the range fall back to
					// today's date. This runs on the worker thread, so the buttons show it only
					// in onPostExecute.
					mBeginYear = mCalendar.get(Calendar.YEAR);
					mBeginMonth = mCalendar.get(Calendar.MONTH);
					mBeginDay = mCalendar.get(Calendar.DAY_OF_MONTH);
					
					mEndYear = mBeginYear;
					mEndMonth = mBeginMonth;
					mEndDay = mBeginDay;
				}
			}
			else
			{
				// There aren't records...Set these up as defaults...
				mBeginYear = mCalendar.get(Calendar.YEAR);
				mBeginMonth = mCalendar.get(Calendar.MONTH);
				mBeginDay = mCalendar.get(Calendar.DAY_OF_MONTH);
				
				mEndYear = mBeginYear;
				mEndMonth = mBeginMonth;
				mEndDay = mBeginDay;
			}
			theCursor.close();
		}
		else
		{
			// There aren't records...Set these up as defaults...
			mBeginYear = mCalendar.get(Calendar.YEAR);
			mBeginMonth = mCalendar.get(Calendar.MONTH);
			mBeginDay = mCalendar.get(Calendar.DAY_OF_MONTH);
			
			mEndYear = mBeginYear;
			mEndMonth = mBeginMonth;
			mEndDay = mBeginDay;
		}
		
		
		
		// Tournament names
		theCursor = mStatsDb.getCursorForNames();
		if (theCursor != null)
		{
			theCursor.moveToFirst();
			if (theCursor.getCount() > 0)
			{
				// Reads the current row and then advances, once per row counted.
				for (int i = 0; i < theCursor.getCount(); i++)
				{
					String tourny = theCursor.getString(0); 
					mTournyList.add(tourny);
					theCursor.moveToNext();
				}
			}
			
			theCursor.close();
		}

		
		// Get the bowling balls
		mBallDb = new BowlingBallDbAdapter(this);
		mBallDb.OpenReadOnlyDb();
		theCursor = mBallDb.getBallNamePurpose();
		if (theCursor != null)
		{
			theCursor.moveToFirst();
			if (theCursor.getCount() > 0)
			{
				for (int i = 0; i < theCursor.getCount(); i++)
				{
					String ball = theCursor.getString(0);
					// The entry becomes "name - purpose"; this combined text is what getFilter
					// later sends as the ball_used value.
					ball = ball + " - " + theCursor.getString(1);
					mBallList.add(ball);
					theCursor.moveToNext();
				}
			}
			theCursor.close();
			
		}
		mBallDb.close();
		
		// Now, oil patterns...
		theCursor = mStatsDb.getCursorForPatterns();
		if (theCursor != null)
		{
			theCursor.moveToFirst();
			if (theCursor.getCount() > 0)
			{
				for (int i = 0; i < theCursor.getCount(); i++)
				{
					String pattern = theCursor.getString(0);
					// Empty and single-space values are left out of the pattern spinner;
					// tournament names get no such check.
					if (pattern.compareTo("") != 0 && pattern.compareTo(" ") != 0)
					{
						mOilPatternList.add(pattern);
					}
					theCursor.moveToNext();
				}
			}
			theCursor.close();
		}

		
		// Now the lanes
		theCursor = mStatsDb.getCursorForLanes();
		if (theCursor != null)
		{
			theCursor.moveToFirst();
			if (theCursor.getCount() > 0)
			{
				for (int i = 0; i < theCursor.getCount(); i++)
				{
					String lane = theCursor.getString(0);
					if (lane.compareTo("") != 0 && lane.compareTo(" ") != 0)
					{
						mLanesList.add(lane);						
					}
					theCursor.moveToNext();
				}
			}
			theCursor.close();
		}
		
		
		// Load the Array from xml
		String[] laneSurface = res.getStringArray(R.array.lane_surface_array);
		// Lane surfaces come from resources, not the database, so every listed surface appears
		// whether or not any entry uses it.
		for (int i = 0; i < laneSurface.length; i++)
		{
			mLaneSurfaceList.add(laneSurface[i]);
		}
		
		
		// Close the Database
		mStatsDb.close();
	}
	
	public void onClick(View v) 
	{
        switch (v.getId()) 
        {
        case R.id.journal_stats_filter_begin_date:
        	try
        	{
        		// If showing the dialog throws, the begin fields are reset to today and the dialog
        		// is shown again.
        		showDialog(DATE_DIALOG_BEGIN_ID);
        	}
        	catch(Exception ex)
        	{
        		setTodaysDate();
        		showDialog(DATE_DIALOG_BEGIN_ID);
        	}
        	break;
        case R.id.journal_stats_filter_end_date:
        	try
        	{
        		showDialog(DATE_DIALOG_END_ID);
        	}
        	catch(Exception ex)
        	{
        		setTodaysEndDate();
        		showDialog(DATE_DIALOG_END_ID);
        	}
        	break;
        case R.id.journal_stats_filter_search:
        	// Build the filter and pass it on
        	String filter = getFilter();
        	// Remove the last ';'
        	String fil = "";
        	// The length check keeps an empty filter from calling substring(0, -1);
        	// "name~League;lanes~3;" becomes "name~League;lanes~3".
        	if (filter.length() > 0)
        		fil = filter.substring(0, filter.length() - 1);
        	Intent intent = new Intent(getApplicationContext(), StatsFromFilter.class);
    		intent.putExtra("JOURNAL_ADV_FILTER", fil);
    		startActivity(intent);
    		// Search closes this screen after starting the results activity; View below leaves it
    		// open.
    		finish();
        	break;
        case R.id.journal_stats_filter_view:
        	// Build the filter and view ALL entries that fit...
        	String filter2 = getFilter();
        	Intent intent2 = new Intent(getApplicationContext(), ViewStatsEntry.class);
            // View passes the filter with its trailing separator intact; FLAG_ACTIVITY_CLEAR_TOP
            // brings an existing ViewStatsEntry forward and clears activities above it.
            intent2.putExtra("ADVANCED_FILTER_VIEW", filter2);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
        	break;
        }
	}

	/**
	 * Pairs are appended in a fixed order: name, ball_used, pattern, lane_surface, lanes, DATE.
	 * With every field at "All" and the dates unchanged, the result is an empty string.
	 */
	private String getFilter()
	{
		StringBuilder ret = new StringBuilder();
		
		ret.append("");
		
		// Tournament name
		// If it's set to something other than "All"
		if (mTournyFilter.compareTo("All") != 0)
		{
			ret.append("name" + PAIRED_VALUE + mTournyFilter + SEPARATOR);
		}
		
		// Bowling ball
		if (mBallFilter.compareTo("All") != 0)
		{
			ret.append("ball_used" + PAIRED_VALUE + mBallFilter + SEPARATOR);
		}
		
		// Oil Pattern
		if (mOilPatternFilter.compareTo("All") != 0)
		{
			ret.append("pattern" + PAIRED_VALUE + mOilPatternFilter + SEPARATOR);
		}
	
		// Lane Surface
		if (mLaneSurfaceFilter.compareTo("All") != 0)
		{
			ret.append("lane_surface" + PAIRED_VALUE + mLaneSurfaceFilter + SEPARATOR);
		}
		
		// Lane Conditions
		if (mLanesFilter.compareTo("All") != 0)
		{
			ret.append("lanes" + PAIRED_VALUE + mLanesFilter + SEPARATOR);
		}
		
		// Dates
		// See if the date is set...(not the default range)
		if (isDateFilterSet())
		{
			String beginDate = convertDateToDataBaseFormat(mBeginButton.getText().toString()); 
			String endDate = convertDateToDataBaseFormat(mEndButton.getText().toString());
			// Begin and end are joined by '*', giving "DATE~YYYY-MM-DD*YYYY-MM-DD;".
			ret.append("DATE" + PAIRED_VALUE + beginDate + "*" + endDate + SEPARATOR);
		}
		
		
		return ret.toString();
	}
	
	// Checks to see if the date ranges have been set to a different range or not. If so, we want to use the range
	private boolean isDateFilterSet()
	{
		boolean ret = false;
		
		String date = mBeginButton.getText().toString();
		// Either button differing from its baseline turns the date filter on; picking the baseline
		// date again counts as unchanged.
		if (date.compareTo(mOrigBeginDate) != 0)
			ret = true;
		else
		{
			date = mEndButton.getText().toString();
			if (date.compareTo(mOrigEndDate) != 0)
				ret = true;
		}
		
		return ret;
	}
	
	
	// Converts the date shown on the button (MM/DD/YYYY) into the database format YYYY-MM-DD
	private String convertDateToDataBaseFormat(String date)
	{
		// No padding is added here; the input relies on showDate's padded text, so "03/07/YYYY"
		// becomes "YYYY-03-07".
		StringTokenizer st = new StringTokenizer(date);
		String month = st.nextToken("/");
		String day = st.nextToken("/");
		String year = st.nextToken();
		
		String ret = year + "-" + month + "-" + day;
		
		return ret;
	}

	
	// Select the begin date of the range
	private DatePickerDialog.OnDateSetListener mBeginDateSetListener = 
			new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			// Stores the picked date in the begin fields, with monthOfYear already zero-based, and
			// redraws the begin button.
			mBeginYear = year;
			mBeginMonth = monthOfYear;
			mBeginDay = dayOfMonth;
			showDate(DATE_DIALOG_BEGIN_ID);
		}
	};

	private DatePickerDialog.OnDateSetListener mEndDateSetListener = 
			new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			mEndYear = year;
			mEndMonth = monthOfYear;
			mEndDay = dayOfMonth;
			showDate(DATE_DIALOG_END_ID);
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Stays null for any id other than the two date dialogs.
		Dialog dialog = null;

		switch(id) 
		{
		case DATE_DIALOG_BEGIN_ID:
			// Android calls onCreateDialog only on the first showDialog for an id, so the picker
			// starts from the field values at that moment.
			dialog = new DatePickerDialog(this, 
					mBeginDateSetListener,
					mBeginYear, mBeginMonth, mBeginDay);
			break;
		case DATE_DIALOG_END_ID:
			dialog = new DatePickerDialog(this, 
					mEndDateSetListener,
					mEndYear, mEndMonth, mEndDay);
			break;
		}

		return dialog;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		// Dismiss the date dialogs - if they do exist!
		try
		{
			// dismissDialog throws for an id that was never shown; the catch below absorbs that.
			dismissDialog(DATE_DIALOG_BEGIN_ID);
			dismissDialog(DATE_DIALOG_END_ID);
		}
		catch (Exception ex)
		{
			// The dialogs may not have existed
		}
		super.onSaveInstanceState(outState);
	}
	
	private void showDate(int _id) 
	{
		StringBuilder mMonthDay = new StringBuilder();
		switch(_id) 
		{
		case DATE_DIALOG_BEGIN_ID:
			// Indexes 9 to 11 are months 10 to 12 and need no padding. Index 2 gives "03", day 7
			// gives "/07", so the text reads "03/07/YYYY".
			if (mBeginMonth > 8)
				mMonthDay.append(mBeginMonth + 1);
			else
				mMonthDay.append("0" + (mBeginMonth + 1));

			if (mBeginDay > 9)
				mMonthDay.append("/" + mBeginDay);
			else
				mMonthDay.append("/0" + mBeginDay);

			mMonthDay.append("/" + mBeginYear);
			mBeginButton.setText(mMonthDay);
			break;
		case DATE_DIALOG_END_ID:
			if (mEndMonth > 8)
				mMonthDay.append(mEndMonth + 1);
			else
				mMonthDay.append("0" + (mEndMonth + 1));

			if (mEndDay > 9)
				mMonthDay.append("/" + mEndDay);
			else
				mMonthDay.append("/0" + mEndDay);

			mMonthDay.append("/" + mEndYear);
			mEndButton.setText(mMonthDay);
			break;
		}
	}

	// Take the date in MM/DD/YYYY and turn it into YYYY-MM-DD
	private String setDate(Button _dateButton)
	{
		// Unlike convertDateToDataBaseFormat, this pads one-digit tokens: "3/7/YYYY" becomes
		// "YYYY-03-07".
		StringTokenizer st = new StringTokenizer(_dateButton.getText().toString());
		String month = st.nextToken("/");
		String day = st.nextToken("/");
		String year = st.nextToken();
		String st2;
		if (month.length() == 1)
		{
			st2 = "0" + month;
			month = st2;
		}
		if (day.length() == 1)
		{
			st2 = "0" + day;
			day = st2;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(year + "-" + month + "-" + day);
		
		return sb.toString();
	}
	
	// Use this to set the default date range...this way I can determine if the user has changed them or not...
	private void setOrigDateRange()
	{
		// Called in onCreate, where it records the layout's text, and again after the task writes
		// the loaded dates, which then become the baseline.
		mOrigBeginDate = mBeginButton.getText().toString();
		mOrigEndDate = mEndButton.getText().toString();
	}
	
	// Used when showing the begin date dialog fails
	private void setTodaysDate()
	{
		// Set the begin date
		mBeginYear = mCalendar.get(Calendar.YEAR);
		// Only the begin fields change; the end date keeps its value.
		mBeginMonth = mCalendar.get(Calendar.MONTH);
		mBeginDay = mCalendar.get(Calendar.DAY_OF_MONTH);
	}
	
	// Used when showing the end date dialog fails
	private void setTodaysEndDate()
	{
		// Set the end date
		mEndYear = mCalendar.get(Calendar.YEAR);
		mEndMonth = mCalendar.get(Calendar.MONTH);
		mEndDay = mCalendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public class TournySelectedListener implements AdapterView.OnItemSelectedListener 
	{
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
        {
           // Stores the shown text of the choice, including "All", which getFilter compares
           // against.
           mTournyFilter = parent.getItemAtPosition(pos).toString();
        }

        public void onNothingSelected(AdapterView parent) 
        {
          // Do nothing.
        }
    }

    public class BallSelectedListener implements AdapterView.OnItemSelectedListener 
    {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
        {
        	mBallFilter = parent.getItemAtPosition(pos).toString();
        }

        public void onNothingSelected(AdapterView parent) 
        {
          // Do nothing.
        }
    }

    public class OilPatternSelectedListener implements AdapterView.OnItemSelectedListener 
    {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
        {
        	mOilPatternFilter = parent.getItemAtPosition(pos).toString();
        }

        public void onNothingSelected(AdapterView parent) 
        {
          // Do nothing.
        }
    }

    public class LaneSurfaceSelectedListener implements AdapterView.OnItemSelectedListener 
    {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
        {
        	mLaneSurfaceFilter = parent.getItemAtPosition(pos).toString();
        }

        public void onNothingSelected(AdapterView parent) 
        {
          // Do nothing.
        }
    }

    public class LanesSelectedListener implements AdapterView.OnItemSelectedListener 
    {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
        {
        	mLanesFilter = parent.getItemAtPosition(pos).toString();
        }

        public void onNothingSelected(AdapterView parent) 
        {
          // Do nothing.
        }
    }

    /**
     * The toast runs on the UI thread, database reads run on a worker thread, and spinner binding
     * and date display run back on the UI thread. doInBackground returns true, and onPostExecute
     * never reads that value.
     */
    private class ShowFiltersFileTask extends AsyncTask<String, Void, Boolean> 
    {
		@Override
		protected void onPreExecute()
		{
			Toast.makeText(JournalStatsFilter.this, "Gathering data, please wait...", 
					Toast.LENGTH_SHORT).show();
		}
    	
		
		@Override
		protected Boolean doInBackground(final String... args) 
		{
			// Fills the lists and date fields on the worker thread; onPostExecute reads them only
			// after this returns.
			setDefaultGuiValues();

			return true;
		}
		
		@Override
		protected void onPostExecute(final Boolean success) 
		{
			// Each adapter wraps a list built in the background, and each listener is attached
			// after its adapter is set.
			mTournyAdap = new ArrayAdapter(JournalStatsFilter.this,
					android.R.layout.simple_spinner_item, mTournyList);
			mTournyAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mTourny.setAdapter(mTournyAdap);
			mTourny.setOnItemSelectedListener(new TournySelectedListener());
			
			mBallAdap = new ArrayAdapter(JournalStatsFilter.this,
					android.R.layout.simple_spinner_item, mBallList);
			mBallAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mBallUsed.setAdapter(mBallAdap);
			mBallUsed.setOnItemSelectedListener(new BallSelectedListener());
			
			mOilPatternAdap = new ArrayAdapter(JournalStatsFilter.this,
					android.R.layout.simple_spinner_item, mOilPatternList);
			mOilPatternAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mOilPattern.setAdapter(mOilPatternAdap);
			mOilPattern.setOnItemSelectedListener(new OilPatternSelectedListener());
			
			mLaneSurfaceAdap = new ArrayAdapter(JournalStatsFilter.this,
					android.R.layout.simple_spinner_item, mLaneSurfaceList);
			mLaneSurfaceAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mLaneSurface.setAdapter(mLaneSurfaceAdap);
			mLaneSurface.setOnItemSelectedListener(new LaneSurfaceSelectedListener());
			
			mLanesAdap = new ArrayAdapter(JournalStatsFilter.this,
					android.R.layout.simple_spinner_item, mLanesList);
			mLanesAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mLanes.setAdapter(mLanesAdap);
			mLanes.setOnItemSelectedListener(new LanesSelectedListener());
			
			// Show the dates
			try
			{
				// After the loaded dates are shown, they are recorded as the baseline, so only
				// later picks count as a date filter.
				showDate(DATE_DIALOG_BEGIN_ID);
				showDate(DATE_DIALOG_END_ID);
				setOrigDateRange();
			}
			catch (Exception ex)
			{
				// Fallback when display fails: both ends are set to today, then shown and recorded
				// as the baseline.
				mBeginYear = mCalendar.get(Calendar.YEAR);
				mBeginMonth = mCalendar.get(Calendar.MONTH);
				mBeginDay = mCalendar.get(Calendar.DAY_OF_MONTH);
				
				mEndYear = mBeginYear;
				mEndMonth = mBeginMonth;
				mEndDay = mBeginDay;
				
				mBeginButton.setText("All");
				mEndButton.setText("All");
				
				showDate(DATE_DIALOG_BEGIN_ID);
				showDate(DATE_DIALOG_END_ID);
				setOrigDateRange();
			}
			
		}
	}
}
