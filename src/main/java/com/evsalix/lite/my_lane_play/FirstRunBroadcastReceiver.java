/*
 * Sets the FIRST_RUN preference to true when the broadcast's data URI names this app's own
 * package, compared ignoring case. Broadcasts about other packages change nothing, and commit
 * writes the flag synchronously.
 */
package com.evsalix.lite.my_lane_play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class FirstRunBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// flag a first run when the broadcast concerns this package
		Uri uri = intent.getData();
		
		if ( uri.toString().compareToIgnoreCase("package:com.evsalix.lite.my_lane_play") == 0)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("FIRST_RUN", true);
		    editor.commit();
		}
	}

}
