/*
 * Shows one bowling ball's details, which it takes from the launching intent's extras, and offers
 * edit, stats, delete and home actions. These actions are available both as on-screen buttons
 * (onClick) and as options-menu items (onOptionsItemSelected), and both handlers run the same
 * steps. Edit reloads the row for mDbIndex through BowlingBallDbAdapter and passes it to EditBall
 * under the same extra keys that onCreate reads. Delete asks for confirmation, removes the row,
 * sets the BACKUP_DATA preference and returns to ViewArsenal with every filter set to "All". Stats
 * and home start their target activity and then finish this one.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class ShowBallInfo extends Activity 
implements View.OnClickListener {
	/**
	 * Row id of the shown ball, read from the "_id" extra, or -1 when that extra is absent. Edit
	 * and delete both use it as the database key.
	 */
	private long mDbIndex;
	/**
	 * Not created in onCreate; the edit and delete paths each create or reuse it, open it before
	 * use and close it afterwards.
	 */
	private BowlingBallDbAdapter mDbAdapter;
	/**
	 * Kept so the dialog's anonymous listeners can build the adapter and the toasts with this
	 * activity as their context.
	 */
	private Context mContext;
	
	private TextView mName;
	private TextView mBallType;
	private TextView mWeight;
	private TextView mLayout;
	private TextView mThumbPitch;
	private TextView mFingerPitch;
	private TextView mSpan;
	private TextView mSurfacePrep;
	private TextView mPin;
	private TextView mPap;
	private TextView mBallPurpose;
	private TextView mBallCompany;
	private TextView mDescription;
	private Button mEdit;
	private Button mStats;
	private Button mDelete;
	private Button mHome;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls below, or every lookup returns
		// null.
		setContentView(R.layout.show_ball_info);
        mContext = this;
        
        mName = (TextView) findViewById(R.id.show_ball_name);
        mBallType = (TextView) findViewById(R.id.show_ball_type);
        mWeight = (TextView) findViewById(R.id.show_ball_weight);
        mLayout = (TextView) findViewById(R.id.show_ball_layout);
        mThumbPitch = (TextView) findViewById(R.id.show_ball_thumb_pitch);
        mFingerPitch = (TextView) findViewById(R.id.show_ball_finger_pitch);
        mSpan = (TextView) findViewById(R.id.show_ball_span);
        mSurfacePrep = (TextView) findViewById(R.id.show_ball_surface_prep);
        mPin = (TextView) findViewById(R.id.show_ball_pin);
        mPap = (TextView) findViewById(R.id.show_ball_pap);
        mBallPurpose = (TextView) findViewById(R.id.show_ball_purpose);
        mBallCompany = (TextView) findViewById(R.id.show_ball_company);
        mDescription = (TextView) findViewById(R.id.show_ball_description);
        
        mEdit = (Button) findViewById(R.id.show_ball_edit);
        mStats = (Button) findViewById(R.id.show_ball_stats);
        mDelete = (Button) findViewById(R.id.show_ball_delete);
        mHome = (Button) findViewById(R.id.show_ball_home);
        
        mEdit.setOnClickListener(this);
        mStats.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mHome.setOnClickListener(this);
        
        Intent intent = getIntent();
        mDbIndex = intent.getLongExtra("_id", -1L);
        
        // Each value comes straight from an extra. A missing key yields null, which setText shows
        // as empty text.
        mName.setText(intent.getStringExtra("name"));
        mBallType.setText(intent.getStringExtra("type"));
        mWeight.setText(intent.getStringExtra("weight"));
        mLayout.setText(intent.getStringExtra("layout"));
        mThumbPitch.setText(intent.getStringExtra("thumb_pitch"));
        mFingerPitch.setText(intent.getStringExtra("finger_pitch"));
        mSpan.setText(intent.getStringExtra("span"));
        mSurfacePrep.setText(intent.getStringExtra("surface"));
        mPin.setText(intent.getStringExtra("pin"));
        mPap.setText(intent.getStringExtra("pap"));
        mBallPurpose.setText(intent.getStringExtra("purpose"));
        mBallCompany.setText(intent.getStringExtra("company"));
        mDescription.setText(intent.getStringExtra("description"));
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	
    	MenuInflater mi = getMenuInflater();
    	mi.inflate(R.menu.menu_show_ball, menu);
    	// Returning true lets the inflated menu be shown.
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Stays false for any item id not handled below, so the method reports that item as not
    	// consumed.
    	boolean visited = false;
    	Cursor c = null;
    	
    	switch(item.getItemId()) {
    	case R.id.menu_show_ball_edit:
    		mDbAdapter = new BowlingBallDbAdapter(this);
    		mDbAdapter.open();
    		c = mDbAdapter.getBallCursorAtRowIdx(mDbIndex);
    		if (c == null) {
    			mDbAdapter.close();
    			Toast.makeText(this, "Could not open record for editing", Toast.LENGTH_SHORT).show();
    		} else {
    			// Column 0 is skipped, and columns 1 through 13 are read in sequence. The putExtra
    			// calls must therefore follow the cursor's column order: column 1 becomes "name"
    			// and column 13 becomes "description".
    			int index = 1;
    			Intent intent = new Intent(getApplicationContext(), EditBall.class);
    			
    			intent.putExtra("_id", mDbIndex);
    			intent.putExtra("name", c.getString(index++));
    		    intent.putExtra("type", c.getString(index++));
    		    intent.putExtra("weight", c.getString(index++));
    		    intent.putExtra("layout", c.getString(index++));
    		    intent.putExtra("thumb_pitch", c.getString(index++));
    		    intent.putExtra("finger_pitch", c.getString(index++));
    		    intent.putExtra("span", c.getString(index++));
    		    intent.putExtra("surface", c.getString(index++));
    		    intent.putExtra("pin", c.getString(index++));
    		    intent.putExtra("pap", c.getString(index++));
    		    intent.putExtra("purpose", c.getString(index++));
    		    intent.putExtra("company", c.getString(index++));
    		    intent.putExtra("description", c.getString(index++));
    		    
    		    // The cursor and the database are released before leaving this activity.
    		    c.close();
    		    mDbAdapter.close();

    		    startActivity(intent);
    		    visited = true;
    		    // Finishing removes this screen from the back stack, so its pre-edit values are
    		    // not shown again after EditBall.
    		    finish();
    		}
    		break;
    	case R.id.menu_show_ball_delete:
    		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    	    dialog.setTitle("Remove Ball");
    	    // The name in the prompt is read from the displayed TextView, not from the database.
    	    dialog.setMessage("Delete "+mName.getText().toString()+"?");

    	    dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
    		   
    	    public void onClick(DialogInterface dialog, int arg1) {
    	    		// Creates a fresh adapter, replacing any adapter left over from an earlier
    	    		// edit.
    	    		mDbAdapter = new BowlingBallDbAdapter(mContext);
    	    		mDbAdapter.open();	

    	    		mDbAdapter.removeBall(mDbIndex);
    	    		Toast toast = Toast.makeText(mContext, mName.getText().toString() + " removed from arsenal", Toast.LENGTH_SHORT);
			        toast.show();
			        
			        mDbAdapter.close();
			        SharedPreferences prefs = PreferenceManager
		            	    .getDefaultSharedPreferences(getApplicationContext());
		                SharedPreferences.Editor editor = prefs.edit();
		                // Marks that the data has changed. commit writes the preference
		                // synchronously, before the navigation below runs.
		                editor.putBoolean("BACKUP_DATA", true);
		                editor.commit();
			        
			        Intent intent = new Intent(getApplicationContext(), ViewArsenal.class);
			        // Reset filters to All
			        intent.putExtra("BALL_PURPOSE_FILTER", "All");
			        intent.putExtra("BALL_TYPE_FILTER", "All");
			        intent.putExtra("BALL_COMPANY_FILTER", "All");
			        
			        // With CLEAR_TOP, if ViewArsenal is already in the task, the activities above
			        // it (this one included) are cleared and it is relaunched with these filter
			        // extras instead of being stacked a second time.
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent);
			        
			        
			        if(mContext != null)
			        	finish();
    	    		} 
    	    });

    	    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int arg1) {
    	      // Canceled.
    	    	}
    	    });
    	    dialog.show();
    	    // Set as soon as the dialog is shown; the deletion itself happens later, and only if
    	    // Confirm is pressed.
    	    visited = true;
    	    break;
    	// Only the displayed name and purpose text are passed; ShowGameBreakdown receives no row
    	// id.
    	case R.id.menu_ball_stats:
    		Intent intent = new Intent(getApplicationContext(), ShowGameBreakdown.class);
    		intent.putExtra("BALL_NAME", mName.getText().toString());
    		intent.putExtra("BALL_PURPOSE", mBallPurpose.getText().toString());
    		startActivity(intent);
    		visited = true;
    		finish();
    		break;
    	case R.id.menu_show_ball_home:
    		// CLEAR_TOP returns to an existing MyLanePlayLite instance and closes the activities
    		// stacked above it.
    		Intent intent1 = new Intent(getApplicationContext(), MyLanePlayLite.class);
	    	intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent1);
	    	visited = true;
	    	finish();
    		break;
    	}
    	// True for the four handled items.
    	return visited;
    }

	/**
	 * Button handler that mirrors onOptionsItemSelected, except that it returns no consumed flag.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		Cursor c;
		
		switch (v.getId()) {
		case R.id.show_ball_delete:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    		
    	    dialog.setTitle("Remove Ball");
    	    dialog.setMessage("Delete "+mName.getText().toString()+"?");
    	    
    	    dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
		    		// Reuses an adapter left by an earlier edit and reopens it after its earlier
		    		// close, or creates a new one if none exists.
		    		if (mDbAdapter != null) {
		    			mDbAdapter.open();
		    		} else {
		    			mDbAdapter = new BowlingBallDbAdapter(mContext);
		    			mDbAdapter.open();
		    		}

    	    		// Follows the same post-delete sequence as the menu path: toast, close, set
    	    		// BACKUP_DATA, then open ViewArsenal with the filters reset.
    	    		mDbAdapter.removeBall(mDbIndex);
    	    		Toast toast = Toast.makeText(mContext, mName.getText().toString() + " removed from arsenal", Toast.LENGTH_SHORT);
			        toast.show();
			        mDbAdapter.close();
			        SharedPreferences prefs = PreferenceManager
		            	    .getDefaultSharedPreferences(getApplicationContext());
			        
		            SharedPreferences.Editor editor = prefs.edit();
		            editor.putBoolean("BACKUP_DATA", true);
		            editor.commit();
			        
			        Intent intent = new Intent(getApplicationContext(), ViewArsenal.class);
			        // Reset filters to All
			        intent.putExtra("BALL_PURPOSE_FILTER", "All");
			        intent.putExtra("BALL_TYPE_FILTER", "All");
			        intent.putExtra("BALL_COMPANY_FILTER", "All");
			        
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent);
			        
			        if(mContext != null)
			        	finish();
				}
    	    });

    	    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int arg1) {
    	    	}
    	    });
    	    dialog.show();
			
			break;
		case R.id.show_ball_stats:
			intent = new Intent(getApplicationContext(), ShowGameBreakdown.class);
    		intent.putExtra("BALL_NAME", mName.getText().toString());
    		intent.putExtra("BALL_PURPOSE", mBallPurpose.getText().toString());
    		startActivity(intent);
    		finish();
			break;
		case R.id.show_ball_edit:
			// Copies the cursor into extras the same way as the menu's edit item, so it depends on
			// the same column order.
			mDbAdapter = new BowlingBallDbAdapter(this);
    		mDbAdapter.open();
    		c = mDbAdapter.getBallCursorAtRowIdx(mDbIndex);
    		if (c == null) {
    			mDbAdapter.close();
    			Toast.makeText(this, "Could not open record for editing", Toast.LENGTH_SHORT).show();
    		} else {
    			int index = 1;
    			intent = new Intent(getApplicationContext(), EditBall.class);
    			
    			intent.putExtra("_id", mDbIndex);
    			intent.putExtra("name", c.getString(index++));
    		    intent.putExtra("type", c.getString(index++));
    		    intent.putExtra("weight", c.getString(index++));
    		    intent.putExtra("layout", c.getString(index++));
    		    intent.putExtra("thumb_pitch", c.getString(index++));
    		    intent.putExtra("finger_pitch", c.getString(index++));
    		    intent.putExtra("span", c.getString(index++));
    		    intent.putExtra("surface", c.getString(index++));
    		    intent.putExtra("pin", c.getString(index++));
    		    intent.putExtra("pap", c.getString(index++));
    		    intent.putExtra("purpose", c.getString(index++));
    		    intent.putExtra("company", c.getString(index++));
    		    intent.putExtra("description", c.getString(index++));
    		    
    		    c.close();
    		    mDbAdapter.close();

    		    startActivity(intent);
    		    finish();
    		}
			break;
		case R.id.show_ball_home:
			intent = new Intent(getApplicationContext(), MyLanePlayLite.class);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
	    	finish();
			break;
	 	}
	}
}
