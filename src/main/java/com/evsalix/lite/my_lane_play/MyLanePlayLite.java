package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

/**
 * Main menu activity. onCreate runs one-time data steps, each guarded by its own preference flag,
 * before any dialog is shown. Every button is then routed to its own screen.
 */
public class MyLanePlayLite extends Activity implements View.OnClickListener
{
	// Location where stats/averages are exported/imported to/from
	// For now, just to the SD card, /com.evsalix.lite.MyLanePlayLite/
	public static final String STORAGE_LOCATION = Environment.getExternalStorageDirectory().toString() + "/com.evsalix.lite.MyLanePlayLite/";

	// Preference keys used to specify whether a dialog has been shown/this is the
	// first run/time to reset tournaments/need to backup data
	public static final String FIRST_RUN="FIRST_RUN";
	/**
	 * The string values, not the constant names, are the keys stored in the default preferences.
	 * Changing a string makes existing installs read the default (true) again, so that one-time
	 * step runs a second time.
	 */
	public static final String PREFS_DISCLAIMER="DISCLAIMER";
	public static final String ADD_PRACTICE="ADD_PRACTICE";
	public static final String FIX_DATE="FIX_DATE";
	public static final String NEED_TO_BACKUP_DATA = "BACKUP_DATA";
	public static final String DROP_PLAYER_TBL = "DROP_PLY_TBL";

    // Buttons on the first main screen. Brings user to every other app screen
    // From here
    private Button mArsenal;
    private Button mJournal;
    private Button mStats;
    private Button mGoBowling;
    private Button mWhatsNew;
    private Button mHowTo;
    private Button mTermsOfUse;
    private Button mEmailDev;
    private Button mViewGamesBowled;
    private Button mSpareStats;
    private Button mHighGames;

    // Used to access the database with info about stats
    private StatsDbAdapter mStatsDb;
    
    // Exported stats/averages files on external storage
    private File mStatsFile;
    private File mAvgsFile;


    // Used to add "Practice" 
    private TournamentDbAdapter mTournyDbAdapter;

    // Used to show disclaimer as a splash screen.
    private static final int DIALOG_DISCLAIMER = 0;
    private AlertDialog mAlertDialog;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // Show the main menu
        setContentView(R.layout.main);

        // Retrieve all the buttons on the screen
        mArsenal = (Button)findViewById(R.id.main_arsenal);
        mJournal = (Button)findViewById(R.id.main_journals);
        mStats = (Button)findViewById(R.id.main_stats);
        mGoBowling = (Button)findViewById(R.id.main_bowling);
        mWhatsNew = (Button)findViewById(R.id.main_whats_new);
        mHowTo = (Button)findViewById(R.id.main_how_to);
        mTermsOfUse = (Button)findViewById(R.id.main_terms_of_use);
        mEmailDev = (Button)findViewById(R.id.main_email_dev);
        mViewGamesBowled = (Button)findViewById(R.id.main_view_games_bowled);
        mSpareStats = (Button)findViewById(R.id.main_spare_stats);
        mHighGames = (Button)findViewById(R.id.main_view_high_games);


        // Listen for button clicks
        mArsenal.setOnClickListener(this);
        mJournal.setOnClickListener(this);
        mStats.setOnClickListener(this);
        mGoBowling.setOnClickListener(this);
        mWhatsNew.setOnClickListener(this);
        mHowTo.setOnClickListener(this);
        mTermsOfUse.setOnClickListener(this);
        mEmailDev.setOnClickListener(this);
        mViewGamesBowled.setOnClickListener(this);
        mSpareStats.setOnClickListener(this);
        mHighGames.setOnClickListener(this);


        // If no tournaments exist yet, copy the names from the stats database
        // into the tournaments database
        mTournyDbAdapter = new TournamentDbAdapter(this);
        if(mTournyDbAdapter != null)
        {
            mTournyDbAdapter.open();

        	// First check to see if ANY tournaments exist in TournamentDbAdapter
        	Cursor cursor = mTournyDbAdapter.getAllTournaments();
        	if(cursor != null)
        	{
        		// True only when the tournament table has no rows. Because of short-circuiting,
        		// moveToFirst is called only when rows exist. Tournaments that already exist are
        		// never copied again from the stats database.
        		if(!(cursor.getCount() > 0 && cursor.moveToFirst()))
        		{
        			// There are none... so transfer them over from the stats database
                    mStatsDb = new StatsDbAdapter(this);
            		if(mStatsDb != null)
            		{
            			// Open stats database in read only mode
            			mStatsDb.OpenReadOnlyDb();

            			Cursor names = mStatsDb.getCursorForNames();
            			if(names != null)
            			{
            				// Step through each entry in ("names")
            				names.moveToFirst();
            				// Runs getCount() times after moveToFirst, reading the "name" column
            				// of each row. On an empty cursor the body never runs, so moveToFirst
            				// returning false does no harm.
            				for(int i = 0; i < names.getCount(); i++)
            				{
            					// Add each tournament just as it was in tournaments table
            					mTournyDbAdapter.insertTournament(names.getString(names.getColumnIndex("name")));
            					names.moveToNext();
            				}
            				names.close();
            			}

            			// Close access to the stats database
            			mStatsDb.close();
            		}
        		}

                // Close cursor
                cursor.close();
        	}

        	// Close access to tournaments database
            mTournyDbAdapter.close();
        }

