/*
 * Lists help topics and opens the Help activity for the one tapped. The adapter shows mHelpList in
 * order, and the click listener turns the tapped position into a Help page code passed under
 * Help.HELP_SCREEN, so list order and switch cases must change together. A position with no case
 * leaves the intent null, and nothing starts.
 */
package com.evsalix.lite.my_lane_play;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class HowTo extends ListActivity {
    private ListView mHelpListView;
    /**
     * Entry order is what the switch below relies on: index 5, "Backup or Restore User Data", maps
     * to Help.BACKUP_RESTORE, whose code is 17, so positions and page codes do not line up
     * numerically.
     */
    private String[] mHelpList = {"Go Bowling",
                                  "Get Pin and Lane Play Stats",
                                  "Get My Averages",
                                  "Get Bowling Ball Stats",
                                  "Email My Stats",
                                  "Backup or Restore User Data",
                                  "Add ball or journal entry",
                                  "Delete ball or journal entry",
                                  "Filter balls and journal entries",
                                  "Update ball or journal record",
                                  "Manage Tournaments & Leagues"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.how_to);

        // Each row is inflated from help_list, which this three-argument ArrayAdapter constructor
        // expects to be a TextView layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                                                                R.layout.help_list,
                                                                mHelpList);
        setListAdapter(adapter);

        // getListView() returns the list inside the how_to layout, which for a ListActivity must
        // carry the android list id.
        mHelpListView = getListView();
        // Typing filters the shown rows through the adapter.
        mHelpListView.setTextFilterEnabled(true);
        mHelpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> _av, View _v, int _listViewIndex, long _dbIndex) {
                Intent intent = null;

                switch(_listViewIndex) {
                    // Every case builds the intent from the application context but starts it from
                    // HowTo.this, an activity, so no new-task flag is needed.
                    case 0:
                        // Go Bowling
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.GO_BOWLING);
                        break;
                    case 1:
                        // Get Stats
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.GET_STATS);
                        break;
                    case 2:
                        // Get my avg
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.GET_AVGS);
                        break;
                    case 3:
                        // Get ball stats
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.GET_BALL_STATS);
                        break;
                    case 4:
                        // Email stats
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.EMAIL_STATS);
                        break;
                    case 5:
                        // Back up / Restore
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.BACKUP_RESTORE);
                        break;
                    case 6:
                        // Add ball or journal entry
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.ADD_RECORD);
                        break;
                    case 7:
                        // Delete ball or journal entry
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.DELETE_RECORD);
                        break;
                    case 8:
                        // Filter ball or journal entries
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.FILTER_RECORDS);
                        break;
                    case 9:
                        // Update ball or journal entry
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.UPDATE_RECORDS);
                        break;
                    case 10:
                        // Manage tourney
                        intent = new Intent(HowTo.this.getApplicationContext(), Help.class);
                        intent.putExtra(Help.HELP_SCREEN, Help.MANAGE_TOURNY);
                        break;
                }

                // Guards positions beyond the last case, which leave intent null.
                if (intent != null) {
                    HowTo.this.startActivity(intent);
                }
            }
        });
    }
}
