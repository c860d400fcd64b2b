package com.evsalix.lite.my_lane_play;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * App settings screen (res/xml/settings.xml).
 */
public class Prefs extends PreferenceActivity
{
    // Key of the backup/restore checkbox, and its default (off)
    private static final String OPT_BACKUP_RESTORE = "backup_restore";
    private static final boolean OPT_BACKUP_RESTORE_DEF = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    // Is the data backup offer turned on?
    public static boolean getBackupRestore(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OPT_BACKUP_RESTORE, OPT_BACKUP_RESTORE_DEF);
    }
}