        // Used to store booleans detailing if a certain dialog was shown yet
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One editor serves every flag below, but each block commits on its own. A failure in a
        // later step therefore does not repeat an earlier, already-committed step.
        SharedPreferences.Editor editor = settings.edit();

        // Default to adding "Practice"
        boolean addPractice = settings.getBoolean(ADD_PRACTICE, true);

        // Has "Practice" been added yet?
        if(addPractice)
        {
			// add Practice if it is not present

			// Open database
			mTournyDbAdapter.open();

			// Get cursor
			Cursor c = mTournyDbAdapter.getCursorForNameFilter("Practice");
			if(c != null)
			{
				// Move to the first matching entry
				c.moveToFirst();

				// Inserts only when the name filter returns no rows. Running this step more than
				// once does not duplicate the entry.
				if(c.getCount() <= 0)
				{
					mTournyDbAdapter.insertTournament("Practice");
				}

				// Close cursor
				c.close();
			}

			// Add practice on; Close access to tournaments database
            mTournyDbAdapter.close();

			editor.putBoolean(ADD_PRACTICE, false);
			editor.commit();
        }
        
        // Runs once per install: it defaults to true and is then stored as false. mStatsDb may
        // already exist from the copy step, but it was closed there, so here it is reopened with
        // open().
        boolean dropTable = settings.getBoolean(DROP_PLAYER_TBL, true);
        if(dropTable)
        {
        	// Attempt to drop player table and re-create it
        	if (mStatsDb == null)
        	{
        		// Create handle if not already open
        		mStatsDb = new StatsDbAdapter(this);
        	}
        	
        	// Open stats database, drop the player table and create it again
        	mStatsDb.open();
        	mStatsDb.dropPlayerTable();
        	mStatsDb.createPlayerTable();
        	mStatsDb.close();
        	
			editor.putBoolean(DROP_PLAYER_TBL, false);
			editor.commit();
        }

        // If backup/restore is enabled in the settings, offer a data backup
        if(Prefs.getBackupRestore(getApplicationContext()))
        {
        	// Default to backup being needed
        	boolean backupNeeded = settings.getBoolean(NEED_TO_BACKUP_DATA, true);

        	// Handle data backup
        	handleDataBackup(backupNeeded);

        	// Update shared preferences (backup data complete)
        	editor.putBoolean(NEED_TO_BACKUP_DATA, false);
        	editor.commit();
        }


        // Default to disclaimer being shown
        boolean showDisclaimer = settings.getBoolean(PREFS_DISCLAIMER, true);

