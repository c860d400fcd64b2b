/*
 * Lets the user pick a tournament or league, or "All", and a game range, then opens the average
 * table, the game breakdown, the high games list or the advanced filter screen. onCreate wires the
 * views and click listeners, then fills the spinner through SetTournamentSpinner, which also
 * records how many tournaments exist and whether any do. onResume reads a fresh tournament count
 * and rebuilds the spinner when it differs from the stored one. The spinner listener stores the
 * chosen name and, for "All", forces all-games mode. onClick then reads that name, the checkbox
 * and the FROM/TO text to pick the screen to open and the extras to send.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/*
 * The averages screen
 */
public class Averages extends Activity implements View.OnClickListener
{
	/**
	 * Extra keys and values shared with the screens opened from here; game numbers travel as
	 * strings, and ALL_GAMES carries "true" or "false" as text.
	 */
	public static final String TO_GAME = "TO_GAME";
	public static final String FROM_GAME = "FROM_GAME";
	public static final String ALL_GAMES = "ALL_GAMES";	
	public static final String ALL_GAMES_CHECKBOX = "ALL_GAMES_CHECKBOX";
	/**
	 * Values sent under ALL_GAMES_CHECKBOX to ShowGameBreakdown: CHECKBOX_SET when every game is
	 * wanted, CHECKBOX_UNSET when a FROM/TO range goes with it.
	 */
	public static final String CHECKBOX_SET = "TRUE";
	public static final String CHECKBOX_UNSET = "FALSE";	
	/**
	 * Set by SetTournamentSpinner; while false, onClick only shows a message, whichever view was
	 * tapped.
	 */
	private boolean mJournalEntriesExist;
	private EditText mFromGame;
	private EditText mToGame;
	/**
	 * Written by NameItemSelectedListener and sent as TOURNY_NAME; the value "All" selects every
	 * tournament.
	 */
	private String mTourneySelected;
	private Cursor mCursor;
	private TextView mHighGame;
	private TextView mAverage;
	private TextView mLowGame;
	private TextView mTotalGames;
	private TextView mTotalPins;
	private TextView mOverallAvg;
	private Button mGetAvgButton;
	private Button mStatsButton;
	private Button mHighGamesButton;	
	private Button mAdvancedStatsButton;
	private Spinner mTourneySpinner;
	private TournamentDbAdapter mTournyDb;
	/**
	 * Tournament count seen at the last spinner fill; onResume compares a fresh count against it
	 * to decide whether to rebuild.
	 */
	private int mNumTournys;
	private StatsDbAdapter mDbAdapter;
	private Vector mScoresVector;	
	private CheckBox mAllGamesCheckBox;
	private StringBuilder mEmail;
	// The name of the average files
	public static final String AVERAGES_FILE_NAME = "MyLanePlayAverages.txt";
	private File mFile;
	
	/**
	 * Spinner entries: "All" first, then one name per tournament row; null tells
	 * SetTournamentSpinner to rebuild the list.
	 */
	private List<String> mListNames = new ArrayList<String>();
	
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
	
        mJournalEntriesExist = false;
        
        setContentView(R.layout.averages);
        
        // Without this, the non-null empty list from the declaration would skip the building loop
        // in SetTournamentSpinner and the spinner would hold no names.
        mListNames = null;
        
        mTourneySpinner = (Spinner) findViewById(R.id.averages_tournament_spinner);
        mAllGamesCheckBox = (CheckBox) findViewById(R.id.averages_all_games_checkbox);
        mFromGame = (EditText) findViewById(R.id.averages_from_game);
        mToGame = (EditText) findViewById(R.id.averages_to_game);        
        mGetAvgButton = (Button) findViewById(R.id.averages_button);        
        mHighGame = (TextView) findViewById(R.id.averages_high_game);
        mLowGame = (TextView) findViewById(R.id.averages_low_game);
        mAverage = (TextView) findViewById(R.id.averages_average);
        mTotalGames = (TextView) findViewById(R.id.averages_total_games);
        mTotalPins = (TextView) findViewById(R.id.averages_total_pins);
        mOverallAvg = (TextView) findViewById(R.id.averages_overall_avg);
        mStatsButton = (Button) findViewById(R.id.stats_button);
        mHighGamesButton = (Button) findViewById(R.id.high_scores_button);
        mAdvancedStatsButton = (Button) findViewById(R.id.averages_advanced_filter);
        
