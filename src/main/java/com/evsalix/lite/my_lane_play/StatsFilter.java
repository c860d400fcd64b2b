/*
 * Builds a screen of three spinners for choosing a bowling-alley name, an oil pattern and a ball
 * used, each filled from the stats database with "All" as its first choice. onCreate opens the
 * database read-only, fills the three spinners in turn and then closes the database, so every
 * cursor must be read and closed before that close. Each spinner's listener copies the chosen text
 * into its own field. The options menu leads back to the home activity.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

public class StatsFilter extends Activity implements View.OnClickListener
{
	// Fields
	private StatsDbAdapter mDbAdapter;
	
	private Spinner mNameSpinner;
	private String mNames[];
	/**
	 * Each selection field starts as "All", which matches index 0 of its spinner array, so it
	 * holds a value before any listener fires.
	 */
	private String mNameText = "All";
	
	private Spinner mPatternSpinner;
	private String[] mPatterns;
	private String mPatternText = "All";
	
	private Spinner mBallUsedSpinner;
	private String[] mBallsUsed;
	private String mBallText = "All";
	
	private Button mFilterButton;
	
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.stats_filter );
		
		mNameSpinner = (Spinner) findViewById( R.id.stats_filter_name );
		mPatternSpinner = (Spinner) findViewById( R.id.stats_filter_pattern );
		mBallUsedSpinner = (Spinner) findViewById( R.id.stats_filter_ball_used );
		mFilterButton = (Button) findViewById( R.id.stats_filter_button );
		
		mFilterButton = (Button) findViewById( R.id.stats_filter_button );
		mFilterButton.setOnClickListener( this );

		mDbAdapter = new StatsDbAdapter( this );
		// Read-only access is enough because this screen only queries. The database can be closed
		// straight after filling, since the spinner adapters hold String arrays rather than
		// cursors.
		mDbAdapter.OpenReadOnlyDb();

		getNames();
		getPatterns();
		getBallsUsed();
		
		mDbAdapter.close();
	}
	
	
	private int getNames()
	{
		Cursor c = mDbAdapter.getCursorForNames();
		// A null cursor and an empty one both show a toast and return -1, but only the empty one
		// needs closing. onCreate ignores the return value, so that spinner is left without an
		// adapter.
		if ( c == null )
		{
			Toast.makeText( this, "No Entries Found.", Toast.LENGTH_SHORT ).show();
			return -1;
		}
		else if ( c.getCount() == 0 )
		{
			c.close();
			Toast.makeText( this, "No Entries Found.", Toast.LENGTH_SHORT ).show();
			return -1;
		}
		
		// The array is one longer than the row count to leave index 0 for "All". For example, 3
		// rows give a 4-slot array with the rows in slots 1 to 3.
		mNames = new String[ c.getCount() + 1 ];
		c.moveToFirst();

		// Update First Field with All (for resetting a change)
		mNames[ 0 ] = "All";

		// The loop starts at 1, so the cursor's k-th row lands in slot k. moveToNext after each
		// read keeps the cursor in step with i.
		for ( int i = 1; i <= c.getCount(); ++i )
		{
			String name = c.getString( c.getColumnIndexOrThrow( "name" ) );
			mNames[ i ] = name;
			c.moveToNext();
		}
		c.close();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, mNames );
		adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	    mNameSpinner.setAdapter( adapter );
	    mNameSpinner.setOnItemSelectedListener( new NameItemSelectedListener() ); 

	    return 0;
	}
	
	
	/**
	 * NOTE: Blank pattern entries may exist in the database; they are left
	 * out of the spinner.
	 */
	private int getPatterns()
	{
		Cursor c = mDbAdapter.getCursorForPatterns();
		if ( c == null )
		{
			Toast.makeText( this, "No Entries Found.", Toast.LENGTH_LONG ).show();
			return -1;
		}
		else if ( c.getCount() == 0 )
		{
			c.close();
			Toast.makeText( this, "No Entries Found.", Toast.LENGTH_LONG ).show();
			return -1;
		}
		
		mPatterns = new String[ c.getCount() + 1 ];
		c.moveToFirst();

		// Update first field with All (for resetting a change)
		mPatterns[ 0 ] = "All";

		// A blank pattern (empty or a single space) is only counted, and its slot is left null.
		// This leaves holes in mPatterns that the copy below skips.
		int blankCount = 0;			
		for ( int i = 1; i <= c.getCount(); ++i )
		{
			String pattern = c.getString( c.getColumnIndexOrThrow( "pattern" ) );
			if ( pattern.compareToIgnoreCase( "" ) == 0 || pattern.compareToIgnoreCase( " " ) == 0 )
			{
				blankCount++;
			}				
			else
			{
				mPatterns[ i ] = pattern;
			}
			c.moveToNext();
		}
		c.close();
	    
	    ArrayAdapter<String> adapter2 = null;
	    // For example, 4 rows with 1 blank give a 5-slot mPatterns with one null. tempPatterns
	    // then has 5 - 1 = 4 slots: "All" plus the 3 real patterns, in their original order.
	    if ( blankCount != 0 )
	    {
	    	// If we have blanks, we'll create a reduced sized array and copy over entries
	    	String tempPatterns[] = new String[ mPatterns.length - blankCount ];
		    for ( int i = 0, j = 0; i < mPatterns.length; ++i )
		    {
		    	if ( mPatterns[ i ] != null )
		    	{
			    	if ( mPatterns[ i ].compareToIgnoreCase( "" ) != 0 && mPatterns[ i ].compareToIgnoreCase( " " ) != 0 )
			    	{
			    		tempPatterns[ j++ ] = mPatterns[ i ];
			    	}				
		    	}
		    }
		    adapter2 = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, tempPatterns );		
	    }
	    else
	    {
	    	// 	simple case of no blanks
			adapter2 = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, mPatterns );
	    }
	    adapter2.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	    mPatternSpinner.setAdapter( adapter2 );
	    mPatternSpinner.setOnItemSelectedListener( new PatternItemSelectedListener() );

	    return 0;
	}
	
	
	private int getBallsUsed()
	{
		Cursor c = mDbAdapter.getCursorForBallsUsed();
		if ( c == null )
		{
			Toast.makeText( this, "No Entries Found.", Toast.LENGTH_LONG ).show();
			return -1;
		}
		else if ( c.getCount() == 0 )
		{
			c.close();
			Toast.makeText( this, "No Entries Found.", Toast.LENGTH_LONG ).show();
			return -1;
		}

		// Ball names follow the same "All"-first layout as the names. Unlike patterns, blank ball
		// entries are kept.
		mBallsUsed = new String[ c.getCount() + 1 ];
		c.moveToFirst();

		// Update First Field with All (for resetting a change)
		mBallsUsed[ 0 ] = "All";

		for ( int i = 1; i <= c.getCount(); ++i )
		{
			String ball = c.getString( c.getColumnIndexOrThrow( "ball_used" ) );
			mBallsUsed[ i ] = ball;
			c.moveToNext();
		}
		c.close();
	    
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, mBallsUsed );
		adapter3.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	    mBallUsedSpinner.setAdapter( adapter3 );
	    mBallUsedSpinner.setOnItemSelectedListener( new BallItemSelectedListener() );

	    return 0;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		MenuInflater inflater = getMenuInflater();
		// The menu items come from the menu_filter resource. Returning true makes the menu show.
		inflater.inflate( R.menu.menu_filter, menu );
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
	    boolean result = true;
	    Intent i;

	    switch ( item.getItemId() )
	    {
             case ( R.id.menu_filter_home ):
            	 i = new Intent( this, MyLanePlayLite.class );
            	 // CLEAR_TOP closes any activities above an existing home instance in the task
            	 // instead of stacking another one, and finish ends this screen as well.
            	 i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            	 startActivity( i );
            	 finish();
            	 break;

             default:
                 // Returning false reports the item as unhandled, so the framework's default
                 // handling can still act on it.
                 result = false;
                 break;
	    }

	    return result;
	}
	

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
		case R.id.stats_filter_button:
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Event handler for selection on the Name spinner
	 */
	public class NameItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected( AdapterView<?> parent, View view, int pos, long id )
		{
			// The text comes from the spinner's own adapter array, so position 0 yields "All".
			mNameText = parent.getItemAtPosition(pos).toString();
		}
		
		public void onNothingSelected( AdapterView parent )
		{
			// Do nothing.
		}
	}
	
	
	/**
	 * Event handler for selection on the Pattern spinner
	 */
	public class PatternItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected( AdapterView<?> parent, View view, int pos, long id )
		{
			// When blanks were dropped, pos indexes the compacted array rather than mPatterns, so
			// the text is read through the adapter and not from mPatterns.
			mPatternText = parent.getItemAtPosition(pos).toString();
		}
		
		public void onNothingSelected( AdapterView parent )
		{
			// Do nothing.
		}
	}
	
	
	/**
	 * Event handler for selection on the Ball Used spinner
	 */
	public class BallItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected( AdapterView<?> parent, View view, int pos, long id )
		{
			// The chosen ball text is kept only in mBallText; nothing else is updated here.
			mBallText = parent.getItemAtPosition(pos).toString();
		}
		
		public void onNothingSelected( AdapterView parent )
		{
			// Do nothing.
		}
	}
}
