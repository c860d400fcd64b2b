package com.evsalix.lite.my_lane_play;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/*
 * The main my lane play TabView java class
 * This (will contain) all the tabs for My Lane Play
 */
public class MyLanePlayTabView extends TabActivity
{
	// Defines what tab the application should show when it is created
	// This is updated when the user clicks a main menu button (tournaments, news, etc...)
	public static final String TAB_DISPLAY = "TAB_DISPLAY";
	
	// First tab is arsenal
	public static final int TAB_ARSENAL = 0;

	// Second tab is journals
	public static final int TAB_JOURNAL = 1;
	
	// Third tab is help
	public static final int TAB_WHATS_NEW = 2;
	
	// Current tab (default is to show arsenal)
	private int mCurrentTab = TAB_ARSENAL;
	
    /**
     * Called when the activity is first created. 
     * This is where you should do all of your normal static set up: create
     * views, bind data to lists, and so on. This method is passed a Bundle
     * object containing the activity's previous state, if that state was
     * captured. Always followed by onStart().
     */
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // The layout must contain the TabHost that TabActivity looks up, or getTabHost() below
        // cannot find it.
        setContentView(R.layout.home_screen_tab_view);

        // Get the intent that started this activity
        Intent dataIntent = getIntent();
        
        // Get the resources. Ideally this should be considered immutable.
        Resources res = getResources();

        // Get tab host
        TabHost tabHost = getTabHost();

        // Prepare new intent so it'll start bowling ball arsenal app
        Intent intent = new Intent().setClass(this, BallManager.class);

        // Prepare new tab
        TabHost.TabSpec spec = tabHost.newTabSpec("arsenal").setIndicator("Arsenal", res.getDrawable(R.drawable.ic_tab_arsenal)).setContent(intent);

        // Add the tab
        tabHost.addTab(spec);

        // Prepare new intent
        intent = new Intent().setClass(this, ViewTournaments.class);

        // Prepare new tab
        spec = tabHost.newTabSpec("journal_tab").setIndicator("Tournaments/Leagues", res.getDrawable(R.drawable.ic_tab_journal)).setContent(intent);

        // Add the tab
        tabHost.addTab(spec);
        
        // Prepare new intent
        intent = new Intent().setClass(this, HelpScreen.class);

        // Prepare new tab
        spec = tabHost.newTabSpec("help_tab").setIndicator("Help", res.getDrawable(R.drawable.ic_tab_help)).setContent(intent);
        
        // Add the tab
        tabHost.addTab(spec);
        
        // If a tab to display has been specified, make it the current tab
        int tab_data = dataIntent.getIntExtra(TAB_DISPLAY, -1);
        
        // Set current tab
        if(tab_data != -1)
        {
        	// Tab indexes follow the addTab order above: 0 Arsenal, 1 Tournaments/Leagues, 2 Help.
        	// Reordering the addTab calls changes which screen each TAB_ constant opens. A missing
        	// extra reads as -1, so Arsenal stays the default.
        	mCurrentTab = tab_data;
        }

        // Must come after all three addTab calls; until then the requested index has no tab.
        tabHost.setCurrentTab(mCurrentTab);
    }
}
