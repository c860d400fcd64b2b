/*
 * Edits one stored bowling ball record. onCreate fills the text fields and three spinners from the
 * launching intent's extras, and the spinner listeners keep the chosen type, purpose and company
 * in fields that onClick reads later. The company spinner lists built-in manufacturer names first,
 * then custom names already stored in the ball database. Pressing update checks that the new name
 * and purpose pair does not clash with another ball, rewrites stats rows that referred to the old
 * name, saves the ball under its row id, flags a backup and returns to the arsenal list. Instance
 * state carries field text and spinner choices across recreation.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class EditBall extends Activity implements View.OnClickListener 
{
	private Button mUpdateButton;
	private EditText mName;
	private EditText mWeight;
	private EditText mLayout;
	private EditText mThumbPitch;
	private EditText mFingerPitch;
	private EditText mSpan;
	private EditText mSurfacePrep;
	private EditText mPin;
	private EditText mPap;
	private EditText mDescription;
	/**
	 * Type string from the launching intent, used only in onCreate to find the matching spinner
	 * position.
	 */
	private String mBallTypeSelected;
	private Spinner mBallCompanySpinner;
	private Spinner mBallType;
	/**
	 * Type spinner's current item text. The default is replaced as soon as the type listener
	 * reports a selection, and this value is what gets saved with the ball.
	 */
	private String mBallTypeText = "Nothing Selected";
	private Spinner mBallPurpose;
	/**
	 * Company from the intent, then replaced by the company listener. It is written to the ball
	 * unchanged on save.
	 */
	private String mBallCompanySelected;
	/**
	 * Starts as the purpose from the intent and is then kept equal to mBallPurposeText by the
	 * purpose listener, so onClick can compare the current choice with mOrigBallPurpose.
	 */
	private String mBallPurposeSelected;
	private String mBallPurposeText = "Nothing Selected";
	private BowlingBallDbAdapter mDbAdapter;
	/**
	 * Database row id of the ball being edited. It is -1 when the intent has no "_id" extra.
	 */
	private long mDbIndex;
	/**
	 * Backing list for the company spinner: built-in names followed by custom ones.
	 * setBallCompanies replaces it with a new list.
	 */
	private List<String> mBallManufacts;
	/**
	 * Scratch list of custom company names read from the database. It is cleared once the names
	 * are copied into mBallManufacts.
	 */
	private List<String> mOtherBallManufacts;
	/**
	 * Name and purpose as they were on entry. They let onClick tell an unchanged ball apart from a
	 * clash, and find the stats rows that still use the old label.
	 */
	private String mOrigBallName;
	private String mOrigBallPurpose;
	private StatsDbAdapter mStatsDbAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_ball);
        
        mName = (EditText)findViewById(R.id.edit_ball_name_text);
        mWeight = (EditText)findViewById(R.id.edit_ball_weight_text);
        mLayout = (EditText)findViewById(R.id.edit_layout_text);
        mThumbPitch = (EditText)findViewById(R.id.edit_thumb_pitch_text);
        mFingerPitch = (EditText)findViewById(R.id.edit_finger_pitch_text);
        mSpan = (EditText)findViewById(R.id.edit_span_text);
        mSurfacePrep = (EditText)findViewById(R.id.edit_surface_prep_text);
        mPin = (EditText)findViewById(R.id.edit_pin_text);
        mPap = (EditText)findViewById(R.id.edit_pap_text);
        mDescription = (EditText)findViewById(R.id.edit_description_text);
        
        mBallCompanySpinner = (Spinner)findViewById(R.id.edit_ball_company_spinner);
        
        mBallType = (Spinner)findViewById(R.id.edit_ball_type_spinner);
        ArrayAdapter<CharSequence> ball_type_adapter = ArrayAdapter.createFromResource(
        		this, R.array.ball_type, android.R.layout.simple_spinner_item);
        ball_type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBallType.setAdapter(ball_type_adapter);
        mBallType.setOnItemSelectedListener(new BallTypeOnItemSelectedListener());
        
        mBallPurpose = (Spinner)findViewById(R.id.edit_ball_purpose_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.ball_purpose_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBallPurpose.setAdapter(adapter);
        mBallPurpose.setOnItemSelectedListener(new MyOnItemSelectedListener());
        
        Intent intent = getIntent();
        if (intent != null)
        {
        	// -1 stands for a missing id; updateBall later receives whatever value was read here.
        	mDbIndex = intent.getLongExtra("_id", -1);
        	
        	mName.setText(intent.getStringExtra("name"));
        	mBallTypeSelected = intent.getStringExtra("type");
        	mWeight.setText(intent.getStringExtra("weight"));
        	mLayout.setText(intent.getStringExtra("layout"));
        	mThumbPitch.setText(intent.getStringExtra("thumb_pitch"));
        	mFingerPitch.setText(intent.getStringExtra("finger_pitch"));
        	mSpan.setText(intent.getStringExtra("span"));
        	mSurfacePrep.setText(intent.getStringExtra("surface"));
        	mPin.setText(intent.getStringExtra("pin"));
        	mPap.setText(intent.getStringExtra("pap"));
        	mBallPurposeSelected = intent.getStringExtra("purpose");
        	mBallCompanySelected = intent.getStringExtra("company");
        	mDescription.setText(intent.getStringExtra("description"));
			
        	// Snapshot taken before any user edits. Renaming compares against this value, not
        	// against the live field.
        	mOrigBallName = mName.getText().toString();
        	mOrigBallPurpose = mBallPurposeSelected;
        
        	// Picks the first spinner item equal to the intent's type, ignoring case. If nothing
        	// matches, the spinner keeps its default first item.
        	for (int x = 0; x < ball_type_adapter.getCount(); x++)
            {
            	String str;
            	str =  (String)ball_type_adapter.getItem(x);
            	// compareToIgnoreCase returns 0 if they are equal
            	if ( str.compareToIgnoreCase(mBallTypeSelected) == 0)
            	{
            		mBallType.setSelection(x, true);
            		break;
            	}
            }
            for (int x = 0; x < adapter.getCount(); x++)
            {
            	String str;
            	str =  (String)adapter.getItem(x);
            	// compareToIgnoreCase returns 0 if they are equal
            	if ( str.compareToIgnoreCase(mBallPurposeSelected) == 0)
            	{
            		mBallPurpose.setSelection(x, true);
            		break;
            	}
            }
            
            // Must run before the adapter is built, because it creates the mBallManufacts list
            // that the adapter wraps.
            setBallCompanies();
            ArrayAdapter<String> company_adapter = new ArrayAdapter<String>(
            		this, android.R.layout.simple_spinner_item, mBallManufacts);
            company_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mBallCompanySpinner.setAdapter(company_adapter);
            mBallCompanySpinner.setOnItemSelectedListener(new CompanySelectedListener());
            
            // Same case-insensitive lookup, run against the merged company list, so a custom
            // company stored on this ball is found too.
            for (int x = 0; x < company_adapter.getCount(); x++)
            {
            	String str;
            	str =  company_adapter.getItem(x);
            	// compareToIgnoreCase returns 0 if they are equal
            	if ( str.compareToIgnoreCase(mBallCompanySelected) == 0)
            	{
            		mBallCompanySpinner.setSelection(x, true);
            		break;
            	}
            }
        } 
        
        mUpdateButton = (Button)findViewById(R.id.update_button);
        mUpdateButton.setOnClickListener(this);

    }

	public void onClick(View v) 
	{
		Cursor cursor;
		// Read once and used three ways: for the empty check, for the duplicate lookup and for the
		// new stats label.
		String name = mName.getText().toString();
		
		switch (v.getId())
		{
			// update button clicked
			case R.id.update_button:
			{
				// Rejects only an empty name or a single space. A name of two spaces passes this
				// test.
				if (name.compareToIgnoreCase("") != 0 &&
					name.compareToIgnoreCase(" ") != 0)
				{
					mDbAdapter = new BowlingBallDbAdapter(this);
		    		mDbAdapter.open();
		    		// Looks for any ball that already has the new name together with the purpose
		    		// now selected in the spinner.
		    		cursor = mDbAdapter.getCursorForBallNameAndPurpose(name, mBallPurposeText);
		    		if (cursor != null)
		    			cursor.moveToFirst();
		    		// Saving goes ahead when the name (ignoring case) and the purpose are both
		    		// unchanged, so the ball does not block itself, or when no row matches.
		    		// Example: editing "Alpha" to "alpha" with the same purpose passes the first
		    		// test. Renaming it to another ball's name with that ball's purpose finds a
		    		// row and takes the else branch.
		    		if ((mOrigBallName.compareToIgnoreCase(name) == 0 &&
		    			mOrigBallPurpose.compareTo(mBallPurposeSelected) == 0) ||
		    			cursor == null || cursor.getCount() <= 0)
		    		{
		    			cursor.close();
					
		    			// update all statistics that use this ball
		    			mStatsDbAdapter = new StatsDbAdapter(EditBall.this);
		    			if (mStatsDbAdapter != null)
		    			{
		    				mStatsDbAdapter.open();
		    				cursor = mStatsDbAdapter.getCursorForBallFilter(mOrigBallName);
		    				if (cursor != null)
		    				{
		    					cursor.moveToFirst();
		    					if (cursor.getCount() > 0)
		    					{
		    						for (int x = 0; x < cursor.getCount(); x++)
		    						{
		    							// Column 0 of the filter cursor is taken as the stats row
		    							// id. The loop walks exactly getCount rows starting from
		    							// the first.
		    							long rowIndex  = cursor.getLong(0);
		    							mStatsDbAdapter.updateBallUsed(rowIndex,
		    									name + " - " + mBallPurposeText);
		    							cursor.moveToNext();
		    						}
		    					}
		    					cursor.close();
		    				}
		    				// Second pass for entries saved with the purpose suffix. For example,
		    				// "Alpha - Strike" becomes "alpha - Spare" if both name and purpose
		    				// changed.
		    				cursor = mStatsDbAdapter.getCursorForBallFilter(mOrigBallName + " - " +
		    						mOrigBallPurpose);
		    				if (cursor != null)
		    				{
		    					cursor.moveToFirst();
		    					if (cursor.getCount() > 0)
		    					{
		    						for (int x = 0; x < cursor.getCount(); x++)
		    						{
		    							long rowIndex  = cursor.getLong(0);
		    							mStatsDbAdapter.updateBallUsed(rowIndex,
		    									name + " - " + mBallPurposeText);
		    							cursor.moveToNext();
		    						}
		    					}
		    					cursor.close();
		    				}
		    				mStatsDbAdapter.close();
		    			}
		    			
		    			// A new ball is filled from every field, so the update overwrites all
		    			// columns, not just the ones the user changed.
		    			BowlingBall ball = new BowlingBall();
				       
		    			ball.setName(name);
		    			ball.setBallType(mBallTypeText);
		    			ball.setWeight(mWeight.getText().toString());
		    			ball.setLayout(mLayout.getText().toString());
		    			ball.setThumbPitch(mThumbPitch.getText().toString());
		    			ball.setFingerPitch(mFingerPitch.getText().toString());
		    			ball.setSpan(mSpan.getText().toString());
		    			ball.setSurfacePrep(mSurfacePrep.getText().toString());
		    			ball.setPinDescription(mPin.getText().toString());
		    			ball.setPapDescription(mPap.getText().toString());
		    			ball.setBallPurpose(mBallPurposeText);
		    			ball.setCompany(mBallCompanySelected);
		    			ball.setDescription(mDescription.getText().toString());
		   
		    			// The row is chosen by the id from the intent, not by name, so a renamed
		    			// ball keeps its row.
		    			mDbAdapter.updateBall(mDbIndex, ball);
		    			Toast.makeText(this, "Ball Updated!",Toast.LENGTH_LONG).show();
		    			// mark the data as needing a backup
		    			SharedPreferences prefs = PreferenceManager.
				            getDefaultSharedPreferences(getApplicationContext());
				       	SharedPreferences.Editor editor = prefs.edit();
				       	// Records in the default shared preferences that stored data changed.
				       	// commit writes it synchronously before navigating away.
				       	editor.putBoolean("BACKUP_DATA", true);
				       	editor.commit();
		    			
		    			Intent arsenal = new Intent(this, ViewArsenal.class);
		    			// reset the filters in ViewArsenal
		    			arsenal.putExtra("BALL_PURPOSE_FILTER", "All");
		    			arsenal.putExtra("BALL_TYPE_FILTER", "All");
		    			arsenal.putExtra("BALL_COMPANY_FILTER", "All");
		    			// CLEAR_TOP returns to an existing arsenal screen and removes the
		    			// activities above it. The filters are reset to "All" so the edited ball
		    			// is visible whatever its new type, purpose or company.
		    			arsenal.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		    			startActivity(arsenal);
		    			finish();
		    			// finish only schedules the activity's end, so this close still runs.
		    			mDbAdapter.close();
		    		}
		    		else
		    		{
		    			// A different ball already uses this name and purpose. The screen stays
		    			// open so the user can change them.
		    			Toast.makeText(this, "Name: " + mName.getText() + 
		    					"\nPurpose: " + mBallPurposeText + "\n\nalready exists in the database",
								Toast.LENGTH_LONG).show();
		    			cursor.close();
		    			mDbAdapter.close();
		    		}
		    		
				}				
				else
				{
					//inform the user a name must be entered before saving
					Toast.makeText(this, "Must enter a Ball Name before saving",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_edit, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Only the home item is handled. Any other item returns false so default menu handling can
		// apply.
		boolean stat = false;
		
	    switch (item.getItemId()) 
	    {
		    case R.id.menu_edit_home:
		    {
		    	// Goes back to the main screen, clearing the activities above it, and closes this
		    	// editor.
		    	Intent intent = new Intent(this, MyLanePlayLite.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);
	    		finish();
	    		stat = true;
		    }
		    break;
	    }
	    return stat;
	}
	
	/**
	 * Copies the chosen type's text into mBallTypeText, which is what onClick saves and
	 * onSaveInstanceState stores.
	 */
	public class BallTypeOnItemSelectedListener implements AdapterView.OnItemSelectedListener 
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{
			mBallTypeText = parent.getItemAtPosition(pos).toString();
		}

		public void onNothingSelected(AdapterView<?> parent) {}
    }
	
	/**
	 * Sets both purpose fields, so the duplicate lookup and the unchanged-purpose test in onClick
	 * both see the latest choice.
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener 
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{
			mBallPurposeText = parent.getItemAtPosition(pos).toString();
			mBallPurposeSelected = mBallPurposeText;
		}

		public void onNothingSelected(AdapterView<?> parent) {}
    }
	
	/**
	 * Tracks the company choice. The initial setSelection from onCreate also arrives here.
	 */
	public class CompanySelectedListener implements AdapterView.OnItemSelectedListener 
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{
			mBallCompanySelected = parent.getItemAtPosition(pos).toString();
		}

		public void onNothingSelected(AdapterView<?> parent) {}
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		super.onSaveInstanceState(outState);
		// Empty text fields are skipped, and the spinner strings are stored only when non-null.
		// Company is stored even when it is null.
		String data;
		
		data = mName.getText().toString();
		if (data != null && data.length() > 0)
			outState.putString("name", data);
		
		if (mBallTypeText != null)
			outState.putString("type", mBallTypeText);
		
		if (mBallPurposeText != null)
			outState.putString("purpose", mBallPurposeText);
		
		outState.putString("company", mBallCompanySelected);
		
		data = mDescription.getText().toString();
		if (data != null && data.length() > 0)
			outState.putString("description", data);
		
		data = mWeight.getText().toString();
		if (data != null && data.length() > 0)
			outState.putString("weight", data);
		
		data = mLayout.getText().toString();
		if (data != null && data.length() > 0)
			outState.putString("layout", data);
		
		data = mThumbPitch.getText().toString();
		if (data != null && data.length() > 0)
			outState.putString("thumb_pitch", data);
		
		data = mFingerPitch.getText().toString();
		if (data != null && data.length() > 0)
			outState.putString("finger_pitch", data);
		
		data = mSpan.getText().toString();
		if (data != null && data.length() > 0)
			outState.putString("span", data);
		
		data = mSurfacePrep.getText().toString();
		if (data != null && data.length() > 0)
			outState.putString("surface", data);
		
		data = mPin.getText().toString();
		if (data != null && data.length() > 0)
			outState.putString("pin", data);
		
		data = mPap.getText().toString();
		if (data != null && data.length() > 0)
			outState.putString("pap", data);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// This is called when the Activity is being re-initialized after
	    // previously been shutdown (the onCreate method will also get the
	    // savedInstanceState).
        super.onRestoreInstanceState(savedInstanceState);
        String data;
        
        data = savedInstanceState.getString("name");
        if (data != null)
        	mName.setText(data);
        
        // Spinner values are matched exactly, including case, unlike the case-insensitive matching
        // in onCreate. When nothing matches, the current selection is left as it is.
        data = savedInstanceState.getString("type");
        if (data != null)
        {
        	for (int i = 0; i < mBallType.getCount(); i++)
        	{
        		if (data.compareTo((String)mBallType.getItemAtPosition(i)) == 0)
        		{
        			mBallType.setSelection(i, true);
        			break;
        		}
        	}
        }
        
        data = savedInstanceState.getString("purpose");
        if (data != null)
        {
        	for (int i = 0; i < mBallPurpose.getCount(); i++)
        	{
        		if (data.compareTo((String)mBallPurpose.getItemAtPosition(i)) == 0)
        		{
        			mBallPurpose.setSelection(i, true);
        			break;
        		}
        	}
        }
        
        data = savedInstanceState.getString("company");
        if (data != null)
        {
        	// The company spinner only has items when onCreate built its adapter, which it does
        	// only when an intent was present.
        	for (int i = 0; i < mBallCompanySpinner.getCount(); i++)
        	{
        		if (data.compareTo((String)mBallCompanySpinner.getItemAtPosition(i)) == 0)
        		{
        			mBallCompanySpinner.setSelection(i, true);
        			break;
        		}
        	}
        }
        
        // Plain text fields are restored only for keys that were saved, that is, fields that were
        // non-empty.
        data = savedInstanceState.getString("description");
        if (data != null)
        	mDescription.setText(data);
        
        data = savedInstanceState.getString("weight");
        if (data != null)
        	mWeight.setText(data);
        
        data = savedInstanceState.getString("layout");
        if (data != null)
        	mLayout.setText(data);
        
        data = savedInstanceState.getString("thumb_pitch");
        if (data != null)
        	mThumbPitch.setText(data);
        
        data = savedInstanceState.getString("finger_pitch");
        if (data != null)
        	mFingerPitch.setText(data);
        
        data = savedInstanceState.getString("span");
        if (data != null)
        	mSpan.setText(data);
        
        data = savedInstanceState.getString("surface");
        if (data != null)
        	mSurfacePrep.setText(data);
        
        data = savedInstanceState.getString("pin");
        if (data != null)
        	mPin.setText(data);
        
        data = savedInstanceState.getString("pap");
        if (data != null)
        	mPap.setText(data);
	}
	
	/**
	 * Rebuilds the company list: the built-in names first, then custom companies from the
	 * database. It opens its own read-only adapter and closes it again even when the cursor is
	 * null.
	 */
	private void setBallCompanies()
    {
    	// fill the default companies
		initCompanies();
		// now grab any custom entered ones and load into a string array
		BowlingBallDbAdapter dbAdapter = new BowlingBallDbAdapter(this);
		dbAdapter.OpenReadOnlyDb();
		Cursor cursor = dbAdapter.getCursorForBallCompanies();
		if (cursor != null)
		{
			// fillManufData reads from the current row onward, so the cursor must be at the first
			// row before the call.
			cursor.moveToFirst();
			mOtherBallManufacts = new ArrayList<String>();
			fillManufData(cursor);
			
			// now create the final list
			for (int i = 0; i < mOtherBallManufacts.size(); i++)
			{
				// Appended after the defaults, so the built-in names keep the top eleven
				// positions.
				mBallManufacts.add(mOtherBallManufacts.get(i));
			}
			
			try
			{
				mOtherBallManufacts.clear();
			}
			catch (Exception e)
			{
				;
			}
			cursor.close();
		}
		dbAdapter.close();
    }
    
	private void initCompanies()
    {
    	// A new list on each call, so calling setBallCompanies again does not add the built-in
    	// names a second time.
    	mBallManufacts = new ArrayList<String>();
    	mBallManufacts.add("AMF 300");
    	mBallManufacts.add("Brunswick");
    	mBallManufacts.add("Columbia 300");
    	mBallManufacts.add("Ebonite");
    	mBallManufacts.add("Hammer");
    	mBallManufacts.add("Morich");
    	mBallManufacts.add("Quantum");
    	mBallManufacts.add("Roto Grip");
    	mBallManufacts.add("Storm");
    	mBallManufacts.add("Track");
    	mBallManufacts.add("900 Global");
    }
    
    /**
     * Walks every row, reading column 0 as the company name. It keeps names that are not empty or
     * a single space and do not equal a built-in name ignoring case. Repeated custom names are
     * each added as they are read.
     */
    private void fillManufData(Cursor c) 
	{
    	String str;
    	
		for (int i = 0; i < c.getCount(); i++)
		{
			str = c.getString(0);
			// make sure the balls company is not a default manufacturer and
			// is not empty
			if (str.compareTo("") != 0 &&
				str.compareTo(" ") != 0 &&
				str.compareToIgnoreCase("AMF 300") != 0 &&
				str.compareToIgnoreCase("Brunswick") != 0 && 
				str.compareToIgnoreCase("Columbia 300") != 0 &&
				str.compareToIgnoreCase("Ebonite") != 0 && 
				str.compareToIgnoreCase("Hammer") != 0 && 
				str.compareToIgnoreCase("Morich") != 0 &&
				str.compareToIgnoreCase("Quantum") != 0 &&
				str.compareToIgnoreCase("Roto Grip") != 0 && 
				str.compareToIgnoreCase("Storm") != 0 &&
				str.compareToIgnoreCase("Track") != 0 && 
				str.compareToIgnoreCase("900 Global") != 0)
			{
				//  not a default company so add it to the list
				mOtherBallManufacts.add(str);
			}
			// Advances once per counted row, so the loop ends after exactly getCount reads.
			c.moveToNext();
		}
	}

}