        // Has disclaimer been seen?
        if(showDisclaimer)
        {
        	// The disclaimer has not been seen yet, so show it
        	showDialog(DIALOG_DISCLAIMER);

        	// Update shared preferences
        	editor.putBoolean(PREFS_DISCLAIMER, false);
        	editor.commit();
        }
    }

    // Attempts to delete the exported stats, averages and multi pin files on external SD card
    private void deleteFiles()
    {
    	try
    	{
    		boolean bDeleted = false;
    		
    		String state;
    		File root = Environment.getExternalStorageDirectory();
			state = Environment.getExternalStorageState();

			// If there is external storage
			if(Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			{
				// If we can write to it
				if(Environment.MEDIA_MOUNTED.equals(state) && root.canWrite())
				{
					// Delete all the files if they exist!
					mStatsFile = new File(root + "/" + "MyLanePlayStats.txt");
					if(mStatsFile.exists()){ mStatsFile.delete(); bDeleted = true; }

					mStatsFile = new File(root + "/" + "MyLanePlayStats.csv");
					if(mStatsFile.exists()){ mStatsFile.delete(); bDeleted = true; }

					mAvgsFile = new File(root + "/" + "MyLanePlayAverages.txt");
					if(mAvgsFile.exists()){ mAvgsFile.delete(); bDeleted = true; }
					
					mStatsFile = new File(root + "/" + "MyLanePlayMultiPins.txt");
					if(mStatsFile.exists()){ mStatsFile.delete(); bDeleted = true; }

					mStatsFile = new File(root + "/" + "MyLanePlayMultiPins.csv");
					if(mStatsFile.exists()){ mStatsFile.delete(); bDeleted = true; }
					
					// See if there were some files to delete
					if(bDeleted)
					{
						Toast.makeText(this, "Successfully removed stats files", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, "No files were found...", Toast.LENGTH_SHORT).show();
					}
				}

				// If we can only read from SD card
				else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
				{
					Toast.makeText(this, "External phone memory is mounted as read-only, can not modify contents...", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(this, "No external phone memory detected", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(this, "No external phone memory detected", Toast.LENGTH_SHORT).show();
			}
    	}
    	catch(Exception e)
    	{
			Toast.makeText(this, "Could not remove stats files...", Toast.LENGTH_SHORT).show();
    	}
    }

    @Override
    public void onClick(View v)
    {
        // Stays null for the email cases, which start their own chooser, and for unmatched ids.
        // The call at the end then launches nothing.
        Intent i = null;

        switch(v.getId())
        {
	        // Launch tabbed screen containing bowling ball "arsenal" (TAB 0)
	        case R.id.main_arsenal:
	            i = new Intent(getApplicationContext(), MyLanePlayTabView.class);
	            // The extra name must equal MyLanePlayTabView.TAB_DISPLAY, and the value must be
	            // one of its TAB_ indexes.
	            i.putExtra("TAB_DISPLAY", MyLanePlayTabView.TAB_ARSENAL);
	            break;
	
	        // Launch tabbed screen containing journals (TAB 1) (Tournaments/Leagues)
	        case R.id.main_journals:
	            i = new Intent(getApplicationContext(), MyLanePlayTabView.class);
	            i.putExtra("TAB_DISPLAY", MyLanePlayTabView.TAB_JOURNAL);
	            break;
	
	        // Launch Advanced Averages screen (have the user select which average to display)
	        case R.id.main_stats:
	            i = new Intent(getApplicationContext(), Averages.class);
	            break;
	            
	        // Launch ViewStats screen (display player, tournament, and date filters)
	        case R.id.main_bowling:
	            i = new Intent(getApplicationContext(), ViewStatsEntry.class);
	            i.putExtra("ADVANCED_FILTER_VIEW", "");
	            
	            // This clears the history stack so that the tabbed view won't be put on the
	            // history stack (it maintains context a bit nicer that way -- so to speak)
	            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            
	            break;
	            
	        // Display advanced minipin stats that have been tracked
	        case R.id.main_spare_stats:
    			i = new Intent(getApplicationContext(), MultiPinFlipper.class);
    			break;
    			
	        // Display/Edit/Add/Delete the dates of the the times games were bowled
	        case R.id.main_view_games_bowled:
	            i = new Intent(getApplicationContext(), ShowGamesByDateBowled.class);
	            break;

	        // Display/Edit/Add/Delete high games that were bowled
	        case R.id.main_view_high_games:
	        	i = new Intent(getApplicationContext(), ShowHighGames.class);
	        	break;
	
	        // Launch Email app, with developers email address added to TO: area
	        case R.id.main_email_dev:
	            Intent j = new Intent(android.content.Intent.ACTION_SEND);
	            j.setType("text/plain");
	
	            String subject = "My Lane Play Lite - Comment";
	            String body = "Your Comments for My Lane Play Lite";
	            j.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	            j.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example" });
	            j.putExtra(android.content.Intent.EXTRA_TEXT, body);
	
	            startActivity(Intent.createChooser(j, "Email:"));
	            break;
	            
	        // Launch tabbed screen containing the help tab (TAB 2)
	        case R.id.main_whats_new:
	            i = new Intent(getApplicationContext(), MyLanePlayTabView.class);
	            i.putExtra("TAB_DISPLAY", MyLanePlayTabView.TAB_WHATS_NEW);
	            break;
	
	        // Launch HowTo screen which gives some help
	        case R.id.main_how_to:
	            i = new Intent(getApplicationContext(), HowTo.class);
	            break;
		
	        // Launch terms of use for My Lane Play Lite
	        case R.id.main_terms_of_use:
	            i = new Intent(getApplicationContext(), Help.class);
	            i.putExtra("HELP_SCREEN", Help.TERMS_OF_USE);
	            break;
        }
        
        if(i!= null)
        {
        	startActivity(i);
        }
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Returns true for every item, matched or not, so the event is always reported as handled.
        switch (item.getItemId()) 
        {
        	// Launch App Preferences menu
	        case R.id.menu_settings:
	        	Intent i = new Intent(getApplicationContext(), Prefs.class);
	            startActivity(i);
	            break;
	            
	        // Launch DataBackup screen
	        case R.id.menu_backup_data:
	        	// i was declared in the menu_settings case. All switch cases share one scope, so
	        	// later cases assign it without declaring it again.
	        	i = new Intent(getApplicationContext(), DataBackup.class);
	            startActivity(i);
	            break;
	            
        	// Launch Email app, with developers email address added to TO: area
        	case R.id.menu_email_dev:
        		Intent j = new Intent(android.content.Intent.ACTION_SEND);
        		j.setType("text/plain");
        		
        		String subject = "My Lane Play Lite - Comments";
        		String body = "Your Comments for My Lane Play Lite";
        		j.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        		j.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ "feedback@mail.example" });
        		j.putExtra(android.content.Intent.EXTRA_TEXT, body);
        		
        		startActivity(Intent.createChooser(j, "Email:"));
        		break;
        		
	        // Launch About screen
	        case R.id.menu_about:
	        	i = new Intent(this, About.class);
	        	startActivity(i);
	        	break;
        	
            // Delete the exported stats files
            case R.id.menu_main_delete_files:
            	deleteFiles();
            	break;
        }

        return true;
    }

    /**
     * Does nothing when backupNeeded is false. show() creates an unmanaged dialog each call, so
     * it is not kept or restored by the activity. Each button dismisses the dialog: Backup Data
     * opens DataBackup, Settings opens Prefs, and Cancel only closes it.
     */
    private void handleDataBackup(boolean backupNeeded)
    {
    	if(backupNeeded)
    	{
    		// Create alert builder
    		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

    		alertBuilder.setTitle("Backup Your Data");
    		alertBuilder.setMessage("Would you like to backup your data in case data is lost/corrupted?");
    		alertBuilder.setPositiveButton("Backup Data",
    		                       new DialogInterface.OnClickListener()
    		                       {
    		                           public void onClick(DialogInterface dialog, int whichButton)
    		                           {
                		            	Intent i = new Intent(getApplicationContext(), DataBackup.class);
                		            	startActivity(i);
    		                          }
    		                       }
    		                   );

    		alertBuilder.setNeutralButton("Cancel",
                    				new DialogInterface.OnClickListener()
                    				{
                    					public void onClick(DialogInterface dialog, int whichButton)
				                        {
				                           // Clicked cancel
				                        }
                                	}
                        	);

    		alertBuilder.setNegativeButton("Settings",
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int whichButton)
												{
													Intent i = new Intent(getApplicationContext(), Prefs.class);
													startActivity(i);
												}
											}
									);

    		alertBuilder.show();
    	}

    	return;
    }
    
    /**
     * Repeats the onCreate check on every resume. If the user turns on backup/restore in Prefs and
     * comes back, the offer appears then, as long as NEED_TO_BACKUP_DATA is still unset.
     */
    protected void onResume()
    {
        // Used to how many and which dialogs have been shown yet
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        
        // If backup/restore is enabled in the settings, offer a data backup
        if(Prefs.getBackupRestore(getApplicationContext()))
        {
        	// Default to backup being needed
        	boolean backupNeeded = settings.getBoolean(NEED_TO_BACKUP_DATA, true);

        	// Handle data backup
        	handleDataBackup(backupNeeded);

        	// Update shared preferences (backup data complete)
        	editor.putBoolean(NEED_TO_BACKUP_DATA, false);
        	editor.commit();
        }
    	
    	super.onResume();
    }

    /**
     * Called by showDialog the first time an id is used; the result is kept per id. Ids other than
     * DIALOG_DISCLAIMER return null, and no dialog is shown.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	switch(id)
    	{
        	// App disclaimer -- let's the user know the apps intended purpose
	    	case DIALOG_DISCLAIMER:
	    		// Show disclaimer to user
	            AlertDialog.Builder disclaimerBuilder = new AlertDialog.Builder(this);
                disclaimerBuilder.setTitle("App Disclaimer");
                disclaimerBuilder.setMessage(R.string.disclaimer);

                // Create button that lets the user accept the diclaimer and dismiss dialog
                disclaimerBuilder.setPositiveButton("Ok",
                        							new DialogInterface.OnClickListener()
                        							{
                        								public void onClick(DialogInterface dialog, int whichButton)
				                                        {
				                                           // Clicked Ok
				                                        }
                                					}
                                    		);

                // Show the alert dialog
                mAlertDialog = disclaimerBuilder.create();

                break;

	        default:
	            mAlertDialog = null;
    	}

    	// mAlertDialog holds the last dialog built here and is set to null for unmatched ids.
    	return mAlertDialog;
    }
}