        // Assign the listeners
        mGetAvgButton.setOnClickListener(this);
        mStatsButton.setOnClickListener(this);
        mAdvancedStatsButton.setOnClickListener(this);
        mAllGamesCheckBox.setOnClickListener(this);      
        mHighGamesButton.setOnClickListener(this);
        
        // Both adapters must exist before SetTournamentSpinner runs, since it reads tournaments
        // through mTournyDb.
        mTournyDb = new TournamentDbAdapter(this);
        mDbAdapter = new StatsDbAdapter(this);
        mNumTournys = 0;
        
        // Create the vector of scores
        mScoresVector = new Vector();
        
        SetTournamentSpinner();        
    } 

    /***********
     * Name:  SetTournamentSpinner
     * 
     * Parameters: 
     * 
     * Description:   This method will set the ArrayList for the spinner
     * 
     ***********/
    private void SetTournamentSpinner()
    {
    	// Opens the tournament database read-only, counts the rows, sets mNumTournys and
    	// mJournalEntriesExist, builds mListNames only if it is null, then attaches the adapter
    	// and listener; the cursor and database are closed before returning.
    	ArrayAdapter<String> nameAdapter = null;
    	
        // This may be null
        if (mTournyDb != null)
        {    
	        // Open up the cursor
	        mTournyDb.OpenReadOnlyDb();
	        
	        // All tournaments
	        mCursor = mTournyDb.getCursorForTournaments();
	        
	        if (mCursor != null)
	        {
		        // The loop reads from the first row: each pass reads the "name" column and then
		        // advances, so three rows give the list "All", name1, name2, name3.
		        mCursor.moveToFirst();
		        mNumTournys = mCursor.getCount();
		        
		        if (mNumTournys == 0)
		        {
		        	// With no rows the spinner's adapter is left as it was, and onClick will
		        	// refuse every button.
		        	Toast.makeText(this, "No Tournaments/Leagues found", Toast.LENGTH_LONG).show();
	        		mJournalEntriesExist = false;
		        }
		        else
		        {     
		        	mJournalEntriesExist = true;
		        	
		        	if (mListNames == null)
		        	{
		        		mListNames = new ArrayList<String>();
		        		mListNames.add("All");
				
		        		for (int i = 0; i < mCursor.getCount(); i++)
		        		{
		        			mListNames.add(mCursor.getString(mCursor.getColumnIndexOrThrow("name")));
		        			mCursor.moveToNext();
		        		}		        		
		    
		        	}
		        		        		        	
			        // View the list using ArrayAdapter
			        nameAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mListNames);
			        nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			        // The listener is attached after the adapter so its selection refers to the
			        // new list.
			        mTourneySpinner.setAdapter(nameAdapter);   
			        mTourneySpinner.setOnItemSelectedListener(new NameItemSelectedListener());		                            		        	
		        } 
	        
		        // The cursor is closed whether or not rows were found; the database is closed
		        // below even when the cursor was null.
		        mCursor.close();
	        }
	        else	        
	        	Toast.makeText(this, "No Tournaments/Leagues found", Toast.LENGTH_LONG).show();
	            
        	mTournyDb.close();
        }   
        else	        
        	Toast.makeText(this, "No Tournaments/Leagues found", Toast.LENGTH_LONG).show();        	
    }
      
    /**
     * Catches tournaments added or removed while another screen was open. Example: the spinner was
     * built from 2 tournaments, one more is added, and on return the count 3 differs from 2, so
     * the list is rebuilt with 4 entries and mJournalEntriesExist becomes true if it was false.
     */
    @Override
    protected void onResume()
    {
        // This may be null
        if (mTournyDb != null)
        {   
	        // Open up the cursor
	        mTournyDb.OpenReadOnlyDb();
	        
	        // All tournaments; a local cursor, since SetTournamentSpinner reuses mCursor
	        Cursor cursor = mTournyDb.getAllTournaments();
	        
	        if (cursor != null)
	        {
	        	// If the count is different then repopulate the spinner, names and all
				if (cursor.getCount() != mNumTournys)
				{
					// Needed because SetTournamentSpinner keeps any existing list and would
					// otherwise show the old names.
					mListNames = null;
					SetTournamentSpinner();				
				}
					
				cursor.close();
	        }
		
	        mTournyDb.close();
        }

        super.onResume();
    }

	/**
	 * The checks run in a fixed order: no tournaments blocks everything; then the checkbox, high
	 * scores and advanced filter are handled whatever tournament is chosen; then "All"; then the
	 * range path when the box is unchecked; and last the checked-box path.
	 */
	public void onClick(View v)
	{
    	// If there are no journal entries then yell
    	if (mJournalEntriesExist == false)
    	{
        	Toast.makeText(this, "Can not generate any stats, please enter at least 1 journal entry", Toast.LENGTH_SHORT).show();            		
    	}
    	else
    	{   
    		// The "Checkbox"
			if ((v.getId() == R.id.averages_all_games_checkbox))
			{
    			// Checking hides and empties FROM/TO; unchecking only shows them again, still
    			// empty, so a range must be re-entered.
    			if (mAllGamesCheckBox.isChecked() == true)
    			{
    				mFromGame.setVisibility(EditText.INVISIBLE);
    				mToGame.setVisibility(EditText.INVISIBLE);
    				mFromGame.setText("");
    				mToGame.setText("");
    			}
    			else
    			{
    				mFromGame.setVisibility(EditText.VISIBLE);
    				mToGame.setVisibility(EditText.VISIBLE);
    			}
    		}    		
    		else if (v.getId() == R.id.high_scores_button)
    		{
    			// High games and the advanced filter open with no extras, so they need no
    			// tournament choice.
    			Intent intent = new Intent(getApplicationContext(), ShowHighGames.class);
    			startActivity(intent);
    		}
    		else if (v.getId() == R.id.averages_advanced_filter)
			{
    			Intent intent = new Intent(getApplicationContext(), JournalStatsFilter.class);
    			startActivity(intent);
			}			
            // Special case for "All"
    		else if (mTourneySelected.compareToIgnoreCase("All") == 0)
			{
    			// any button
    			if (v.getId() == R.id.stats_button)
    			{
    				Intent intent = new Intent(getApplicationContext(), ShowGameBreakdown.class);
    				intent.putExtra("TOURNY_NAME", mTourneySelected);
    				intent.putExtra(ALL_GAMES_CHECKBOX, CHECKBOX_SET);
    				startActivity(intent);
    			}
    			else if (v.getId() == R.id.averages_button)
    			{
    				Intent intent = new Intent(getApplicationContext(), AverageFlipper.class);
    				intent.putExtra("TOURNY_NAME", mTourneySelected);
        			// "0" fills the range extras when ALL_GAMES is "true".
        			intent.putExtra(TO_GAME, "0");
        			intent.putExtra(FROM_GAME, "0");
        			intent.putExtra(ALL_GAMES, "true");
        			intent.putExtra("SCREEN", AverageFlipper.AVG_TABLE);    				
    				startActivity(intent);
    			}    			
			}
			       			
    		// The checkbox is unchecked
			else if (mAllGamesCheckBox.isChecked() == false)
        	{       
				// Both boxes must hold text; an empty string or a single space in either is
				// rejected with a message and nothing opens.
				boolean parsingGood = true;        		
        		String fromGameStr = mFromGame.getText().toString();
        		String toGameStr = mToGame.getText().toString();        		
        		
        		if ((fromGameStr.compareTo("") == 0) || (fromGameStr.compareTo(" ") == 0))
        			parsingGood = false;
        			
        		if ((toGameStr.compareTo("") == 0) || (toGameStr.compareTo(" ") == 0))
        			parsingGood = false;
        		
        		if (parsingGood == false)
        			Toast.makeText(this, "Invalid games entered in FROM/TO box", Toast.LENGTH_SHORT).show();
        		
        		// No reason to keep going, short out
        		if (parsingGood == true)
        		{
	        		// Grab the numbers
	        		int fromGame = Integer.parseInt(fromGameStr);
	        		int toGame = Integer.parseInt(toGameStr);
	        		
	        		// Make sure the input is good
	        		if (fromGame <= toGame)
	        		{
	        			// Stats Screen 
	        			if (v.getId() == R.id.stats_button)
	        			{
	        				Intent intent = new Intent(getApplicationContext(), ShowGameBreakdown.class);
	        				intent.putExtra("TOURNY_NAME", mTourneySelected);
	        				intent.putExtra(FROM_GAME, fromGameStr);
	        				intent.putExtra(TO_GAME, toGameStr);
	        				intent.putExtra(ALL_GAMES_CHECKBOX, CHECKBOX_UNSET);
	        				startActivity(intent);
	        			}

        				// Flippy thing
	        			else if (v.getId() == R.id.averages_button)
        				{
        					Intent intent = new Intent(getApplicationContext(), AverageFlipper.class);
    	    				intent.putExtra("TOURNY_NAME", mTourneySelected);
       	    			    // This reads the same box text already held in toGameStr and
       	    			    // fromGameStr.
       	    			    intent.putExtra(TO_GAME, mToGame.getText().toString());
       	    		    	intent.putExtra(FROM_GAME, mFromGame.getText().toString());	
        	    			intent.putExtra(ALL_GAMES, "false");
        	    			// Every AverageFlipper launch from this screen uses SCREEN AVG_TABLE.
        	    			intent.putExtra("SCREEN", AverageFlipper.AVG_TABLE);
        	    			startActivity(intent);
        		        }
	        		}	        		
	        		else	
	        			Toast.makeText(this, "Invalid game numbers entered", Toast.LENGTH_SHORT).show();
        		}
        	}
    		// Checkbox is checked
    		else
    		{
    			// any button
    			if (v.getId() == R.id.stats_button)
    			{
    				Intent intent = new Intent(getApplicationContext(), ShowGameBreakdown.class);
    				intent.putExtra("TOURNY_NAME", mTourneySelected);
    				intent.putExtra(ALL_GAMES_CHECKBOX, CHECKBOX_SET);
    				startActivity(intent);
    			}        		    			
    			else if (v.getId() == R.id.averages_button)
				{
					Intent intent = new Intent(getApplicationContext(), AverageFlipper.class);
					intent.putExtra("TOURNY_NAME", mTourneySelected);
        			intent.putExtra(TO_GAME, "0");
        			intent.putExtra(FROM_GAME, "0");
        			intent.putExtra(ALL_GAMES, "true");
        			intent.putExtra("SCREEN", AverageFlipper.AVG_TABLE);    				
					startActivity(intent);
				}    			
    		}        		       		     		        		    			
    	}        	
	}
	
	/******************* 
    //////////// Options Menu
    ********************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
  	  super.onCreateOptionsMenu(menu);
  	  MenuInflater inflater = getMenuInflater();
  	  inflater.inflate(R.menu.menu_average, menu);
  	  return true;
    }    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
  	  boolean handled = false;
  	
  	  // Only the help item is handled; it opens Help on the averages page.
  	  switch(item.getItemId()) 
  	  {
  	    case R.id.menu_avg_help:  	      
  	      Intent intent = new Intent(this, Help.class);
    	  intent.putExtra("HELP_SCREEN", Help.AVERAGES);
  	      startActivity(intent);
  	  	  handled = true;
  	  	  break;

  	    // Other items return false without calling the parent class.
  	    default:
  	      // Let parent class handle it
  	  }

  	  return handled;
    }

    /*
     * Listener for events on the Journal Name spinner
     */
	public class NameItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		// Remember the selected name
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{	
			// Position 0 is "All" because the list puts it first. Choosing any other name leaves
			// the checkbox and the FROM/TO visibility unchanged, so an earlier range choice stays
			// in effect.
			mTourneySelected = parent.getItemAtPosition(pos).toString();

			// Special case for "All", I'm making this readonly
			if (mTourneySelected.compareToIgnoreCase("All") == 0)
			{
				mFromGame.setVisibility(EditText.INVISIBLE);
				mToGame.setVisibility(EditText.INVISIBLE);
				mFromGame.setText("");
				mToGame.setText("");
				// setChecked does not fire the click listener, so the fields are hidden and
				// cleared here directly instead of in onClick.
				mAllGamesCheckBox.setChecked(true);
			}
		}
		
		// Optional...nothing to do here
		public void onNothingSelected(AdapterView parent)
		{
			
		}
	}

}
