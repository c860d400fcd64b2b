/*
 * Shows every tournament or league record from TournamentDbAdapter in a list with a running total,
 * and reloads it from the database on each resume. Tapping a row opens its details by row id,
 * while a long press offers deleting it or viewing its games by date. Deletion runs in stages: a
 * confirmation dialog removes the tournament row by id, sets the BACKUP_DATA preference, then
 * DeleteTournysTask removes the matching journal entries by name. The name reaches the task
 * through the shared mTournyToDelete field, set before the dialog is shown. Buttons and the
 * options menu start the add, all-games and series screens.
 */
package com.evsalix.lite.my_lane_play;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ViewTournaments extends ListActivity implements View.OnClickListener
    {
	/**
	 * Opened before each use and closed after it; every caller recreates it if it is null.
	 */
	private TournamentDbAdapter mTournyDb;
	private StatsDbAdapter mStatsDb;
	private PinsDbAdapter mPinsDb;
	private MultiPinDbAdapter mMultiDb;
	private CalculationsDbAdapter mCalcDb;
	private FrameScoreDbAdapter mFrameDb;	
	
	/**
	 * Cursor backing the list adapter currently shown; showTournaments replaces it and onDestroy
	 * closes the last one.
	 */
	private Cursor mCursor;
	
	private ListView mTournamentListView;
	private List<String> mDataArray = new ArrayList<String>();

	/**
	 * FROM and TO pair by position, so the "name" column fills the help_list_row_name view of each
	 * row.
	 */
	private static final String[] FROM = { "name" };
	private static final int[] TO = { R.id.help_list_row_name };
	
	/**
	 * Distinct ids starting at Menu.FIRST, so onContextItemSelected can tell the two context
	 * entries apart.
	 */
	private static final int DELETE_ID = Menu.FIRST;
	private static final int GAMES_BY_DATE_ID = Menu.FIRST + 1;
	
	private TextView mTotal;
	
	private Button mAddTourny, mShowAll, mViewSeries;
	
	/**
	 * Captured in the delete case of onContextItemSelected and read later by DeleteTournysTask,
	 * which is started with no arguments.
	 */
	private String mTournyToDelete;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	    {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.view_tournaments);
	    
	    mTotal = (TextView)findViewById( R.id.view_tournaments_total_text);
	   
	    mAddTourny = (Button)findViewById(R.id.view_tournament_add_new);
	    mShowAll = (Button)findViewById(R.id.view_tournament_show_all);
	    mViewSeries = (Button)findViewById(R.id.view_tournament_show_series);
	    
	    mAddTourny.setOnClickListener( this);
	    mShowAll.setOnClickListener( this);
	    mViewSeries.setOnClickListener( this);
	    
	    mTournyDb = new TournamentDbAdapter(this);

	    mTournamentListView = getListView();
	    mTournamentListView.setTextFilterEnabled(true);
	    mTournamentListView.setOnItemClickListener( 
		    new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView _av, View view, 
						int _listViewIndex, long _dbIndex) 
				{
					Intent intent = new Intent( 
							getApplicationContext(), 
							ShowTournamentData.class);
					// For a SimpleCursorAdapter the item id is the row's _id value, so the details
					// screen receives the database id rather than the list position.
					intent.putExtra("TOURNY_IDX", _dbIndex);
					startActivity(intent);
				}
			});
	    
	    // Without this a long press would never reach onCreateContextMenu.
	    registerForContextMenu(mTournamentListView);
	    }
	
	private void showTournaments()
		{
	    // Reopens the adapter read-only on every refresh because it is closed again at the end of
	    // this method.
	    if (mTournyDb != null)
		{
		mTournyDb.OpenReadOnlyDb();
		}
	    else
		{
		mTournyDb = new TournamentDbAdapter(this);
		mTournyDb.OpenReadOnlyDb();
		}
	
	    if (mTournyDb != null)
		{
		// The cursor the list showed until now; closed once the new adapter replaces it
		Cursor oldCursor = mCursor;
		mCursor = mTournyDb.getAllTournaments();
		if (mCursor != null)
		    {
		    mCursor.moveToFirst();
		    int total = mCursor.getCount();

		    SimpleCursorAdapter records = new SimpleCursorAdapter(
			    this, R.layout.help_list, mCursor, FROM, TO);
		    setListAdapter(records);
		    // The old cursor is closed only after setListAdapter has swapped in the new one, so
		    // the list is never bound to a closed cursor.
		    if (oldCursor != null)
			{
			oldCursor.close();
			}

		    // The count is the number of rows the query returned, e.g. three tournaments give
		    // "Total Records: 3".
		    mTotal.setText("Total Records: " + total);
		    }
		else
		    {
		    mTotal.setText("Total Records: 0");
		    }

		mTournyDb.close();
		}
	    else
		{
		mTotal.setText("Total Records: 0");
		}
	    }
	
	@Override
    protected void onResume()
	    {
	    super.onResume();
	    // Refreshing here makes tournaments added or removed on other screens appear when the user
	    // returns.
	    showTournaments();
	    }
	
	@Override
	protected void onDestroy() 
	    {
		super.onDestroy();
		if( mCursor != null)
		    {
		    mCursor.close();	
		    }
	    }
	
	@Override
	public void onCreateContextMenu( ContextMenu menu, View v, 
		ContextMenu.ContextMenuInfo menuInfo)
	    {
        super.onCreateContextMenu( menu, v, menuInfo);
        menu.setHeaderTitle("Tournament/League Options");
        // Order values 0 and 1 place the delete entry above the games-by-date entry.
        menu.add(0, DELETE_ID, 0, "Delete Tournament/League");
        menu.add(0, GAMES_BY_DATE_ID, 1, "View Games By Date");
	    }
	
	@Override
	public boolean onContextItemSelected( MenuItem item)
	    {
	    // info.id is the same row id the list passes to onItemClick.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	    final long id = info.id;
	    
	    switch( item.getItemId() )
	    	{
	    	case DELETE_ID:
	    		{
	    		if( mTournyDb != null )
	    		    {
	    		    // Opened writable rather than read-only because the confirm button deletes
	    		    // through this adapter.
	    		    mTournyDb.open();
	    		    }
	    		else
	    		    {
	    		    mTournyDb = new TournamentDbAdapter(this);
	    		    mTournyDb.open();
	    		    }
	    		
	    		Cursor c = mTournyDb.getTournamentAtRowIdx( id);
	    		if( c == null)
	    		    {
	    		    Toast.makeText(this, "Error accessing context menu", 
	    			    Toast.LENGTH_SHORT).show();
	    		    
	    		    return false;
	    		    }
	    		else
	    		    {
	    		    c.moveToFirst();
	    		    String name = c.getString( 
	    			    c.getColumnIndex( "name"));
	    		    // Kept because the background task removes journal entries by tournament name,
	    		    // and the row is gone once removeTournament succeeds.
	    		    mTournyToDelete = name;
	    		    c.close();
	    		    AlertDialog.Builder dialog = new AlertDialog.Builder( this);
	    		    
	    		    dialog.setTitle("Remove Tournament/League Entry");
	    		    dialog.setMessage("Delete " + name + 
	    			    " and remove all saved journal entries and stats?");
	    		    dialog.setPositiveButton("Confirm", 
	    			    new DialogInterface.OnClickListener()
	    				{
	    				@Override
	    				public void onClick(DialogInterface dialog, int which)
	    				    {
	    				    // The tournament row is removed first; its journal entries are removed
	    				    // only when this call returns true.
	    				    if( mTournyDb.removeTournament(id) == true)
	    					{
	    					Toast.makeText(
	    						getApplicationContext(), 
	    						"Successfully Removed Tournament/League", 
	    						Toast.LENGTH_SHORT).show();
	    					
	    					
	    					SharedPreferences prefs = PreferenceManager.
	    						    getDefaultSharedPreferences(getApplicationContext());
    					    SharedPreferences.Editor editor = prefs.edit();
    					    // Commit the edits!
    					    editor.putBoolean("BACKUP_DATA", true);
    					    editor.commit();
	    					
	    					(new DeleteTournysTask()).execute(new String[0]);
	    					}
	    				    else
	    					{
	    					Toast.makeText(getApplicationContext(), 
	    						"Could Not Remove Tournament/League", 
	    						Toast.LENGTH_SHORT).show();
	    					}
	    				    // Runs after either branch, so the adapter opened for the delete case
	    				    // is closed once the user confirms.
	    				    mTournyDb.close();
	    				    }
	    				});
	    		    dialog.setNegativeButton("Cancel", 
	    			    new DialogInterface.OnClickListener()
	    				{
	    				@Override
	    				public void onClick(DialogInterface dialog, int which)
	    				    {
	    				    mTournyDb.close();
	    				    }
	    				});
	    		    // Back or an outside tap runs neither button, so it closes the adapter too.
	    		    dialog.setOnCancelListener(
	    			    new DialogInterface.OnCancelListener()
	    				{
	    				@Override
	    				public void onCancel(DialogInterface dialog)
	    				    {
	    				    mTournyDb.close();
	    				    }
	    				});
	    		    dialog.show();
	    		    
	    		    return true;
	    		    }
	    		}
	    	// Both branches of the delete case return, so control never falls into this case.
	    	case GAMES_BY_DATE_ID:
	    		{
	    		if( mTournyDb == null)
	    		    {
	    		    mTournyDb = new TournamentDbAdapter(this);
	    		    }
	    		mTournyDb.OpenReadOnlyDb();
	    		Cursor c = mTournyDb.getTournamentAtRowIdx(id);
	    		if( c == null)
	    		    {
	    		    Toast.makeText(this, "Error accessing context menu", 
	    			    Toast.LENGTH_SHORT).show();
	    		    
	    		    return false;
	    		    }
	    		else
	    		    {
	    		    c.moveToFirst();
	    		    
	    		    Intent intent = new Intent( getApplicationContext(), ShowGamesByDateBowled.class);
	    		    String name = c.getString( 
	    			    c.getColumnIndex( "name"));
					// The tournament name, not its id, is what ShowGamesByDateBowled receives
					// under SGBD_TOURNY.
					intent.putExtra( "SGBD_TOURNY", name);
					
					c.close();
					
					startActivity(intent);
					
					mTournyDb.close();
	    		    }
	    		return true;
	    		}
	    	}
	    
	    // Menu ids other than the two above are also reported as handled.
	    return true;
	    }
	
	/**
	 * Removes all games associated with tournament/league
	 * @return true if the journal entries could be queried and were removed
	 */
	private boolean removeTournamentGames( String searchName)
	    {
	    // Fresh adapters are built on every call and all five are opened before the query and
	    // closed on both result paths. The stats cursor holds the journal entries whose name
	    // matches, and each entry's _id is deleted from stats and from the pins, multi-pin,
	    // calculation and frame-score tables keyed by that journal id. For example, two matching
	    // entries with ids 7 and 9 lead to ten removal calls. A non-null cursor returns true even
	    // when it has no rows.
	    mStatsDb = new StatsDbAdapter(this);
    	mPinsDb = new PinsDbAdapter(this);
    	mMultiDb = new MultiPinDbAdapter(this);
    	mCalcDb = new CalculationsDbAdapter( this);
    	mFrameDb = new FrameScoreDbAdapter( this);
	    
	    if (mStatsDb != null)
		{
		Cursor c = null;
		
		mStatsDb.open();
		mPinsDb.open();
		mMultiDb.open();
		mCalcDb.open();
		mFrameDb.open();
		
		c = mStatsDb.getCursorForNameFilter(searchName);
		
		if( c != null)
		    {
		    c.moveToFirst();
		    long t = 0;
		    
		    // Steps once per row; moveToNext at the end of the body advances to the following
		    // entry.
		    for( int i = 0; i < c.getCount(); i++)
			{
			t = c.getLong( c.getColumnIndex(
				"_id"));
			
			mStatsDb.removeStatsEntry(t);
			mPinsDb.removePinsByJournalId(t);
			mMultiDb.removeMultiPinsByJournalId(t);
			mCalcDb.removeCalculationByJournalId(t);
			mFrameDb.removeFrameScoreByJournalId(t);
			c.moveToNext();
			}
		    
		    c.close();
		    mStatsDb.close();
		    mPinsDb.close();
		    mMultiDb.close();
		    mCalcDb.close();
		    mFrameDb.close();
		    return true;
		    }
		else
		    {
		    mStatsDb.close();
		    mPinsDb.close();
		    mMultiDb.close();
		    mCalcDb.close();
		    mFrameDb.close();
		    return false;
		    }
		}
	    else
		{
		Toast.makeText(this, "Failed to open journal database", 
			Toast.LENGTH_SHORT).show();
		}
		    
	    return false;
	    }
	
	/**
	 * Runs removeTournamentGames off the UI thread while a progress dialog is shown, and turns any
	 * exception into a false result.
	 */
	private class DeleteTournysTask extends AsyncTask<String, Void, Boolean> 
	    {
		/**
		 * Created with the activity as its context when the task object is built, before
		 * onPreExecute shows it.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
			ViewTournaments.this);
		
		@Override
	    protected void onPreExecute() 
		{
		dialog.setMessage("Removing data...");
		dialog.show();
	    }
		
		@Override
		protected Boolean doInBackground(String... args) 
		    {
		    try
			{
			// A null name ends the task with false, so no rows are touched.
			if( mTournyToDelete != null)
			    {
			    return removeTournamentGames( mTournyToDelete);
			    }
			return false;
			}
		    catch( Exception e)
			{
			return false;
			}
		    }
	    
		@Override
	    protected void onPostExecute(Boolean success) 
		{
		// Dismisses only if still showing, since the dialog could already be gone.
		if( dialog.isShowing())
		    {
		    dialog.dismiss();
		    }
		if( success != null)
		    {
		    
		    // Only a true result shows the toast and reloads the list; false ends silently apart
		    // from closing the dialog.
		    if( success == true)
			{
			Toast.makeText(ViewTournaments.this, "Successfully removed games", 
				Toast.LENGTH_SHORT).show();
			showTournaments();
			}
		    }
	    }
	    }
	
	@Override
    public boolean onCreateOptionsMenu( Menu menu)
	    {
	    super.onCreateOptionsMenu(menu);
	    getMenuInflater().inflate(R.menu.menu_view_tournament, menu);
	    return true;
	    }

	@Override
    public boolean onOptionsItemSelected( MenuItem item)
	    {
	    switch( item.getItemId() )
	    	{
	    	case R.id.menu_view_add:
	    	    {
	    	    Intent intent = new Intent( getApplicationContext(), AddTournament.class);
	    	    
	    	    startActivity( intent);
	    	    // finish() closes this list so it is not left beneath the add screen.
	    	    finish();
	    	    return true;
	    	    }
	    	case R.id.menu_show_all_games:
	    	    {
	    	    Intent intent = new Intent( getApplicationContext(), ViewStatsEntry.class);
	    	    intent.putExtra( "ADVANCED_FILTER_VIEW", "");
		// With CLEAR_TOP, an existing ViewStatsEntry in the task is brought forward and the
		// activities above it are removed, instead of stacking a second copy.
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity( intent);
		    	
		    	return true;
	    	    }
	    	}
	    
	    // Returning false lets unhandled items go to the default handling.
	    return false;
	    }
	
	@Override
    public void onClick( View v)
	    {
	    // The add and show-all buttons start the same intents as the matching options menu items.
	    switch( v.getId() )
	    	{
	    	case R.id.view_tournament_add_new:
	    	    {
	    	    Intent intent = new Intent( getApplicationContext(), AddTournament.class);
	    	    
	    	    startActivity( intent);
	    	    finish();
	    	    break;
	    	    }
	    	case R.id.view_tournament_show_all:
	    	    {
		    	Intent intent = new Intent( getApplicationContext(), ViewStatsEntry.class);
		    	intent.putExtra( "ADVANCED_FILTER_VIEW", "");
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity( intent);
	    	    
		    	break;
	    	    }
	    	case R.id.view_tournament_show_series:
	    	    {
	    		// Unlike the context menu entry, this intent carries no SGBD_TOURNY name.
	    		Intent intent = new Intent( 
	    			getApplicationContext(), 
	    			ShowGamesByDateBowled.class);
	    		startActivity(intent);
	    		
	    		break;
	    	    }
	    	}
	    
	    }
    }
