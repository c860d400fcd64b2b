package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Screen that copies the seven app databases to MyLanePlayLite.STORAGE_LOCATION or back, then
 * closes.
 */
public class DataBackup extends Activity implements View.OnClickListener {
	// Constants:
	private static final int MAX_DATABASES = 7;
	
	// Constants -> Options Strings:
	private static final String OPTION_ALL_DATA = "All Data";
	private static final String OPTION_BALLS = "Bowling Balls";
	private static final String OPTION_TOURNAMENTS = "Tournament Data";

	// Data-Members:
	private Button mPerformAction;
	private RadioButton mBackup;
	private RadioButton mRestore;
	private Spinner mRestoreOptions;
	private String mOptionSelected;
	private long mNumBytes;

	// Methods:
	// Event-Handlers:
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_backup);

		// Initialize Data-Members:
		mPerformAction = (Button)findViewById(R.id.data_backup_perform_action);
		mBackup = (RadioButton)findViewById(R.id.data_backup_save_data);
		mRestore = (RadioButton)findViewById(R.id.data_backup_restore_data);
		mRestoreOptions = (Spinner)findViewById(R.id.data_backup_restore_options);

		// Setup Button Event-Handlers:
		mPerformAction.setOnClickListener(this);
		mBackup.setOnClickListener(this);
		mRestore.setOnClickListener(this);

		// Perform setup of the Spinner:
		String[] options = {OPTION_ALL_DATA, OPTION_BALLS, OPTION_TOURNAMENTS};
		// Matches the spinner's first entry, so restore has a valid option before any selection
		// event fires.
		mOptionSelected = options[0];
		ArrayAdapter<String> restoreAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options);
		restoreAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mRestoreOptions.setAdapter(restoreAdapter);
		mRestoreOptions.setOnItemSelectedListener(new OptionSelectedListener());
	}

	// Inner-Class(es):
	private class ExportDatabaseFileTask extends AsyncTask<String, Void, Boolean> {
		// Data-Members:
		private final ProgressDialog dialog = new ProgressDialog(DataBackup.this);

		// Methods:
		// Event-Handlers:
		@Override
		protected void onPreExecute() {
			// Determine the message for the Progress Dialog:
			if(mBackup.isChecked())
				dialog.setMessage("Backing-up database...");
			else if(mRestore.isChecked())
				dialog.setMessage("Restoring database...");
			else
				dialog.setMessage("No options selected");

			// Show the Progress Dialog:
			dialog.show();
		}

		/**
		 * Runs off the UI thread and only reads the radio buttons' checked state.
		 */
		@Override
		protected Boolean doInBackground(final String... args) {
			// Initialize Data-Members:
			mNumBytes = 0;
			// true means a mode was checked and its helper copied every file it tried; a restore
			// that finds no backup file still succeeds with a byte count of 0.
			Boolean retVal = false;

			if(mBackup.isChecked()) {
				retVal = handleDataBackup();
			}
			else if(mRestore.isChecked()) {
				retVal = restoreDatabases();
			}

			// Return:
			return retVal;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The dialog is dismissed only while it is showing. The activity then finishes
			// whatever the outcome.
			if(dialog.isShowing()) {
				dialog.dismiss();
			}

			// Determine if we were successful or not:
			if (success != null && success) {
				if(mBackup.isChecked()) {
					Toast.makeText(DataBackup.this, "Backed up " + mNumBytes + " bytes of data.", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(DataBackup.this, "Restored " + mNumBytes + " bytes of data.", Toast.LENGTH_SHORT).show();
				}
			} else {
				if(mBackup.isChecked()) {
					Toast.makeText(DataBackup.this, "Database backup failed", Toast.LENGTH_SHORT).show();
				}
				else if(mRestore.isChecked()) {
					Toast.makeText(DataBackup.this, "Database restore failed", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(DataBackup.this, "No Backup/Restore performed because no options were selected...", 
							Toast.LENGTH_LONG).show();	
				}
			}

			// Finish the Activity:
			finish();
		}
	};

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.data_backup_save_data:
			// The restore options only apply to restore, so the spinner is hidden in backup mode.
			mRestoreOptions.setVisibility(View.INVISIBLE);
			// Each radio button clears the other, so at most one mode is checked when the task
			// reads them.
			mRestore.setChecked(false);
			break;
		case R.id.data_backup_restore_data:
			mRestoreOptions.setVisibility(View.VISIBLE);
			mBackup.setChecked(false);
			break;
		case R.id.data_backup_perform_action:
			try {
				// Determine what state the external memory is in before attempting to perform the action:
				File sd = Environment.getExternalStorageDirectory();
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					// We can read and write the media
					if(sd.canWrite())
						new ExportDatabaseFileTask().execute();
				} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
					// We can only read the media
					Toast.makeText(getApplicationContext(), "Can't backup/restore data, external storage is currently Read-Only", Toast.LENGTH_LONG).show();
				} else {
					// Something else is wrong. It may be one of many other states, but all we need
					// to know is we can neither read nor write
					Toast.makeText(getApplicationContext(), "No external memory found, can't backup/restore data without external memory", Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e1) {
				// No External Memory from the OS => inform the User:
				Toast.makeText(getApplicationContext(), "Can't access external memory storage for phone, please try again if your phone has external memory...", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Keeps mOptionSelected in step with the spinner. The stored text is compared against the
	 * OPTION_ constants during restore.
	 */
	public class OptionSelectedListener implements AdapterView.OnItemSelectedListener {
		// onItemSelected:
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			mOptionSelected = parent.getItemAtPosition(pos).toString();
		}

		// onNothingSelected:
		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}
	
	private boolean restoreDatabases() {
		boolean retVal = false;
		try {
			// Check the external memory for the ability to write:
			File sd = Environment.getExternalStorageDirectory();
			String state = Environment.getExternalStorageState();

			// State is checked again on the worker thread because the storage can change between
			// the click and the task running.
			if (Environment.MEDIA_MOUNTED.equals(state) && sd.canWrite()) {
				retVal = true;
				// Setup the proper directory:
				File backupDir = new File(MyLanePlayLite.STORAGE_LOCATION);
				// In restore mode a newly created directory is empty, so no backup file exists and
				// nothing is copied.
				if(!backupDir.exists()) {
					backupDir.mkdirs();
				}
				
				// Setup where to restore/copy data to:
				File backupDB[] = new File[MAX_DATABASES];
				// Each entry here is paired by index with dataBaseFiles below, so both lists must
				// keep the same order and length (MAX_DATABASES).
				backupDB[0] = this.getDatabasePath("bowlingBalls.db");
				backupDB[1] = this.getDatabasePath("tournaments.db");
				backupDB[2] = this.getDatabasePath("statsEntry.db");
				backupDB[3] = this.getDatabasePath("frames.db");
				backupDB[4] = this.getDatabasePath("pins.db");
				backupDB[5] = this.getDatabasePath("multipins.db");
				backupDB[6] = this.getDatabasePath("calculations.db");
				
				// Initialize the String[] of file names:
				String dataBaseFiles[] = new String[MAX_DATABASES];
				dataBaseFiles[0] = "bowlingBalls.db";
				dataBaseFiles[1] = "tournaments.db";
				dataBaseFiles[2] = "statsEntry.db";
				dataBaseFiles[3] = "frames.db";
				dataBaseFiles[4] = "pins.db";
				dataBaseFiles[5] = "multipins.db";
				dataBaseFiles[6] = "calculations.db";
				
				// Setup where to read the backed-up data from:
				File currentDB[];
				// numFiles equals MAX_DATABASES, and the copy loop indexes both arrays by
				// MAX_DATABASES.
				int numFiles = dataBaseFiles.length;
				currentDB = new File[numFiles];
				for(int i = 0; i < numFiles; i++) {
					currentDB[i] = new File(MyLanePlayLite.STORAGE_LOCATION, dataBaseFiles[i]);
				}

				// Loop through each database and perform the actual copying:
				for(int i = 0; i < MAX_DATABASES; i++) {
					// Only restore databases that have a backup file:
					if (currentDB[i].exists()) {
						// Restore filter: "Bowling Balls" restores only index 0 (bowlingBalls.db),
						// and "Tournament Data" restores indices 1 to 6 (tournaments, statsEntry,
						// frames, pins, multipins and calculations). Reordering the arrays
						// changes which option restores which file.
						if(mOptionSelected.compareTo(OPTION_ALL_DATA) == 0 ||
								(mOptionSelected.compareTo(OPTION_BALLS) == 0 && i == 0) ||
								(mOptionSelected.compareTo(OPTION_TOURNAMENTS) == 0 && i > 0)) {

							// Actual database copying occurs here:
							FileChannel src = null;
							FileChannel dst = null;
							try {
								src = new FileInputStream(currentDB[i]).getChannel();
								dst = new FileOutputStream(backupDB[i]).getChannel();
								// transferFrom returns the bytes copied, so mNumBytes sums all
								// files for the toast; for example, files of 8192 and 4096 bytes
								// give 12288. FileOutputStream truncates the target first, so the
								// copy replaces the old file.
								mNumBytes += dst.transferFrom(src, 0, src.size());		
								src.close();
								dst.close();
							}
							catch(Exception e) {
								// The restore is reported as failed:
								retVal = false;
							}
							finally {
								// Closes the channels when an exception skipped the closes above.
								try{if(src != null) src.close();}catch(Exception e){}
								try{if(dst != null) dst.close();}catch(Exception e){}
							}
						}
					}
				} // for loop through databases...
			}
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	private boolean handleDataBackup() {
		boolean retVal = false;
		try {
			// Check the external memory for the ability to write:
			File sd = Environment.getExternalStorageDirectory();
			String state = Environment.getExternalStorageState();

			// Backup ignores mOptionSelected and always copies every database that exists.
			if (Environment.MEDIA_MOUNTED.equals(state) && sd.canWrite()) {
				retVal = true;
				// Setup the proper directory:
				File backupDir = new File(MyLanePlayLite.STORAGE_LOCATION);
				if(!backupDir.exists()) {
					backupDir.mkdirs();
				}

				// Setup where to read the data from:
				File currentDB[] = new File[MAX_DATABASES];
				currentDB[0] = this.getDatabasePath("bowlingBalls.db");
				currentDB[1] = this.getDatabasePath("tournaments.db");
				currentDB[2] = this.getDatabasePath("statsEntry.db");
				currentDB[3] = this.getDatabasePath("frames.db");
				currentDB[4] = this.getDatabasePath("pins.db");
				currentDB[5] = this.getDatabasePath("multipins.db");
				currentDB[6] = this.getDatabasePath("calculations.db");
				
				// Initialize the String[] of file names:
				String dataBaseFiles[] = new String[MAX_DATABASES];
				dataBaseFiles[0] = "bowlingBalls.db";
				dataBaseFiles[1] = "tournaments.db";
				dataBaseFiles[2] = "statsEntry.db";
				dataBaseFiles[3] = "frames.db";
				dataBaseFiles[4] = "pins.db";
				dataBaseFiles[5] = "multipins.db";
				dataBaseFiles[6] = "calculations.db";
				
				// Setup where to save/copy data to:
				File backupDB[];
				int numFiles = dataBaseFiles.length;
				backupDB = new File[numFiles];
				for(int i = 0; i < numFiles; i++) {
					backupDB[i] = new File(MyLanePlayLite.STORAGE_LOCATION, dataBaseFiles[i]);
				}

				// Loop through each database and perform the actual copying:
				for(int i = 0; i < MAX_DATABASES; i++) {
					// Only back up databases that exist:
					if (currentDB[i].exists()) {
						// Actual database copying occurs here:
						FileChannel src = null;
						FileChannel dst = null;
						try {
							src = new FileInputStream(currentDB[i]).getChannel();
							dst = new FileOutputStream(backupDB[i]).getChannel();
							mNumBytes += dst.transferFrom(src, 0, src.size());
							src.close();
							dst.close();
						}
						catch(Exception e) {
							// Go on with the next database; the backup is reported as failed:
							retVal = false;
						}
						finally {
							// Closes the channels when an exception skipped the closes above.
							try{if(src != null) src.close();}catch(Exception e){}
							try{if(dst != null) dst.close();}catch(Exception e){}
						}
					}
				} // for loop through databases...
			}
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
}
