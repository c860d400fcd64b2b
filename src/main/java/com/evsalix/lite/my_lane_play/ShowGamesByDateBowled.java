/*
 * Lists bowled series, newest date first, with one entry for each date and tournament pair that
 * has games. The list can be limited to the single tournament named in the SGBD_TOURNY extra.
 * SetDateListViewTask runs setListData off the UI thread to fill mSeriesArrayList from
 * StatsDbAdapter, then binds the result on the UI thread through GamesByDateAdapter. Tapping an
 * entry opens ViewStatsEntry with a filter for that date and tournament.
 */
package com.evsalix.lite.my_lane_play;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ShowGamesByDateBowled extends ListActivity {
	/**
	 * Intent extra key. When it is set, only the named tournament is queried instead of every name
	 * in the database.
	 */
	public static final String GAMES_BY_DATE_FOR_TOURNY = "SGBD_TOURNY";
	private ListView mListView;
	private ArrayList<GameSeries> mSeriesArrayList;
	private StatsDbAdapter mStatsDb;
	private String mGamesForTourny = null;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

	    setContentView(R.layout.show_dates_bowled_list);
	    
	    mListView = getListView();
	    registerForContextMenu(mListView);
	    
	    Intent intent = getIntent();
	    if (intent != null)
	    	mGamesForTourny = intent.getStringExtra(GAMES_BY_DATE_FOR_TOURNY);
	    
	    // The database is read in the background task, and the list stays empty until
	    // onPostExecute binds the results.
	    new SetDateListViewTask().execute();
	}
	
	private void setListData(){
		// A new list is built on each call, so entries from a previous load are not kept.
		mSeriesArrayList = new ArrayList<GameSeries>();
		
		Cursor cDates, cTourny, cSeries;
		String[] listOfTournys = null;
		if (mStatsDb == null)
	    	mStatsDb = new StatsDbAdapter(this);
	    	
	    mStatsDb.OpenReadOnlyDb();
	    
	    cDates = mStatsDb.getCursorForUniqueDates("date DESC");
	    
	    if (mGamesForTourny == null) {
		    cTourny = mStatsDb.getCursorForNames();
		    if (cTourny != null){
		    	cTourny.moveToFirst();
		    	if (cTourny.getCount() > 0){
		    		listOfTournys = new String[cTourny.getCount()];
		    		
		    		// Column 0 of each name row is copied into the array, whose length equals the
		    		// cursor's row count.
		    		for (int i = 0; i < cTourny.getCount(); ++i){
		    			listOfTournys[i] = cTourny.getString(0);
		    			cTourny.moveToNext();
		    		}
		    	}
		    	
		    	cTourny.close();
		    } 
	    } else {
	    	listOfTournys = new String[1];
	    	listOfTournys[0] = mGamesForTourny;
	    }
		 
	    // The dates cursor is read only when there are tournaments to list, and closed either way.
	    if (cDates != null && listOfTournys != null) {
	    	cDates.moveToFirst();
	    	
	    	if (cDates.getCount() > 0){
	    		// Runs one query per date and tournament pair. For example, 3 dates and 2
	    		// tournaments give 6 queries, but a series is added only when its cursor has rows,
	    		// so the list can hold fewer than 6 entries.
	    		for (int i = 0; i < cDates.getCount(); ++i){
	    			String date = cDates.getString(0);
	    			
	    			for (int t = 0; t < listOfTournys.length; ++t) {
	    				cSeries = mStatsDb.getCursorForDatesInTourny(listOfTournys[t], date, "_id DESC");
	    				
	    				if (cSeries != null) {
	    					cSeries.moveToFirst();
	    				
	    					if (cSeries.getCount() > 0) {
	    						// Sized by the number of game rows found for this date and
	    						// tournament.
	    						GameSeries gs = new GameSeries(cSeries.getCount());
	    						gs.setTourny(listOfTournys[t]);
	    						gs.setDate(date);
	    						
	    						for (int j = 0; j < cSeries.getCount(); ++j) {
	    							// Column 1 is read as the score and column 2 as the game
	    							// number.
	    							int score = cSeries.getInt(1);
	    							int game = cSeries.getInt(2);
	    							
	    							gs.setNewGame(game, score);
	    								
	    							cSeries.moveToNext();
	    						}
	    						
	    						mSeriesArrayList.add(gs);
	    					
	    					}
	    					
	    					cSeries.close();
	    				}
	    			}
	    			cDates.moveToNext();
	    		}
	    	}
	    	
	    	cDates.close();
	    } else if (cDates != null) {
	    	cDates.close();
	    }
	    
	    // Closed only after every cursor built from it has been closed.
	    mStatsDb.close();
	}
	
	private class GamesByDateAdapter extends ArrayAdapter<GameSeries> {
        private ArrayList<GameSeries> mSeries;
        
        private TextView mSeriesTotal;
        private TextView mSeriesAvg;
        private TextView mSeriesDate;
        private TextView mTourny;
        private TextView mGames;

        public GamesByDateAdapter(Context context, int textViewResourceId, ArrayList<GameSeries> items) {
	            super(context, textViewResourceId, items);
	            mSeries = items;
        }
	        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; a new row is inflated only when convertView is null.
            View v = convertView;
            if (v == null) {
	                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.show_dates_bowled_row, null);
            }

            GameSeries gs = mSeries.get(position);
            
            if (gs != null) {                
                // These fields are reassigned on every call to point at the current row's views,
                // so they carry no state from one row to the next.
                mSeriesTotal = (TextView) v.findViewById(R.id.show_dates_bowled_series);
                mSeriesAvg = (TextView) v.findViewById(R.id.show_dates_bowled_avg);
                mSeriesDate = (TextView) v.findViewById(R.id.show_dates_bowled_date);
                mTourny = (TextView) v.findViewById(R.id.show_dates_bowled_tourny);
                mGames = (TextView) v.findViewById(R.id.show_dates_bowled_games);
                
                mSeriesTotal.setText("Series: " + String.valueOf(gs.getSeries()));
                mSeriesAvg.setText("Avg:  " + gs.getAvg());
                mSeriesDate.setText(gs.getConvertedDate());
                mTourny.setText("Bowled In: " + gs.getTourny());
                mGames.setText("Games: " + gs.getGames());
            }
            
            return v;
        }
    }
	
	private class SetDateListViewTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {		    
		    Toast.makeText(ShowGamesByDateBowled.this, "Please Wait...", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected Boolean doInBackground(String... arg0) {		
			// Runs on a worker thread. mSeriesArrayList is read in onPostExecute only after this
			// method returns.
			setListData();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success){	    
		    if (mSeriesArrayList != null && !mSeriesArrayList.isEmpty()) {
		    	GamesByDateAdapter adapter = new GamesByDateAdapter(ShowGamesByDateBowled.this, 
		    	            R.layout.high_series_row, mSeriesArrayList);
		    	        
		    	mListView.setAdapter(adapter);
		    	
		    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    		@Override
		    		public void onItemClick(AdapterView<?> _av, View _v, int _listViewIndex, long _dbIndex){
		    			GameSeries gs = (GameSeries) _av.getItemAtPosition(_listViewIndex);

		    			// The filter is a list of key~value pairs joined by ';'. For example, date
		    			// X and tournament Y give "date~X;name~Y".
		    			String newFilter = "date~"+gs.getDate()+";name~"+gs.getTourny();
		    			
		    			Intent intent = new Intent(getApplicationContext(), ViewStatsEntry.class);
		    			intent.putExtra("ADVANCED_FILTER_VIEW", newFilter);
		    			startActivity(intent);
		    		}
		    	});
		    } else {
		    	// Shown both when no series were found and when the list was never built.
		    	Toast.makeText(ShowGamesByDateBowled.this, "No games found", Toast.LENGTH_SHORT).show();
		    }
		}
	}
}
