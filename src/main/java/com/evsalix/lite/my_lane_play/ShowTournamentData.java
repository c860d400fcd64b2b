package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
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
 * This activity shows totals for one tournament row, passed as a long under TOURNY_IDX. The games
 * are linked to the tournament by name, not by row id.
 */
public class ShowTournamentData extends Activity implements View.OnClickListener {
    
    public static final String TOURNY_IDX = "TOURNY_IDX";
    private long mTournyIdx;

    private TextView mName;
    private TextView mPinFall;
    private TextView mAvg;
    private TextView mNumGames;
    private TextView mHighGameTextView;
    private TextView mLowGameTextView;
    
    private int mHighGame;
    private int mLowGame;

    private MultiPinDbAdapter mMultiDb;
    private CalculationsDbAdapter mCalcDb;
    private FrameScoreDbAdapter mFrameDb;
    private TournamentDbAdapter mTournyDb;
    private String mTournyName = "";

    private Button mShowGamesButton;
    private Button mSeriesByDate;
    private Button mAddGame;
    private Button mEdit;
    private Button mDelete;

    private Cursor mTournyCursor;
    private Cursor mStatsCursor;
    private StatsDbAdapter mStatsDbAdapter;

    private String mTournyToDelete;

    private PinsDbAdapter mPinsDb;
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.show_tournament_data);

        mName = (TextView) findViewById(R.id.show_tourny_data_name);
        mNumGames = (TextView) findViewById(R.id.show_tourny_num_games);
        mPinFall = (TextView) findViewById(R.id.show_tourny_pinfall);
        mAvg = (TextView) findViewById(R.id.show_tourny_avg);
        mHighGameTextView = (TextView) findViewById(R.id.show_tourny_high_game);
        mLowGameTextView = (TextView) findViewById(R.id.show_tourny_low_game);
        mShowGamesButton = (Button) findViewById(R.id.show_tourny_get_games);
        mAddGame = (Button) findViewById(R.id.show_tourny_add_game);
        mEdit = (Button) findViewById(R.id.show_tourny_edit);
        mDelete = (Button) findViewById(R.id.show_tourny_delete);
        mSeriesByDate = (Button) findViewById(R.id.show_tourny_series);

        mShowGamesButton.setOnClickListener(this);
        mAddGame.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mSeriesByDate.setOnClickListener(this);
        
        mHighGame = 0;
        // The low starts at 300 so that any game at or below 300 replaces it on the first pass.
        mLowGame = 300;
        
        // Get the index passed to this activity
        Intent startingIntent = getIntent();
        if (startingIntent != null){
            // A missing extra gives -1, which skips loading here and in onResume.
            mTournyIdx = startingIntent.getLongExtra(TOURNY_IDX, -1);
            if (mTournyIdx >= 0){
                // onResume always follows onCreate, so the data is loaded twice on first start.
                showTournamentData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        
        switch(v.getId()){
        
        case R.id.show_tourny_get_games:
            
            // Filter the view stats written activity based on this
            Intent displayEntry = new Intent(getApplicationContext(),
                    ViewStatsEntry.class);
            
            // The filter uses the name currently shown in mName, so it relies on
            // showTournamentData having run.
            String filterCriteria = "name~"
                    + mName.getText().toString();
            displayEntry.putExtra("ADVANCED_FILTER_VIEW", filterCriteria);
            startActivity(displayEntry);
            break;
            
        case R.id.show_tourny_series:
            // filter ShowGamesByDateBowled 
            Intent gamesByDateIntent = new Intent(getApplicationContext(),
                    ShowGamesByDateBowled.class);
            gamesByDateIntent.putExtra("SGBD_TOURNY",
                    mName.getText().toString());
            startActivity(gamesByDateIntent);
            break;
            
        case R.id.show_tourny_add_game:
            
            Intent addIntent = new Intent(getApplicationContext(),
                    AddStatsEntry.class);
            addIntent.putExtra("NAME", mName.getText().toString());
            startActivity(addIntent);
            
            break;
            
        case R.id.show_tourny_delete:
            
            if (mTournyDb != null) {
                mTournyDb.open();
            } else {
                mTournyDb = new TournamentDbAdapter(ShowTournamentData.this);
                mTournyDb.open();
            }
            
            // Get the tourny name for the alert dialog query
            String tournyName = mName.getText().toString();
            // The name is copied here because DeleteTournysTask reads it later, after the
            // tournament row has already been removed.
            mTournyToDelete = tournyName;
            
            // Prompt the user to confirm the removal of the selected tourny info
            AlertDialog.Builder removeBld = new AlertDialog.Builder(this);
            removeBld.setTitle("Remove Tournament/League Entry");
            removeBld.setMessage("Delete " + tournyName
                    + " and remove all saved journal entries and stats?");
            removeBld.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    // Remove the specified tournament from the database
                    boolean didRemove = mTournyDb.removeTournament(mTournyIdx);
                    if (didRemove) {
                        Toast.makeText(ShowTournamentData.this.getApplicationContext(),
                                "Successfully Removed Tournament/League", Toast.LENGTH_SHORT).show();
                        
                        // Also need to notify the system that a backup needs to be done
                        SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        // The BACKUP_DATA flag goes into the default shared preferences. commit()
                        // writes it before the call returns.
                        editor.putBoolean("BACKUP_DATA", true);
                        editor.commit();
                        
                        // Also need to remove the games associated with the deleted tournament 
                        new DeleteTournysTask().execute();
                        
                    } else {
                        Toast.makeText(ShowTournamentData.this.getApplicationContext(),
                                "Could Not Remove Tournament/League", Toast.LENGTH_SHORT).show();
                    }

                    // This closes as soon as the task has started, because removeTournamentGames
                    // opens its own adapters.
                    mTournyDb.close();
                }
            });
            removeBld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    // Cancel
                    mTournyDb.close();
                }
            });
            
            removeBld.show();
            
            break;
            
        case R.id.show_tourny_edit:
            
            Intent editIntent = new Intent(getApplicationContext(),
                    EditTournament.class);
            editIntent.putExtra("TOURNAMENT_NAME", mName.getText().toString());
            startActivity(editIntent);
            
            break;
            
        }
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_show_tourny_data, menu);

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        boolean processedItem = false;
        switch (item.getItemId()) {
        case R.id.menu_show_tourny_edit:
            Intent editIntent = new Intent(getApplicationContext(),
                    EditTournament.class);
            editIntent.putExtra("TOURNAMENT_NAME", mName.getText().toString());
            startActivity(editIntent);
            
            processedItem = true;
            
            break;
            
        case R.id.menu_view_add:
            
            Intent addIntent = new Intent(getApplicationContext(),
                    AddStatsEntry.class);
            addIntent.putExtra("NAME", mName.getText());
            startActivity(addIntent);
            
            // Unlike the add button, this menu path also closes the screen.
            finish();
          
            processedItem = true;
            
            break;
            
        case R.id.menu_view_delete:
 
            if (mTournyDb != null) {
                mTournyDb.open();
            } else {
                mTournyDb = new TournamentDbAdapter(ShowTournamentData.this);
                mTournyDb.open();
            }
            
            // Get the tourny name for the alert dialog query
            String tournyName = mName.getText().toString();
            mTournyToDelete = tournyName;
            
            // Prompt the user to confirm the removal of the selected tourny info
            AlertDialog.Builder removeBld = new AlertDialog.Builder(this);
            removeBld.setTitle("Remove Tournament/League Entry");
            removeBld.setMessage("Delete " + tournyName
                    + " and remove all saved journal entries and stats?");
            removeBld.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    // Remove the specified tournament from the database
                    boolean didRemove = mTournyDb.removeTournament(mTournyIdx);
                    if (didRemove) {
                        Toast.makeText(ShowTournamentData.this.getApplicationContext(),
                                "Successfully Removed Tournament/League", Toast.LENGTH_SHORT).show();
                        
                        // Also need to notify the system that a backup needs to be done
                        SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("BACKUP_DATA", true);
                        editor.commit();
                        
                        // Also need to remove the games associated with the deleted tournament 
                        new DeleteTournysTask().execute();
                        
                    } else {
                        Toast.makeText(ShowTournamentData.this.getApplicationContext(),
                                "Could Not Remove Tournament/League", Toast.LENGTH_SHORT).show();
                    }

                    mTournyDb.close();
                }
            });
            removeBld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    // Cancel
                    mTournyDb.close();
                }
            });
            
            removeBld.show();
            
            break;
            
        }
        
        // Returning false for unhandled ids lets the system process them.
        return processedItem;
    }

    /**
     * This runs on the background thread of DeleteTournysTask. For every stats row whose name
     * matches, it removes the stats entry and the rows keyed by the same journal id in the pins,
     * multi pin, calculation and frame score tables.
     */
    private boolean removeTournamentGames(String nameToSearch) {
        boolean didRemove = false;
         
        mStatsDbAdapter = new StatsDbAdapter(this);
        mPinsDb = new PinsDbAdapter(this);
        mMultiDb = new MultiPinDbAdapter(this);
        mCalcDb = new CalculationsDbAdapter(this);
        mFrameDb = new FrameScoreDbAdapter(this);
        
        if (mStatsDbAdapter != null) {
            
            // Open all the tables needed to perform this task
            mStatsDbAdapter.open();
            mPinsDb.open();
            mMultiDb.open();
            mCalcDb.open();
            mFrameDb.open();
            
            // Get the correct games based on the tournament names when this tournament was logged
            Cursor gamesCursor = mStatsDbAdapter.getCursorForNameFilter(nameToSearch);
            if (gamesCursor != null) {
                // Delete the associated frame score table row
                // in the sub tables, since they will not work
                // without the association to the "parent table"
                gamesCursor.moveToFirst();
                for (int gameIdx = 0; gameIdx < gamesCursor.getCount(); gameIdx++) {
                    
                    // There is a journal entry to go along with this pin fall value
                    int idxColumn = gamesCursor.getColumnIndex("_id");
                    // The stats row's _id is the journal id that the four sub tables use as their
                    // key.
                    long journalIdx = gamesCursor.getLong(idxColumn);

                    // Delete the journal entry and all its sub entries
                    mStatsDbAdapter.removeStatsEntry(journalIdx);

                    // Remove the pins entries
                    mPinsDb.removePinsByJournalId(journalIdx);

                    // Remove the multi pin entries
                    mMultiDb.removeMultiPinsByJournalId(journalIdx);

                    // Remove the calculated values associated with this journal
                    // entry too
                    mCalcDb.removeCalculationByJournalId(journalIdx);

                    // Finally remove the frame scores associated with this
                    // journal entry
                    mFrameDb.removeFrameScoreByJournalId(journalIdx);

                    gamesCursor.moveToNext();
                }
                gamesCursor.close();
                // This is true whenever the cursor is non-null, including when no games matched
                // the name.
                didRemove = true;
            }
            
            // Close all the tables we were using
            mStatsDbAdapter.close();
            mPinsDb.close();
            mMultiDb.close();
            mCalcDb.close();
            mFrameDb.close();
        } else {
            Toast.makeText(this, "Failed to open journal database", Toast.LENGTH_SHORT).show();
        }
        return didRemove;
    }

    @Override
    protected void onResume() {
        // Reloading here picks up edits and added games when the user returns to this screen.
        if (mTournyIdx >= 0){
            showTournamentData();
        }
        super.onResume();
    }
    
    private void showTournamentData(){
        
        // Since we are populating this with new stats, reset the data
        mHighGame = 0;
        mLowGame = 300;
        
        // Open the tournament db to display the correct stats
        if (mTournyDb != null){
            mTournyDb.OpenReadOnlyDb();
        } else {
            mTournyDb = new TournamentDbAdapter(this);
            mTournyDb.OpenReadOnlyDb();
        }
        
        // Open the journal db to populate the stat fields
        if (mStatsDbAdapter != null){
            mStatsDbAdapter.OpenReadOnlyDb();
        } else {
            mStatsDbAdapter = new StatsDbAdapter(this);
            mStatsDbAdapter.OpenReadOnlyDb();
        }
        
        // Get the tournament data 
        if (mStatsDbAdapter != null && mTournyDb != null) {
            
            mTournyCursor = mTournyDb.getTournamentAtRowIdx(mTournyIdx);
            if (mTournyCursor != null) {

                // Get the name string to get the stats and set the view
                mTournyCursor.moveToFirst();
                mTournyName = mTournyCursor.getString(mTournyCursor
                        .getColumnIndex("name"));
                
                // Get the correct games based on the tournament names when
                // this tournament was logged
                mStatsCursor = mStatsDbAdapter.getCursorForNameFilter(mTournyName);
                
                // Set the name text
                mName.setText(mTournyName);
                
                if (mStatsCursor != null){
                    mStatsCursor.moveToFirst();
                    int statsCount = mStatsCursor.getCount();
                    
                    // Set the game count
                    mNumGames.setText(String.valueOf(statsCount));
                    
                    int pinFall = 0;
                    for (int idx = 0; idx < statsCount; idx++ ){
                        
                        // Get the score from this index
                        int currentGame = mStatsCursor.getInt(StatsDbAdapter.COL_SCORE);
                        
                        // Add to the pin fall
                        pinFall += currentGame;
                        
                        // Check the current game to see if it's the high
                        if (currentGame > mHighGame){
                            mHighGame = currentGame;
                        }
                        
                        if (currentGame < mLowGame){
                            mLowGame = currentGame;
                        }
                        
                        // Move to the next game
                        mStatsCursor.moveToNext();
                    }
                    
                    // With zero games, the pin fall, average, high and low views keep their
                    // earlier text.
                    if (statsCount > 0){
                        // Display the pinfall
                        mPinFall.setText(String.valueOf(pinFall));
                        
                        // Compute the average and show it in the UI
                        float avgAsFloat = (float) pinFall / statsCount;
                        String avgAsString = String.valueOf(avgAsFloat);
                        if (avgAsString.length() <= 5) {
                            mAvg.setText(avgAsString);
                        } else {
                            mAvg.setText(avgAsString.substring(0, 5));
                        }
                        mHighGameTextView.setText(String.valueOf(mHighGame));
                        mLowGameTextView.setText(String.valueOf(mLowGame));
                    }
                    
                    // Close the stats cursor
                    mStatsCursor.close();
                    
                } else {
                    Toast.makeText(ShowTournamentData.this, "No games found for " + mTournyName, Toast.LENGTH_SHORT).show();
                }

                // Finally, close the tourny cursor
                mTournyCursor.close();
            }
        }
        
        // Finally close the dbs
        mStatsDbAdapter.close();
        mTournyDb.close();
    }
    
    /**
     * This removes the games behind a progress dialog. On success it returns to MyLanePlayTabView
     * with TAB_DISPLAY set to 1 and closes this screen.
     */
    private class DeleteTournysTask extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(ShowTournamentData.this);
        
        @Override
        protected void onPreExecute(){
            this.dialog.setMessage("Removing data...");
            this.dialog.show();
        }
     
        @Override
        protected Boolean doInBackground(final String... args) {
            boolean success = false;
            try {
                // Get the tourny name to delete
                if (mTournyToDelete != null) {
                    // delete all the games associated with this league that
                    // are currently in the db
                    success = removeTournamentGames(mTournyToDelete);
                }
            } catch (Exception e) {
                // Nothing to log for this failure
            }
            
            // This returns false when no name was stored or when the removal threw an exception.
            return success;
        } 
     
        @Override
        protected void onPostExecute(final Boolean success) {
            // dismiss the dialog
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (success != null && success) {
                Toast.makeText(ShowTournamentData.this,
                        "Successfully Removed all Tournament/League games",
                        Toast.LENGTH_SHORT).show();

                // Now go to the my lane play activity
                Intent leavePage = new Intent(
                        getApplicationContext(),
                        MyLanePlayTabView.class);
                leavePage.putExtra(
                        "TAB_DISPLAY",
                        MyLanePlayTabView.TAB_JOURNAL);
                // CLEAR_TOP finishes any activities above an existing MyLanePlayTabView in the
                // task and brings that instance to the front.
                leavePage
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(leavePage);
                
                if(ShowTournamentData.this != null){
                    ShowTournamentData.this.finish();
                }
            } 
        } 
    }
}
