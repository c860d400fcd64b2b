/*
 * Shows bowling score statistics, for one tournament or league name or for every game when the
 * name is "All", on two ViewFlipper screens: a table with high, low, total pins, average and
 * overall average, and a list of matching journal rows. populateTable and showScores each open the
 * read-only stats database, query it and close it again. onResume reruns them only while
 * mListCursorSet or mTableCursorSet is false, and onPause, sendEmail, list clicks and deletes
 * clear those flags to force a refresh. The options menu builds a text summary from the table's
 * TextViews and mScoresVector, then writes it to external storage or sends it as message text. A
 * long press deletes a journal row and its linked pins, calculation, multi-pin and frame-score
 * rows after a confirmation dialog.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public class AverageFlipper extends Activity
implements View.OnClickListener {
	/**
	 * Child indexes passed to setDisplayedChild and also accepted as the SCREEN extra, so they
	 * must follow the order of the flipper's children in the average_flipper layout.
	 */
	public static final int AVG_TABLE = 0;
	public static final int AVG_LIST = 1;
	/**
	 * Intent extra keys read in onCreate. FROM_GAME, TO_GAME and ALL_GAMES are read as strings, so
	 * callers must put String values, and the two game numbers must parse as integers.
	 */
	public static final String TOURNY_NAME = "TOURNY_NAME";
	public static final String FROM_GAME = "FROM_GAME";
	public static final String TO_GAME = "TO_GAME";
	public static final String ALL_GAMES = "ALL_GAMES";
	public static final String SCREEN = "SCREEN";
	/**
	 * Written directly under the external storage root by saveToSdCardAndEmail.
	 */
	public static final String AVERAGES_FILE_NAME = "MyLanePlayAverages.txt";
	
	private TextView mHighGame, mLowGame, mAverage, mTotalGames,
		mTotalPins, mOverallAvg, mTableGames, mTableName;
	/**
	 * A value of "All", in any letter case, selects the unfiltered queries in populateTable,
	 * showScores and onResume.
	 */
	private String mTournyName;
	/**
	 * A range of 0 to 0 means "no game range" to showScores and onResume, while populateTable uses
	 * mAllGames for that choice.
	 */
	private int mFromGame, mToGame, mScreenToShow;
	/**
	 * Holds each score counted by populateTable. It is cleared only in sendEmail, right before
	 * populateTable refills it, so the email lists exactly that run's scores.
	 */
	private Vector mScoresVector;
	private ListView mAvgList;
	/**
	 * Built by sendEmail and read by saveToSdCardAndEmail; it stays null until the first email.
	 */
	private StringBuilder mEmail;
	private StatsDbAdapter mStatsDb;
	/**
	 * mStatsCursor backs the list adapter and is the cursor closed in onDestroy.
	 */
	private Cursor mStatsCursor, mCursorList;
    private ViewFlipper mFlipper;
    private Button mShowAvgListButton, mShowAvgTableButton;
    /**
     * The two flags record whether the list and the table have been filled since the last pause.
     * onResume requeries whichever one is false.
     */
    private boolean mAllGames, mListCursorSet, mTableCursorSet;
    /**
     * Set only on the writable-storage path of saveToSdCardAndEmail, where its Uri becomes the
     * email attachment.
     */
    private File mFile;
    
    // Used to show the stats list
    private SimpleCursorAdapter mStatsAdapter;
    /**
     * Paired by position with FROM: name fills display_avg_tourny_name, game_number fills
     * display_avg_game, and score fills display_avg_score.
     */
    private static final int[] TO = new int[] {
    	R.id.display_avg_tourny_name, 
    	R.id.display_avg_game, 
    	R.id.display_avg_score
    };
	private static final String[] FROM = new String[] {
		"name", 
		"game_number", 
		"score"
	};
    
	// Used to delete an entry
	private PinsDbAdapter mPinsDbAdapter;
	/**
	 * These adapters are opened only in the delete path of onContextItemSelected. Each one is
	 * replaced with a new instance on every delete.
	 */
	private CalculationsDbAdapter mCalcDbAdapter;
	private MultiPinDbAdapter mMultiDbAdapter;
	private FrameScoreDbAdapter mFrameDb;
	/**
	 * The menu item id of the single context menu entry.
	 */
	private static final int DELETE_ID = Menu.FIRST;
	
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.average_flipper);
        
        mHighGame = (TextView) findViewById(R.id.averages_high_game);
        mLowGame = (TextView) findViewById(R.id.averages_low_game);
        mAverage = (TextView) findViewById(R.id.averages_average);
        mTotalGames = (TextView) findViewById(R.id.averages_total_games);
        mTotalPins = (TextView) findViewById(R.id.averages_total_pins);
        mOverallAvg = (TextView) findViewById(R.id.averages_overall_avg);
        mTableGames = (TextView) findViewById(R.id.avg_table_games);
        mTableName = (TextView) findViewById(R.id.avg_table_tourny_name);
        mShowAvgTableButton = (Button) findViewById(R.id.avg_list_show_table);
        mShowAvgListButton = (Button) findViewById(R.id.avg_list_show_scores);
        mShowAvgTableButton.setOnClickListener(this);
        mShowAvgListButton.setOnClickListener(this);
        mTableCursorSet = false;
        mListCursorSet = false;
        
        Intent i = getIntent();
        mTournyName = i.getStringExtra(TOURNY_NAME);
        // Integer.parseInt throws NumberFormatException if the extra is missing or not numeric, so
        // the caller must always supply both numbers.
        mFromGame = Integer.parseInt(i.getStringExtra(FROM_GAME));
        mToGame = Integer.parseInt(i.getStringExtra(TO_GAME));
        mScreenToShow = i.getIntExtra(SCREEN, AVG_TABLE);
        // ALL_GAMES must be present, because compareToIgnoreCase is called on the returned string.
        // Any value other than "true", in any case, means a game range.
        if (i.getStringExtra(ALL_GAMES).compareToIgnoreCase("true") == 0) {
        	mAllGames = true;
        } else {
        	mAllGames = false;
        }
        mFlipper = (ViewFlipper) findViewById(R.id.flipper);
        mAvgList = (ListView) findViewById(R.id.avg_list);
		// Created before populateTable runs below, because populateTable adds scores to it.
		mScoresVector = new Vector();
        
        // Logic to show which screen to show first
        if (mScreenToShow == AVG_TABLE) {
        	mFlipper.setInAnimation(this, R.anim.hyperspace_in);
        } else {
        	mFlipper.setInAnimation(this, R.anim.hyperspace_out);
        }
        
        // Both screens are filled before one is shown, so flipping later already has data. Each
        // method creates mStatsDb if it is null, so the check below finds it already set.
        populateTable();
        showScores();
        mFlipper.setDisplayedChild(mScreenToShow);
        if (mStatsDb == null) {
        	mStatsDb = new StatsDbAdapter(this);
        }
        
        // The row id given by the cursor adapter is passed as "_id" to ShowStatsEntry. Clearing
        // mListCursorSet makes onResume requery the list when this activity returns.
        mAvgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView _av, View _v, int _listViewIndex, long _dbIndex) {
        		Intent i = new Intent(getApplicationContext(), ShowStatsEntry.class);
        		i.putExtra("_id", _dbIndex);
        		startActivity(i);
        		mListCursorSet = false;
        	}
        });
        
        // A long press on a list row opens the context menu built in onCreateContextMenu.
        registerForContextMenu(mAvgList);
	}
    
    @Override
    public void onClick(View v) {
    	// Each button flips to its screen and then refreshes that screen's data from the database.
    	switch (v.getId()) {
    	case R.id.avg_list_show_table:
    		mFlipper.setInAnimation(this, R.anim.hyperspace_in);
    		mFlipper.setDisplayedChild(AVG_TABLE);
    		populateTable();
    		break;
    		
    	case R.id.avg_list_show_scores:
    		mFlipper.setInAnimation(this, R.anim.hyperspace_out);
    		mFlipper.setDisplayedChild(AVG_LIST);
    		showScores();
    		break;
    		
    	default:
    		break;
    	}
    }
    
    @Override
    protected void onPause() {
    	mListCursorSet = false; // Need to update cursor on resume!!!
    	mTableCursorSet = false;
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	// Only the current mStatsCursor is closed here. Cursors that changeCursor replaced earlier
    	// were already closed by the adapter.
    	super.onDestroy();
    	if (mStatsCursor != null) {
    		mStatsCursor.close();
    	}
    }
    
    @Override
    protected void onResume() {
    	// The query is chosen the same three ways as in showScores: "All", a name with no game
    	// range (0 to 0), or a name with a range.
    	if (!mListCursorSet) {
    		if (mStatsDb == null) {
    			mStatsDb = new StatsDbAdapter(this);
    		}
    		mStatsDb.OpenReadOnlyDb();
    		if (mTournyName.compareToIgnoreCase("All") == 0) {
    			mStatsCursor = mStatsDb.getAllStatsCursorForAverages();
    		} else if (mFromGame == 0 && mToGame == 0) {
    			mStatsCursor = mStatsDb.getCursorForAveragesNameFilter(mTournyName);
    		} else {
    			mStatsCursor = mStatsDb.getCursorForAveragesGamesNameFilter(mTournyName, mFromGame, mToGame);
    		}
    		if (mStatsCursor != null) {
    			mStatsCursor.moveToFirst();
    			if (mStatsAdapter != null) {
    				// changeCursor closes the cursor the list showed before.
    				mStatsAdapter.changeCursor(mStatsCursor);
    			} else if (mStatsCursor.getCount() > 0) {
    				mStatsAdapter = new SimpleCursorAdapter(this, R.layout.display_avg_data, 
    		    			mStatsCursor, FROM, TO);
    		        mAvgList.setAdapter(mStatsAdapter);
    			}
    		}
    		// The database adapter is closed once the cursor has been handed to the list.
    		mStatsDb.close();
    		mListCursorSet = true;
    	}
    	// populateTable sets mTableCursorSet itself only when rows exist, so it is also set here
    	// after any refresh.
    	if (!mTableCursorSet) {
    		populateTable();
    		mTableCursorSet = true;
    	}
    	super.onResume();
    }
    
    private void populateTable() {
        Cursor c;
        // lowGame starts at 301, one above a perfect bowling score of 300, so the first real game
        // always lowers it. highGame starts at 0, so the first game always raises it.
        int gameTotal, highGame = 0, lowGame = 301, count = 0, series = 0;
        if (mStatsDb == null) {
        	mStatsDb = new StatsDbAdapter(this);
        }
        mStatsDb.OpenReadOnlyDb();
        
        // "All" totals every stats row. Any other name filters by name and then uses either every
        // game or only the mFromGame to mToGame range.
        if (mTournyName.compareToIgnoreCase("All") == 0) {
        	mTableName.setText("Tournament/League: All");
        	mTableGames.setText("Games: All Games");
        	c = mStatsDb.getAllStatsCursor();
			c.moveToFirst();
			// The count check guards the division below. For example, scores 150, 200 and 181 give
			// series 531, high 200, low 150, and average 531/3 = 177, since integer division
			// truncates.
			if (c.getCount() > 0) {
				// Cycle through all of the entries to get high, low and total
				for (int i=0; i < c.getCount(); i++) {
					// COL_SCORE is read as the game's total score. This index depends on the
					// column order of the cursor StatsDbAdapter returns.
					gameTotal = c.getInt(StatsDbAdapter.COL_SCORE);
					mScoresVector.add(gameTotal);
					series += gameTotal;
					if (gameTotal > highGame) {
						highGame = gameTotal;
					}
					if (gameTotal < lowGame) {
						lowGame = gameTotal;
					}
					c.moveToNext();
				}
				
				mLowGame.setText(String.valueOf(lowGame));
				mHighGame.setText(String.valueOf(highGame));
				mTotalGames.setText(String.valueOf(c.getCount()));
				mTotalPins.setText(String.valueOf(series));
				mAverage.setText(String.valueOf(series/c.getCount()));
				// With no filter, the filtered average and the overall average are the same value.
				mOverallAvg.setText(mAverage.getText().toString());
				
				mTableCursorSet = true;
			} else {
	        	mLowGame.setText("0");
				mHighGame.setText("0");
				mTotalGames.setText("0");
				mTotalPins.setText("0");
				mAverage.setText("0");
				mOverallAvg.setText("0");
			}
			c.close();
        } else {
        	mTableName.setText("Tournament/League: " + mTournyName);
        	c = mStatsDb.getCursorForNameFilter(mTournyName);
	        c.moveToFirst();
			// Reaching this branch is the only way the table flag is set for a named filter. When
			// no rows exist, the flag stays false and the next onResume tries again.
			if (c.getCount() != 0){
				mTableCursorSet = true;
		        if (mAllGames) {
		        	mTableGames.setText("Games: All Games");
		        	for (int i=0; i < c.getCount(); i++) {
		        		gameTotal = c.getInt(StatsDbAdapter.COL_SCORE);
						mScoresVector.add(gameTotal);
						series += gameTotal;
						if (gameTotal > highGame) {
							highGame = gameTotal;
						}
						if (gameTotal < lowGame) {
							lowGame = gameTotal;
						}
						c.moveToNext();
					}
		        	
					mLowGame.setText(String.valueOf(lowGame));
					mHighGame.setText(String.valueOf(highGame));
					mTotalGames.setText(String.valueOf(c.getCount()));
					mTotalPins.setText(String.valueOf(series));
					mAverage.setText(String.valueOf(series/c.getCount()));
		        } else {
		        	// Only rows whose game number lies in the inclusive range are counted, and
		        	// count becomes the divisor. For example, with range 2 to 3 and games 1 to 4
		        	// scoring 150, 200, 181 and 190, the code keeps 200 and 181, giving series 381
		        	// and average 190.
		        	series = 0;
		        	count = 0;
		        	// When the range is reversed, only a toast is shown, and the table keeps
		        	// whatever text it held before.
		        	if (mFromGame <= mToGame) {
			        	mTableGames.setText("Games: " + mFromGame + " - " + mToGame);
		        		for (int i=0; i < c.getCount(); i++) {
		        			if (c.getInt(StatsDbAdapter.COL_GAME_NUMBER) >= mFromGame 
		        					&& c.getInt(StatsDbAdapter.COL_GAME_NUMBER) <= mToGame) {
		        				gameTotal = c.getInt(StatsDbAdapter.COL_SCORE);
		    					mScoresVector.add(gameTotal);
		    					series += gameTotal;
		        				count++;
		        				if (gameTotal > highGame) {
		        					highGame = gameTotal;
		        				}
		        				if (gameTotal < lowGame) {
		        					lowGame = gameTotal;
		    					}
		        			}
		        			c.moveToNext();
		        		}
		        		// When no saved game number falls in the range, the statistic fields keep
		        		// their previous text and only a toast is shown.
		        		if (count != 0) {
		        			mLowGame.setText(String.valueOf(lowGame));
							mHighGame.setText(String.valueOf(highGame));
							mTotalGames.setText(String.valueOf(count));
							mTotalPins.setText(String.valueOf(series));
							mAverage.setText(String.valueOf(series/count));
		        		} else {
		        			Toast.makeText(this, "Numbers entered do not match any saved game numbers", 
		        					Toast.LENGTH_LONG).show();
		        		}
		        	} else {
		        		Toast.makeText(this, "Invalid game numbers entered", Toast.LENGTH_SHORT).show();
		        	}
		        } 
		        // Overall Average
		        series = 0;
				Cursor temp = mStatsDb.getAllStatsCursor();
				if (temp != null) {
					temp.moveToFirst();
					if (temp.getCount() >= 0) {
						for (int j = 0; j < temp.getCount(); j++) {
		    				gameTotal = temp.getInt(StatsDbAdapter.COL_SCORE);
		    				series += gameTotal;
		    				temp.moveToNext();
    					}
						mOverallAvg.setText(String.valueOf(series/temp.getCount()));
					}
					temp.close();
				}			
			} else {
				// When the name has no rows, every statistic is shown as 0.
				mTableGames.setText("Games: " + mFromGame + " - " + mToGame);
	        	mLowGame.setText("0");
				mHighGame.setText("0");
				mTotalGames.setText("0");
				mTotalPins.setText("0");
				mAverage.setText("0");
				mOverallAvg.setText("0");
				
				Toast.makeText(this, "No games found for Tournament/League", Toast.LENGTH_LONG).show();
			}
			c.close();
        }
        mStatsDb.close();
    }
    
    private void showScores() {
    	if (mStatsDb == null) {
			mStatsDb = new StatsDbAdapter(this);
		}
		mStatsDb.OpenReadOnlyDb();
		// In the "All" branch the adapter is created or updated even with zero rows, and only this
		// branch sets mListCursorSet. After the named branch, onResume queries again.
		if (mTournyName.compareToIgnoreCase("All") == 0) {
	    	mStatsCursor = mStatsDb.getAllStatsCursorForAverages();
	    	if (mStatsCursor != null) {
	    		// Move database cursor to the first record
		        mStatsCursor.moveToFirst();
		        if (mStatsCursor.getCount() <= 0) {
		        	Toast.makeText(this, "No entries found...", Toast.LENGTH_SHORT).show();
		        }
		        // The adapter is created once. Later calls swap cursors through changeCursor,
		        // which closes the previous cursor.
		        if (mStatsAdapter == null) {
			        try {
			        	mStatsAdapter = new SimpleCursorAdapter(this, R.layout.display_avg_data, 
			        			mStatsCursor, FROM, TO);
			            mAvgList.setAdapter(mStatsAdapter);
			        } catch (Exception ex) {
			        }
		        } else {
		        	mStatsAdapter.changeCursor(mStatsCursor);
		        }
	        	mListCursorSet = true;
	    	}
		} else {
			// A range of 0 to 0 means no game range, so the query filters by name only.
			if (mFromGame == 0 && mToGame == 0) {
	    		mStatsCursor = mStatsDb.getCursorForAveragesNameFilter(mTournyName);
	    	} else {
	    		mStatsCursor = mStatsDb.getCursorForAveragesGamesNameFilter(mTournyName, mFromGame, mToGame);
	    	}
	    	if (mStatsCursor != null) {
	    		// Move database cursor to the first record
		        mStatsCursor.moveToFirst();
		        if (mStatsCursor.getCount() > 0) {
			        if (mStatsAdapter == null) {
			        	try {
			        		mStatsAdapter = new SimpleCursorAdapter(this, R.layout.display_avg_data, 
				        			mStatsCursor, FROM, TO);
				        	mAvgList.setAdapter(mStatsAdapter);
			        	} catch (Exception ex) {
			        	}
			        } else {
			        	mStatsAdapter.changeCursor(mStatsCursor);
			        }
		        } else {
		        	Toast.makeText(this, "No entries found...", Toast.LENGTH_SHORT).show();
		        	// An empty result is still swapped into an existing adapter, so the list
		        	// clears instead of showing the old rows.
		        	if (mStatsAdapter != null) {
		        		mStatsAdapter.changeCursor(mStatsCursor);
		        	}
		        }
	    	}
		}
		mStatsDb.close();
    }
    
    private void saveToSdCardAndEmail(String _fileName) {
    	FileOutputStream out = null;
    	Uri uri;
		// The same root path is built twice: once as a string for the stream and once as mFile for
		// the attachment Uri.
		String filename = Environment.getExternalStorageDirectory().toString() + "/"+_fileName;
    	try {  
			File root = Environment.getExternalStorageDirectory();  
			// check the state of the external memory storage
			String extStorageState = Environment.getExternalStorageState();
			// There are three storage cases. Mounted and writable: the text is written to a file
			// and attached through EXTRA_STREAM. Read-only: only a toast is shown. Any other
			// state: the text goes into the message body instead.
			if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
				// Storage can be mounted but still not writable at the root. In that case a toast
				// is shown and nothing is sent.
				if (root.canWrite()){ 
					mFile = new File(root + "/"+_fileName);  
					uri = Uri.fromFile(mFile);
					out = new FileOutputStream(filename);
					out.write(mEmail.toString().getBytes());
					out.close();
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My Lane Play Averages");
					sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
					// On this path the message body is a fixed line, and the averages travel only
					// in the attached file.
					sendIntent.putExtra(Intent.EXTRA_TEXT, " My Lane Play Averages");
					startActivity(Intent.createChooser(sendIntent,"Email:"));
				} else {
					Toast.makeText(this, "Unable to create averages text file "+
							"on external memory storage", Toast.LENGTH_LONG).show();
					
				}
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
				Toast.makeText(this, "Can't generate email, external "+
						"storage is currently Read-Only", Toast.LENGTH_LONG).show();
			} else { // No SD Card, send the averages as the email text
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My Lane Play Averages");
				sendIntent.putExtra(Intent.EXTRA_TEXT, mEmail.toString());
				startActivity(Intent.createChooser(sendIntent,"Email:"));
				// The text is emptied only on this path. sendEmail builds a new StringBuilder each
				// time, so the next email starts fresh either way.
				mEmail.delete(0, mEmail.length()); // Empty the data
			}
		} catch (Exception e) {
			Toast.makeText(this, "Can't access external memory storage for phone", Toast.LENGTH_LONG).show();
		} finally {
			// The stream is closed again if it was opened, so a write that throws does not leave
			// it open.
			if (out != null) {
				try {
					out.close();
				} catch (Exception ex) {
				}
			}
		}
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
      	MenuInflater inflater = getMenuInflater();
      	inflater.inflate(R.menu.menu_avg_flipper, menu);
      	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Returning false for other items leaves them unhandled by this activity.
    	switch (item.getItemId()) {
    	case R.id.menu_email_avg:
    		sendEmail();
    		return true;
    	
    	default:
    		return false;
    	}
    }
    
    private void sendEmail() {
		// ensure the cursors are reset when resuming. 
    	mListCursorSet = false;
    	mTableCursorSet = false;
    	// The vector is cleared before populateTable, so it holds only the scores counted by this
    	// run.
    	mScoresVector.clear();
		populateTable(); // ensure we're using the correct values
		TextView gamesBowled = (TextView) findViewById(R.id.averages_total_games);
		// An email is built only when the table shows a positive game count. An empty or zero
		// count gives the toast below instead.
		if (gamesBowled.getText().toString().compareTo("") != 0 
				&& Integer.parseInt(gamesBowled.getText().toString()) > 0) {
			mEmail = new StringBuilder();
			mEmail.append("Averages for...\n");
	    	// The "All" label has no newline of its own; the blank lines appended after the branch
	    	// separate it from the statistics.
	    	if (mTournyName.compareToIgnoreCase("All") == 0) {
	    		mEmail.append("All Games Bowled");
	    	} else {
				mEmail.append("Tournament/League Name: " + mTournyName + "\n");
				if (mAllGames == true) {
					mEmail.append("Games: All Games Bowled in " + mTournyName);
				} else {
					mEmail.append("Games: " + mFromGame + " - ");
					mEmail.append(mToGame);
				}
	    	}
			mEmail.append("\n\n");
			TextView highGame = (TextView) findViewById(R.id.averages_high_game);
			mEmail.append("High Game: " + highGame.getText() + "\n");
			TextView lowGame = (TextView) findViewById(R.id.averages_low_game);
			mEmail.append("Low Game: " + lowGame.getText() + "\n" + 
					"Total Games Bowled: " + gamesBowled.getText() + "\n");
			TextView series = (TextView) findViewById(R.id.averages_total_pins);
			mEmail.append("Series: " + series.getText() + "\n");
			TextView newAverage = (TextView) findViewById(R.id.averages_average);
			mEmail.append("Average for this filter criteria: " + newAverage.getText() + "\n");
			TextView myOverallAverage = (TextView) findViewById(R.id.averages_overall_avg);
			mEmail.append("My Overall Average: " + myOverallAverage.getText() + "\n\n");
			// Each score is listed in the order the stats cursor returned it.
			if (!mScoresVector.isEmpty()) {
				mEmail.append("For this filter criteria, I bowled scores of: \n");
				for (int i=0; i < mScoresVector.size(); i++) {
					mEmail.append(String.valueOf(mScoresVector.elementAt(i)) + "\n");
				}
			}
			saveToSdCardAndEmail(AVERAGES_FILE_NAME);
		} else {
			Toast.makeText(this, "No Averages have been selected to email...", 
					Toast.LENGTH_LONG).show();
		}
    }
    
    /**
     * Creates the options for a long click on an entry in the list:
     * Delete Journal Entry.
     */
    @Override
    public void onCreateContextMenu(ContextMenu _menu, View _v, ContextMenu.ContextMenuInfo _menuInfo)  {
    	super.onCreateContextMenu(_menu, _v, _menuInfo);
        // The header and the single delete item are added for every long press on the list.
        _menu.setHeaderTitle("Journal Entry Options");
        _menu.add(0, DELETE_ID, 0, "Delete Journal Entry");
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem _item) {
    	switch (_item.getItemId()) {
    	case DELETE_ID:
    		// refresh all number fields
    		mTableCursorSet = false;
    		mListCursorSet = false;
    		// _info.id is the database row id of the long-pressed list row, and it is used as the
    		// journal id for every linked table.
    		AdapterView.AdapterContextMenuInfo _info = (AdapterView.AdapterContextMenuInfo) _item.getMenuInfo();
    		// Every adapter is opened for writing here. Both dialog buttons close all five, so a
    		// cancelled delete does not leave them open.
    		mStatsDb = new StatsDbAdapter(this);
    		mStatsDb.open();
    		mPinsDbAdapter = new PinsDbAdapter(this);
    		mPinsDbAdapter.open();
    		mCalcDbAdapter = new CalculationsDbAdapter(this);
    		mCalcDbAdapter.open();
    		mMultiDbAdapter = new MultiPinDbAdapter(this);
    		mMultiDbAdapter.open();
    		mFrameDb = new FrameScoreDbAdapter(this);
    		mFrameDb.open();
			final long id = _info.id;
			// The name and game number are read only to label the dialog, and that cursor is
			// closed right away.
			final Cursor c = mStatsDb.getStatsCursorAtRowIdx(id);
			if (c != null) {
				String tempName = c.getString(c.getColumnIndex("name"));
				int tempGameNum = c.getInt(c.getColumnIndex("game_number"));
				c.close();
				// Pins db
				final Cursor pinsCursor = mPinsDbAdapter.getPinsCursorByJournalId(id);
				if (pinsCursor != null) {
					pinsCursor.moveToFirst();
				}
				// Calculations db
				final Cursor calcCursor = mCalcDbAdapter.getCalculationsByJournalId(id);
				if (calcCursor != null) {
					calcCursor.moveToFirst();
				}
				// Multi Pins db
				final Cursor multiCursor = mMultiDbAdapter.getMultiPinsCursorByJournalId(id);
				if (multiCursor != null) {
					multiCursor.moveToFirst();
				}
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		    	dialog.setTitle("Remove Journal Entry");
		    	dialog.setMessage("Delete " + tempName + " - Game #" + tempGameNum + "?");
		    	dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
		    		@Override
					public void onClick(DialogInterface _dialog, int _which) {
		    			// The related pins, calculation, multi-pin and frame rows are removed only if the
		    			// journal row itself was deleted.
		    			if (mStatsDb.removeStatsEntry(id)) {
		    				Toast.makeText(getApplicationContext(), "Successfully Removed Journal Entry", 
		        					Toast.LENGTH_SHORT).show();
		    				// Need to also remove the associated Pins Stats
		    				if (pinsCursor != null && pinsCursor.getCount() > 0) {
		    					// The pins table's _journal_id is read as a string and parsed,
		    					// while the calculation and multi-pin ids are read as longs.
		    					long myId = Long.parseLong(pinsCursor.getString(pinsCursor
											.getColumnIndex("_journal_id")));
		    					if (!mPinsDbAdapter.removePinsByJournalId(myId)) {
		    						Toast.makeText(getApplicationContext(), "Could Not Remove Pins stats assocatied with journal entry",
		            						Toast.LENGTH_SHORT).show();
		    					}
		    					pinsCursor.close();
		    				}
		    				// Need to also remove the associated Calculation Stats
		    				if (calcCursor != null && calcCursor.getCount() > 0) {
		    					long myId = calcCursor.getLong(calcCursor.getColumnIndex("_journal_id"));
		    					if (!mCalcDbAdapter.removeCalculationByJournalId(myId)) {
		    						Toast.makeText(getApplicationContext(), "Could Not Remove Lane Play stats assocatied with journal entry",
		            						Toast.LENGTH_SHORT).show();
		    					}
		    					calcCursor.close();
		    				}
		    				// Need to also remove the associated Multi Pins Stats
		    				if (multiCursor != null && multiCursor.getCount() > 0) {
		    					long myId = multiCursor.getLong(multiCursor.getColumnIndex("_journal_id"));
		    					if (!mMultiDbAdapter.removeMultiPinsByJournalId(myId)) {
		    						Toast.makeText(getApplicationContext(), "Could Not Remove MultiPins stats assocatied with journal entry",
		            						Toast.LENGTH_SHORT).show();
		    					}
		    					multiCursor.close();
		    				}
		    				// Need to also remove the associated frame scores
		    				mFrameDb.removeFrameScoreByJournalId(id);
		    				// update the games list based on new data
		    				showScores();
		    				populateTable();
						} else {
		    				Toast.makeText(getApplicationContext(), "Could Not Remove Journal Entry", 
		        					Toast.LENGTH_SHORT).show();
		    			}
		    			// All five adapters are closed after Confirm, whether or not the journal
		    			// row was removed.
		    			mStatsDb.close();
		    			mPinsDbAdapter.close();
		    			mCalcDbAdapter.close();
		    			mMultiDbAdapter.close();
		    			mFrameDb.close();
		    		}
		    	});
		    	
				dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				// Cancel and the back key both end here, so a cancelled delete leaves nothing open.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mStatsDb.close();
		    			mPinsDbAdapter.close();
		    			mCalcDbAdapter.close();
		    			mMultiDbAdapter.close();
		    			mFrameDb.close();
		    			if (pinsCursor != null) {
		    				pinsCursor.close();
		    			}
		    			if (calcCursor != null) {
		    				calcCursor.close();
		    			}
		    			if (multiCursor != null) {
		    				multiCursor.close();
		    			}
					}
				});
		    	
		    	dialog.show();
			} else {
				// When the row cannot be read, no dialog appears, and false reports the item as
				// unhandled.
				Toast.makeText(this, "Error accessing context menu", Toast.LENGTH_SHORT).show();
				return false;
			}
    		return true;
		}
    	// Any item other than delete is passed to the framework.
    	return super.onContextItemSelected(_item);
    }
}
