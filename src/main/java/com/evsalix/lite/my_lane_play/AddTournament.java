/*
 * Saves a new tournament or league name through TournamentDbAdapter after checking that no
 * existing entry matches it, then sets the BACKUP_DATA preference and leaves the screen. Where it
 * goes comes from the CALLBACK intent extra. With no extra, it opens MyLanePlayTabView on the
 * journal tab. With "AddStatsEntry", it returns to AddStatsEntry. Any other value just finishes.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddTournament extends Activity implements View.OnClickListener
{
	/**
	 * Intent extra key that callers set to choose where the screen returns after a successful
	 * save.
	 */
	public static final String CALLBACK = "CALLBACK"; 
	private String mCallback;
	private TournamentDbAdapter mTournyDb;
	private EditText mName;
	private Button mSave;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_tournament);
		
		// Get the callback if one was passed (it determines where to return to)
		mCallback = getIntent().getStringExtra(CALLBACK);
		
		mName = (EditText)findViewById(R.id.add_tourny_name);
		mSave = (Button)findViewById(R.id.add_tourny_save);
		mSave.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch ( v.getId() )
		{
		case R.id.add_tourny_save:
			boolean validEntry = true;
			String name = mName.getText().toString();
			// Only an empty name or a single space is refused; in that case the form stays open
			// with a toast.
			if ( name.compareTo("") == 0 || name.compareTo(" ") == 0 )
			{
				Toast.makeText(this, "Please enter a name before saving...",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				mTournyDb = new TournamentDbAdapter(this);
				if ( mTournyDb != null )
				{
					mTournyDb.open();
					
					// make sure there isn't another tournament with that name
					Cursor cursor = mTournyDb.getCursorForNameFilter(name);
					if ( cursor != null )
					{
						cursor.moveToFirst();
						if ( cursor.getCount() > 0 ) // matching tourny found!
						{
							// A match blocks the insert; the database is closed in the else branch
							// further down.
							validEntry = false;
						}
						cursor.close();
					}

					if ( validEntry )
					{
						// add the tournament
						if ( mTournyDb.insertTournament( name ) >= 0 )
						{
							// Here any result of zero or more counts as a successful insert.
							mTournyDb.close();

							// notify the user that the tournament was added
							Toast.makeText(this, name + " Added!", Toast.LENGTH_SHORT).show();

							// flag that the DB needs to be backed up
							SharedPreferences prefs = 
									PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						    // Sets the same BACKUP_DATA preference key used after adding a ball,
						    // committed synchronously.
						    SharedPreferences.Editor editor = prefs.edit();
						    editor.putBoolean("BACKUP_DATA", true);
						    editor.commit();

						    // The callback value picks the next screen. An unrecognised value
						    // starts nothing, and finish below just returns to the previous
						    // activity.
						    if ( mCallback == null )
						    {
								Intent intent = new Intent(this, MyLanePlayTabView.class);
								intent.putExtra("TAB_DISPLAY", MyLanePlayTabView.TAB_JOURNAL);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
						    }
						    else if ( mCallback.compareTo("AddStatsEntry") == 0 )
						    {
								Intent intent = new Intent( getApplicationContext(), AddStatsEntry.class );
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity( intent );
						    }
							finish();
						}
						else // add info failed!
						{
							mTournyDb.close();

							Toast.makeText(this, "Could not add " + name,
									Toast.LENGTH_SHORT).show();
						}
					}
					else // invalid entry!
					{
						// On a duplicate name, the database is closed and the form stays open so a
						// different name can be entered.
						mTournyDb.close();

						Toast.makeText(this, "A tournament/league with that name already exists...",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}
}
