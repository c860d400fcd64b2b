/*
 * Renames a tournament or league. onCreate shows the name passed under TOURNY_NAME. On save, the
 * new name is checked against the tournament table, that row is renamed, and the name is rewritten
 * in every stats row that used the old one. The flag stat decides both whether the rename may
 * proceed and whether the screen closes; a clash keeps the user here.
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

public class EditTournament extends Activity implements View.OnClickListener 
{
	/**
	 * Intent extra key under which the caller passes the current name.
	 */
	public static final String TOURNY_NAME = "TOURNAMENT_NAME";
	private EditText mName;
	/**
	 * Name on entry. When the extra is missing it is null, and saving simply closes the screen.
	 */
	private String mOrigName;
	private Button mSave;
	private TournamentDbAdapter mTournyDb;
	private StatsDbAdapter mStatsDb;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_tournament);
        
        mName = (EditText)findViewById(R.id.edit_tourny_name);

        mSave = (Button)findViewById(R.id.edit_tourny_save);
        mSave.setOnClickListener(this);
        
        Intent intent = getIntent();
        if (intent != null)
        {
        	mOrigName = intent.getStringExtra(TOURNY_NAME);
        	mName.setText(mOrigName);	
        }
	}
	
	public void onClick(View v) 
	{
		// Defaults to true, so an unchanged name or a missing original still leads to finish.
		boolean stat = true;
		Cursor cursor;
		String name = mName.getText().toString();
		String str;
		
		switch (v.getId())
		{
			case R.id.edit_tourny_save:
				if (mOrigName != null)
				{
					// Exact comparison. An identical name shows a message, and since stat stays
					// true the screen still closes.
					if ( mOrigName.compareTo(mName.getText().toString()) != 0 )
					{
						Cursor origNameCursor;
						long rowIndex;
						// check if a League with that name already exits
						mTournyDb = new TournamentDbAdapter(this);
						if (mTournyDb != null)
						{
							mTournyDb.open();
							// a change of case only is allowed
							if (mOrigName.compareToIgnoreCase(name) == 0)
								stat = true;
							else
							{
								cursor = mTournyDb.getCursorForNameFilter(name);
								if (cursor != null)
								{
									cursor.moveToFirst();
									if (cursor.getCount() > 0)
									{
										stat = false;
									}
									cursor.close();
								}
							}
							
							if (stat == true)
							{
								// league does not exist update the entry in the database
								origNameCursor = mTournyDb.getCursorForNameFilter(mOrigName);
								if (origNameCursor != null)
								{
									if (origNameCursor.moveToFirst())
									{
										rowIndex  = origNameCursor.getLong(0);
										mTournyDb.updateTournament(rowIndex, name);
										// mark the data as needing a backup
										SharedPreferences prefs = PreferenceManager.
								            getDefaultSharedPreferences(getApplicationContext());
								       	SharedPreferences.Editor editor = prefs.edit();
								       	editor.putBoolean("BACKUP_DATA", true);
								       	editor.commit();
									}
									origNameCursor.close();
								}
							}
							else
							{
								// tell the user that a name already exists
								str = "A Tournament or League named " + name + 
									" already exists in the database...";
								Toast.makeText(this, str, Toast.LENGTH_LONG).show();
							}
							mTournyDb.close();
						}
						else
							Toast.makeText(this, "Could not update Tournament/League Name in database", Toast.LENGTH_SHORT).show();
							
						// Runs only when the rename was allowed. Each stats row matching the
						// original name gets the new one.
						if (stat == true)
						{
							// league / tourny name was modified
							// update all stats with new name
							mStatsDb = new StatsDbAdapter(this);
							if (mStatsDb != null)
							{
								mStatsDb.open();
								origNameCursor = mStatsDb.getCursorForNameFilter(mOrigName);
								if (origNameCursor != null)
								{
									if (origNameCursor.moveToFirst())
									{
										for (int i = 0; i < origNameCursor.getCount(); i++)
										{
											rowIndex = origNameCursor.getLong(0);
											mStatsDb.updateTournyName(rowIndex, name);
											origNameCursor.moveToNext();
										}
									}
									origNameCursor.close();
								}
								mStatsDb.close();
							}
							else
								Toast.makeText(this, "Could not update new name in existing journal entries", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(this, "Tournament/League name is exactly the same...", Toast.LENGTH_SHORT).show();
					}
				}
				// On a clash stat is false, so the activity stays open for another try.
				if (stat)
					finish();
				break;
		}
	}
}
