/*
 * Shows one help page, chosen by the integer extra stored under HELP_SCREEN in the launching
 * intent. The AVERAGES page has its own layout; every other listed code loads the shared help
 * layout and fills its text view with the matching string resource. A missing extra or an unknown
 * value shows the shared layout with no text set, which is what a plain intent without the extra
 * gets.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Help extends Activity {

    /**
     * Intent extra key that callers use to pick the page, as HowTo does with the codes below.
     */
    public static final String HELP_SCREEN = "HELP_SCREEN";

    /**
     * Page codes are compared with ==, so each must stay distinct and must not equal -1, the
     * default used when the extra is absent.
     */
    public static final int AVERAGES = 1;
    public static final int SCORING = 2;
    public static final int NEW_JOURNAL = 3;
    public static final int NEW_BALL = 4;
    public static final int GO_BOWLING = 5;
    public static final int GET_STATS = 6;
    public static final int GET_AVGS = 7;
    public static final int GET_BALL_STATS = 8;
    public static final int EMAIL_STATS = 9;
    public static final int ADD_RECORD = 10;
    public static final int DELETE_RECORD = 11;
    public static final int FILTER_RECORDS = 12;
    public static final int UPDATE_RECORDS = 13;
    public static final int TERMS_OF_USE = 14;
    public static final int PIN_INPUT = 15;
    public static final int MANAGE_TOURNY = 16;
    public static final int BACKUP_RESTORE = 17;

    private TextView mHelpView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 matches none of the codes, so a launch without the extra reaches the final else
        // branch.
        int data = this.getIntent().getIntExtra(HELP_SCREEN, -1);

        if (data == AVERAGES) {
            // This layout is used as it is; no text view is looked up or filled for averages.
            setContentView(R.layout.help_averages);
        } else if (data == SCORING) {
            // setContentView has to come before findViewById, which searches only the layout
            // already set and would otherwise find nothing.
            setContentView(R.layout.help);
            // Each branch repeats this lookup because mHelpView is assigned only after a layout
            // containing help_textview has been set.
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.help_scoring_text);
        } else if (data == NEW_JOURNAL) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.help_new_journal_entry_str);
        } else if (data == NEW_BALL) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.help_new_ball_str);
        } else if (data == GO_BOWLING) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_go_bowling_help);
        } else if (data == GET_STATS) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_get_stats_help);
        } else if (data == GET_AVGS) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_get_avgs_help);
        } else if (data == GET_BALL_STATS) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_get_ball_stats_help);
        } else if (data == EMAIL_STATS) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_email_stats_help);
        } else if (data == ADD_RECORD) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_add_record_help);
        } else if (data == DELETE_RECORD) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_delete_record_help);
        } else if (data == FILTER_RECORDS) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_filter_record_help);
        } else if (data == UPDATE_RECORDS) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_update_record_help);
        } else if (data == TERMS_OF_USE) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.eula_str);
        } else if (data == PIN_INPUT) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.help_screen_pin_input);
        } else if (data == MANAGE_TOURNY) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_manage_tourny);
        } else if (data == BACKUP_RESTORE) {
            setContentView(R.layout.help);
            mHelpView = (TextView)findViewById(R.id.help_textview);
            mHelpView.setText(R.string.how_to_backup_restore);
        } else {
            // Leaves the text view untouched, so only what the layout itself holds is shown.
            setContentView(R.layout.help);
        }
    }
}
