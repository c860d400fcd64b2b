/*
 * Shows a bowler's highest single games and highest series on two pages of a ViewFlipper, with
 * buttons to switch between the pages. Each time the activity resumes, LoadHighGamesTask runs on a
 * background thread: it loads a score cursor, then builds a list of GameSeries by grouping games
 * per bowling date and tournament name, and sorts that list. Back on the UI thread, the task binds
 * the cursor to the games list and the sorted series to the series list. mScoresCursor is shared
 * by the background load, onPostExecute (which hands it to the adapter) and onPause (which closes
 * it).
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ShowHighGames extends Activity implements View.OnClickListener {

    private ListView mGamesList;
    private Button mShowGamesButton;
    private StatsDbAdapter mStatsDb;
    private Cursor mScoresCursor;
    private SimpleCursorAdapter mStatsAdapter;
    private ViewFlipper mFlipper;
    private ArrayList<GameSeries> mListOfSeries;
    private int mScreenToDisplay = 0;
    private ListView mSeriesListView;
    private Button mShowSeriesButton;
    
    /**
     * SCORES and SERIES double as ViewFlipper child indexes, so the games list must be the
     * flipper's first child and the series list its second.
     */
    public final static int SCORES = 0;
    public final static int SERIES = 1;
    /**
     * GAMESTO and GAMESFROM are parallel arrays: the cursor column at GAMESFROM[i] is shown in the
     * view GAMESTO[i], so both must keep the same order and length.
     */
    private static final int[] GAMESTO = {R.id.display_high_game_score,
        R.id.display_high_game_name, R.id.display_high_game_date};
    private static final String[] GAMESFROM = { "score", "name", "date" };

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.show_high_games_flipper);

        mFlipper = (ViewFlipper) this.findViewById(R.id.high_games_flipper);
        mGamesList = (ListView) findViewById(R.id.highgames_list);
        mSeriesListView = (ListView) findViewById(R.id.highseries_list);

        mShowSeriesButton = (Button) findViewById(R.id.show_high_series_button);
        mShowGamesButton = (Button) findViewById(R.id.show_high_games_button);

        mShowSeriesButton.setOnClickListener(this);
        mShowGamesButton.setOnClickListener(this);

        // The same StatsDbAdapter is reused by both loaders, and each loader also creates it if it
        // is still null.
        if (mStatsDb == null) {
            mStatsDb = new StatsDbAdapter(this);
        }
        
        mScreenToDisplay = SCORES;
        mFlipper.setDisplayedChild(mScreenToDisplay);

        mGamesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            /*
             * (non-Javadoc)
             * 
             * @see
             * android.widget.AdapterView.OnItemClickListener#onItemClick(android
             * .widget.AdapterView, android.view.View, int, long)
             */
            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                    long id) {
                
                // The id is the key to the stats entry we need to get the high
                // game for!
                // Open the show stats activity at this index
                Intent displayEntry = new Intent(getApplicationContext(),
                        ShowStatsEntry.class);
                // SimpleCursorAdapter reports the cursor's _id column as the row id, so this
                // passes the stats entry key for the tapped high game.
                displayEntry.putExtra("_id", id);
                startActivity(displayEntry);
            }
        });
        registerForContextMenu(mGamesList);
    }
    
    @Override
    protected void onResume() {
        // Loading before super.onResume means both lists are rebuilt every time the activity
        // returns to the front, for example after a stats entry is viewed.
        getData();
        super.onResume();
    }
    
    private void showHighGames(){
        if (mStatsDb == null) {
            mStatsDb = new StatsDbAdapter(ShowHighGames.this);
        } 
        // The database is opened read-only for the query only; the cursor it returns is kept in
        // mScoresCursor until the adapter swaps it out or onPause closes it.
        mStatsDb.OpenReadOnlyDb();
        
        mScoresCursor = mStatsDb.getAllStatsCursorForScores();
        
        if (mScoresCursor != null) {
            mScoresCursor.moveToFirst();
        }
        
        mStatsDb.close();
    }
    
    private void showHighSeries(){
        // Create a list of game series, just like in the stats activity when
        // showing all the series games were bowled
        mListOfSeries = new ArrayList<GameSeries>();
        
        if (mStatsDb == null) {
            mStatsDb = new StatsDbAdapter(ShowHighGames.this);
        } 
        mStatsDb.OpenReadOnlyDb();

        // dates games were played
        Cursor uniqueDateCursor = mStatsDb
                .getCursorForUniqueDates("date");
        // string arrays of the tournament names 
        Cursor tournyCursor = mStatsDb.getCursorForNames();
        // tournyNames stays null when there are no names, and that skips the whole series build
        // below.
        String[] tournyNames = null;

        // Create a string array of the tournament names
        if (tournyCursor != null) {
            tournyCursor.moveToFirst();
            if (tournyCursor.getCount() > 0) { 
                // The first cursor column holds the name, copied once per row in cursor order.
                tournyNames = new String[tournyCursor.getCount()];
                for (int idx = 0; idx < tournyCursor.getCount(); idx++) {
                    // First column in cursor is the names column
                    tournyNames[idx] = tournyCursor.getString(0);
                    tournyCursor.moveToNext();
                } 
            } 
            tournyCursor.close();
        }
        
        // One query runs per date and tournament pair; for example, 2 dates and 3 tournaments give
        // 6 queries, and only the pairs that return games become a GameSeries.
        if (uniqueDateCursor != null && tournyNames != null) {

            uniqueDateCursor.moveToFirst();
            if (uniqueDateCursor.getCount() > 0) {

                // Iterate through all the unique dates and get the collective
                // games
                // bowled on that date
                for (int dateIdx = 0; dateIdx < uniqueDateCursor.getCount(); dateIdx++) {

                    String targetDate = uniqueDateCursor.getString(0);

                    // Get the list of games bowled in each tournament on this
                    // date
                    for (int tournyIdx = 0; tournyIdx < tournyNames.length; tournyIdx++) {

                        // Get all the games in the given tournament for this
                        // targeted date
                        Cursor seriesCursor = mStatsDb
                                .getCursorForDatesInTourny(tournyNames[tournyIdx],
                                        targetDate, "_id ASC");

                        if (seriesCursor != null) {

                            // Games come back in _id ascending order, so they are added to the
                            // series in the order they were stored.
                            seriesCursor.moveToFirst();
                            if (seriesCursor.getCount() > 0) {

                                // Create the new series, which will be a new
                                // list item for tournament x on date y
                                GameSeries thisSeries = new GameSeries(
                                        seriesCursor.getCount());
                                thisSeries.setTourny(tournyNames[tournyIdx]);
                                thisSeries.setDate(targetDate);

                                for (int idx = 0; idx < seriesCursor.getCount(); idx++) {
                                    // Column 1 is read as the score and column 2 as the game
                                    // number, which relies on the column order of
                                    // getCursorForDatesInTourny.
                                    int theScore = seriesCursor.getInt(1);
                                    int theGame = seriesCursor.getInt(2);
                                    thisSeries.setNewGame(theGame, theScore);
                                    seriesCursor.moveToNext();
                                }

                                // Add this series to the list of series
                                mListOfSeries.add(thisSeries);
                            }
                            seriesCursor.close();
                        }
                    } // end of tournament index
                    // The date cursor advances only after every tournament has been checked for
                    // the current date.
                    uniqueDateCursor.moveToNext();
                } // end of unique date index
            }
            uniqueDateCursor.close();
        }

        // The database closes only after every date, name and series cursor above has been closed.
        mStatsDb.close();
    }

    @Override
    public void onClick(View v) {
        
        // Determine what was clicked
        switch (v.getId()) {
        
        // For any other view id, the screen stays the same, but animate still runs.
        case R.id.show_high_series_button:
            mScreenToDisplay = SERIES;
            break;
            
        case R.id.show_high_games_button:
            mScreenToDisplay = SCORES;
            break;
        }
        
        animate(mScreenToDisplay);
    }

    private void getData() {
        // A new task is needed on each call because an AsyncTask instance can be executed only
        // once.
        new LoadHighGamesTask().execute();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        // Close the cursor
        if (mScoresCursor != null) {
            // The adapter may still point at this closed cursor; the reload on the next onResume
            // supplies a fresh one through changeCursor.
            mScoresCursor.close();
        }
    }

    /**
     * The String arguments are not read, and the Boolean result is always true.
     */
    private class LoadHighGamesTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute(){
            // Runs on the UI thread before doInBackground starts.
            Toast.makeText(ShowHighGames.this, "Please Wait...", Toast.LENGTH_SHORT).show();
        }
     
        @Override
        protected Boolean doInBackground(final String... args) {
            // Populate all the data
            showHighGames();
            // showHighSeries replaces mListOfSeries with a new list, so the sort must come after
            // the build; the resulting order comes from GameSeries's compareTo.
            showHighSeries();
            if (mListOfSeries != null){
                Collections.sort(mListOfSeries);
            }
            
            return true;
        } 
     
        @Override
        protected void onPostExecute(final Boolean success) {
            
            // Show the high series
            if (mListOfSeries != null) {
                // A fresh adapter is built over the new list on every load, and the click listener
                // is attached again each time.
                mSeriesListView.setAdapter(new HighSeriesAdapter(ShowHighGames.this,
                        R.layout.high_series_row, mListOfSeries));
                
                mSeriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {

                        // Get the series entry at this location
                        GameSeries thisSeries = (GameSeries) parent
                                .getItemAtPosition(position);

                        // Build the advanced filter string from this series
                        String advFilterCriteria = "date~"
                                + thisSeries.getDate() + ";"
                                + "name~"
                                + thisSeries.getTourny();

                        // Filter the view stats written activity based on this
                        Intent displayEntry = new Intent(getApplicationContext(),
                                ViewStatsEntry.class);
                        // The filter has the form "date~<date>;name~<tournament>", which is
                        // key~value pairs joined by ';'; ViewStatsEntry reads it from the
                        // ADVANCED_FILTER_VIEW extra.
                        displayEntry.putExtra(
                                "ADVANCED_FILTER_VIEW",
                                advFilterCriteria);
                        startActivity(displayEntry);
                    }
                });
            } else {
                // This branch is reached only if mListOfSeries is still null after the background
                // work.
                Toast.makeText(ShowHighGames.this, "Series list view is null", Toast.LENGTH_SHORT).show();
            }
            
         // Show the high games
            try {
                // Any exception while building the adapter is logged, and the list keeps
                // whatever adapter it had before.
                if (mStatsAdapter != null && mScoresCursor != null) {
                    // changeCursor closes the previous cursor, also one loaded after onPause ran
                    mStatsAdapter.changeCursor(mScoresCursor);
                } else if (mScoresCursor != null) {
                    // The first load creates the adapter and attaches it to the list; later loads
                    // only swap the cursor in through changeCursor above.
                    mStatsAdapter = new SimpleCursorAdapter(
                            ShowHighGames.this, R.layout.display_high_games_data,
                            mScoresCursor, GAMESFROM, GAMESTO);
                    
                    mGamesList.setAdapter(mStatsAdapter);
                }
            } catch (Exception e) {
                Log.e("ShowHighGames", "Could not show the high games", e);
            }
        } 
    }
    
    /**
     * Only the in-animation is changed, to one of seven chosen at random on each switch; the
     * out-animation is left as it was.
     */
    private void animate(int screenToDisplay) {

        // Set the flipper animations
        int[] transitions = { R.anim.hyperspace_out, R.anim.hyperspace_in,
                R.anim.slide_right, R.anim.push_up_in, R.anim.push_left_in,
                R.anim.wave_scale, R.anim.slide_left };

        // Set a random animation
        Random randomTransition = new Random();
        // nextInt(transitions.length) returns 0 through 6, which is always a valid index into the
        // array.
        mFlipper.setInAnimation(ShowHighGames.this,
                transitions[randomTransition.nextInt(transitions.length)]);

        mFlipper.setDisplayedChild(screenToDisplay);
    }

    /**
     * Binds each GameSeries to a high_series_row view, showing the series total, the games, the
     * converted date and the tournament.
     */
    private class HighSeriesAdapter extends ArrayAdapter<GameSeries> {

        private ArrayList<GameSeries> mSeries;
        private TextView mHighSeriesTotal;
        private TextView mSeriesGames;
        private TextView mSeriesDate;
        private TextView mTourny;

        public HighSeriesAdapter(Context context, int textViewResourceId,
                ArrayList<GameSeries> objects) {

            super(context, textViewResourceId, objects);
            // Keeps the same list that was given to the superclass, so position lookups in getView
            // match what the ListView counts.
            this.mSeries = objects;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.ArrayAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Recycled rows are reused as they are; a new row is inflated only when there is none
            // to reuse.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.high_series_row, null);
            }
            // The TextView fields are overwritten on every call, so they only refer to the row
            // currently being bound.
            GameSeries thisSeries = mSeries.get(position);
            if (thisSeries != null) {
                mHighSeriesTotal = (TextView) v
                        .findViewById(R.id.high_series_seriestotal);
                mSeriesGames = (TextView) v
                        .findViewById(R.id.high_series_games);
                mSeriesDate = (TextView) v.findViewById(R.id.high_series_date);
                mTourny = (TextView) v.findViewById(R.id.high_series_tourny);

                // The series total is converted to text with String.valueOf so it is shown as text
                // rather than treated as a resource id.
                mHighSeriesTotal.setText(String.valueOf(thisSeries.getSeries()));
                mSeriesGames.setText("Games: " + thisSeries.getGames());
                mSeriesDate.setText("Date: " + thisSeries.getConvertedDate());
                mTourny.setText("Bowled In: " + thisSeries.getTourny());
            }

            return v;
        }
    }
}
