/*
 * Shows a form for a new bowling ball, saves it through BowlingBallDbAdapter, and then opens
 * ViewArsenal with every filter reset to "All". onCreate binds the text fields and three spinners,
 * and each spinner listener copies its current selection into one of the mBall…Text fields that
 * onClick reads when the save button is pressed. The company spinner lists a fixed set of names
 * ending in "Add New", followed by any other company names found in the database. Choosing "Add
 * New" reveals a free-text field for a new company name. onSaveInstanceState and
 * onRestoreInstanceState carry the typed values across activity recreation, restoring spinner
 * choices by matching the saved text against spinner items.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AddBall extends Activity implements View.OnClickListener
{
	/**
	 * Bundle key for the typed new-company text. Unlike the other keys, it is written even when
	 * the text is empty.
	 */
	private static final String NEW_COMPANY = "NEW_COMP";
	/**
	 * Must match the "Add New" entry added to mBallManufacts in onCreate exactly, because the
	 * company listener, onClick and the restore code compare against it with case-sensitive
	 * compareTo.
	 */
	private static final String ADD_STR = "Add New";
	private Spinner mBallType;
	private Spinner mBallPurpose;
	private Spinner mBallCompSpinner;
	/**
	 * These hold the last selection reported by each spinner listener. onClick saves whatever they
	 * contain, so these initial values are used only if no selection callback has run yet.
	 */
	private String mBallTypeText = "Nothing Selected";
	private String mBallPurposeText = "Nothing Selected";
	private String mBallCompanyText = "";
	private EditText mName, mWeight, mLayout, mThumbPitch, mFingerPitch,
					 mSpan, mSurfacePrep, mPin, mPap, mNewManuf;
	public EditText mDescription;
	private Button mSaveButton;
	private TextView mNewManufText;
	/**
	 * Created anew on each save attempt and closed on every path through onClick.
	 */
	private BowlingBallDbAdapter mDbAdapter;
	/**
	 * mOtherBallManufacts is only created when the company cursor is non-null, and fillManufData
	 * fills it.
	 */
	private List<String> mBallManufacts, mOtherBallManufacts;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.add_ball);
		
		mName    = (EditText)findViewById(R.id.ball_name_text);
		mWeight  = (EditText)findViewById(R.id.ball_weight_text);
		mLayout  = (EditText)findViewById(R.id.layout_text);
		mThumbPitch   = (EditText)findViewById(R.id.thumb_pitch_text);
		mFingerPitch  = (EditText)findViewById(R.id.finger_pitch_text);
		mSpan    = (EditText)findViewById(R.id.span_text);
		mSurfacePrep  = (EditText)findViewById(R.id.surface_prep_text);
		mPin     = (EditText)findViewById(R.id.pin_text);
		mPap     = (EditText)findViewById(R.id.pap_text);
		mDescription = (EditText)findViewById(R.id.ball_description_text);
		mNewManufText = (TextView)findViewById(R.id.add_ball_new_manuf_text);
		mNewManuf = (EditText)findViewById(R.id.add_ball_new_manuf);
		
		mBallCompSpinner = (Spinner)findViewById(R.id.ball_company_spinner);
		
		mBallType = (Spinner)findViewById(R.id.ball_type_spinner);
		ArrayAdapter<CharSequence> ballTypeAdapter = 
				  ArrayAdapter.createFromResource(
						  this, R.array.ball_type, android.R.layout.simple_spinner_item);
		ballTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBallType.setAdapter(ballTypeAdapter);
		mBallType.setOnItemSelectedListener(new BallTypeItemSelectedListener());
		
		mBallPurpose = (Spinner)findViewById(R.id.ball_purpose_spinner);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		        this, R.array.ball_purpose_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBallPurpose.setAdapter(adapter);
		mBallPurpose.setOnItemSelectedListener(new MyOnItemSelectedListener());
		
		mSaveButton = (Button) findViewById(R.id.save_button);
		mSaveButton.setOnClickListener(this);
		
		// Pre-loads ball manufacturers
		mBallManufacts = new ArrayList<String>();
		// These fixed names must stay identical to the names excluded in fillManufData, or
		// database entries will show up twice in the spinner.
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
		mBallManufacts.add("Add New");
		
		BowlingBallDbAdapter ballDb = new BowlingBallDbAdapter(this);
		ballDb.OpenReadOnlyDb();
		Cursor cursor = ballDb.getCursorForBallCompanies();
		if ( cursor != null )
		{
			// fillManufData reads rows from the cursor's current position, so the cursor must be
			// moved to the first row first.
			cursor.moveToFirst();
			mOtherBallManufacts = new ArrayList<String>();
			fillManufData(cursor);
			// Database names are appended after "Add New", so "Add New" is the last spinner item
			// only when the database adds nothing.
			for ( int i = 0; i < mOtherBallManufacts.size(); ++i )
			{
				mBallManufacts.add(mOtherBallManufacts.get(i));
			}
			cursor.close();
		}

		ArrayAdapter<String> companyAdapter = new ArrayAdapter<String>(this,
	            android.R.layout.simple_spinner_item, mBallManufacts);
		
		companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBallCompSpinner.setAdapter(companyAdapter);
		mBallCompSpinner.setOnItemSelectedListener(new CompanySelectedListener());
		
		ballDb.close();
	}
	
	@Override
	public void onClick(View v)
	{
		// The name is read before the switch, so it is checked on every save click.
		String name = mName.getText().toString();

		switch ( v.getId() )
		{
		case R.id.save_button:
			// Only an empty name or a single space counts as missing. For example, a name of two
			// spaces passes and is saved.
			if ( name.compareToIgnoreCase("") != 0 && name.compareToIgnoreCase(" ") != 0 )
			{
				BowlingBall ball = new BowlingBall();
				ball.setName( mName.getText().toString() );
				ball.setBallType(mBallTypeText);
				ball.setWeight( mWeight.getText().toString() );
				ball.setLayout( mLayout.getText().toString() );
				ball.setThumbPitch( mThumbPitch.getText().toString() );
				ball.setFingerPitch( mFingerPitch.getText().toString() );
				ball.setSpan( mSpan.getText().toString() );
				ball.setSurfacePrep( mSurfacePrep.getText().toString() );
				ball.setPinDescription( mPin.getText().toString() );
				ball.setPapDescription( mPap.getText().toString() );
				ball.setBallPurpose(mBallPurposeText);
				// A real spinner entry is stored as the company. With "Add New", the typed name is
				// used unless it is empty or a single space, in which case setCompany is never
				// called for this ball.
				if ( mBallCompanyText != null && mBallCompanyText.compareTo(ADD_STR) != 0)
				{
					ball.setCompany(mBallCompanyText);
				}
				else if ( mBallCompanyText != null && mBallCompanyText.compareTo(ADD_STR) == 0)
				{
					String strTemp = mNewManuf.getText().toString();
					if ( strTemp.compareTo("") != 0 && strTemp.compareTo(" ") != 0 )
					{
						ball.setCompany(strTemp);
					}
				}
				ball.setDescription( mDescription.getText().toString() );

				mDbAdapter = new BowlingBallDbAdapter(this);

				mDbAdapter.open();
				// The duplicate check uses name plus purpose: the same name with a different
				// purpose counts as a new ball.
				Cursor cursor = mDbAdapter.getCursorForBallNameAndPurpose(
						ball.getName(), mBallPurposeText);
				if ( cursor != null )
				{
					cursor.moveToFirst();
					// On a duplicate, the database is closed and a toast is shown, and the form
					// stays open so the user can edit and retry.
					if ( cursor.getCount() > 0 )
					{
						mDbAdapter.close();
						Toast.makeText(this,
								"Name: " + mName.getText() +
								"\nPurpose: " + mBallPurposeText +
								"\n\nalready exists in database",
								Toast.LENGTH_LONG).show();
					}
					else
					{
						// The insert result decides the outcome: a positive value means the row
						// was added, -99 means the capacity limit was reached, and any other value
						// is reported as a failure.
						long ret = mDbAdapter.insertBall(ball);
						mDbAdapter.close();
						if ( ret > 0 )
						{
							Toast.makeText(this, "Ball Added To Arsenal!",
									Toast.LENGTH_SHORT).show();
						
							// flag that the DB needs to be backed up
							SharedPreferences prefs = 
									PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						    // commit writes the backup flag synchronously, before the activity
						    // switches to the arsenal.
						    SharedPreferences.Editor editor = prefs.edit();
						    editor.putBoolean("BACKUP_DATA", true);
						    editor.commit();

							// FLAG_ACTIVITY_CLEAR_TOP reuses an existing ViewArsenal and drops
							// activities above it. The three "All" extras clear its filters so the
							// new ball is listed, and finish removes this form from the stack.
							Intent intent = new Intent( getApplicationContext(), ViewArsenal.class );
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("BALL_PURPOSE_FILTER", "All");
							intent.putExtra("BALL_TYPE_FILTER", "All");
							intent.putExtra("BALL_COMPANY_FILTER", "All");
							startActivity( intent );
							finish();
						}
						else if ( ret == -99 )
						{
							// When the capacity limit is reached, both dialog buttons open the
							// arsenal and finish this activity. Only the positive button also
							// tries to open the store listing.
							AlertDialog.Builder dialog = new AlertDialog.Builder(this);
							dialog.setTitle("Ball Capacity Reached");
							dialog.setMessage("Can't add more balls in Lite version, try the full version?");

							dialog.setPositiveButton("See Full Version",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										Intent intent = new Intent( getApplicationContext(), ViewArsenal.class );
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("BALL_PURPOSE_FILTER", "All");
										intent.putExtra("BALL_TYPE_FILTER", "All");
										intent.putExtra("BALL_COMPANY_FILTER", "All");
										startActivity( intent );
										
										// If no installed app handles the store URI, the
										// ActivityNotFoundException becomes a toast. The arsenal
										// has already been started and the activity still
										// finishes.
										try
										{
											Intent marketIntent = new Intent(Intent.ACTION_VIEW);
											marketIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											marketIntent.setData(Uri.parse(
													"market://search?q=pname:com.evsalix.full.my_lane_play"));
											startActivity(marketIntent);
										}
										catch (ActivityNotFoundException e)
										{
											Toast.makeText(getApplicationContext(),
													"Android Market not detected on phone. In Market, search for: MyLanePlay",
													Toast.LENGTH_LONG).show();
										}
										if ( AddBall.this != null )
										{
											AddBall.this.finish();
										}
									}
								});
							
							dialog.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										Intent intent = new Intent( getApplicationContext(), ViewArsenal.class );
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("BALL_PURPOSE_FILTER", "All");
										intent.putExtra("BALL_TYPE_FILTER", "All");
										intent.putExtra("BALL_COMPANY_FILTER", "All");
										startActivity( intent );
										
										if ( AddBall.this != null )
										{
											AddBall.this.finish();
										}
									}
								});
							dialog.show();
						}
						else
						{
							Toast.makeText(this, "Could not add ball to database",
									Toast.LENGTH_SHORT).show();
						}
					}
					// The cursor is closed after either branch. The adapter was already closed
					// inside each branch, before any toast or navigation.
					cursor.close();
				}
				else
				{
					// With a null cursor nothing is inserted and no message is shown; only the
					// database is closed.
					mDbAdapter.close();
				}
			}
			else
			{
				Toast.makeText(this, "Must enter a Ball Name before saving",
						Toast.LENGTH_LONG).show();
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Determines if the menu for this activity should be shown.
	 * 
	 * @return true if menu is to be shown, otherwise false
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_add_new_ball, menu);
		return true;
	}

	/**
	 * Called when a menu item is activated; used to process selection from menu.
	 * 
	 * @param item is the item that was selected
	 * 
	 * @return true if menu item was processed here, otherwise false
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean processed = true;

		switch ( item.getItemId() )
		{
		case R.id.menu_new_ball_help:
			Intent myIntent = new Intent(this, Help.class);
			myIntent.putExtra("HELP_SCREEN", Help.NEW_BALL); // pass the help screen to show
			startActivity(myIntent);
			break;

		default:
			processed = false; // menu item selection was not processed here!
			break;
		}
		return processed;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// Text fields are saved only when non-empty, so empty fields are simply left untouched on
		// restore.
		String str = mName.getText().toString();
		if ( str != null && str.length() > 0 )
		{
			savedInstanceState.putString("name", str);
		}
		if ( mBallTypeText != null )
		{
			savedInstanceState.putString("type", mBallTypeText);
		}
		if ( mBallPurposeText != null )
		{
			savedInstanceState.putString("purpose", mBallPurposeText);
		}
		if ( mBallCompanyText != null )
		{
			savedInstanceState.putString("company", mBallCompanyText);
		}
		// This key is always written, so when the "company" key is absent (mBallCompanyText was
		// null), restore falls into its else branch and still finds this value.
		str = mNewManuf.getText().toString();
		savedInstanceState.putString(NEW_COMPANY, str);
		
		str = mDescription.getText().toString();
		if ( str != null && str.length() > 0 )
		{
			savedInstanceState.putString("description", str);
		}
		str = mWeight.getText().toString();
		if ( str != null && str.length() > 0 )
		{
			savedInstanceState.putString("weight", str);
		}
		str = mLayout.getText().toString();
		if ( str != null && str.length() > 0 )
		{
			savedInstanceState.putString("layout", str);
		}
		str = mThumbPitch.getText().toString();
		if ( str != null && str.length() > 0 )
		{
			savedInstanceState.putString("thumb_pitch", str);
		}
		str = mFingerPitch.getText().toString();
		if ( str != null && str.length() > 0 )
		{
			savedInstanceState.putString("finger_pitch", str);
		}
		str = mSpan.getText().toString();
		if ( str != null && str.length() > 0 )
		{
			savedInstanceState.putString("span", str);
		}
		str = mSurfacePrep.getText().toString();
		if ( str != null && str.length() > 0 )
		{
			savedInstanceState.putString("surface", str);
		}
		str = mPin.getText().toString();
		if ( str != null && str.length() > 0 )
		{
			savedInstanceState.putString("pin", str);
		}
		str = mPap.getText().toString();
		if ( str != null && str.length() > 0 )
		{
			savedInstanceState.putString("pap", str);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so the spinners already have their adapters and the company
		// list is complete when items are matched below.
		String str = savedInstanceState.getString("name");
		if ( str != null )
		{
			mName.setText(str);
		}
		str = savedInstanceState.getString("type");
		if ( str != null )
		{
			// The selection is restored by scanning for an item whose text equals the saved
			// string. If nothing matches, the spinner keeps its current selection.
			for ( int i = 0; i < mBallType.getCount(); ++i )
			{
				if ( str.compareTo((String)mBallType.getItemAtPosition(i)) == 0 )
				{
					mBallType.setSelection(i, true);
					break;
				}
			}
		}
		str = savedInstanceState.getString("purpose");
		if ( str != null )
		{
			for ( int i = 0; i < mBallPurpose.getCount(); ++i )
			{
				if ( str.compareTo((String)mBallPurpose.getItemAtPosition(i)) == 0 )
				{
					mBallPurpose.setSelection(i, true);
					break;
				}
			}
		}
		str = savedInstanceState.getString("company");
		if ( str != null )
		{
			for ( int i = 0; i < mBallCompSpinner.getCount(); ++i )
			{
				if ( str.compareTo((String)mBallCompSpinner.getItemAtPosition(i)) == 0 )
				{
					mBallCompSpinner.setSelection(i, true);
					// Restoring "Add New" brings back the typed company name and shows its field.
					// Any other company hides that field.
					if ( str.compareTo(ADD_STR) != 0 )
					{
						updateBallManufDisplay(View.INVISIBLE);
					}
					else
					{
						str = savedInstanceState.getString(NEW_COMPANY);
						mNewManuf.setText(str);
						updateBallManufDisplay(View.VISIBLE);
					}
					break;
				}
			}
		}
		else
		{
			// With no saved company, the saved new-company text is restored and the last spinner
			// item is selected, with the entry field shown.
			str = savedInstanceState.getString(NEW_COMPANY);
			if ( str != null )
			{
				mNewManuf.setText(str);
				mBallCompSpinner.setSelection(mBallCompSpinner.getCount()-1);
				updateBallManufDisplay(View.VISIBLE);
			}
		}
		str = savedInstanceState.getString("description");
		if ( str != null )
		{
			mDescription.setText(str);
		}
		str = savedInstanceState.getString("weight");
		if ( str != null )
		{
			mWeight.setText(str);
		}
		str = savedInstanceState.getString("layout");
		if ( str != null )
		{
			mLayout.setText(str);
		}
		str = savedInstanceState.getString("thumb_pitch");
		if ( str != null )
		{
			mThumbPitch.setText(str);
		}
		str = savedInstanceState.getString("finger_pitch");
		if ( str != null )
		{
			mFingerPitch.setText(str);
		}
		str = savedInstanceState.getString("span");
		if ( str != null )
		{
			mSpan.setText(str);
		}
		str = savedInstanceState.getString("surface");
		if ( str != null )
		{
			mSurfacePrep.setText(str);
		}
		str = savedInstanceState.getString("pin");
		if ( str != null )
		{
			mPin.setText(str);
		}
		str = savedInstanceState.getString("pap");
		if ( str != null )
		{
			mPap.setText(str);
		}
	}
	
	/**
	 * The label and the input field are always shown or hidden together.
	 */
	private void updateBallManufDisplay(int VisOrInvis)
	{
		mNewManufText.setVisibility(VisOrInvis);
		mNewManuf.setVisibility(VisOrInvis);
	}
	
	/**
	 * Walks every row from the current cursor position and takes column 0 as a company name. Empty
	 * names, single spaces and any case-insensitive match of a fixed spinner name are skipped, so
	 * a stored name that differs from a fixed entry only by letter case is not added twice.
	 * Repeats between database rows are not removed here. mOtherBallManufacts must already exist.
	 */
	private void fillManufData(Cursor cursor)
	{
		String strTemp;
		for ( int i = 0; i < cursor.getCount(); ++i )
		{
			strTemp = cursor.getString(0);
			if ( strTemp.compareTo("") != 0 && strTemp.compareTo(" ") != 0 &&
			   ( strTemp.compareToIgnoreCase("AMF 300") != 0 &&
			     strTemp.compareToIgnoreCase("Brunswick") != 0 &&
			     strTemp.compareToIgnoreCase("Columbia 300") != 0 &&
			     strTemp.compareToIgnoreCase("Ebonite") != 0 &&
			     strTemp.compareToIgnoreCase("Hammer") != 0 &&
			     strTemp.compareToIgnoreCase("Morich") != 0 &&
			     strTemp.compareToIgnoreCase("Quantum") != 0 &&
			     strTemp.compareToIgnoreCase("Roto Grip") != 0 &&
			     strTemp.compareToIgnoreCase("Storm") != 0 &&
			     strTemp.compareToIgnoreCase("Track") != 0 &&
			     strTemp.compareToIgnoreCase("900 Global") != 0 ) )
			{
				mOtherBallManufacts.add(strTemp);
			}
			cursor.moveToNext();
		}
	}
	
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent,
				View view, int pos, long id)
		{
			mBallPurposeText = parent.getItemAtPosition(pos).toString();
		}

		public void onNothingSelected(AdapterView parent) {}
	}
	
	public class BallTypeItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent,
				View view, int pos, long id) 
		{
			mBallTypeText = parent.getItemAtPosition(pos).toString();
		}

		public void onNothingSelected(AdapterView parent) {}
	}
	
	/**
	 * Besides recording the chosen company, this listener shows the new-company field only while
	 * "Add New" is selected.
	 */
	public class CompanySelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent,
				View view, int pos, long id)
		{
	        mBallCompanyText = parent.getItemAtPosition(pos).toString();
	        if ( mBallCompanyText.compareTo(ADD_STR) == 0 )
			{
				updateBallManufDisplay(View.VISIBLE);
			}
			else
			{
				updateBallManufDisplay(View.INVISIBLE);
			}
		}

		public void onNothingSelected(AdapterView parent) {}
	}
}
