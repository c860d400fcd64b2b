/*
 * Shows the user's stored bowling balls in a list, narrowed by up to three filters (type, purpose,
 * company) passed in as intent extras, where a value of "All" in any case means no constraint on
 * that field. Every onResume calls showArsenal, which picks one query from the filter combination,
 * falls back to the whole arsenal when a filter matches nothing, swaps in a new cursor adapter and
 * updates a shown/total counter. Tapping a row copies the full record into extras for
 * ShowBallInfo. A long press offers deletion behind a confirmation dialog, or opens
 * ShowGameBreakdown with the ball's name and purpose. The mDbAdapter field is shared and
 * reassigned by each of these paths, each of which opens and closes its own connection.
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
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class ViewArsenal extends ListActivity implements OnClickListener {
	private ListView mViewArsenalListView;
	private static final int DELETE_ID = 1;
	private static final int STATS_ID = 2;
	/**
	 * FROM and TO pair up by position: "name" fills ball_table_row_name, "purpose" the purpose
	 * view and "type" the type view, so both arrays must keep the same length and order.
	 */
	private static final String[] FROM = { "name",
			"purpose",
			"type" };
	private static final int[] TO = { R.id.ball_table_row_name,
			R.id.ball_table_row_purpose, R.id.ball_table_row_type };

	/**
	 * Intent extra keys read in onCreate; showArsenal treats a value equal to "All", ignoring
	 * case, as no filter for that field.
	 */
	public static final String BALL_TYPE_FILTER = "BALL_TYPE_FILTER";
	public static final String BALL_PURPOSE_FILTER = "BALL_PURPOSE_FILTER";
	public static final String BALL_COMPANY_FILTER = "BALL_COMPANY_FILTER";
	private BowlingBallDbAdapter mDbAdapter;
	private SimpleCursorAdapter mAdapter;
	private Cursor mCursorList, mCursor;
	/**
	 * Kept so the anonymous listeners below can pass the activity as a Context.
	 */
	private Context mContext = this;
	private String mBallTypeFilter, mBallPurposeFilter, mBallCompanyFilter;
	private TextView mTotalRecords;
	private Button mAddBall, mFilter;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_arsenal);

		mAddBall = (Button) findViewById(R.id.view_arsenal_add_ball);
		mFilter = (Button) findViewById(R.id.view_arsenal_filter);

		mAddBall.setOnClickListener(this);
		mFilter.setOnClickListener(this);

		/* Get a possible passed in ball type filter */
		Intent i = getIntent();
		// showArsenal calls compareToIgnoreCase on all three filter values, so a caller must put
		// every one of these extras into the intent, using "All" for no filter.
		mBallTypeFilter = i.getStringExtra(ViewArsenal.BALL_TYPE_FILTER);

		/* Get a possible passed in ball purpose filter */
		mBallPurposeFilter = i.getStringExtra(ViewArsenal.BALL_PURPOSE_FILTER);

		/* Get a possible passed in ball company filter */
		mBallCompanyFilter = i.getStringExtra(ViewArsenal.BALL_COMPANY_FILTER);

		mTotalRecords = (TextView) findViewById(R.id.view_arsenal_total_text);

		// ListActivity requires its list to carry the android.R.id.list id.
		mViewArsenalListView = (ListView) findViewById(android.R.id.list);
		mViewArsenalListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView _av, View _v,
							int _listViewIndex, long _dbIndex) {
						// _dbIndex is the row id the cursor adapter reports for the tapped row,
						// used here to fetch the full record on a separate read-only connection.
						mDbAdapter = new BowlingBallDbAdapter(mContext);
						mDbAdapter.OpenReadOnlyDb();
						mCursor = mDbAdapter
								.getBallCursorAtRowIdx(_dbIndex);
						if (mCursor != null) {
							Intent i = new Intent(mContext, ShowBallInfo.class);
							// Column 0 is skipped and columns 1 to 13 are read in order, name
							// through description; columnIdx++ reads and then advances, so name
							// comes from 1 and type from 2. Reordering the query's columns would
							// shift every extra.
							int columnIdx = 1;
							i.putExtra("_id", _dbIndex);
							i.putExtra("name",
									mCursor.getString(columnIdx++));
							i.putExtra("type",
									mCursor.getString(columnIdx++));
							i.putExtra("weight",
									mCursor.getString(columnIdx++));
							i.putExtra("layout",
									mCursor.getString(columnIdx++));
							i.putExtra("thumb_pitch",
									mCursor.getString(columnIdx++));
							i
									.putExtra("finger_pitch",
											mCursor.getString(columnIdx++));
							i.putExtra("span",
									mCursor.getString(columnIdx++));
							i.putExtra("surface",
									mCursor.getString(columnIdx++));
							i.putExtra("pin",
									mCursor.getString(columnIdx++));

							i.putExtra("pap",
									mCursor.getString(columnIdx++));
							i.putExtra("purpose",
									mCursor.getString(columnIdx++));
							i.putExtra("company",
									mCursor
											.getString(columnIdx++));
							i.putExtra("description",
									mCursor.getString(columnIdx++));							
							// The extras already hold the values read, so the connection and the
							// cursor can be closed before the next activity starts.
							mDbAdapter.close();
							mCursor.close();
							startActivity(i);
						} else
							Toast.makeText(mContext,
									"Could not open selected record", Toast.LENGTH_SHORT).show();
						mDbAdapter.close();
					}
				});
		// Enables long-press on list rows, which calls onCreateContextMenu.
		registerForContextMenu(getListView());
	}

	/**
	 * Returns -1 only from the branch that asks the user to retry and 0 otherwise; onResume and
	 * the delete dialog ignore this value.
	 */
	private int showArsenal() {
		// Get all of the rows from the database and create the item list
		mDbAdapter = new BowlingBallDbAdapter(this);
		mDbAdapter.open();

		// decide what kind of filtering to do:
		// no filter, type filter, purpose filter, company filter,
		// type and purpose, purpose and company, type and company,
		if (mBallTypeFilter.compareToIgnoreCase("All") == 0
				&& mBallPurposeFilter.compareToIgnoreCase("All") == 0
				&& mBallCompanyFilter.compareToIgnoreCase("All") == 0) {
			mCursorList = mDbAdapter.getBallArsenalCursor();
			if (mCursorList != null)
				mCursorList.moveToFirst();
		} else if (mBallTypeFilter.compareToIgnoreCase("All") == 0
				&& mBallCompanyFilter.compareToIgnoreCase("All") == 0
				&& mBallPurposeFilter.compareToIgnoreCase("All") != 0) {
			mCursorList = mDbAdapter
					.getBallCursorForBallPurpose(mBallPurposeFilter);
			// On no match, the empty cursor is closed and replaced by the unfiltered one, so the
			// user sees the whole arsenal plus a toast rather than an empty list.
			if (!foundFilterResults(mCursorList)) {
				Toast.makeText(mContext,
						"No matches found for " + mBallPurposeFilter,
						Toast.LENGTH_SHORT).show();
				mCursorList.close();
				mCursorList = mDbAdapter.getBallArsenalCursor();
			}
		} else if (mBallTypeFilter.compareToIgnoreCase("All") != 0
				&& mBallPurposeFilter.compareToIgnoreCase("All") == 0
				&& mBallCompanyFilter.compareToIgnoreCase("All") == 0) {
			mCursorList = mDbAdapter.getBallCursorForBallType(mBallTypeFilter);
			if (!foundFilterResults(mCursorList)) {
				Toast.makeText(mContext,
						"No matches found for " + mBallTypeFilter,
						Toast.LENGTH_SHORT).show();
				mCursorList.close();
				mCursorList = mDbAdapter.getBallArsenalCursor();
			}
		} else if (mBallTypeFilter.compareToIgnoreCase("All") == 0
				&& mBallPurposeFilter.compareToIgnoreCase("All") == 0
				&& mBallCompanyFilter.compareToIgnoreCase("All") != 0) {
			mCursorList = mDbAdapter
					.getBallCursorForBallCompanyFilter(mBallCompanyFilter);
			if (!foundFilterResults(mCursorList)) {
				Toast.makeText(mContext,
						"No matches found for " + mBallCompanyFilter,
						Toast.LENGTH_SHORT).show();
				mCursorList.close();
				mCursorList = mDbAdapter.getBallArsenalCursor();
			}
		} else if (mBallTypeFilter.compareToIgnoreCase("All") != 0
				&& mBallPurposeFilter.compareToIgnoreCase("All") != 0
				&& mBallCompanyFilter.compareToIgnoreCase("All") == 0) {
			mCursorList = mDbAdapter.getCursorForBallTypeAndPurpose(
					mBallTypeFilter, mBallPurposeFilter);
			if (!foundFilterResults(mCursorList)) {
				Toast.makeText(mContext, "No matches found for " + mBallTypeFilter + " and " + mBallPurposeFilter, Toast.LENGTH_SHORT).show();
				mCursorList.close();
				mCursorList = mDbAdapter.getBallArsenalCursor();
			}
		} else if (mBallTypeFilter.compareToIgnoreCase("All") == 0
				&& mBallPurposeFilter.compareToIgnoreCase("All") != 0
				&& mBallCompanyFilter.compareToIgnoreCase("All") != 0) {
			mCursorList = mDbAdapter.getCursorForBallPurposeAndCompany(
					mBallPurposeFilter, mBallCompanyFilter);
			if (!foundFilterResults(mCursorList)) {
				Toast.makeText(mContext, "No matches found for " + mBallCompanyFilter + " and " + mBallPurposeFilter, Toast.LENGTH_SHORT).show();
				mCursorList.close();
				mCursorList = mDbAdapter.getBallArsenalCursor();
			}
		} else if (mBallTypeFilter.compareToIgnoreCase("All") != 0
				&& mBallPurposeFilter.compareToIgnoreCase("All") == 0
				&& mBallCompanyFilter.compareToIgnoreCase("All") != 0) {
			mCursorList = mDbAdapter.getCursorForBallTypeAndCompany(
					mBallTypeFilter, mBallCompanyFilter);
			if (!foundFilterResults(mCursorList)) {
				Toast.makeText(mContext, "No matches found for " + mBallTypeFilter + " and " + mBallCompanyFilter, Toast.LENGTH_SHORT).show();
				mCursorList.close();
				mCursorList = mDbAdapter.getBallArsenalCursor();
			}
		} else if (mBallTypeFilter.compareToIgnoreCase("All") == 0
				|| mBallPurposeFilter.compareToIgnoreCase("All") == 0
				|| mBallCompanyFilter.compareToIgnoreCase("All") == 0) {
			Toast.makeText(mContext,
					"Could not retrieve your ball arsenal, please try again...",
					Toast.LENGTH_LONG).show();
			return -1;
		} else {
			// Reached when no filter is "All"; note the argument order is purpose, type, company,
			// unlike the field order.
			mCursorList = mDbAdapter.getCursorForBallPurposeTypeCompany(
					mBallPurposeFilter, mBallTypeFilter, mBallCompanyFilter);
			if (!foundFilterResults(mCursorList)) {
				Toast.makeText(mContext, "No matches found for " + mBallTypeFilter + ", " + mBallPurposeFilter + ", " + mBallCompanyFilter, Toast.LENGTH_SHORT).show();
				mCursorList.close();
				mCursorList = mDbAdapter.getBallArsenalCursor();
			}
		}
		if (mCursorList != null) {
			// The list's previous cursor is closed once the new adapter has replaced it.
			SimpleCursorAdapter oldAdapter = mAdapter;
			mAdapter = new SimpleCursorAdapter(this, R.layout.display_ball_table,
					mCursorList, FROM, TO);
			setListAdapter(mAdapter);
			if (oldAdapter != null)
				oldAdapter.getCursor().close();

			// The counter reads shown/total; 3 matching balls out of 10 gives "3/10", and after a
			// fallback to the full list both numbers are equal.
			int actualArsenalSize = mCursorList.getCount();
			// A second unfiltered query made only for its row count and closed right away.
			Cursor totalArsenal = mDbAdapter.getBallArsenalCursor();
			if (totalArsenal != null) {
				totalArsenal.moveToFirst();
				mTotalRecords.setText("TOTAL RECORDS SHOWN:  "
						+ String.valueOf(actualArsenalSize) + "/"
						+ String.valueOf(totalArsenal.getCount()));
				totalArsenal.close();
			} else {
				Toast.makeText(this, "Error retrieving arsenal",
						Toast.LENGTH_SHORT).show();
				mTotalRecords.setText("TOTAL RECORDS SHOWN:  0/0");
			}
		} else {
			// The chosen query returned null, so the shown count is reported as 0 against the full
			// arsenal size.
			Cursor totalArsenal = mDbAdapter.getBallArsenalCursor();
			if (totalArsenal != null) {
				totalArsenal.moveToFirst();
				Toast.makeText(this, "Error retrieving arsenal",
						Toast.LENGTH_SHORT).show();
				mTotalRecords.setText("TOTAL RECORDS SHOWN:  0 /"
						+ String.valueOf(totalArsenal.getCount()));
				totalArsenal.close();
			} else {
				Toast.makeText(this, "Error retrieving arsenal",
						Toast.LENGTH_SHORT).show();
				mTotalRecords.setText("TOTAL RECORDS SHOWN:  0/0");
			}
		}
		mDbAdapter.close();
		return 0;
	}

	/**
	 * Returns true only when the cursor has rows and can move to its first one, which also leaves
	 * it positioned at the first row for the adapter.
	 */
	private boolean foundFilterResults(Cursor _cursor) {
		if (_cursor.getCount() == 0)
			return false;
		if (_cursor.moveToFirst()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume picks up balls added in AddBall or removed here when the user
		// comes back to this screen.
		showArsenal();
	}

	@Override
	protected void onDestroy() {
		// Only the cursor still bound to the list needs closing; earlier ones were closed when
		// their adapters were replaced.
		if (mCursorList != null)
			mCursorList.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_view_add:
			Intent i = new Intent(this, AddBall.class);
			startActivity(i);
			return true;
		case R.id.menu_filter_arsenal:
			i = new Intent(this, BallFilter.class);
			startActivity(i);
			return true;
		case R.id.menu_view_home:
			i = new Intent(this, MyLanePlayLite.class);
			// With CLEAR_TOP, this returns to an existing home activity and drops the activities
			// above it; finish also removes this screen.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return true;
		}

		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Bowling Ball Options");
		// These ids are matched in onContextItemSelected; order values 0 and 1 put Delete above
		// Stats.
		menu.add(0, DELETE_ID, 0, "Delete Ball");
		menu.add(0, STATS_ID, 1, "Ball Stats");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// The row id of the long-pressed item, as supplied by the cursor adapter.
		final long id = info.id;
		switch (item.getItemId()) {
		case DELETE_ID: {
			// The connection stays open while the dialog is shown; each way out of the dialog
			// (Confirm, Cancel or dismissal by back) closes it.
			mDbAdapter = new BowlingBallDbAdapter(this);
			mDbAdapter.open();
			Cursor c = mDbAdapter.getBallCursorAtRowIdx(id);
			if (c != null) {
				int idx = c.getColumnIndex("name");
				String ballName = c.getString(idx);
				c.close();
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setTitle("Remove Ball");
				ad.setMessage("Delete " + ballName + "?");
				ad.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (mDbAdapter.removeBall(id)) {
									Toast.makeText(mContext,
											"Successfully Removed Ball",
											Toast.LENGTH_SHORT).show();
									SharedPreferences settings = PreferenceManager
											.getDefaultSharedPreferences(getApplicationContext());
									SharedPreferences.Editor editor = settings
											.edit();
									// After a successful removal, BACKUP_DATA is set to true in
									// the default preferences; commit writes it synchronously.
									editor.putBoolean(
											"BACKUP_DATA", true);
									editor.commit();
								} else
									Toast.makeText(mContext,
											"Could Not Remove Ball",
											Toast.LENGTH_SHORT).show();
								mDbAdapter.close();
								// Refreshes the list and counter so the removed ball disappears;
								// showArsenal opens its own connection.
								showArsenal();
							}
						});
				ad.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mDbAdapter.close();
							}
						});
				ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						mDbAdapter.close();
					}
				});
				ad.show();
			} else {
				mDbAdapter.close();
				Toast.makeText(this, "Error accessing context menu",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}
		case STATS_ID: {
			// Reuses whatever adapter an earlier action left in the field, reopening it read-only.
			if (mDbAdapter == null)
				mDbAdapter = new BowlingBallDbAdapter(this);
			mDbAdapter.OpenReadOnlyDb();
			// The result's columns 0 and 1 hold the name and purpose passed on as BALL_NAME and
			// BALL_PURPOSE; if no row matches the id, no activity starts.
			Cursor c = mDbAdapter.getBallNamePurposeById(id);
			if (c != null) {
				c.moveToFirst();
				if (c.getCount() > 0) {
					Intent i = new Intent(getApplicationContext(),
							ShowGameBreakdown.class);
					i.putExtra("BALL_NAME", c.getString(0));
					i.putExtra("BALL_PURPOSE", c.getString(1));
					startActivity(i);
				} 				
				c.close();
			} 
			mDbAdapter.close();
			
			return true;
		}
		}
		// Ids other than the two added here fall through to the default handling.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// The on-screen buttons start the same screens as the add and filter options menu entries.
		switch (v.getId()) {
		case R.id.view_arsenal_add_ball:
			Intent i = new Intent(this, AddBall.class);
			startActivity(i);
			break;
		case R.id.view_arsenal_filter:
			i = new Intent(this, BallFilter.class);
			startActivity(i);
			break;
		}
	}
}
