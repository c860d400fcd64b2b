/*
 * Collects a bowler name and stores it as a new Bowler through StatsDbAdapter, refusing any name
 * the database already holds. onClick rejects a blank name and otherwise calls saveBowler, which
 * opens the database, looks the name up, and either shows a warning dialog or inserts the bowler
 * and leaves the screen.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddBowler extends Activity implements View.OnClickListener
{
	private EditText mName;
	private Button mSave;
	/**
	 * Created in onCreate and opened and closed again for each save attempt.
	 */
	private StatsDbAdapter mDataBase;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_player);
		
		mName = (EditText)findViewById(R.id.add_player_name);
		mSave = (Button)findViewById(R.id.save_player_button);
		mSave.setOnClickListener(this);
		mDataBase = new StatsDbAdapter(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch ( v.getId() )
		{
		case R.id.save_player_button:
			String name = mName.getText().toString();
			// Only an empty string or a single space is rejected; any other text is passed to
			// saveBowler.
			if ( name != null && name.compareTo("") != 0 && name.compareTo(" ") != 0 )
			{
				saveBowler(name);
			}
			else
			{
				Toast.makeText(this, "Must enter a bowler name before saving",
						Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			break;
		}
	}
	
	private void saveBowler(String name)
	{
		if ( mDataBase == null )
		{
			mDataBase = new StatsDbAdapter(this);
		}

		mDataBase.open();
		// A cursor with at least one row means a bowler with this exact name already exists.
		Cursor player = mDataBase.getDataByBowlerName(name);
		if ( player != null )
		{
			player.moveToFirst();
			if ( player.getCount() > 0 )
			{
				// The database is closed before the dialog is shown. The Ok button does nothing
				// beyond dismissing, so the user stays on this screen to pick another name.
				mDataBase.close();

				// warn that the player already exist
				AlertDialog.Builder badNameAlert = new AlertDialog.Builder(this);
				badNameAlert.setTitle("Name Already Exists");
				badNameAlert.setMessage("A bowler with this name has already been saved.\n\nPlease " +
						"select a new name that is unique.");
				badNameAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
					}
				});
				badNameAlert.show();
			}
			else // no existing player exists with the same name, add the player
			{
				// A new Bowler carries only the name; its other three constructor fields are empty
				// strings.
				Bowler newBowler = new Bowler(name, "", "", "");
				long rowId = mDataBase.insertBowler(newBowler);

				mDataBase.close();
				// A row id above zero counts as success. finish then returns to whichever activity
				// started this one.
				if ( rowId > 0 )
				{
					Toast.makeText(this, "Successfully saved new bowler",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				else
				{
					Toast.makeText(this, "Failed to save new bowler",
							Toast.LENGTH_SHORT).show();
				}
			}
			
			player.close();
		}
		else // no existing player exists with the same name, add the player
		{
			// When the lookup cursor is null, the bowler is inserted without a duplicate check. On
			// success this path opens MyLanePlayLite with FLAG_ACTIVITY_CLEAR_TOP before
			// finishing.
			Bowler newBowler = new Bowler(name, "", "", "");
			long rowId = mDataBase.insertBowler(newBowler);

			mDataBase.close();
			if ( rowId > 0 )
			{
				Toast.makeText(this, "Successfully saved new bowler",
						Toast.LENGTH_SHORT).show();

				Intent intent = new Intent( getApplicationContext(), MyLanePlayLite.class );
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity( intent );
				finish();
			}
			else
			{
				Toast.makeText(this, "Failed to save new bowler",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
