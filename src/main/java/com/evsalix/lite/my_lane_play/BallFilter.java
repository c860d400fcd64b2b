/*
 * Lets the user pick a ball type and a ball purpose from two spinners filled from string-array
 * resources, then opens ViewArsenal with those filters. Each spinner listener copies its current
 * text into a field, and the filter button sends the three filter fields as extras, closes the
 * screens above ViewArsenal and finishes this screen. The options menu returns to the home screen.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

/*
 * Screen for choosing the filters used when viewing the arsenal
 */
public class BallFilter extends Activity implements View.OnClickListener
{
	private Button mFilterButton;

	private Spinner mBallType;
	private Spinner mBallPurpose;	
	/**
	 * Sent as-is if no selection was reported; the spinner listeners replace them with the shown
	 * text.
	 */
	private String mBallTypeText = "Nothing Selected";
	private String mBallPurposeText = "Nothing Selected";
	/**
	 * Sent as "All" unless CompanyItemSelectedListener records another company.
	 */
	private String mBallCompanyText = "All";
	
	@SuppressWarnings("unused")
	private BowlingBallDbAdapter mBallDbAdapter;
	@SuppressWarnings("unused")
	private String[] mCompanies;	
	@SuppressWarnings("unused")
	private Spinner mBallCompany;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.ball_filter); 
	        	
	    mBallType = (Spinner) findViewById(R.id.ball_type_filter);
	    mBallPurpose = (Spinner) findViewById(R.id.ball_purpose_filter);						

	    mFilterButton = (Button) findViewById(R.id.filter_button);

	    mFilterButton.setOnClickListener(this);

	    // Ball Type	        
	    ArrayAdapter adapter = ArrayAdapter.createFromResource(this, 
	    		R.array.ball_type_filter_array, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    mBallType.setAdapter(adapter);
	    // Each spinner has its own listener type, and each listener writes only its own field.
	    mBallType.setOnItemSelectedListener(new BallTypeItemSelectedListener());
	        
	    // Ball Purpose
	    adapter = ArrayAdapter.createFromResource(this, 
	    		R.array.ball_purpose_filter_array, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    mBallPurpose.setAdapter(adapter);
		// The purpose spinner's listener is MyOnItemSelectedListener, which writes
		// mBallPurposeText.
		mBallPurpose.setOnItemSelectedListener(new MyOnItemSelectedListener());	        
    }
    
	public void onClick(View v) 
	{
	    switch (v.getId()) 
	    {
	        case R.id.filter_button:	        	
    		    // These extra keys match the ones BallManager sends with "All" values, so
    		    // ViewArsenal reads the same keys from both screens.
    		    Intent intent = new Intent(getApplicationContext(), ViewArsenal.class);
    		    intent.putExtra("BALL_PURPOSE_FILTER", mBallPurposeText);	
    		    intent.putExtra("BALL_TYPE_FILTER", mBallTypeText);
    		    intent.putExtra("BALL_COMPANY_FILTER", mBallCompanyText);
			    
    		    // Clear the activities above the target
    		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		    // With FLAG_ACTIVITY_CLEAR_TOP, if ViewArsenal is already in the task the screens
    		    // above it are closed; finish below then removes this screen as well.
    		    startActivity(intent); 
    		    
    		    // Finish
    		    finish();
	            break;
	        default:
	            break;
	    }
	}

	/*
	 * Listener for events on the Ball Purpose spinner
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		// Remember the selected purpose
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{
			// Stores the spinner's text, which becomes BALL_PURPOSE_FILTER.
			mBallPurposeText = parent.getItemAtPosition(pos).toString();
		}
	    
		// Optional...nothing to do here
		public void onNothingSelected(AdapterView parent)
		{
	    	
		}
	}

	/*
	 * Listener for events on the Ball Type spinner
	 */
	public class BallTypeItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		// Remember the selected type
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{
			// Stores the spinner's text, which becomes BALL_TYPE_FILTER.
			mBallTypeText = parent.getItemAtPosition(pos).toString();
		}
	    
		// Optional...nothing to do here
		public void onNothingSelected(AdapterView parent)
		{
	    	
		}
	}

	/*
	 * Listener for events on the Ball Company spinner
	 */
	public class CompanyItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		// Remember the selected company
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{
			// Stores the chosen text, which becomes BALL_COMPANY_FILTER.
			mBallCompanyText = parent.getItemAtPosition(pos).toString();
		}
	    
		// Optional...nothing to do here
		public void onNothingSelected(AdapterView parent)
		{
	    	
		}
	}

	/******************* 
	//////////// Options Menu
	********************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_filter, menu);
		return true;
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
	
		switch(item.getItemId()) 
		{
		  // Starts the home screen and finishes this one, without clearing other screens from the
		  // task.
		  case R.id.menu_filter_home:
		      
		      Intent intent = new Intent(getApplicationContext(), MyLanePlayLite.class);
		      startActivity(intent);
			  handled = true;
			  finish();
			  break;
	
		  default:
		      // Let parent class handle it
		}
	
		// Items other than home return false.
		return handled;
	}
}
