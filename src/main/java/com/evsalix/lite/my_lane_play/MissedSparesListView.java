/*
 * Shows which leaves were recorded in frames where one given spare was left, for the spare passed
 * in through the launching Intent. onCreate reads the Intent extras, colors the spare's own pins
 * green with setOrigSpareGraphic, writes a header line, and then starts GetMissedSparesFileTask.
 * That task calls getSpares off the UI thread to scan every stored frame and fill
 * mMissedSpareCombos and mSpareComboStrings. onPostExecute then binds MissedSpareAdapter on the UI
 * thread. The two lists are kept parallel, so the same index names the same leave, and mColor,
 * picked from the spare type, is what the adapter uses to highlight pins.
 */
package com.evsalix.lite.my_lane_play;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class MissedSparesListView extends ListActivity {

	/**
	 * Keys for the Intent extras read in onCreate; a launching screen must use these same strings.
	 */
	public final static String SPARE = "SPARE";
	public final static String SPARE_ATTS = "SPARE_ATTS";
	public final static String SPARE_MAKES = "SPARE_MAKES";
	public final static String SPARE_PERCENT = "SPARE_PER";
	public final static String SPARE_TYPE = "SPARE_TYPE";
	
	private String mSpare;
	private String mPercent;
	private int mNumAtts;
	private int mNumMakes;
	private String mSpareType;
	private int mColor;
	private TextView mOrigSpare;
	private TextView mOrigSpareSetup;
	
	private ArrayList<MissedSpare> mMissedSpareCombos;
	private ArrayList<String> mSpareComboStrings;
	private MissedSpareAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.missed_spare_list);
		
		mOrigSpare = (TextView)findViewById(R.id.missed_spare_list_spare_type);
		
		Resources r = getResources();
		
		mColor = r.getColor(R.color.white);
		
		Intent intent = getIntent();
		
		if (intent != null) {
			mSpare = intent.getStringExtra(SPARE);
			mPercent = intent.getStringExtra(SPARE_PERCENT);
			// Missing counts default to -1, which then shows up as -1 in the header and in each
			// entry's attempt count.
			mNumAtts = intent.getIntExtra(SPARE_ATTS, -1);
			mNumMakes = intent.getIntExtra(SPARE_MAKES, -1);
			mSpareType = intent.getStringExtra(SPARE_TYPE);
			
			setOrigSpareGraphic();
			
			// "W" selects the washout color and "T" the split color; any other type, or a null
			// type, keeps white.
			if (mSpareType != null) {
				if (mSpareType.compareTo("W") == 0) {
				 
					mColor = r.getColor(R.color.washout_color);
				}
				else if (mSpareType.compareTo("T") == 0) {
					 
					mColor = r.getColor(R.color.split_color);
				}
				else {
					mColor = mColor;
				}
			}
			
				
			// For example, mSpare "7t" with 3 makes in 4 attempts shows "7-10", a tab gap, "3/4 =
			// " and then the percent string as passed in.
			mOrigSpare.setText("\n\n" + this.convertSpareToDisplayable(mSpare) + 
					"\t\t" + mNumMakes + "/" + mNumAtts + " = " + mPercent);
			
			// Must exist before the task starts, because getSpares checks and appends to it to
			// find repeated leaves.
			mSpareComboStrings = new ArrayList<String>();
			
			// run the spare data gathering on a background thread
			(new GetMissedSparesFileTask()).execute();
		}
		else {
			Toast.makeText(this, "No information found...", Toast.LENGTH_SHORT).show();
		}
	}
	
	private class GetMissedSparesFileTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute()
		{
			Toast.makeText(MissedSparesListView.this, "Gathering Missed Spare Data", Toast.LENGTH_SHORT).show();
		}
		@Override
		protected Boolean doInBackground(String... args) {
			
			try {
				// Any exception cancels the task, so onPostExecute is not run and no adapter is
				// set, leaving the list empty.
				getSpares();   
			}
			catch (Exception e) {
				cancel(true);
				return false;
			}
			
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean success)
		{
			// The null check guards unboxing; only a true result binds the list.
			if (success != null && success) {
				
				mAdapter = new MissedSpareAdapter (MissedSparesListView.this,
						R.layout.missed_spare_row, mMissedSpareCombos);
				setListAdapter(mAdapter);
			}
		}
	}
	
	private class MissedSpareAdapter extends ArrayAdapter<MissedSpare>
	{
		private ArrayList<MissedSpare> mSpares;
		
		private TextView[] mPins;
		
		public MissedSpareAdapter(Context context, int textViewResourceId,
			ArrayList<MissedSpare> objects) {
			super(context, textViewResourceId, objects);
			
			this.mSpares = objects;
		}
		
		@ Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.missed_spare_row, null);
			}
			
			// mSpares is the same list object as mMissedSpareCombos, so positions match what
			// getSpares built.
			MissedSpare spare = mSpares.get(position);
			
			if (spare != null) {
				
				// The pin views are looked up again on every call, including for recycled rows.
				mPins = new TextView[10];
				
				TextView spareType = (TextView)v.findViewById(R.id.missed_spare_row_spare);
				TextView spareNumbers = (TextView)v.findViewById(R.id.missed_spare_numbers);
				
				mPins[0] = (TextView)v.findViewById(R.id.one_pin);
				mPins[1] = (TextView)v.findViewById(R.id.two_pin);
				mPins[2] = (TextView)v.findViewById(R.id.three_pin);
				mPins[3] = (TextView)v.findViewById(R.id.four_pin);
				mPins[4] = (TextView)v.findViewById(R.id.five_pin);
				mPins[5] = (TextView)v.findViewById(R.id.six_pin);
				mPins[6] = (TextView)v.findViewById(R.id.seven_pin);
				mPins[7] = (TextView)v.findViewById(R.id.eight_pin);
				mPins[8] = (TextView)v.findViewById(R.id.nine_pin);
				mPins[9] = (TextView)v.findViewById(R.id.ten_pin);
				
				Resources r = getResources();
				
				// Every pin is reset to brown first because a recycled convertView may still carry
				// highlights from another row.
				for (int i = 0; i < 10; ++i) {
					
					int brown = r.getColor(R.color.dark_brown);
					mPins[i].setTextColor(brown);
				}
				
				if (spareType != null) {
					
					spareType.setText(spare.getSpare());
					String pins = spare.getSpare();
					
					// Entries are in display form, so a length of exactly 2 can only be "10",
					// since single pins 1 to 9 are one character.
					if (pins.length() > 0) {
						
						if (pins.length() == 2) {
							// this leave is 10 pin
							mPins[9].setTextColor(mColor);
						}
						else {
						
							// nextToken("-") switches the delimiter to a dash, so "3-6-10" yields
							// 3, 6 and 10, and the two-character token is mapped to index 9.
							StringTokenizer tokens = new StringTokenizer(pins);
							
							while (tokens.hasMoreElements()) {
								
								String singlePin = tokens.nextToken("-");
								
								if (singlePin.length() == 2) {
									mPins[9].setTextColor(mColor);
									continue;
								}
								
								int pinNum = Integer.parseInt(singlePin);
								mPins[pinNum-1].setTextColor(mColor);	
							}
						}
					}
					else {
						int pinNum = Integer.parseInt(pins);
						mPins[pinNum-1].setTextColor(mColor);
					}
				}
				
				if (spareNumbers != null) {
					spareNumbers.setText(String.valueOf(spare.getStrData()));
				}
			}
			
			return v;
		}
	}
	
	/**
	 * Walks mSpare in its raw stored form, one character per pin with "t" for the ten pin, and
	 * colors the matching pin view green. A digit with no case leaves mOrigSpareSetup at the
	 * previous view, which is just colored again, and a non-digit other than "t" makes parseInt
	 * throw.
	 */
	private void setOrigSpareGraphic() {
		Resources r = getResources();
		
		int pinNum;
		
		if (mSpare != null) {
			for (int i = 0; i < mSpare.length(); ++i) {
				String pin = String.valueOf(mSpare.charAt(i));
				
				if (pin.compareTo("t") == 0) {
					// 10 pin
					mOrigSpareSetup = (TextView)this.findViewById(R.id.ten_pin_miss_spare);
					mOrigSpareSetup.setTextColor(r.getColor(R.color.green));
				}
				else {
					pinNum = Integer.parseInt(pin);
					switch(pinNum) {
					case 1:
						mOrigSpareSetup = (TextView)this.findViewById(R.id.one_pin_miss_spare);
						break;
					case 2:
						mOrigSpareSetup = (TextView)this.findViewById(R.id.two_pin_miss_spare);
						break;
					case 3:
						mOrigSpareSetup = (TextView)this.findViewById(R.id.three_pin_miss_spare);
						break;
					case 4:
						mOrigSpareSetup = (TextView)this.findViewById(R.id.four_pin_miss_spare);
						break;
					case 5:
						mOrigSpareSetup = (TextView)this.findViewById(R.id.five_pin_miss_spare);
						break;
					case 6:
						mOrigSpareSetup = (TextView)this.findViewById(R.id.six_pin_miss_spare);
						break;
					case 7:
						mOrigSpareSetup = (TextView)this.findViewById(R.id.seven_pin_miss_spare);
						break;
					case 8:
						mOrigSpareSetup = (TextView)this.findViewById(R.id.eight_pin_miss_spare);
						break;
					case 9:
						mOrigSpareSetup = (TextView)this.findViewById(R.id.nine_pin_miss_spare);
						break;							
					}
					
					if (mOrigSpareSetup != null) {
						mOrigSpareSetup.setTextColor(r.getColor(R.color.green));
					}
				}
			}
		}
	}
	
	/**
	 * Opens the frame database read-only and checks 12 frame columns per row, starting at
	 * COL_FRAME_1. A frame counts only if it contains mSpare and its dash-split field 3 equals
	 * mSpare exactly. Field 5, when present and not "*", is the leave to record.
	 */
	private void getSpares() {

		mMissedSpareCombos = new ArrayList<MissedSpare>();
		
		FrameScoreDbAdapter mFrameDb = new FrameScoreDbAdapter(this);
		mFrameDb.OpenReadOnlyDb();

		Cursor cursor = mFrameDb.getAllFrameScoresCursor();
		if (cursor != null) {
			
			boolean found = false;
			
			// The cursor is placed on the first row here and advanced once per outer pass by
			// moveToNext at the end of the loop.
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {

				for (int i = 0; i < cursor.getCount(); ++i) {

					// get the frame data
					// there are 12 frames, they start at position 2 in the list 
					// and end at 13
					for (int j = FrameScoreDbAdapter.COL_FRAME_1, totalFrame = 0; totalFrame < 12; ++totalFrame) {

						// get the frame data
						String frame = cursor.getString(j++);
						
						// check to see if the frame contains the spare
						found = frame.contains(mSpare);
						
						try {
							if (found) {
								
								// this frame may have a missed spare in it
								String[] throwData = frame.split("-");
									
								// check to see what is in position 3 (to be an
								// actual missed spare data, it has to be 
								// the same as the spare itself)
								if (throwData[3].compareTo(mSpare) == 0) {

									// "*" stands for no leave, so frames with fewer than six
									// fields are skipped just like an explicit "*".
									String oldSpare = "*";
									String newSpare = "*";
									
									if (throwData.length > 5) {
										oldSpare = throwData[5];
									}
									
									// make sure the old spare is not empty, otherwise
									// just don't add it
									if (oldSpare.compareTo("*") != 0) {
										// The display form is used as the key, so "36" and later
										// "36" merge into the single entry "3-6".
										newSpare = convertSpareToDisplayable(oldSpare);
										
										if (!mSpareComboStrings.contains(newSpare)) {
											
											MissedSpare missedSpare = new MissedSpare();
											missedSpare.setSpare(newSpare);
											// Each new entry starts with attempts minus makes, the
											// number of misses for mSpare passed in.
											missedSpare.setNumAtts(mNumAtts - mNumMakes);
											mMissedSpareCombos.add(missedSpare);
											mSpareComboStrings.add(newSpare);
										}
										else {
											int idx = mSpareComboStrings.indexOf(newSpare);
											// listIterator(idx).next() returns the element at idx,
											// which is the entry parallel to the matched string.
											Iterator<MissedSpare> iter = mMissedSpareCombos.listIterator(idx);
											
											MissedSpare missedSpare = iter.next();
											missedSpare.incrLeaves();
										}
									}									
								}
							}
						}
						catch(Exception except) {
						}
					}
					cursor.moveToNext();
				}
			}

			// The cursor is closed before the database, and the database is closed even when the
			// cursor is null.
			cursor.close();
		}

		mFrameDb.close();
	}
	
	/**
	 * Converts a string of pins into a dash-separated spare readable on the screen,
	 * with any t replaced by 10.
	 * @param spare
	 * @return - A string that contains a spare readable on the screen.
	 */
	private String convertSpareToDisplayable(String spare) {
		
		// take the spare and embellish it for display
		if (spare.length() > 1) {
			
			// the spare has more than one pin
			StringBuilder temp = new StringBuilder();
			
			// For example, "36t" becomes "3-6-t-", then "3-6-t" after the last dash is removed,
			// and "3-6-10" after the replace; a single "t" skips the dashes and becomes "10".
			for (int j = 0; j < spare.length(); ++j) {
				
				// separate the digits in the spare with dashes
				temp.append(spare.charAt(j) + "-");
			}
			
			// remove the last dash
			spare = temp.substring(0, temp.length() - 1);
		}
		
		// now make sure there is not a ten in it
		if (spare.contains("t")) {
			
			// replace the t with 10
			spare = spare.replace("t", "10");
		}
		
		return spare;
	}
}
