/*
 * Lists journal entries from the stats table, filtered by a query string from the launching intent
 * and ordered by mOrderBy, and shows how many of all entries match. onResume rebuilds the list
 * through showAdvancedFilter whenever that filter string is present. Tapping a row opens
 * ShowStatsEntry for that row id. A long press offers delete, game summary and game stats. Delete
 * opens five database adapters and reads the matching pins, calculations, multi-pin and frame rows
 * before asking for confirmation. The dialog's confirm and cancel handlers close those adapters
 * and cursors again.
 */
package com.evsalix.lite.my_lane_play;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class ViewStatsEntry extends ListActivity implements View.OnClickListener {
	// Application specific constants
	private static final int[] TO = {R.id.stats_table_row_name,
		R.id.stats_table_row_game, R.id.stats_table_row_score};
	private static final String[] FROM = {"name", "game_number", "score"};
	/**
	 * Sizes mSorts so there is one slot per sort option, matching the eight sort constants 0
	 * through 7.
	 */
	private static final int MAX_SORTS = 8;
	private static final int SORT_DATE_HIGHLOW = 0;
	private static final int SORT_DATE_LOWHIGH = 1;
	private static final int SORT_NAME_AZ = 2;
	private static final int SORT_NAME_ZA = 3;
	private static final int SORT_SCORE_HIGHLOW = 4;
	private static final int SORT_SCORE_LOWHIGH = 5;
	private static final int SORT_GAME_HIGHLOW = 6;
	private static final int SORT_GAME_LOWHIGH = 7;
	/**
	 * Key of the intent extra read in onCreate; its value goes straight to
	 * getDisplayCursorJournalFilter as the filter.
	 */
	public static final String ADVANCED_FILTER = "ADVANCED_FILTER_VIEW";
		
	// Context Menu constants
	private static final int DELETE_ID = Menu.FIRST;
	/**
	 * Context menu item ids are consecutive from Menu.FIRST and are matched again in
	 * onContextItemSelected.
	 */
	private static final int GAME_SUMMARY_ID = Menu.FIRST + 1;
	private static final int GAME_STATS_ID = Menu.FIRST + 2;
	
	/**
	 * Used inside dialog listeners, where "this" would mean the listener rather than the activity.
	 */
	private Context mContext = this;
	private Cursor mCursor;
	private Button mAddEntry;
	private Button mFilter;
	private RadioButton[] mSorts;
	private ListView mViewStatsListView;
	private StatsDbAdapter mDbAdapter;
	/**
	 * Cursor currently bound to the list; it is replaced through changeCursor on each refresh and
	 * closed in onDestroy.
	 */
	private Cursor mCursorList;
	private String mAdvancedFilter;
	private TextView mTotalRecords;
	private PinsDbAdapter mPinsDbAdapter;
	private CalculationsDbAdapter mCalcDbAdapter;
	private MultiPinDbAdapter mMultiDbAdapter;
	/**
	 * Row ids found by showPinStats, with -1 meaning that table has no row for the journal entry.
	 */
	private long mPinIdx;
	private long mCalcIdx;
	private long mMultiIdx;
	private SimpleCursorAdapter mAdapter;
	private FrameScoreDbAdapter mFramesDb;
	/**
	 * Default order puts the highest id, and so the newest entry, first.
	 */
	private String mOrderBy = "_id DESC";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_stats_entry);

		mAddEntry = (Button) findViewById(R.id.view_stats_add);
		mFilter = (Button) findViewById(R.id.view_stats_filter);

		mAddEntry.setOnClickListener(this);
		mFilter.setOnClickListener(this);
		// Null when the extra is absent; then onResume never loads rows and the list stays empty.
		mAdvancedFilter = getIntent().getStringExtra(   ViewStatsEntry.ADVANCED_FILTER);  
		
		mTotalRecords = (TextView) findViewById(R.id.view_stats_total_text);

		mViewStatsListView = (ListView) findViewById(android.R.id.list);
		// SimpleCursorAdapter reports the cursor's _id column as the item id, so the id passed on
		// is the journal row's primary key.
		mViewStatsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						ShowStatsEntry.class);
				intent.putExtra("_id", id);
				startActivity(intent);
			}

		});

		registerForContextMenu(getListView()); // Register context menu long press listener
		
		// The slots are allocated but left null here, so the loop in onClick skips every one of
		// them.
		mSorts = new RadioButton[MAX_SORTS]; // allocate sort radio button array
	}

	/**
	 * Queries the filtered rows, binds them to the list and writes a "shown/total" counter. For
	 * example, 3 matching rows out of 10 entries give "TOTAL RECORDS SHOWN:  3/10". The adapter is
	 * created on first use and opened on each call.
	 */
	private void showAdvancedFilter() {
		if (mDbAdapter == null) {
			mDbAdapter = new StatsDbAdapter(this);
		}

		mDbAdapter.open();
		
		// Empties the list and closes the cursor it showed; a new adapter is set below when rows match.
		if (mAdapter != null) mAdapter.changeCursor(null);
		mCursorList = mDbAdapter.getDisplayCursorJournalFilter(mAdvancedFilter, mOrderBy);
		
		if (mCursorList != null) {
			// Positions the cursor before its count is checked; the adapter works with it from
			// there.
			mCursorList.moveToFirst();
			// With zero matches the new cursor is closed at once. The list stays empty because
			// changeCursor(null) already cleared it.
			if (mCursorList.getCount() > 0) {
				mAdapter = 
					new SimpleCursorAdapter(this, 
							R.layout.display_stats_entry_table, 
							mCursorList, FROM, TO);
				setListAdapter(mAdapter);
				// A separate cursor over all entries is used only for its count and is closed
				// right after.
				Cursor allCursor = mDbAdapter.getAllStatsCursor();
				if (allCursor != null) {
					mTotalRecords
						.setText(
								"TOTAL RECORDS SHOWN:  "
								+ 
								String.valueOf(mCursorList.getCount())
								+ 
								"/" + String.valueOf(allCursor.getCount()));
	
					allCursor.close();
				}
				else{
					Toast.makeText(this, "Error accessing journal data", Toast.LENGTH_SHORT).show();
					mTotalRecords
					.setText(
							"TOTAL RECORDS SHOWN:  "
							+ 
							"0 / 0");
				}
			}
			else {			
				mCursorList.close();
				Toast.makeText(this, "No Games Found that match search criteria",
						Toast.LENGTH_LONG).show();
				mTotalRecords
				.setText(
						"TOTAL RECORDS SHOWN:  "
						+ 
						"0 / 0");
			}
		}
		mDbAdapter.close();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return from add, filter or detail screens, so edits
		// made there show up here.
		if (mAdvancedFilter != null) {
			showAdvancedFilter();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCursorList != null)
			mCursorList.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Items not matched below leave result false so the menu system can handle them.
		switch(item.getItemId()){
		case R.id.menu_view_add:
			Intent intentAdd = new Intent(this, AddStatsEntry.class);
			startActivity(intentAdd);
			result = true;
			break;
		case R.id.menu_filter_arsenal:
			Intent intentFilter = new Intent(getApplicationContext(),
					JournalStatsFilter.class);
			startActivity(intentFilter);
			result = true;
			break;
		case R.id.menu_view_home:
			Intent intentHome = new Intent(getApplicationContext(),
					MyLanePlayLite.class);
			// CLEAR_TOP removes the activities stacked above an existing home instance, and finish
			// removes this one too.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			finish();
			result = true;
			break;
		}

		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);		
		menu.setHeaderTitle("Journal Entry Options");
		// The order arguments 0 to 2 fix the display order of the three items.
		menu.add(0, DELETE_ID, 0, "Delete Journal Entry");
		menu.add(0, GAME_SUMMARY_ID, 1, "View Game Summary");
		menu.add(0, GAME_STATS_ID, 2, "View Game Stats");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
		.getMenuInfo();
		// Row id of the long-pressed list item, which is the journal entry's _id and the key used
		// in every related table.
		final long id = info.id;
		switch (item.getItemId()) {
		case DELETE_ID:

			// First delete all associated stats from the necessary databases
			mDbAdapter = new StatsDbAdapter(mContext);
			mDbAdapter.open();
			
			mPinsDbAdapter = new PinsDbAdapter(mContext);
			mPinsDbAdapter.open();
			
			mCalcDbAdapter = new CalculationsDbAdapter(mContext);
			mCalcDbAdapter.open();
			
			mMultiDbAdapter = new MultiPinDbAdapter(mContext);
			mMultiDbAdapter.open();
						
			mFramesDb = new FrameScoreDbAdapter(this);
			mFramesDb.open();
			
			String name;
			int game;
			
			final Cursor cursor =  mDbAdapter.getStatsCursorAtRowIdx(id);
			if (cursor != null) {
				// Reads the columns without moving the cursor, so this relies on
				// getStatsCursorAtRowIdx returning it already on its row.
				name = cursor.getString(cursor.getColumnIndex("name"));
				game = cursor.getInt(cursor.getColumnIndex("game_number"));
				cursor.close();
		
				// The related cursors are final so the dialog listeners can use them later.
				// moveToFirst lets the confirm handler read the journal id column from the first
				// row.
				final Cursor pinsCursor = mPinsDbAdapter.getPinsCursorByJournalId(id);

				if (pinsCursor != null) {
					pinsCursor.moveToFirst();				
				}
		
				final Cursor calcCursor  =mCalcDbAdapter.getCalculationsByJournalId(id);			

				if (calcCursor != null) {
					calcCursor.moveToFirst();
				}
			
				final Cursor multiCursor = mMultiDbAdapter.getMultiPinsCursorByJournalId(id);
			
				if (multiCursor != null) {
					multiCursor.moveToFirst();
				}
		
				final Cursor frameCursor = mFramesDb.getFrameScoreByJournalId(id);

				if (frameCursor != null) {
					frameCursor.moveToFirst();
				}
			
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("Remove Journal Entry");
				dialog.setMessage("Delete "
						+
						name +
						" - Game #" + game + "?");			    
				dialog.setPositiveButton("Confirm", 
						new DialogInterface.OnClickListener() {			        						
							public void onClick(DialogInterface arg0, int arg1) {
							// The journal row is removed first, and the related tables are cleaned
							// only if that succeeds; on failure their rows stay untouched.
							if (mDbAdapter.removeStatsEntry(id)) {
								Toast.makeText(mContext, 
										"Successfully Removed Journal Entry", 
										Toast.LENGTH_SHORT).show();
								
								SharedPreferences sp = 
									PreferenceManager.getDefaultSharedPreferences(
											getApplicationContext());
								SharedPreferences.Editor editor = sp.edit();
								// Marks in the default shared preferences that data changed, by
								// setting BACKUP_DATA to true after a successful removal.
								editor.putBoolean("BACKUP_DATA", true);
								editor.commit();
								
								//Now remove the associated stats
								if (pinsCursor != null && pinsCursor.getCount() > 0) {
									// The id passed is read back from the first pins row. It
									// equals id because the cursor was queried by it, and it is
									// stored as a string, hence parseLong.
									if (!mPinsDbAdapter.removePinsByJournalId(
											Long.parseLong(pinsCursor.getString(pinsCursor.getColumnIndex(
											"_journal_id"))))) {
										Toast.makeText(mContext, 
												"Could Not Remove Pins stats assocatied with journal entry", 
												Toast.LENGTH_SHORT).show();
									}
									pinsCursor.close();
								}
								//Now remove the associated calculations
								if (calcCursor != null && calcCursor.getCount() > 0) {
									if (!mCalcDbAdapter.removeCalculationByJournalId(
											calcCursor.getLong(calcCursor.getColumnIndex(
											"_journal_id")))) {
										Toast.makeText(mContext, 
												"Could Not Remove Lane Play stats assocatied with journal entry", 
												Toast.LENGTH_SHORT).show();				
									}
									calcCursor.close();	
								}

								//Now remove the associated multi pins
								if (multiCursor != null  && multiCursor.getCount() > 0) {
									if (!mMultiDbAdapter.removeMultiPinsByJournalId(
									multiCursor.getLong(multiCursor.getColumnIndex(
											"_journal_id")))) {
										Toast.makeText(mContext, 
												"Could Not Remove MultiPins stats assocatied with journal entry", 
												Toast.LENGTH_SHORT).show();
									}
									multiCursor.close();
								}

								// Now remove the frame scores	
								if (frameCursor != null && frameCursor.getCount() > 0) {
									// The frame table's key column is named "journal_id", without
									// the leading underscore used by the other three tables.
									if (!mFramesDb.removeFrameScoreByJournalId(
											frameCursor.getLong(frameCursor.getColumnIndex(
											"journal_id")))) {
												Toast.makeText(mContext, 
														"Could Not Remove Frame Data associated with journal entry", 
														Toast.LENGTH_SHORT).show();	
									}
									frameCursor.close();
								}
								
							} else {
								Toast.makeText(mContext,
										"Could Not Remove Journal Entry",
										Toast.LENGTH_SHORT).show();
							}
								
							// Reached on both success and failure, so the adapters are closed
							// whichever way removal went.
							mDbAdapter.close();
							mPinsDbAdapter.close();
							mCalcDbAdapter.close();
							mMultiDbAdapter.close();
							mFramesDb.close();
							// Closes the related cursors left open when removal failed or a table had no rows
							if (pinsCursor != null) pinsCursor.close();
							if (calcCursor != null) calcCursor.close();
							if (multiCursor != null) multiCursor.close();
							if (frameCursor != null) frameCursor.close();
							
							// Update ListView
							if (mAdvancedFilter != null) {
								showAdvancedFilter();
							}
						}
				});
				dialog.setNegativeButton("Cancel", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// cancel() fires the OnCancelListener below, so the Cancel button
								// releases resources the same way the back key does.
								dialog.cancel();
							}});
				// Cancel and the back key both end here: they delete nothing and only release the
				// adapters and cursors.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						mDbAdapter.close();
						mPinsDbAdapter.close();
						mCalcDbAdapter.close();
						mMultiDbAdapter.close();
						mFramesDb.close();
						if (pinsCursor != null) pinsCursor.close();
						if (calcCursor != null) calcCursor.close();
						if (multiCursor != null) multiCursor.close();
						if (frameCursor != null) frameCursor.close();
					}});
				// show() does not block, so this handler returns true before the user chooses;
				// deletion happens later in the listener.
				dialog.show();
				result = true;
				break;
			} else {
				Toast.makeText(this, "Error accessing context menu", Toast.LENGTH_SHORT).show();
				result = false;
				// This break keeps a failed lookup from falling through into the GAME_STATS_ID
				// case.
				break;
			}
		case GAME_STATS_ID:
			// Show associated statistics for selected entry
			showPinStats(id);
			result = true;
			break;
		case GAME_SUMMARY_ID:
			// The summary screen receives the journal _id under JOURNAL_ID.
			Intent summaryIntent = new Intent(getApplicationContext(), ShowEndGameSummary.class);
			summaryIntent.putExtra("JOURNAL_ID", id);
			startActivity(summaryIntent);
			result = true;
			break;
		default:
			// Ids not created in onCreateContextMenu are passed to the framework.
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}

	/*
	 * Handles the add and filter buttons and keeps the sort radio buttons mutually exclusive
	 */
	@Override
	public void onClick(View v) {
		// For any sort option it unchecks every other non-null radio button; clicking score
		// high-low would uncheck the other seven. Null slots are skipped.
		switch (v.getId()) {

		case R.id.sort_journal_date_highlow:
		case R.id.sort_journal_date_lowhigh:
		case R.id.sort_journal_name_asc:
		case R.id.sort_journal_name_desc:
		case R.id.sort_journal_score_highlow:
		case R.id.sort_journal_score_lowhigh:
		case R.id.sort_journal_game_highlow:
		case R.id.sort_journal_game_lowhigh:
			for (int i = 0; i < MAX_SORTS; i++) {
				if (mSorts[i] != null) {
					if ((v.getId() != (mSorts[i].getId()))) {
						mSorts[i].setChecked(false);
					}
				}
			}
			break;
		case R.id.view_stats_add:
			Intent intent = new Intent(getApplicationContext(),
					AddStatsEntry.class);
			// Behaves the same as the Add option in onOptionsItemSelected.
			startActivity(intent);
			break;
		case R.id.view_stats_filter:
			Intent intent2 = new Intent(getApplicationContext(),
					JournalStatsFilter.class);
			startActivity(intent2);
			break;
		}
	}

	/**
	 * This method pulls the associated journal statistics based on the passed Journal ID 
	 * and displays them.
	 * 
	 * @param journalId - primary key field from table statistic entry to match journal entries to
	 * 										the associated pins, calculations and multi pin tables
	 */
	private void showPinStats(long journalId) {
		// Resets to the -1 sentinel first so values from a previous call cannot leak into this
		// one.
		mPinIdx = -1;
		mCalcIdx = -1;
		mMultiIdx = -1;
		if (mPinsDbAdapter == null) {
			mPinsDbAdapter = new PinsDbAdapter(this);
		}
		
		// Each adapter is opened read-only, since this method only queries, and all three are
		// closed before the intent is built.
		mPinsDbAdapter.OpenReadOnlyDb();

		final Cursor pinsCursor = mPinsDbAdapter.getPinsCursorByJournalId(journalId);

		if (pinsCursor != null) {
			pinsCursor.moveToFirst();
			if (pinsCursor.getCount() > 0) {
				// Only the first matching row's _id is kept; any further rows for the same journal
				// entry are ignored.
				mPinIdx = pinsCursor.getLong(pinsCursor.getColumnIndex("_id"));				
			}
			pinsCursor.close();
		}

		if (mCalcDbAdapter == null) {
			mCalcDbAdapter = new CalculationsDbAdapter(this);
		}
		
		mCalcDbAdapter.OpenReadOnlyDb();
		
		final Cursor calcCursor  = mCalcDbAdapter.getCalculationsByJournalId(journalId);
	
		if (calcCursor != null) {
			calcCursor.moveToFirst();
			if (calcCursor.getCount() > 0) {
				mCalcIdx = calcCursor.getLong(calcCursor.getColumnIndex("_id")); 
			}
			calcCursor.close();
		}
		
		if (mMultiDbAdapter == null) {
			mMultiDbAdapter = new MultiPinDbAdapter(this);
		}
		
		mMultiDbAdapter.OpenReadOnlyDb();
		
		final Cursor multiCursor = mMultiDbAdapter.getMultiPinsCursorByJournalId(journalId);

		if (multiCursor != null) {
			multiCursor.moveToFirst();
			if (multiCursor.getCount() > 0) {
				mMultiIdx = multiCursor.getLong(multiCursor.getColumnIndex("_id"));
			}
			multiCursor.close();
		}	

		mPinsDbAdapter.close();
		mCalcDbAdapter.close();
		mMultiDbAdapter.close();
		
		// The breakdown screen opens if at least one table has a row. For example, a pins row with
		// _id 12 and no others sends PIN_IDX 12, CALC_IDX -1 and MULTI_IDX -1.
		if ((mCalcIdx == -1) && (mPinIdx == -1) && (mMultiIdx == -1)) {
			// No stats exist that match the current Journal Entry
			Toast.makeText(this,  "No statistics have been entered for the selected record",  Toast.LENGTH_SHORT).show();
		}
		else {
			Intent statsIntent = new Intent(
					getApplicationContext(), ShowGameBreakdown.class);
			statsIntent.putExtra("PIN_IDX", mPinIdx);
			statsIntent.putExtra("CALC_IDX", mCalcIdx);
			statsIntent.putExtra("MULTI_IDX", mMultiIdx);
			statsIntent.putExtra("JOURNAL_ID", journalId);

			startActivity(statsIntent);					
		}
	}

}
