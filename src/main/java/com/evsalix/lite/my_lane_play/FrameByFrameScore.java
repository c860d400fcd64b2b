/*
 * Records one bowling game ball by ball on a touch pin deck, keeps a running score and a
 * best-possible score, and stores the game with its pin statistics. Twelve Frame entries hold the
 * game: indexes 0–8 are frames 1–9, and indexes 9, 10 and 11 hold the first, second and third
 * balls of the tenth frame, each in its pinsOn1stRoll. Pin taps go through handlePinColors and
 * handlePinSelection, and the strike and spare boxes and the roll button go through onClick; the
 * scoring paths end in createScore and createMaxScore, which recompute every total from the two
 * Frame arrays. mCurrentFrame and mCurrentRoll decide how each tap is read, and setCurrentFrame
 * must run after either changes so the roll text fields point at the right boxes. State goes
 * through the saved-instance Bundle as space-separated strings and through a frame table as
 * dash-separated strings, which fillScoreBoard parses to reopen a stored game; saveGame then
 * writes the statistics and the journal score.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evsalix.lite.my_lane_play.Frame.SPARE_TYPE;

import java.util.StringTokenizer;

public class FrameByFrameScore extends Activity implements View.OnClickListener {

    /**
     * Listens to the frame spinner in the edit-frame dialog and records the chosen label, which
     * the dialog's Reset and Jump To buttons parse into mCurrentFrame. The position is 0–9, so it
     * indexes mFrames directly for frames 1 to 10.
     */
    public class FrameItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent,
                View view, int pos, long id) {
          mFrameSelected = parent.getItemAtPosition(pos).toString();
//          If the frame is empty, it's not really changing
          if ( mFrames[pos].pinsOn1stRoll == -1 && mCurrentRoll == 2 ){
            // A pinsOn1stRoll of -1 is used throughout as "no ball recorded", so a frame picked at
            // roll 2 with nothing in it drops back to roll 1 and the next tap is read as a first
            // ball.
            mCurrentRoll = 1;
          }
          
        }

        public void onNothingSelected(AdapterView<?> parent) {
          // Do nothing.
        }
    }
    
    /**
     * True when the intent's RECORD_TYPE equals RECORD_TYPE_UPDATE; onCreate then rebuilds the
     * board from the stored frame row, and saveGame reports a missing cursor per table in place of
     * the generic error toast.
     */
    private boolean mUpdateRecord;
    private EditText mNotesBox;
    /**
     * Label of the frame last picked in the edit-frame spinner, "1" to "10"; both dialog buttons
     * pass it to Integer.parseInt to set mCurrentFrame.
     */
    private String mFrameSelected = "1";
    private String mRecordName;
    /**
     * Game number string from the GAME extra; when it is null at new-game time saveGame takes the
     * last game number of the record instead.
     */
    private String mGameNumber;
    private String[] mFramesString = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
    private View mExtrasView;
    /**
     * Inflated view of the notes dialog, null until displayNotes first runs; onSaveInstanceState
     * checks whether it is shown so unsaved edits and the open dialog survive a restart.
     */
    private View mNotesView;
    /**
     * Frame-by-frame notes text, seeded in onCreate with ten "Frame N:" headings and replaced by
     * stored notes, restored state or the dialog's Save button.
     */
    private StringBuilder mNotes;
    /**
     * Length of the seeded notes template; updateFrameExtras writes notes to the journal only when
     * the current length differs from this value.
     */
    private int mNotesLen;
    private LayoutInflater mExtrasLayoutInflater;
    private LayoutInflater mNotesLayoutInflater;
    /**
     * Tokens of the dash-separated frame-table format built in updateFrameDatabase and parsed in
     * fillScoreBoard. EMPTY fills any missing field, and the extras field holds POCKET_HIT
     * followed by at most one of SPLIT, WASHOUT or STRIKE. STRIKE doubles as the "X" written in
     * the roll boxes.
     */
    public static final String EMPTY = "*";
    public static final String SPLIT = "T";
    public static final String POCKET_HIT = "P";
    public static final String STRIKE = "X";
    public static final String SPARE = "R";
    public static final String WASHOUT = "W";
    public static final String MULTIPIN = "M";
    /**
     * Intent extra key; the value RECORD_TYPE_UPDATE marks a stored game being reopened, and any
     * other value or a missing extra starts a fresh board.
     */
    public static final String RECORD_TYPE = "RECORD_TYPE";
    public static final int RECORD_TYPE_UPDATE = 1;
    
    private Context mContext;
    private String mJournalId;
    /**
     * 1-based frame being entered, 1 to 10. The tenth frame stays at 10 while mCurrentRoll walks
     * its three balls, which live at mFrames indexes 9, 10 and 11.
     */
    private int mCurrentFrame = 1;
    /**
     * Ball within the current frame: 1 or 2 in frames 1–9, 1 to 3 in the tenth. The tenth's
     * missed-spare path sets it to -1, which none of the roll branches accept, so no more input is
     * recorded.
     */
    private int mCurrentRoll = 1;
    /**
     * Pins in a full rack. Two balls summing to it form a spare, and a spare ball's value is this
     * minus the ball before it.
     */
    public static final int MAX_NON_STRIKE_PINS = 10;
    /**
     * Point at the boxes of the current frame; setCurrentFrame rebinds them. In the tenth,
     * mSecondRollScore and mThirdRollScore are its second and third boxes, holding the balls of
     * mFrames[10] and mFrames[11].
     */
    private TextView mFirstRollScore;
    private TextView mSecondRollScore;
    private TextView mThirdRollScore;
    private Button mOpenFrameButton;
    private Button mSaveButton;
    private Button mNewGame;
    /**
     * Running-total boxes. Only indexes 0–9 are bound, one per frame; the tenth's box shows the
     * cumulative total of mFrames[10] or mFrames[11].
     */
    private TextView[] mFrameScore;
    private TextView[] mFrameNumberString = new TextView[10];
    private boolean mGameComplete = false;
    private TextView mCurrentFrameScore;
    /**
     * Indexed like mFrames: 0–9 are each frame's first box, and 10 and 11 are the tenth frame's
     * second and third boxes, so a tenth-frame ball's text sits at the same index as its Frame
     * entry.
     */
    private TextView[] mFirstRollScoreArray = new TextView[12];
    /**
     * Second box of frames 1–10; index 9 is the same view as mFirstRollScoreArray[10].
     */
    private TextView[] mSecondRollScoreArray = new TextView[10];
    /**
     * Tags for the ball being entered. Their checked state is copied into Frame flags when a ball
     * is recorded, and split and washout hide each other and the strike box while checked.
     */
    private CheckBox mStrike;
    private CheckBox mPocketHit;
    private CheckBox mSpare;
    private CheckBox mSplit;
    private CheckBox mWashout;
    /**
     * Game state. Indexes 0–8 hold frames 1–9 with both balls; indexes 9, 10 and 11 hold the tenth
     * frame's first, second and third balls, each in pinsOn1stRoll. Scoring reads strike,
     * spare-converted and complete from these entries.
     */
    private Frame[] mFrames = new Frame[12];
    /**
     * Parallel entries used by createMaxScore: finished entries mirror mFrames, and unfinished
     * ones are filled with the best balls still possible.
     */
    private Frame[] mMaxScoreFrames = new Frame[12];
    private TextView mMaxScore;         // Displays max score
    /**
     * Pin deck, index 0 for pin 1 through index 9 for pin 10. A selected pin is one marked as
     * standing after the ball; during a spare attempt the pins felled by the first ball are drawn
     * knocked down and made non-clickable.
     */
    private ImageView mPinPictures[] = new ImageView[10];
    private PinsDbAdapter mDbAdapter;
    private StatsDbAdapter mStatsDbAdapter;
    private CalculationsDbAdapter mCalcDbAdapter;
    private MultiPinDbAdapter mMultiPinDbAdapter;
    private Calculations mCalculations;
    FrameScoreDbAdapter mFramesDb;
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState. FRAMES_DATA holds nine
     * space-separated tokens per frame and PINS_DATA two, while FIRST_ROLL_PINS or LAST_ROLL_PINS
     * carry the pin deck of the ball in progress.
     */
    private static final String DISPLAY_CHECKBOX = "DISP_CB";
    private static final String DISPLAY_NOTES = "DISP_NOTES";
    /**
     * Key in the default preferences; it reads true until the tutorial prompt has been shown once,
     * after which onCreate stores false.
     */
    private static final String DISPLAY_TUTORIAL = "DISPLAY_TUTORIAL";
    private static final String CURRENT_FRAME = "CURRENT_FRAME";
    private static final String CURRENT_ROLL = "CURRENT_ROLL";
    private static final String FRAMES_DATA = "FRAMES_DATA";
    private static final String FIRST_ROLL_PINS = "1ST_ROLL_PINS";
    private static final String LAST_ROLL_PINS = "LAST_ROLL_PINS";
    private static final String PINS_DATA = "PINS_DATA";
    private static final String FRAME_NOTES = "NOTES";
    private static final String RESTORE_PLACE_HOLDER = "#";
    /**
     * Values stored under DISPLAY_CHECKBOX to restore which of the strike and spare boxes were
     * visible. Nothing is stored when neither was shown, so getInt returns 0 on restore and both
     * stay hidden.
     */
    public static final int DISPLAY_STRIKE_SPARE = 3;
    /**
     * Intent extra keys passing the saved statistics row ids to the game breakdown screen.
     */
    public static final String MULTI_IDX = "MULTI_IDX";
    public static final String PIN_IDX = "PIN_IDX";
    public static final String CALC_IDX = "CALC_IDX";
    /**
     * Values stored under DISPLAY_CHECKBOX, read back in onRestoreInstanceState to restore which
     * of the strike and spare boxes was visible.
     */
    public static final int DISPLAY_STRIKE = 1;
    public static final int DISPLAY_SPARE = 2;
	
	/**
	 * Builds the board, reads the game's identity from the intent, wires the pin and button
	 * listeners and seeds the notes template. It then either reloads a stored game or highlights
	 * frame 1, and offers the tutorial on the first run.
	 */
	@Override
    public void onCreate(Bundle icicle)	{
        super.onCreate(icicle);
        setContentView(R.layout.frame_scoring);
//        Max score starts out assuming a strike in every frame
        for ( int i = 0; i < 12;i++ ){
          mMaxScoreFrames[i] = new Frame();
          mMaxScoreFrames[i].pinsOn1stRoll = 10;
          mMaxScoreFrames[i].displayScore = true;
          mMaxScoreFrames[i].setStrike(true);
          mMaxScoreFrames[i].complete = true;
        }
        mMaxScore = (TextView)findViewById(R.id.frame_scoring_max_score);
        mNewGame = (Button)findViewById(R.id.new_game_button);
        // Matches the all-strike max-score entries set above: nine frames of 30 each plus a tenth
        // of three strikes make 300.
        mMaxScore.setText("300");
        mContext = this;
        mFrameScore = new TextView[12];
        Intent intent = getIntent();
        // JOURNAL_ID must hold a numeric string, since updateFrameDatabase, saveGame,
        // fillScoreBoard, fillFrameExtras and updateFrameExtras all pass it to Long.parseLong.
        if ( intent != null ){
          mRecordName = intent.getStringExtra("NAME");
          mGameNumber = intent.getStringExtra("GAME");
          mJournalId = intent.getStringExtra("JOURNAL_ID");
          // -1 is the default when RECORD_TYPE is missing, so an intent without it is treated as a
          // new game.
          int recordType = intent.getIntExtra(RECORD_TYPE, -1);
          if ( recordType ==  RECORD_TYPE_UPDATE ){
            mUpdateRecord = true;
          }
          else{
            mUpdateRecord = false;
          }
        }
        
        // The entries are created before any view work because fillScoreBoard and the click
        // handlers read them.
        for( int num = 0; num < 12; num++ ){
          mFrames[num] = new Frame();
        }

        mStrike = (CheckBox)findViewById(R.id.strike_check_box);
        mPocketHit = (CheckBox) findViewById(R.id.pocket_hit_check_box);
        mSpare = (CheckBox)findViewById(R.id.spare_check_box);
        mSplit = (CheckBox)findViewById(R.id.split_check_box);
        mWashout = (CheckBox)findViewById(R.id.washout_check_box);
        mOpenFrameButton = (Button)findViewById(R.id.open_frame_button);
        mSaveButton = (Button)findViewById(R.id.frame_by_frame_save_button);
        // Entries 10 and 11 below are the tenth frame's second and third boxes, keeping this array
        // aligned with the mFrames indexes.
        mFirstRollScoreArray[0] = (TextView)findViewById(R.id.first_roll_score_1);
        mFirstRollScoreArray[1] = (TextView)findViewById(R.id.first_roll_score_2);
        mFirstRollScoreArray[2] = (TextView)findViewById(R.id.first_roll_score_3);
        mFirstRollScoreArray[3] = (TextView)findViewById(R.id.first_roll_score_4);
        mFirstRollScoreArray[4] = (TextView)findViewById(R.id.first_roll_score_5);
        mFirstRollScoreArray[5] = (TextView)findViewById(R.id.first_roll_score_6);
        mFirstRollScoreArray[6] = (TextView)findViewById(R.id.first_roll_score_7);
        mFirstRollScoreArray[7] = (TextView)findViewById(R.id.first_roll_score_8);
        mFirstRollScoreArray[8] = (TextView)findViewById(R.id.first_roll_score_9);
        mFirstRollScoreArray[9] = (TextView)findViewById(R.id.first_roll_score_10);
        mFirstRollScoreArray[10] = (TextView)findViewById(R.id.second_roll_score_10);
        mFirstRollScoreArray[11] = (TextView)findViewById(R.id.third_roll_score_10);
        mSecondRollScoreArray[0] = (TextView)findViewById(R.id.second_roll_score_1);
        mSecondRollScoreArray[1] = (TextView)findViewById(R.id.second_roll_score_2);
        mSecondRollScoreArray[2] = (TextView)findViewById(R.id.second_roll_score_3);
        mSecondRollScoreArray[3] = (TextView)findViewById(R.id.second_roll_score_4);
        mSecondRollScoreArray[4] = (TextView)findViewById(R.id.second_roll_score_5);
        mSecondRollScoreArray[5] = (TextView)findViewById(R.id.second_roll_score_6);
        mSecondRollScoreArray[6] = (TextView)findViewById(R.id.second_roll_score_7);
        mSecondRollScoreArray[7] = (TextView)findViewById(R.id.second_roll_score_8);
        mSecondRollScoreArray[8] = (TextView)findViewById(R.id.second_roll_score_9);
        mSecondRollScoreArray[9] = (TextView)findViewById(R.id.second_roll_score_10);
        // Bound here already because createMaxScore and checkIfGameFinished read the third box on
        // every rescore, long before setCurrentFrame reaches the tenth frame.
        mThirdRollScore = (TextView)findViewById(R.id.third_roll_score_10);
        mFrameScore[0] = (TextView)findViewById(R.id.frame_score_1);
        mFrameScore[1] = (TextView)findViewById(R.id.frame_score_2);
        mFrameScore[2] = (TextView)findViewById(R.id.frame_score_3);
        mFrameScore[3] = (TextView)findViewById(R.id.frame_score_4);
        mFrameScore[4] = (TextView)findViewById(R.id.frame_score_5);
        mFrameScore[5] = (TextView)findViewById(R.id.frame_score_6);
        mFrameScore[6] = (TextView)findViewById(R.id.frame_score_7);
        mFrameScore[7] = (TextView)findViewById(R.id.frame_score_8);
        mFrameScore[8] = (TextView)findViewById(R.id.frame_score_9);
        mFrameScore[9] = (TextView)findViewById(R.id.frame_score_10);
        mFrameNumberString[0] = (TextView)findViewById(R.id.frame_1_text);
        mFrameNumberString[1] = (TextView)findViewById(R.id.frame_2_text);
        mFrameNumberString[2] = (TextView)findViewById(R.id.frame_3_text);
        mFrameNumberString[3] = (TextView)findViewById(R.id.frame_4_text);
        mFrameNumberString[4] = (TextView)findViewById(R.id.frame_5_text);
        mFrameNumberString[5] = (TextView)findViewById(R.id.frame_6_text);
        mFrameNumberString[6] = (TextView)findViewById(R.id.frame_7_text);
        mFrameNumberString[7] = (TextView)findViewById(R.id.frame_8_text);
        mFrameNumberString[8] = (TextView)findViewById(R.id.frame_9_text);
        mFrameNumberString[9] = (TextView)findViewById(R.id.frame_10_text);
        mPinPictures[0] = (ImageView)findViewById(R.id.one_pin_imageview);
        mPinPictures[1] = (ImageView)findViewById(R.id.two_pin_imageview);
        mPinPictures[2] = (ImageView)findViewById(R.id.three_pin_imageview);
        mPinPictures[3] = (ImageView)findViewById(R.id.four_pin_imageview);
        mPinPictures[4] = (ImageView)findViewById(R.id.five_pin_imageview);
        mPinPictures[5] = (ImageView)findViewById(R.id.six_pin_imageview);
        mPinPictures[6] = (ImageView)findViewById(R.id.seven_pin_imageview);
        mPinPictures[7] = (ImageView)findViewById(R.id.eight_pin_imageview);
        mPinPictures[8] = (ImageView)findViewById(R.id.nine_pin_imageview);
        mPinPictures[9] = (ImageView)findViewById(R.id.ten_pin_imageview);
        // Every click lands in onClick. The pocket-hit box has no click listener here; its checked
        // state is only read when a ball is recorded.
        mStrike.setOnClickListener(this);
        mSpare.setOnClickListener(this);
        mWashout.setOnClickListener(this);
        mSplit.setOnClickListener(this);
        mOpenFrameButton.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        mNewGame.setOnClickListener(this);
        for( int i = 0; i < 10; i++ ){
            mPinPictures[i].setOnClickListener(this);
          }          
        // Ten empty headings; the template's length is kept in mNotesLen so updateFrameExtras can
        // tell whether the notes changed.
        mNotes = new StringBuilder();
        mNotes.append("Frame 1:\n\n");
        mNotes.append("Frame 2:\n\n");
        mNotes.append("Frame 3:\n\n");
        mNotes.append("Frame 4:\n\n");
        mNotes.append("Frame 5:\n\n");
        mNotes.append("Frame 6:\n\n");
        mNotes.append("Frame 7:\n\n");
        mNotes.append("Frame 8:\n\n");
        mNotes.append("Frame 9:\n\n");
        mNotes.append("Frame 10:\n\n");
        mNotesLen = mNotes.length();
        // The spare box starts hidden because no first ball has been rolled yet.
        displaySpareItems(View.INVISIBLE);
        
        // Reloading a stored game also moves mCurrentFrame and mCurrentRoll to its first
        // unfinished ball.
        if ( mUpdateRecord ){
//          Get the saved frame scores
          fillScoreBoard();
//          Fill in notes
          fillFrameExtras();
        }
        else{
          int currentFrameColor = getResources().getColor(R.color.current_frame_color);
          mFrameNumberString[0].setTextColor(currentFrameColor);
        }
//        Show tutorial on how to use
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // The default of true makes the prompt appear on first launch; false is stored right after
        // showing it, whichever button is later pressed.
        boolean showTutorial = prefs.getBoolean(DISPLAY_TUTORIAL, true);
        if ( showTutorial ){
          AlertDialog.Builder tutorial = new AlertDialog.Builder(this);
          tutorial.setTitle("Tutorial");
          tutorial.setMessage("Would you like to see the tutorial for the new bowling interface?");
          // Both buttons show the menu-key hint for notes; only the positive one also opens the
          // tutorial layout.
          tutorial.setPositiveButton("Show Tutorial", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
              AlertDialog.Builder notes = new AlertDialog.Builder(FrameByFrameScore.this);
              notes.setTitle("Bowling Notes");
              notes.setMessage("To access frame-by-frame notes, or your shot data for each frame, press your phone's menu key");
              notes.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                }
              });
              notes.show();
              showTutorial();
            }
          });
        
          tutorial.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
              AlertDialog.Builder notes = new AlertDialog.Builder(FrameByFrameScore.this);
              notes.setTitle("Bowling Notes");
              notes.setMessage("To access frame-by-frame notes, or your shot data for each frame, press your phone's menu key");
              notes.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                }
              });
              notes.show();
            }
          });
          tutorial.show();
          editor.putBoolean(DISPLAY_TUTORIAL, false);
          editor.commit();
        }
    }
	
	/**
	 * Inflates the tutorial layout into an OK-only dialog; used by the first-run prompt and by the
	 * help menu item.
	 */
	private void showTutorial() {
	  LayoutInflater inflater = getLayoutInflater();
    View layout = inflater.inflate(R.layout.tutorial, (ViewGroup)findViewById(R.id.tutorial_root));
    
    AlertDialog.Builder extras = new AlertDialog.Builder(this);
    extras.setTitle("Bowling Tutorial");
    extras.setView(layout);
    extras.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int arg1) {
      }
    });
    extras.show();
  }

	/**
	 * Single click handler for the ten pins, the strike, spare, split and washout boxes, the roll
	 * button and the two save buttons. setCurrentFrame runs first so mFirstRollScore,
	 * mSecondRollScore and mCurrentFrameScore point at the frame the tap belongs to.
	 */
	public void onClick( View v ){
	  setCurrentFrame();
	  getResources();
      switch( v.getId()){
        // Each pin case passes its 0-based index and its unselected, selected and knocked-down
        // images; handlePinColors toggles the pin and handlePinSelection then turns the new deck
        // into a ball value.
        case R.id.one_pin_imageview:
          handlePinColors( 0, R.drawable.one_pin_uns, R.drawable.one_pin_sel, R.drawable.one_pin_done );
          handlePinSelection();
          break;
        case R.id.two_pin_imageview:
          handlePinColors( 1, R.drawable.two_pin_uns, R.drawable.two_pin_sel, R.drawable.two_pin_done );
          handlePinSelection();
          break;
        case R.id.three_pin_imageview:
          handlePinColors( 2, R.drawable.three_pin_uns, R.drawable.three_pin_sel, R.drawable.three_pin_done );
          handlePinSelection();
          break;
        case R.id.four_pin_imageview:
          handlePinColors(3, R.drawable.four_pin_uns, R.drawable.four_pin_sel, R.drawable.four_pin_done );
          handlePinSelection();
          break;
        case R.id.five_pin_imageview:
          handlePinColors(4, R.drawable.five_pin_uns, R.drawable.five_pin_sel, R.drawable.five_pin_done );
          handlePinSelection();
          break;
        case R.id.six_pin_imageview:
          handlePinColors(5, R.drawable.six_pin_uns, R.drawable.six_pin_sel, R.drawable.six_pin_done );
          handlePinSelection();
          break;
        case R.id.seven_pin_imageview:
          handlePinColors( 6, R.drawable.seven_pin_uns, R.drawable.seven_pin_sel, R.drawable.seven_pin_done );
          handlePinSelection();
          break;
        case R.id.eight_pin_imageview:
          handlePinColors( 7, R.drawable.eight_pin_uns, R.drawable.eight_pin_sel, R.drawable.eight_pin_done );
          handlePinSelection();
          break;
        case R.id.nine_pin_imageview:
          handlePinColors( 8, R.drawable.nine_pin_uns, R.drawable.nine_pin_sel, R.drawable.nine_pin_done );
          handlePinSelection();
          break;
        case R.id.ten_pin_imageview:
          handlePinColors( 9, R.drawable.ten_pin_uns, R.drawable.ten_pin_sel, R.drawable.ten_pin_done );
          handlePinSelection();
          break;
        case R.id.strike_check_box:
        {
//        Any single strike checkbox clicked
          mSpare.setVisibility(View.INVISIBLE);
//          No pins standing if a strike is shot
          clearPinsSelected();          
          // An unchecked strike box only clears the deck and rescores; a checked one records a
          // strike for whichever ball is current, leaving no pin standing.
          if( mStrike.isChecked() ){
            if ( mCurrentRoll == 1 ){
//            Make sure second roll list is empty
//            Set first roll text view to "X"
              mSecondRollScore.setText("");
              mFirstRollScore.setText(STRIKE);
//            Go to the next frame and set current roll
              if( mCurrentFrame < 10 ){
                // setFrame(10, -1, ...) stores the strike with no second ball; 10 + -1 is 9, so no
                // spare is flagged, and the checked box sets the strike flag before the move to
                // the next frame.
                setFrame(MAX_NON_STRIKE_PINS, -1, true, 1);
                mPocketHit.setChecked(false);
                mWashout.setChecked(false);
                mSplit.setChecked(false);
                moveToNextFrame();
              }
              else if ( mCurrentFrame == 10 ){
                // In the tenth the frame stays open after a first-ball strike: index 9 takes the
                // strike, the roll moves to 2, and the box is unchecked for the next ball.
                mCurrentRoll = 2;
                mStrike.setChecked(false);
                mFrames[9].setStrike(true);
                mFrames[9].setPocketHit(mPocketHit.isChecked());
                mFrames[9].complete = true;
                mFrames[9].pinsOn1stRoll = 10;
                mPocketHit.setChecked(false);
                mWashout.setChecked(false);
                mSplit.setChecked(false);
                displaySpareItems(View.INVISIBLE);
              }
            }
            else if ( mCurrentRoll == 2 ){
              // Second-ball strike in the tenth: index 10 becomes a strike and index 11 is filled
              // as a complete 0 with no spare type, so the game counts as finished until a third
              // ball overwrites it.
              mSecondRollScore.setText(STRIKE);
//            Set frame
              mCurrentRoll = 3;
              mFrames[10].setStrike(true);
              mFrames[10].setPocketHit(mPocketHit.isChecked());
              mFrames[10].complete = true;
              mFrames[10].pinsOn1stRoll = 10;
              mPocketHit.setChecked(false);
              mWashout.setChecked(false);
              mSplit.setChecked(false);
              mStrike.setChecked(false);
              mSpare.setVisibility(View.INVISIBLE);
              mFrames[11].pinsOn1stRoll = 0;
              mFrames[11].complete = true;
              mFrames[11].setSpareType(SPARE_TYPE.NO_SPARE);
            }
            else if( mCurrentRoll == 3 ){
              // A third-ball strike overwrites the placeholder held in index 11.
              mThirdRollScore.setText(STRIKE);
              mFrames[11].setStrike(true);
              mFrames[11].setPocketHit(mPocketHit.isChecked());
              mFrames[11].complete = true;
              mFrames[11].pinsOn1stRoll = 10;
              mPocketHit.setChecked(false);
              mWashout.setChecked(false);
              mSplit.setChecked(false);
            }
          }
          // Scores are recomputed even for an unchecked box, since the deck was cleared above.
          createScore();
          createMaxScore();
          setButtonText();
          break;
        }
        case R.id.spare_check_box:
        {
          // handleSpare records the spare and advances the roll; setButtonText then relabels the
          // roll button for the new roll.
          handleSpare();
          setButtonText();
          break;
        }
        case R.id.split_check_box:
        {
          // Split and washout exclude each other and the strike box: checking one hides the other
          // two, and unchecking it shows them again.
          if ( !mSplit.isChecked() ){
            mWashout.setVisibility(View.VISIBLE);
            mStrike.setVisibility(View.VISIBLE);
          }
          else if ( mSplit.isChecked() ){
            mWashout.setVisibility(View.INVISIBLE);
            mStrike.setVisibility(View.INVISIBLE);
          }
          break;
        }
        case R.id.washout_check_box:
        {
//          Washouts and splits exclude each other
          if ( !mWashout.isChecked() ){
            mSplit.setVisibility(View.VISIBLE);
            mStrike.setVisibility(View.VISIBLE);
          }
          else if ( mWashout.isChecked() ){
            mSplit.setVisibility(View.INVISIBLE);
            mStrike.setVisibility(View.INVISIBLE);
          }
          break;
        }
        // Roll button, labelled by setButtonText as Gutter Ball, Next Roll, Spare or Open Frame.
        // It greys out knocked-down pins, turns an empty roll into a gutter ball, then records the
        // ball for the current roll or takes the gutter-ball path.
        case R.id.open_frame_button:{
          boolean gutterBall = false;
          // Knocked-down pins are locked first so getPinsForSpareAttempt later sees only the
          // standing pins as clickable. In the tenth this happens here only for the first ball.
          if ( mCurrentFrame < 10 ){
            setPinsKnockedDown();
          }
          else{
//            If a strike is done, we'll have to wait to set pins knocked down until we
//            know for sure, unless it's a split.
            if ( mCurrentRoll == 1 ){
              setPinsKnockedDown();
            }
          }
          mSpare.setVisibility(View.INVISIBLE);
//          If there is no roll score, make gutter ball
          if ( mCurrentFrame < 10 ){
            // An empty first box means no pin was tapped: it becomes "0" and every pin is marked
            // standing, which sends the ball down the gutter-ball branch below.
            String roll = mFirstRollScore.getText().toString();
            if ( roll == null || roll.compareTo("") == 0 ){
              if ( mCurrentRoll == 1 ){
                gutterBall = true;
                mFirstRollScore.setText("0");
                setPinsSelected();
              }
            }
          }
          else{
            if ( mCurrentRoll == 1 ){
              String roll = mFirstRollScore.getText().toString();
              if ( roll == null || roll.compareTo("") == 0 ){
                gutterBall = true;
                mFirstRollScore.setText("0");
                setPinsSelected();
              }
            }
            else if ( mCurrentRoll == 2 ){
              // A tenth-frame second ball with nothing in its box is likewise a 0 with all ten
              // pins marked standing.
              String roll = mSecondRollScore.getText().toString();
              if ( roll == null || roll.compareTo("") == 0 ){
                gutterBall = true;
                mSecondRollScore.setText("0");
                setPinsSelected();
              }
            }
            else if ( mCurrentRoll == 3 ){
              // After a 10th-frame strike or spare, the third ball starts from a full rack. No
              // pins tapped for it (an empty third roll) then means a gutter ball.
              String roll = mThirdRollScore.getText().toString();
              if ( ( mFrames[10].strike() || mFrames[10].spareConverted() ) && ( roll == null || roll.compareTo("") == 0 ) ){
                setPinsSelected();
                gutterBall = true;
              }
            }
          }
          // A ball with pins tapped is recorded here; the gutter-ball case is the final else.
          if ( !gutterBall ){
            if ( mCurrentFrame < 10 ){
              // Second ball of frames 1–9. maxPinsForSpare is what the first ball left. Example: a
              // first ball of 7 leaves 3; with no pin still marked the frame is stored as
              // setFrame(7, 3), and 7 + 3 = 10 flags the spare, while one pin still marked gives a
              // second ball of 3 - 1 = 2.
              if ( mCurrentRoll == 2 ){
                mFrames[mCurrentFrame-1].pinsOn1stRoll = Integer.parseInt(mFirstRollScore.getText().toString());
                int maxPinsForSpare = MAX_NON_STRIKE_PINS - mFrames[mCurrentFrame-1].pinsOn1stRoll;
                int numPinsSelected = getNumPinsChosen();
                if ( numPinsSelected == 0 ){
                  mSecondRollScore.setText("/");
                  setFrame( mFrames[mCurrentFrame-1].pinsOn1stRoll, maxPinsForSpare, true, 2);
                  moveToNextFrame();
                  createScore();
                  createMaxScore();
                }
//                Saves missed spare data
                else{
                  // The pins still marked are saved as the missed spare before the open frame is
                  // recorded.
                  mFrames[mCurrentFrame-1].setMissedSpare(getPinsLeft());
                  mSecondRollScore.setText(String.valueOf(maxPinsForSpare - numPinsSelected));
                  setFrame( mFrames[mCurrentFrame-1].pinsOn1stRoll, maxPinsForSpare-numPinsSelected, true, 2 );

                  // setScoreBoard parses the number just written into mSecondRollScore, so it must
                  // run after the setText above; it also closes the frame and moves on.
                  setScoreBoard();
                }
              }
              else{
                // First ball of frames 1–9: its count and standing pins are stored and the roll
                // advances to 2; the frame stays incomplete until the second ball.
                String roll = mFirstRollScore.getText().toString();
                if ( roll != null && roll.compareTo("") != 0 ){
                  // A box holding text that does not parse as a number leaves pinsOn1stRoll as it
                  // was.
                  try{
                    mFrames[mCurrentFrame-1].pinsOn1stRoll = Integer.parseInt(roll);
                  }
                  catch(Exception e){
                  }
                }
                mFrames[mCurrentFrame-1].setPinsLeft(getPinsLeft());
                mCurrentRoll++;
              }
              displaySpareItems(View.INVISIBLE);
              setButtonText();
            }
            else{
              // Tenth-frame first ball: index 9 is closed with its count, and index 10 gets a
              // provisional value of what is left minus what is still marked. Example: a 7 with
              // its 3 standing pins still marked gives 3 - 3 = 0, shown in the second box.
              if ( mCurrentRoll == 1 ){
//                Set first roll for 10th and 11th frames
                mFrames[9].pinsOn1stRoll = Integer.parseInt(mFirstRollScore.getText().toString());
                mFrames[9].complete = true;
                mFrames[9].setSpareType(SPARE_TYPE.NO_SPARE);
                mFrames[9].setPinsLeft(getPinsLeft());
                mFrames[10].setPinsLeft(getPinsLeft());
                int maxPinsForSpare = MAX_NON_STRIKE_PINS - mFrames[9].pinsOn1stRoll;
                int numPinsSelected = getNumPinsChosen();
                mFrames[10].pinsOn1stRoll = maxPinsForSpare-numPinsSelected;
                // The max-score entries assume the best finish after an open first ball: a spare
                // on the second ball, then a strike on the third.
                mMaxScoreFrames[10].pinsOn1stRoll = mFrames[10].pinsOn1stRoll;
                mSecondRollScore.setText(String.valueOf( mFrames[10].pinsOn1stRoll ));
//                Save game data
                mFrames[9].setSpareType(SPARE_TYPE.NO_SPARE);
                mFrames[9].setSplit(mSplit.isChecked());

                mFrames[9].setWashout(mWashout.isChecked());
                mFrames[9].setPocketHit(mPocketHit.isChecked());
                mMaxScoreFrames[9].pinsOn1stRoll = mFrames[9].pinsOn1stRoll;
                mMaxScoreFrames[9].setStrike(false);
                mMaxScoreFrames[9].complete = true;
                mMaxScoreFrames[10].pinsOn1stRoll = mFrames[10].pinsOn1stRoll;
                mMaxScoreFrames[10].complete = true;
                mMaxScoreFrames[10].setStrike(false);
                mMaxScoreFrames[10].setSpareConverted(true);
                mMaxScoreFrames[11].pinsOn1stRoll = 10;
                mMaxScoreFrames[11].setStrike(true);
                mMaxScoreFrames[11].complete = true;
                mCurrentRoll++;
              }
              else if ( mCurrentRoll == 2 ){
//                Set second roll for 10th frame
                String roll = mSecondRollScore.getText().toString();
                // Tenth-frame second ball: a number in the box is taken as it stands; "X" or "/"
                // falls back to the spare count, 10 minus the first ball, unless the first ball
                // was a strike.
                if ( roll != null && roll.compareTo(STRIKE) != 0 && roll.compareTo("/") != 0){
                  mFrames[10].pinsOn1stRoll = Integer.parseInt(mSecondRollScore.getText().toString());
                }
                else{
                  if ( !mFrames[9].strike() ){
                    mFrames[10].pinsOn1stRoll = MAX_NON_STRIKE_PINS - mFrames[9].pinsOn1stRoll;
                  }
                }
                mFrames[10].complete = true;
                mMaxScoreFrames[10].pinsOn1stRoll = mFrames[10].pinsOn1stRoll;
                mMaxScoreFrames[10].complete = true;
                mFrames[10].setSplit(mSplit.isChecked());
                mFrames[10].setWashout(mWashout.isChecked());
                mFrames[10].setStrike(false);
                mFrames[10].setPocketHit(mPocketHit.isChecked());
//                If the first roll was a strike, then the second roll is just a first roll for the 
//                11th frame
                if ( mFrames[9].strike() ){
                  // After a first-ball strike the second ball came from a fresh rack, so its
                  // standing pins and tags also go to index 11 as the start of the third ball's
                  // spare attempt, and its knocked-down pins are locked.
                  mFrames[11].setPinsLeft(getPinsLeft());
                  mFrames[11].setSplit(mSplit.isChecked());
                  mFrames[11].setWashout(mWashout.isChecked());
                  mFrames[11].setStrike(false);
                  mFrames[11].setPocketHit(mPocketHit.isChecked());
                  mCurrentRoll = 3;
                  mFrames[10].setSpareType(SPARE_TYPE.NO_SPARE);
                  setPinsKnockedDown();
                  mStrike.setVisibility(View.INVISIBLE);
                }
                else if ( mFrames[9].pinsOn1stRoll + mFrames[10].pinsOn1stRoll == MAX_NON_STRIKE_PINS ){
                  // Spare on the second ball: the pins standing after the first ball become its
                  // leave, typed by the first ball's count (a 9 leaves one pin), and index 11
                  // becomes a complete 0 until the third ball is bowled on a full rack.
                  mFrames[10].setSpareConverted(true);
                  mMaxScoreFrames[10].setSpareConverted(true);
                  mFrames[10].setPinsLeft(mFrames[9].getPinsLeft());
                  if ( mFrames[9].pinsOn1stRoll == 9 ) {
                    mFrames[10].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
                  }
                  else{
                    mFrames[10].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
                  }
                  mFrames[11].pinsOn1stRoll = 0;
                  mFrames[11].complete = true;
                  mFrames[11].setSpareType(SPARE_TYPE.NO_SPARE);
//                Spare was converted, so allow for strike on third roll
                  mCurrentRoll = 3;
                  clearPinsSelected();
                  mStrike.setVisibility(View.VISIBLE);
                  mStrike.setChecked(false);
                  mWashout.setChecked(false);
                  mSplit.setChecked(false);
                }
//                  Spare was missed, so no third roll
                else {
                  // Missed spare on the second ball: no third ball is earned, so the roll goes to
                  // -1, the third box shows 0, index 11 is completed as 0 and the deck is locked.
                  mFrames[10].setMissedSpare(getPinsLeft());
                  int maxPinsForSpare = MAX_NON_STRIKE_PINS - mFrames[9].pinsOn1stRoll;
                  int numPinsSelected = getNumPinsChosen();
                  mCurrentRoll = -1;
                  // Example: a first ball of 6 leaves 4; with one pin still marked the second ball
                  // is 4 - 1 = 3.
                  mFrames[10].pinsOn1stRoll = maxPinsForSpare-numPinsSelected;
                  mThirdRollScore.setText("0");
//                  Save score board data; the third roll counts as a gutter ball
                  setScoreBoard();
                  mFrames[11].pinsOn1stRoll = 0;
                  mFrames[11].complete = true;
                  mFrames[11].setSpareType(SPARE_TYPE.NO_SPARE);
                  setPinsClickable(false);
                }
                setFrameColor();
              }
              else if ( mCurrentRoll == 3 ){
//                Set third roll for 11th frame -- Finish the game; the pins tapped for it are
//                kept, and with none tapped it counts as a gutter ball
                String roll = mThirdRollScore.getText().toString();
                if ( roll == null || roll.compareTo("") == 0 ){
                  mFrames[11].pinsOn1stRoll = 0;
                  mThirdRollScore.setText("0");
                }
                // index 11 is closed in both arrays so checkIfGameFinished finds every entry
                // complete.
                mFrames[11].complete = true;
                mMaxScoreFrames[11].complete = true;
                mMaxScoreFrames[11].pinsOn1stRoll = mFrames[11].pinsOn1stRoll;
//                  Otherwise, game is finished
                mSaveButton.setVisibility(View.VISIBLE);
                mNewGame.setVisibility(View.VISIBLE);
//                Third roll is a spare attempt unless the second roll was a strike or spare
                  if ( !mFrames[10].strike() && !mFrames[10].spareConverted()){
                    // A second ball of 9 leaves one pin, so the third ball is a single-pin spare
                    // attempt; any other count makes it multi-pin.
                    if ( mFrames[10].pinsOn1stRoll == 9 ){
                      mFrames[11].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
                      mMaxScoreFrames[11].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
                    }
                    else{
                      mFrames[11].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
                      mMaxScoreFrames[11].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
                    }
                    mFrames[11].setMissedSpare(getPinsLeft());
                  }
                  else {
                    mFrames[11].setSpareType(SPARE_TYPE.NO_SPARE);
                    mMaxScoreFrames[11].setSpareType(SPARE_TYPE.NO_SPARE);
                  }
                setPinsClickable(false);
              }
              // The tenth-frame paths of the roll button end by rescoring, recomputing the max
              // score and relabelling the button.
              createScore();
              createMaxScore();
              setButtonText();
            }
          }
          else{
            // Gutter ball: frame becomes the mFrames index of the ball just bowled, the current
            // frame minus one in frames 1–9, and 9, 10 or 11 by roll in the tenth. The ball is
            // stored as 0 pins with no tags, and the spare box is offered.
            int frame = 1;
            if ( mCurrentFrame < 10 ){
              frame = mCurrentFrame-1;
            }
            else{
              if ( mCurrentRoll == 1 ){
                frame = 9;
              }
              else if ( mCurrentRoll == 2 ){
                frame = 10;
              }
              else if ( mCurrentRoll == 3 ){
                frame = 11;
              }
            }
            mCurrentRoll++;
            if ( mCurrentRoll != 3 ){
              setPinsClickable(true);
            }
            mFrames[frame].pinsOn1stRoll = 0;
            mFrames[frame].setStrike(false);
            mFrames[frame].setPocketHit(false);
            // In frames 1–9 the frame stays open for its second roll.
            mFrames[frame].complete = mCurrentFrame == 10;
            mFrames[frame].setSplit(false);
            mFrames[frame].setWashout(false);
            mStrike.setVisibility(View.INVISIBLE);
            displaySpareItems(View.VISIBLE);
            mWashout.setVisibility(View.INVISIBLE);
            mSplit.setVisibility(View.INVISIBLE);
            // A gutter ball before the last ball leaves all ten pins, recorded as "123456789t",
            // for a multi-pin spare attempt; a gutter third ball ends the game with no spare type
            // and a locked deck.
            if( frame != 11 ){
              mFrames[frame].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
              mFrames[frame].setPinsLeft("123456789t");
            }
            else{
              mFrames[frame].setSpareType(SPARE_TYPE.NO_SPARE);
              mThirdRollScore.setText("0");
              setPinsClickable(false);
            }
            createScore();
            createMaxScore();
          }
          break;
        }
        // Save keeps this game and shows its breakdown; New Game saves it and starts the next game
        // of the same record.
        case R.id.frame_by_frame_save_button:{
          saveGame(false);
          break;
        }
        case R.id.new_game_button:{
          saveGame(true);
          break;
        }
      }
	}
	
	/**
	 * Resets the deck and the tag boxes for a fresh first ball. In the tenth the frame and roll
	 * stay as they are, so the call only clears the deck, rebinds the views and shows the tag
	 * boxes.
	 */
	private void moveToNextFrame() {
      clearPinsSelected();
      displaySpareItems(View.INVISIBLE);
      if( mCurrentFrame < 10 ){
        mCurrentFrame++;
        mCurrentRoll = 1;
      }
      // Rebinds the roll fields to the new frame and moves the highlight to its label.
      setCurrentFrame();
//      show strike box
      mStrike.setVisibility(View.VISIBLE);
      mSplit.setVisibility(View.VISIBLE);
      mWashout.setVisibility(View.VISIBLE);
      mStrike.setChecked(false);
      mWashout.setChecked(false);
      mSplit.setChecked(false);
      mPocketHit.setChecked(false);
	}

	/**
	 * Points mFirstRollScore, mSecondRollScore and mCurrentFrameScore, and mThirdRollScore in the
	 * tenth, at the boxes of mCurrentFrame and highlights its label. Many methods write through
	 * these fields, so this must run whenever mCurrentFrame changes; a value outside 1–10 leaves
	 * the old bindings in place.
	 */
	private void setCurrentFrame(){
      Resources r = getResources();
      int currentFrameColor = r.getColor(R.color.current_frame_color);
      int normalColor = r.getColor(R.color.score_color);
      r.getColor(R.color.frame_background);
      switch( mCurrentFrame ){
	      case 1:
	        mFrameNumberString[0].setTextColor(currentFrameColor);
	        mFirstRollScore = (TextView)findViewById(R.id.first_roll_score_1);
	        mSecondRollScore = (TextView)findViewById(R.id.second_roll_score_1);
	        mCurrentFrameScore = (TextView)findViewById(R.id.frame_score_1);
	        break;
	      case 2:
	        mFrameNumberString[1].setTextColor(currentFrameColor);
	        mFirstRollScore = (TextView)findViewById(R.id.first_roll_score_2);
	        mSecondRollScore = (TextView)findViewById(R.id.second_roll_score_2);
	        mCurrentFrameScore = (TextView)findViewById(R.id.frame_score_2);
	        break;
	      case 3:
	        mFrameNumberString[2].setTextColor(currentFrameColor);
	        mFirstRollScore = (TextView)findViewById(R.id.first_roll_score_3);
	        mSecondRollScore = (TextView)findViewById(R.id.second_roll_score_3);
	        mCurrentFrameScore = (TextView)findViewById(R.id.frame_score_3);
	        break;
	      case 4:
	        mFrameNumberString[3].setTextColor(currentFrameColor);
	        mFirstRollScore = (TextView)findViewById(R.id.first_roll_score_4);
	        mSecondRollScore = (TextView)findViewById(R.id.second_roll_score_4);
	        mCurrentFrameScore = (TextView)findViewById(R.id.frame_score_4);
	        break;
	      case 5:
	        mFrameNumberString[4].setTextColor(currentFrameColor);
	        mFirstRollScore = (TextView)findViewById(R.id.first_roll_score_5);
	        mSecondRollScore = (TextView)findViewById(R.id.second_roll_score_5);
	        mCurrentFrameScore = (TextView)findViewById(R.id.frame_score_5);
	        break;
	      case 6:
	        mFrameNumberString[5].setTextColor(currentFrameColor);
	        mFirstRollScore = (TextView)findViewById(R.id.first_roll_score_6);
	        mSecondRollScore = (TextView)findViewById(R.id.second_roll_score_6);
	        mCurrentFrameScore = (TextView)findViewById(R.id.frame_score_6);
	        break;
	      case 7:
	        mFrameNumberString[6].setTextColor(currentFrameColor);
	        mFirstRollScore = (TextView)findViewById(R.id.first_roll_score_7);
	        mSecondRollScore = (TextView)findViewById(R.id.second_roll_score_7);
	        mCurrentFrameScore = (TextView)findViewById(R.id.frame_score_7);
	        break;
	      case 8:
	        mFrameNumberString[7].setTextColor(currentFrameColor);
	        mFirstRollScore = (TextView)findViewById(R.id.first_roll_score_8);
	        mSecondRollScore = (TextView)findViewById(R.id.second_roll_score_8);
	        mCurrentFrameScore = (TextView)findViewById(R.id.frame_score_8);
	        break;
	      case 9:
	        mFrameNumberString[8].setTextColor(currentFrameColor);
	        mFirstRollScore = (TextView)findViewById(R.id.first_roll_score_9);
	        mSecondRollScore = (TextView)findViewById(R.id.second_roll_score_9);
	        mCurrentFrameScore = (TextView)findViewById(R.id.frame_score_9);
	        break;
	      case 10:
	        mFrameNumberString[9].setTextColor(currentFrameColor);
	        mFirstRollScore = (TextView)findViewById(R.id.first_roll_score_10);
	        mSecondRollScore = (TextView)findViewById(R.id.second_roll_score_10);
	        mThirdRollScore = (TextView)findViewById(R.id.third_roll_score_10);
	        mCurrentFrameScore = (TextView)findViewById(R.id.frame_score_10);
	        break;
      }
      // Every other frame label goes back to the normal colour, so only the current one stays
      // highlighted.
      for( int i = 1; i <= 10; i++){
        if ( i != mCurrentFrame ){
          mFrameNumberString[i-1].setTextColor(normalColor);
        }
      }
    }

    /**
     * Fresh rack: every pin is unmarked, clickable and drawn with its unselected image, which also
     * undoes setPinsKnockedDown's locking.
     */
    private void clearPinsSelected(){
      Resources r = getResources();
      for( int i = 0; i < 10; i++ ){
        mPinPictures[i].setSelected(false);
        mPinPictures[i].setClickable(true);
      }
      Drawable d = r.getDrawable(R.drawable.one_pin_uns);
      mPinPictures[0].setImageDrawable(d);
      d = r.getDrawable(R.drawable.two_pin_uns);
      mPinPictures[1].setImageDrawable(d);
      d = r.getDrawable(R.drawable.three_pin_uns);
      mPinPictures[2].setImageDrawable(d);
      d = r.getDrawable(R.drawable.four_pin_uns);
      mPinPictures[3].setImageDrawable(d);
      d = r.getDrawable(R.drawable.five_pin_uns);
      mPinPictures[4].setImageDrawable(d);
      d = r.getDrawable(R.drawable.six_pin_uns);
      mPinPictures[5].setImageDrawable(d);
      d = r.getDrawable(R.drawable.seven_pin_uns);
      mPinPictures[6].setImageDrawable(d);
      d = r.getDrawable(R.drawable.eight_pin_uns);
      mPinPictures[7].setImageDrawable(d);
      d = r.getDrawable(R.drawable.nine_pin_uns);
      mPinPictures[8].setImageDrawable(d);
      d = r.getDrawable(R.drawable.ten_pin_uns);
      mPinPictures[9].setImageDrawable(d);
    }
    
    /**
     * Marks all ten pins standing and draws them selected, used for a gutter ball; clickability is
     * left unchanged.
     */
    private void setPinsSelected(){
      Resources r = getResources();
      for( int i = 0; i < 10; i++ ){
        mPinPictures[i].setSelected(true);
      }
      Drawable d = r.getDrawable(R.drawable.one_pin_sel);
      mPinPictures[0].setImageDrawable(d);
      d = r.getDrawable(R.drawable.two_pin_sel);
      mPinPictures[1].setImageDrawable(d);
      d = r.getDrawable(R.drawable.three_pin_sel);
      mPinPictures[2].setImageDrawable(d);
      d = r.getDrawable(R.drawable.four_pin_sel);
      mPinPictures[3].setImageDrawable(d);
      d = r.getDrawable(R.drawable.five_pin_sel);
      mPinPictures[4].setImageDrawable(d);
      d = r.getDrawable(R.drawable.six_pin_sel);
      mPinPictures[5].setImageDrawable(d);
      d = r.getDrawable(R.drawable.seven_pin_sel);
      mPinPictures[6].setImageDrawable(d);
      d = r.getDrawable(R.drawable.eight_pin_sel);
      mPinPictures[7].setImageDrawable(d);
      d = r.getDrawable(R.drawable.nine_pin_sel);
      mPinPictures[8].setImageDrawable(d);
      d = r.getDrawable(R.drawable.ten_pin_sel);
      mPinPictures[9].setImageDrawable(d);
    }
    
    /**
     * Lists the pins marked standing in deck order, "1" to "9" then "t" for pin 10. Example: pins
     * 7 and 10 marked give "7t"; nothing marked gives an empty string, which the save code writes
     * as "E" or EMPTY.
     */
    private String getPinsLeft(){
      StringBuilder pins = new StringBuilder();
      pins.append("");
      for( int i = 0; i < 10; i++ ){
        if( mPinPictures[i].isSelected() ){
          switch( i ){
            case 0:{
              pins.append("1");
              break;
            }
            case 1:{
              pins.append("2");
              break;
            }
            case 2:{
              pins.append("3");
              break;
            }
            case 3:{
              pins.append("4");
              break;
            }
            case 4:{
              pins.append("5");
              break;
            }
            case 5:{
              pins.append("6");
              break;
            }
            case 6:{
              pins.append("7");
              break;
            }
            case 7:{
              pins.append("8");
              break;
            }
            case 8:{
              pins.append("9");
              break;
            }
            case 9:{
              pins.append("t");
              break;
            }
          }
        }
      }
      return pins.toString();
    }
    
    /**
     * Tallies the game's statistics from mFrames into a new Calculations object for saveGame. A
     * strike counts for an entry with no spare type and the strike flag; single- and multi-pin
     * entries count as spare attempts, converted or not, and each unconverted attempt also counts
     * as an open. Pocket hits and pocket-hit splits are counted over all twelve entries.
     */
    private void createCalculations(){
//      Total strikes, strike attempts, open frames
      int strikes = 0;
      // One strike chance per frame; the tenth can add more below.
      int strikeAtt = 10;
      int singleSpares = 0;
      int singleSpareAtts = 0;
      int multiSpares = 0;
      int multiSpareAtts = 0;
      int splits = 0;
      int splitAtts = 0;
      int washouts = 0;
      int washoutAtts = 0;
      int opens = 0;
      int pocketHits = 0;
      int pocketSplits = 0;
      
//    If there is a strike in the 10th frame, then the 
//    10th frame counts as a strike attempt
      if ( mFrames[9].strike() ){
        // Tenth-frame extra chances: a strike then a strike gives 12 in all, a strike then
        // anything else 11, and a spare on the second ball 11, since the third ball then starts on
        // a full rack.
        if ( mFrames[10].strike() ){
          strikeAtt = 12;
        }
        else{
          strikeAtt = 11;
        }
      }
      else if ( mFrames[10].spareConverted() ){
        strikeAtt = 11;
      }
      for( int i = 0; i < 12; i++ ){
        if ( mFrames[i].pocketHit() ){
          pocketHits++;
          if ( mFrames[i].split() ){
            pocketSplits++;
          }
        }
        // The spare type decides the class: NO_SPARE entries can only add strikes, while typed
        // entries are spare attempts.
        if( mFrames[i].getSpareType() == SPARE_TYPE.NO_SPARE ){
          if( mFrames[i].strike() ){
            strikes++;
          }
        }
        else{
          if ( mFrames[i].getSpareType() == SPARE_TYPE.SINGLE_PIN_SPARE ){
            singleSpareAtts++;
            if( mFrames[i].spareConverted() ){
              singleSpares++;
            }
            else{
              opens++;
            }
          }
          else if ( mFrames[i].getSpareType() == SPARE_TYPE.MULTI_PIN_SPARE ){
            multiSpareAtts++;
            if ( mFrames[i].spareConverted() ){
              multiSpares++;
            }
            else{
              opens++;
            }
            // Washouts and splits are counted only inside multi-pin attempts, matching
            // fillScoreBoard, which types both as multi-pin.
            if ( mFrames[i].washout() ){
              washoutAtts++;
              if ( mFrames[i].spareConverted() ){
                washouts++;
              }
            }
            if ( mFrames[i].split() ){
              splitAtts++;
              if ( mFrames[i].spareConverted() ){
                splits ++;
              }
            }
          } 
        }
      } 
      // A fresh object each call, so repeated saves never add to earlier counts.
      mCalculations = new Calculations();
      mCalculations.setData(strikes, strikeAtt, Calculations.DATA_TYPE_STRIKES);
      mCalculations.setData(singleSpares, singleSpareAtts, Calculations.DATA_TYPE_SINGLE_PIN_SPARE);
      mCalculations.setData(multiSpares, multiSpareAtts, Calculations.DATA_TYPE_MULTI_PIN_SPARE);
      mCalculations.setData(splits, splitAtts, Calculations.DATA_TYPE_SPLITS);
      mCalculations.setData(washouts, washoutAtts, Calculations.DATA_TYPE_WASHOUTS);
      mCalculations.setNumOpens(opens);
      // Total spares combine both kinds. Example: 3 of 4 single-pin and 1 of 2 multi-pin give 4 of
      // 6.
      mCalculations.setSpares(singleSpares+multiSpares, singleSpareAtts+multiSpareAtts);
      mCalculations.setPocketHits(pocketHits);
      mCalculations.setPocketSplits(pocketSplits);
    }
    
    /**
     * Computes the best score still reachable: mMaxScoreFrames keeps every finished entry from
     * mFrames and fills each unfinished one with its best ball, then the same base, bonus and
     * running-total passes as createScore give the value shown in mMaxScore. Example: an open 7-2
     * first frame with everything else unbowled gives 9 + 8 × 30 + 30 = 279.
     */
    private void createMaxScore() {
//      Figure out max score
        for( int frameIdx = 0; frameIdx < 12; frameIdx++ ){
          // The third ball's placeholder (complete, with no third roll shown) counts at its best.
          if( mFrames[frameIdx].complete == false ||
              ( frameIdx == 11 && mThirdRollScore.getText().length() == 0 ) ){
            // Unbowled frames 1–9 and the tenth's first ball are assumed strikes.
            if( frameIdx < 10 ){
              mMaxScoreFrames[frameIdx].pinsOn1stRoll = 10;
              mMaxScoreFrames[frameIdx].setSpareConverted(false);
              mMaxScoreFrames[frameIdx].setStrike(true);
              mMaxScoreFrames[frameIdx].complete = true;
            }
            else{
              switch( frameIdx ){
              // Second tenth ball: after a strike or an unbowled first ball the best is another
              // strike; after an open first ball it is the spare of what is left, so a first ball
              // of 6 allows a best of 4 as a spare.
              case 10:{
                if ( mFrames[9].complete ){
                  if ( mFrames[9].strike() ){
                    mMaxScoreFrames[10].pinsOn1stRoll = 10;
                    mMaxScoreFrames[10].setSpareConverted(false);
                    mMaxScoreFrames[10].setStrike(true);
                    mMaxScoreFrames[10].complete = true;
                  }
                  else{
                    mMaxScoreFrames[10].pinsOn1stRoll = MAX_NON_STRIKE_PINS - mFrames[9].pinsOn1stRoll;
                    mMaxScoreFrames[10].setSpareConverted(true);
                    mMaxScoreFrames[10].setStrike(false);
                    mMaxScoreFrames[10].complete = true;
                  }
                }  
                else{
                  mMaxScoreFrames[10].pinsOn1stRoll = 10;
                  mMaxScoreFrames[10].setSpareConverted(false);
                  mMaxScoreFrames[10].setStrike(true);
                  mMaxScoreFrames[10].complete = true;
                }
//                Always be able to set third roll
                mMaxScoreFrames[11].pinsOn1stRoll = 10;
                mMaxScoreFrames[11].setSpareConverted(false);
                mMaxScoreFrames[11].setStrike(true);
                mMaxScoreFrames[11].complete = true;
                break;
              }
              // Third ball: a strike is possible after a second-ball strike or a spare; otherwise
              // the best is converting what the second ball left, so a strike then a 7 allows 3.
              case 11:{
                if ( mFrames[10].complete ){
                  if ( mFrames[10].strike() ){
                    mMaxScoreFrames[11].pinsOn1stRoll = 10;
                    mMaxScoreFrames[11].setSpareConverted(false);
                    mMaxScoreFrames[11].setStrike(true);
                    mMaxScoreFrames[11].complete = true;
                  }
                  else if ( mFrames[9].pinsOn1stRoll + mFrames[10].pinsOn1stRoll == MAX_NON_STRIKE_PINS ){
//                    Strike possible on this frame
                    mMaxScoreFrames[11].pinsOn1stRoll = 10;
                    mMaxScoreFrames[11].setSpareConverted(false);
                    mMaxScoreFrames[11].setStrike(true);
                    mMaxScoreFrames[11].complete = true;
                  }
                  else{
                    // Best case is a spare
                    mMaxScoreFrames[11].pinsOn1stRoll = MAX_NON_STRIKE_PINS - mFrames[10].pinsOn1stRoll;
                    mMaxScoreFrames[11].setSpareConverted(true);
                    mMaxScoreFrames[11].setStrike(false);
                    mMaxScoreFrames[11].complete = true;
                  }
                }
                else{
                  mMaxScoreFrames[11].pinsOn1stRoll = 10;
                  mMaxScoreFrames[11].setSpareConverted(false);
                  mMaxScoreFrames[11].setStrike(true);
                  mMaxScoreFrames[11].complete = true;
                }
              }
              break;
              }
            }
          }
          else{
            // Finished entries are copied as bowled.
            mMaxScoreFrames[frameIdx].pinsOn1stRoll = mFrames[frameIdx].pinsOn1stRoll;
            mMaxScoreFrames[frameIdx].pinsOn2ndRoll = mFrames[frameIdx].pinsOn2ndRoll;
            mMaxScoreFrames[frameIdx].setSpareConverted(mFrames[frameIdx].spareConverted());   
            mMaxScoreFrames[frameIdx].setStrike(mFrames[frameIdx].strike());
            mMaxScoreFrames[frameIdx].complete = true;
          }
        }
        // Base value of each entry before bonuses: open balls count their pins, strikes count 10,
        // and a tenth-frame spare ball counts what it cleared, 10 minus the ball before it.
        for( int x = 0; x < 12; x++ ){
          if ( mMaxScoreFrames[x].complete ){
            if ( !mMaxScoreFrames[x].strike() && !mMaxScoreFrames[x].spareConverted() ){
              if ( x >= 9 ){
                mMaxScoreFrames[x].score = mMaxScoreFrames[x].pinsOn1stRoll;
                mMaxScoreFrames[x].displayScore = true;
              }
              else{
                mMaxScoreFrames[x].score = mMaxScoreFrames[x].pinsOn1stRoll + mMaxScoreFrames[x].pinsOn2ndRoll;
                mMaxScoreFrames[x].displayScore = true;
              }
            }
            else{
              if ( x >= 10 ){
                if ( mMaxScoreFrames[x].spareConverted() ){
                  mMaxScoreFrames[x].score = MAX_NON_STRIKE_PINS - mMaxScoreFrames[x-1].pinsOn1stRoll;
                }
                else{
                  mMaxScoreFrames[x].score = 10;
                }
              }
              else{
                mMaxScoreFrames[x].score = 10;
              }
            }
            if (x > 8){
              mMaxScoreFrames[x].displayScore = true;
            }
          }
        }
        // Bonuses from frame 9 back to frame 1 follow the same rules as createScore.
        for( int x = 8; x >= 0; x-- ){
            if ( mMaxScoreFrames[x].strike() ){
              if ( x == 8 && mMaxScoreFrames[x+1].complete && mMaxScoreFrames[x+2].complete ){
                mMaxScoreFrames[x].score += mMaxScoreFrames[x+1].pinsOn1stRoll + mMaxScoreFrames[x+2].pinsOn1stRoll;
                mMaxScoreFrames[x].displayScore = true;
              }
              else if ( mMaxScoreFrames[x+1].strike() && mMaxScoreFrames[x+2].pinsOn1stRoll != -1 ){
//                x+1 is a strike on framescore
                mMaxScoreFrames[x].score += mMaxScoreFrames[x+1].pinsOn1stRoll + mMaxScoreFrames[x+2].pinsOn1stRoll;
                mMaxScoreFrames[x].displayScore = true;
              }
              else if ( mMaxScoreFrames[x+1].complete && !mMaxScoreFrames[x+1].strike() && x != 8 ){
                  // Not a strike
                  mMaxScoreFrames[x].score += mMaxScoreFrames[x+1].pinsOn1stRoll + mMaxScoreFrames[x+1].pinsOn2ndRoll;
                  mMaxScoreFrames[x].displayScore = true;
              }
            }
            else if ( mMaxScoreFrames[x].spareConverted() ){
              if ( mMaxScoreFrames[x+1].pinsOn1stRoll != -1 ){
                mMaxScoreFrames[x].score += mMaxScoreFrames[x+1].pinsOn1stRoll;
                mMaxScoreFrames[x].displayScore = true;
              }
            }
        }
        // Running total; index 11 ends with the whole game's best score.
        for( int y = 1; y <= 11; y++ ){
          mMaxScoreFrames[y].score += mMaxScoreFrames[y-1].score;
        }
        mMaxScore.setText(String.valueOf(mMaxScoreFrames[11].score));
  }

    /**
     * Scores the game in three passes over mFrames and writes the running totals into mFrameScore:
     * a base value per complete entry, bonuses for strikes and spares in frames 1–9, then a
     * cumulative sum. displayScore marks which totals are settled; the first unsettled frame
     * blanks its own box and every later one. It ends with checkIfGameFinished.
     */
    private void createScore() {
//      Figure out score
        for( int x = 0; x < 12; x++ ){
          if ( mFrames[x].complete ){
            // Open entries count their pins: both balls in frames 1–9, and each ball alone in the
            // tenth, since indexes 9–11 hold one ball each.
            if ( !mFrames[x].strike() && !mFrames[x].spareConverted() ){
              if ( x >= 9 ){
                mFrames[x].score = mFrames[x].pinsOn1stRoll;
                mFrames[x].displayScore = true;
              }
              else{
                mFrames[x].score = mFrames[x].pinsOn1stRoll + mFrames[x].pinsOn2ndRoll;
                mFrames[x].displayScore = true;
              }
            }
            else{
              // A spare ball in the tenth counts only what it knocked down. Example: a 7, a spare
              // and a 5 score 7, 3 and 5, adding up to the 15 that tenth frame is worth.
              if ( x >= 10 ){
                if ( mFrames[x].spareConverted() ){
                  mFrames[x].score = MAX_NON_STRIKE_PINS - mFrames[x-1].pinsOn1stRoll;
                }
                else{
                  mFrames[x].score = 10;
                }
              }
              else{
                // A strike or spare in frames 1–9 starts at 10 and waits for its bonus in the next
                // pass before it is settled.
                mFrames[x].score = 10;
              }
            }
            // Tenth-frame balls are marked settled straight away, since they take no bonus.
            if (x > 8){
              mFrames[x].displayScore = true;
            }
          }//if complete
        }
        // Bonuses for frames 9 down to 1. A strike in frame 9 takes the tenth's first two balls
        // once both are complete; another strike followed by a strike takes the next two first
        // balls once the later one is recorded; a strike followed by a complete non-strike frame
        // takes that frame's two balls. A spare takes the next first ball. Example: X, X, 7 gives
        // frame 1 a score of 10 + 10 + 7 = 27.
        for( int x = 8; x >= 0; x-- ){
            if ( mFrames[x].strike() ){
              if ( x == 8 && mFrames[x+1].complete && mFrames[x+2].complete ){
                mFrames[x].score += mFrames[x+1].pinsOn1stRoll + mFrames[x+2].pinsOn1stRoll;
                mFrames[x].displayScore = true;
              }
              else if ( mFrames[x+1].strike() && mFrames[x+2].pinsOn1stRoll != -1 ){
//                x+1 is a strike on framescore
                mFrames[x].score += mFrames[x+1].pinsOn1stRoll + mFrames[x+2].pinsOn1stRoll;
                mFrames[x].displayScore = true;
              }
              else if ( mFrames[x+1].complete && !mFrames[x+1].strike() && x != 8 ){
                  // Not a strike
                  mFrames[x].score += mFrames[x+1].pinsOn1stRoll + mFrames[x+1].pinsOn2ndRoll;
                  mFrames[x].displayScore = true;
              }
            }
            else if ( mFrames[x].spareConverted() ){
              if ( mFrames[x+1].pinsOn1stRoll != -1 ){
                mFrames[x].score += mFrames[x+1].pinsOn1stRoll;
                mFrames[x].displayScore = true;
              }
            }
        }
        // Each entry adds the total before it. Frames 2–9 show their own totals; the tenth box
        // shows index 11's total once it is settled, or index 10's after an open second ball.
        for( int y = 1; y <= 11; y++ ){
          mFrames[y].score += mFrames[y-1].score;
          if( mFrames[y].displayScore && y < 9 ){
              mFrameScore[y].setText(String.valueOf(mFrames[y].score));
          }
          if ( mFrames[11].displayScore ){
            mFrameScore[9].setText(String.valueOf(mFrames[11].score));
          }
          else if ( mFrames[10].displayScore && !mFrames[10].strike() && !mFrames[10].spareConverted() ){
            mFrameScore[9].setText(String.valueOf(mFrames[10].score));
          }
//          Make sure all later frames are emptied
          if ( y <= 9 && !mFrames[y].displayScore ){
            // The first unsettled frame blanks its own box and all later ones, so no total shows
            // past a frame still waiting on a bonus. Example: a strike in frame 3 with no ball
            // after it leaves frames 3 to 10 empty.
            for( int j = y; j <= 9; j++ ){
              mFrameScore[j].setText("");
              mFrames[j].displayScore = false;
            }
            mFrames[10].displayScore = false;
            mFrames[11].displayScore = false;
          }
          // Flags are cleared after use, so every call works them out again from the current
          // balls.
          mFrames[y].displayScore = false;
        }
        // Frame 1 is handled apart because the loop starts at index 1; if it is unsettled every
        // box is blanked.
        if ( !mFrames[0].displayScore ){
          for( int j = 0; j <= 9; j++ ){
            mFrameScore[j].setText("");
            mFrames[j].displayScore = false;
          }
          mFrames[10].displayScore = false;
          mFrames[11].displayScore = false;
        }
        else{
          mFrameScore[0].setText(String.valueOf(mFrames[0].score));
          mFrames[0].displayScore = false;            
        }
        checkIfGameFinished();
    }
	/**
	 * Treats the game as over once all twelve entries are complete. Here the save and new-game
	 * buttons appear, and the roll button hides, only when the third box also has text.
	 * correctTenthFrameSpares then runs on every finished game.
	 */
	private void checkIfGameFinished() {
//      Check is game is finished
        boolean gameFinished = true;
        for( int index = 0; index < 12; index++ ){
          if( mFrames[index].complete == false ){
            gameFinished = false;
          }
        }
//      if game is finished, do some stuff
        if( gameFinished ){
          String thirdRoll = mThirdRollScore.getText().toString();
          if( thirdRoll != null && thirdRoll.compareTo("") != 0 ){
//            Display 'database' buttons
            mSaveButton.setVisibility(View.VISIBLE);
            mNewGame.setVisibility(View.VISIBLE);
            mOpenFrameButton.setVisibility(View.INVISIBLE);
          }
          correctTenthFrameSpares();
        }
	}
	/**
	 * Recomputes spare type and conversion of the tenth frame's spare ball once all three entries
	 * are complete. After an open first ball the second ball is the attempt, typed single-pin
	 * after a 9 and multi-pin after 0–8, and converted when the two make 10. After a first-ball
	 * strike and a non-strike second ball, the third ball is judged the same way against the
	 * second.
	 */
	private void correctTenthFrameSpares() {
//      Check validity of the data
      if ( mFrames[9].complete && mFrames[10].complete && mFrames[11].complete ){
//        Check for no strike on both first or second roll, meaning both frames can spare
        if ( !mFrames[9].strike() ){
          mFrames[9].setSpareType(SPARE_TYPE.NO_SPARE);
          mFrames[9].setSpareConverted(false);
//          Set spare type for 10th frame
          if ( mFrames[9].pinsOn1stRoll == 9 ){
            mFrames[10].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
          }
          else if ( mFrames[9].pinsOn1stRoll >= 0 &&
                    mFrames[9].pinsOn1stRoll <= 8 ){
            mFrames[10].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
          }
          if ( mFrames[9].pinsOn1stRoll + mFrames[10].pinsOn1stRoll == MAX_NON_STRIKE_PINS ){
            mFrames[10].setSpareConverted(true);
          }
          else{
            mFrames[10].setSpareConverted(false);
          }
          // The second ball's leave is the set of pins standing after the first ball.
          mFrames[10].setPinsLeft(mFrames[9].getPinsLeft());
        }
        else if ( !mFrames[10].strike() ){
          mFrames[10].setSpareType(SPARE_TYPE.NO_SPARE);
          mFrames[10].setSpareConverted(false);
//          Set spare type for 11th frame
          if ( mFrames[10].pinsOn1stRoll == 9 ){
            mFrames[11].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
          }
          else if ( mFrames[10].pinsOn1stRoll >= 0 &&
                    mFrames[10].pinsOn1stRoll <= 8 ){
            mFrames[11].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
          } 
          if ( mFrames[10].pinsOn1stRoll + mFrames[11].pinsOn1stRoll == MAX_NON_STRIKE_PINS ){
            mFrames[11].setSpareConverted(true);
          }
          else{
            mFrames[11].setSpareConverted(false);
          }
        }
      }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	  super.onCreateOptionsMenu(menu);
	  getMenuInflater().inflate(R.menu.menu_scoring, menu);
	  return true;
	}
	
	/**
	 * Handles the scoring menu: home, help, notes, the edit-frame dialog and the extras item,
	 * which only shows a toast. Returns true for these items and false for any other.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
	  boolean bRet = false;
	  switch( item.getItemId() ){
	    case R.id.menu_scoring_home:
      {
        // CLEAR_TOP brings back an existing home screen instance instead of stacking a new one;
        // this screen then finishes, and onPause saves the frames and notes on the way out.
        Intent intent = new Intent( getApplicationContext(), MyLanePlayLite.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        startActivity( intent );
        finish();
        bRet = true;
        break;
      }
	    case R.id.menu_scoring_help:
	    {
        showTutorial();
        bRet = true;
        break;
	    }
	    case R.id.menu_scoring_notes:
      {
        displayNotes();
        bRet = true;
        break;
      }
	    case R.id.menu_scoring_edit_frame:
	    {
	      // The spinner starts on the current frame; its listener keeps mFrameSelected in step as
	      // the user picks another.
	      Spinner frameSpinner = new Spinner(this);
	      String[] frames = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	      ArrayAdapter<String> frameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, frames);
	      frameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      frameSpinner.setAdapter(frameAdapter);
	      frameSpinner.setOnItemSelectedListener(new FrameItemSelectedListener());
//        Set spinner 
	      for( int i = 1; i <= 10; i++ ){
	        if ( i == mCurrentFrame ){
	          frameSpinner.setSelection(i-1, true);
	          break;
	        }
	      }
	      AlertDialog.Builder d = new AlertDialog.Builder(this);
	      d.setTitle("Choose Frame Number");
	      d.setMessage("Edit a frame, or move to a frame");
	      d.setView(frameSpinner);
	      // Reset moves to the chosen frame and wipes it through clearFrame so its pinfall can be
	      // entered again.
	      d.setPositiveButton("Reset", new android.content.DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int arg1) {
	          mCurrentRoll = 1;
	          mCurrentFrame = Integer.parseInt(mFrameSelected);
	          setCurrentFrame();
	          mOpenFrameButton.setVisibility(View.VISIBLE);
            clearFrame();
            setButtonText();
	        }
	      });
	      
	      // Jump To only moves to the chosen frame at roll 1; its stored balls are kept.
	      d.setNegativeButton("Jump To", new android.content.DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int arg1) {
            mCurrentRoll = 1;
            mOpenFrameButton.setVisibility(View.VISIBLE);
            mCurrentFrame = Integer.parseInt(mFrameSelected);
            setCurrentFrame();
            setButtonText();
          }
       });
	      
	      d.show();
	      bRet = true;
	      break;
	    }
	    case R.id.menu_scoring_frame_extras:
      {
        Toast.makeText(this, "Frame Extras not available in Lite version", Toast.LENGTH_SHORT).show();
        bRet = true;
        break;
      }
	  }
	  return bRet;
	}
    
    /**
     * Colours the current frame's boxes when split or washout is checked, split taking precedence;
     * with neither checked nothing changes. In the tenth after a first-ball strike the third box
     * is coloured instead of the first, since the tagged ball is the second. setCurrentFrame runs
     * first so the boxes belong to mCurrentFrame.
     */
    private void setFrameColor(){
      if ( mSplit.isChecked() ){
      Resources r = getResources();
      setCurrentFrame();
      int splitColor = r.getColor(R.color.split_color);
      if ( mCurrentFrame != 10 ){
        mFirstRollScore.setTextColor(splitColor);
      }
      else{
        if ( mFrames[9].pinsOn1stRoll != 10 ){
          mFirstRollScore.setTextColor(splitColor);
        }
        else{
//          Strike was rolled
          mThirdRollScore.setTextColor(splitColor);
        }
      }
      mSecondRollScore.setTextColor(splitColor);
      mCurrentFrameScore.setTextColor(splitColor);
    }
      else if ( mWashout.isChecked() ){
        Resources r = getResources();
        setCurrentFrame();
        int washoutColor = r.getColor(R.color.washout_color);
        if ( mCurrentFrame != 10 ){
          mFirstRollScore.setTextColor(washoutColor);
        }
        else{
          if ( mFrames[9].pinsOn1stRoll != 10 ){
            mFirstRollScore.setTextColor(washoutColor);
          }
          else{
            mThirdRollScore.setTextColor(washoutColor);
          }
        }
        mSecondRollScore.setTextColor(washoutColor);
        mCurrentFrameScore.setTextColor(washoutColor);
      }
    }

    /**
     * Writes a ball pair and the checked tags into both mFrames and mMaxScoreFrames at
     * mCurrentFrame - 1. Conversion is firstRoll + secondRoll == 10, so a strike passed with -1 is
     * not flagged; the spare type follows the first ball, 10 none, 9 single-pin, else multi-pin.
     * Only rollNumber 1 records the pins marked standing.
     */
    private void setFrame( int firstRoll, int secondRoll, boolean complete, int rollNumber ) {
      // Colour is applied first, while the tag boxes still hold this ball's state.
      setFrameColor();
        mFrames[mCurrentFrame-1].pinsOn1stRoll = firstRoll;
        mFrames[mCurrentFrame-1].pinsOn2ndRoll = secondRoll;
        mFrames[mCurrentFrame-1].setPocketHit( mPocketHit.isChecked());
        mFrames[mCurrentFrame-1].setSpareConverted(((firstRoll + secondRoll) == MAX_NON_STRIKE_PINS) ? true : false);
        mFrames[mCurrentFrame-1].setSplit( mSplit.isChecked() );
        mFrames[mCurrentFrame-1].setStrike( mStrike.isChecked() );
        mFrames[mCurrentFrame-1].setWashout( mWashout.isChecked() );
        mFrames[mCurrentFrame-1].complete = complete;
        mMaxScoreFrames[mCurrentFrame-1].pinsOn1stRoll = firstRoll;
        mMaxScoreFrames[mCurrentFrame-1].pinsOn2ndRoll = secondRoll;
        mMaxScoreFrames[mCurrentFrame-1].setSpareConverted(((firstRoll + secondRoll) == MAX_NON_STRIKE_PINS) ? true : false);
        mMaxScoreFrames[mCurrentFrame-1].setStrike( mStrike.isChecked() );
        mMaxScoreFrames[mCurrentFrame-1].complete = complete;
        if ( firstRoll == 10 ){
          mFrames[mCurrentFrame-1].setSpareType( SPARE_TYPE.NO_SPARE );
        }
        else if ( firstRoll == 9 ){
          mFrames[mCurrentFrame-1].setSpareType( SPARE_TYPE.SINGLE_PIN_SPARE );
        }
        else{
          mFrames[mCurrentFrame-1].setSpareType( SPARE_TYPE.MULTI_PIN_SPARE );
        }
//        On the first roll, record the pins left standing
        if ( rollNumber == 1 ){
          String pins = getPinsLeft();
    	  mFrames[mCurrentFrame-1].setPinsLeft( pins );
        }
    }
    
	/**
	 * Rebuilds the game after a restart from the strings written by onSaveInstanceState: notes,
	 * frame and roll, every entry's fields and pin strings, then the roll boxes, the pin deck of
	 * the ball in progress and the box visibility. Later steps override earlier visibility
	 * choices, and the stored DISPLAY_CHECKBOX value is applied last.
	 */
	@Override
    public void onRestoreInstanceState(Bundle b)	{
        super.onRestoreInstanceState(b);
        Resources r = getResources();
        String notes = b.getString(FRAME_NOTES);
        String frames = b.getString(FRAMES_DATA);
        String pins = b.getString(PINS_DATA);
        int i;
        StringTokenizer frameTokens = new StringTokenizer(frames);
        StringTokenizer pinTokens = new StringTokenizer(pins);
        // Old notes are dropped so the restored text replaces them rather than being appended.
        if ( mNotes != null ){
          mNotes.delete(0, mNotes.capacity());
        }
        else{
          mNotes = new StringBuilder();
        }
        if ( notes != null ){
          mNotes.append(notes);
        }
        mCurrentFrame = b.getInt(CURRENT_FRAME);
        mCurrentRoll = b.getInt(CURRENT_ROLL);
        String firstRollPins = b.getString(FIRST_ROLL_PINS);
//        Just set current frame
        setCurrentFrame();
        String frameItem;
        String pinItem;
        if ( frames != null ){
          // Each entry reads nine FRAMES_DATA tokens in save order (first, second, complete,
          // strike, spare converted, pocket hit, washout, split, spare type) and two PINS_DATA
          // tokens (pins left, missed spare), where "E" stands for an empty string.
          for( i = 0; i < 12; i++ ){
            frameItem = frameTokens.nextToken(" ");
            pinItem = pinTokens.nextToken(" ");
            if ( pinItem.compareTo("E") == 0 ){
              mFrames[i].setPinsLeft("");
            }
            else{
              mFrames[i].setPinsLeft(pinItem);
            }
            pinItem = pinTokens.nextToken(" ");
            if ( pinItem.compareTo("E") == 0 ){
              mFrames[i].setMissedSpare("");
            }
            else{
              mFrames[i].setMissedSpare(pinItem);
            }
            mFrames[i].pinsOn1stRoll = Integer.parseInt(frameItem);
            frameItem = frameTokens.nextToken(" ");
            mFrames[i].pinsOn2ndRoll = Integer.parseInt(frameItem);
            frameItem = frameTokens.nextToken(" ");
            // The max-score entries take the same balls and flags, so createMaxScore starts from
            // the game as bowled.
            mMaxScoreFrames[i].pinsOn1stRoll = mFrames[i].pinsOn1stRoll;
            mMaxScoreFrames[i].pinsOn2ndRoll = mFrames[i].pinsOn2ndRoll;
            if ( frameItem.compareTo("t") == 0 ){
              mFrames[i].complete = true;
            }
            else{
              mFrames[i].complete = false;
            }
            frameItem = frameTokens.nextToken(" ");
            mMaxScoreFrames[i].complete = mFrames[i].complete;
            if ( frameItem.compareTo("t") == 0 ){
              mFrames[i].setStrike( true );
            }
            else{
              mFrames[i].setStrike( false );
            }
            frameItem = frameTokens.nextToken(" ");
            mMaxScoreFrames[i].setStrike(mFrames[i].strike());
            if ( frameItem.compareTo("t") == 0 ){
              mFrames[i].setSpareConverted(true);
            }
            else{
              mFrames[i].setSpareConverted(false);
            }
            frameItem = frameTokens.nextToken(" ");
            mMaxScoreFrames[i].setSpareConverted(mFrames[i].spareConverted());
            if ( frameItem.compareTo("t") == 0 ){
              mFrames[i].setPocketHit( true );
            }
            else{
              mFrames[i].setPocketHit( false );
            }
            frameItem = frameTokens.nextToken(" ");
            // A washout restores its colour: frames 1–9 colour both boxes and the total, while a
            // tenth-frame entry colours the second and third boxes after a first-ball strike and
            // the first and second boxes otherwise.
            if ( frameItem.compareTo("t") == 0 ){
              int color = r.getColor( R.color.washout_color );
              mFrames[i].setWashout( true );
              if ( i < 9 ){
                mFirstRollScoreArray[i].setTextColor(color);
                mSecondRollScoreArray[i].setTextColor(color);
                mFrameScore[i].setTextColor(color);
              }
              else{
                if ( mFrames[9].pinsOn1stRoll != -1 ){
                  if ( mFrames[9].strike() ){
                    mFirstRollScoreArray[10].setTextColor(color);
                    mFirstRollScoreArray[11].setTextColor(color);
                  }
                  else{
                    mFirstRollScoreArray[9].setTextColor(color);
                    mFirstRollScoreArray[10].setTextColor(color);
                  }
                }
                mFrameScore[9].setTextColor(color);
              }
            }
            else{
              mFrames[i].setWashout( false );
            }
            frameItem = frameTokens.nextToken(" ");
//            This only updates the view
            if ( frameItem.compareTo("t") == 0 ){
              int color = r.getColor( R.color.split_color );
              mFrames[i].setSplit( true );
              if ( i < 9 ){
                mFirstRollScoreArray[i].setTextColor(color);
                mSecondRollScoreArray[i].setTextColor(color);
                mFrameScore[i].setTextColor(color);
              }
              else{
                if ( mFrames[9].strike() ){
                  mFirstRollScoreArray[10].setTextColor(color);
                  mFirstRollScoreArray[11].setTextColor(color);
                }
                else{
                  mFirstRollScoreArray[9].setTextColor(color);
                  mFirstRollScoreArray[10].setTextColor(color);
                }
                mFrameScore[9].setTextColor(color);
              }
            }
            else{
              mFrames[i].setSplit( false );
            }
            frameItem = frameTokens.nextToken(" ");
            // Spare type codes: "1" single-pin, "2" multi-pin, anything else (saved as "3") no
            // spare.
            if ( frameItem.compareTo("1") == 0 ){
              mFrames[i].setSpareType( SPARE_TYPE.SINGLE_PIN_SPARE );
            }
            else if ( frameItem.compareTo("2") == 0 ){
              mFrames[i].setSpareType( SPARE_TYPE.MULTI_PIN_SPARE );
            }
            else{
              mFrames[i].setSpareType( SPARE_TYPE.NO_SPARE );
            }
          }
          // Scores are recomputed only when frame data was present.
          createMaxScore();
          createScore();
        }
        // Writes the roll boxes from the restored data. For tenth-frame balls a "/" needs the pair
        // to make 10 and a non-zero ball, so a 0 after a first-ball strike (10 + 0) stays "0".
        for( int y = 0; y < 12; y++ ){
          if( mFrames[y].complete ){
            if( mFrames[y].pinsOn1stRoll == 10 ){
              mFirstRollScoreArray[y].setText(STRIKE);
            }
            else if ( mFrames[y].pinsOn1stRoll != -1 ){
              mFirstRollScoreArray[y].setText(String.valueOf(mFrames[y].pinsOn1stRoll));
            }
            if ( y < 10 ){
              if( mFrames[y].pinsOn1stRoll + mFrames[y].pinsOn2ndRoll == MAX_NON_STRIKE_PINS ){
                mSecondRollScoreArray[y].setText( "/" );
              }
              else if ( mFrames[y].pinsOn2ndRoll != -1 ){
                mSecondRollScoreArray[y].setText(String.valueOf(mFrames[y].pinsOn2ndRoll));
              }
            }
            else if ( y >=10 && mFrames[y].pinsOn1stRoll != 10 ){
              if ( mFrames[y-1].pinsOn1stRoll + mFrames[y].pinsOn1stRoll == MAX_NON_STRIKE_PINS &&
                   mFrames[y].pinsOn1stRoll != 0 ){
                mFirstRollScoreArray[y].setText("/");
              }
              else{
                mFirstRollScoreArray[y].setText(String.valueOf(mFrames[y].pinsOn1stRoll));
              }
            }
          }
        } // for
        // Third-box correction. After an open first ball the third ball starts on a full rack, so
        // a count that happens to make 10 with the second still shows as a number; after a
        // first-ball strike and an open second ball it shows "/". Example: 7, spare, 7 keeps "7";
        // X, 6, 4 shows "/".
        if ( mFrames[11].complete && 
             mFrames[10].pinsOn1stRoll + mFrames[11].pinsOn1stRoll == MAX_NON_STRIKE_PINS ){
          if ( mFrames[9].pinsOn1stRoll != 10 ){
            if ( mFrames[11].pinsOn1stRoll != -1 ){
              mFirstRollScoreArray[11].setText(String.valueOf(mFrames[11].pinsOn1stRoll));
            }
          }
          else if ( !mFrames[10].strike() &&
               !mFrames[10].spareConverted() ){
            mFirstRollScoreArray[11].setText("/");
          }
        }
        // A tenth frame waiting on its second ball after a non-strike offers the spare box in
        // place of the strike box.
        if ( mCurrentFrame == 10 && mCurrentRoll == 2 && mFrames[9].pinsOn1stRoll != 10 ){
          mStrike.setVisibility(View.INVISIBLE);
          mSpare.setVisibility(View.VISIBLE);
        }
//        Update pin display on to last roll of frame
        String pinsLeft = b.getString(LAST_ROLL_PINS);
        // A first ball was in progress: its marked pins are re-selected and redrawn, and the roll
        // box is rewritten as 10 minus their count. Example: "79t" restores three standing pins
        // and a roll of 7.
        if ( firstRollPins != null ){
          for( i = 0; i < firstRollPins.length(); i++){
            String pin = String.valueOf(firstRollPins.charAt(i));
            int pinNum;
            if ( pin.compareTo("t") == 0 ){
              pinNum = 10;
              mPinPictures[9].setSelected(true);
            }
            else{
              pinNum = Integer.parseInt(pin);
              mPinPictures[pinNum-1].setSelected(true);
            }
          }
//          Hide certain special frame items
          mStrike.setVisibility(View.INVISIBLE);
          mSpare.setVisibility(View.VISIBLE);
//          Now set pin colors
          setPinColors(1);
          int roll = firstRollPins.length();
          if ( roll != 0 ){
            if ( mCurrentRoll == 1 ){
              mFirstRollScore.setText(String.valueOf((10 - roll)));
            }
            else if ( mCurrentRoll == 2 ){
              mSecondRollScore.setText(String.valueOf(10-roll));
            }
            else if ( mCurrentRoll == 3 ){
              mThirdRollScore.setText(String.valueOf(10-roll));
            }
          }
        }
        else if ( pinsLeft != null ){
            // A spare attempt was in progress. LAST_ROLL_PINS lists each pin that stood for it as
            // the pin then "Y" if still marked standing or "N" if knocked down, each followed by
            // "-". Every pin is locked first and only listed pins are unlocked, so pins felled by
            // the first ball stay out of reach.
            if ( mCurrentFrame < 10 ){
              mFirstRollScoreArray[mCurrentFrame-1].setText(String.valueOf(mFrames[mCurrentFrame-1].pinsOn1stRoll));
              if ( mCurrentFrame < 10 && mCurrentRoll == 1 ){
                mSpare.setVisibility(View.VISIBLE);
              }
              // The strike box is hidden unless the first ball was 0, which leaves all ten pins.
              int pinsToSpare = MAX_NON_STRIKE_PINS-mFrames[mCurrentFrame-1].pinsOn1stRoll;
              if ( pinsToSpare != MAX_NON_STRIKE_PINS ){
                mStrike.setVisibility(View.INVISIBLE);
              }
              if ( pinsLeft.length() > 0 ){
                StringTokenizer tokens = new StringTokenizer(pinsLeft);
                for( i = 0; i < 10; i++ ){
                  mPinPictures[i].setClickable(false);
                }
                i = 0;
                while( tokens.hasMoreElements() ){
                  String spare = tokens.nextToken("-");
                  String pin = String.valueOf( spare.charAt(0));
                  String selected = String.valueOf( spare.charAt( 1 ));
                  int pinNum;
                  if ( selected.compareTo("Y") == 0 ){
                    if ( pin.compareTo("t") == 0 ){
                      pinNum = 10;
                    }
                    else{
                      pinNum = Integer.parseInt(pin);
                    }
                    mPinPictures[pinNum-1].setSelected(true);
                    mPinPictures[pinNum-1].setClickable(true);
                  }
                  else{
                    if ( pin.compareTo("t") == 0 ){
                      pinNum = 10;
                    }
                    else{
                      pinNum = Integer.parseInt(pin);
                    }
                    mPinPictures[pinNum-1].setClickable(true);
                  }
                  i++;
                }//end while
//                Set pin colors
                setPinColors(2);
              }
            }//end < 10
            else{
              // Tenth frame: the spare attempt belongs to the second ball, against what the first
              // left, or to the third, against what the second left.
              int pinsToSpare = 0;
              if ( mCurrentRoll == 2 ){
                mSecondRollScore.setText(String.valueOf(mFrames[10].pinsOn1stRoll));
                pinsToSpare = MAX_NON_STRIKE_PINS-mFrames[9].pinsOn1stRoll;
              }
              else if ( mCurrentRoll == 3 ){
              if ( !mFrames[10].strike() && !mFrames[10].spareConverted() ){
                if ( mFrames[10].pinsOn1stRoll + mFrames[11].pinsOn1stRoll == MAX_NON_STRIKE_PINS ){
                  mThirdRollScore.setText("/");
                }
                else if ( mFrames[11].pinsOn1stRoll != -1 ){
                  mThirdRollScore.setText(String.valueOf(mFrames[11].pinsOn1stRoll));
                }
              }
                else{
                  mThirdRollScore.setText(String.valueOf(mFrames[11].pinsOn1stRoll));
                }
              pinsToSpare = MAX_NON_STRIKE_PINS-mFrames[10].pinsOn1stRoll;
            }
              mSpare.setVisibility(View.VISIBLE);
              if ( pinsToSpare != MAX_NON_STRIKE_PINS ){
                mStrike.setVisibility(View.INVISIBLE);
              }
              if ( pinsLeft.length() > 0 ){
                StringTokenizer tokens = new StringTokenizer(pinsLeft);
                for( i = 0; i < 10; i++ ){
                  mPinPictures[i].setClickable(false);
                }
                i = 0;
                while( tokens.hasMoreElements() ){
                  String spare = tokens.nextToken("-");
                  String pin = String.valueOf( spare.charAt(0));
                  String selected = String.valueOf( spare.charAt( 1 ));
                  int pinNum;
                  if ( selected.compareTo("Y") == 0 ){
                    if ( pin.compareTo("t") == 0 ){
                      pinNum = 10;
                    }
                    else{
                      pinNum = Integer.parseInt(pin);
                    }
                    mPinPictures[pinNum-1].setSelected(true);
                    mPinPictures[pinNum-1].setClickable(true);
                  }
                  else{
                    if ( pin.compareTo("t") == 0 ){
                      pinNum = 10;
                    }
                    else{
                      pinNum = Integer.parseInt(pin);
                    }
                    mPinPictures[pinNum-1].setClickable(true);
                  }
                  i++;
                }//end while
//                Set pin colors
                setPinColors(2);
              }
            }
        }
        setButtonText();
        boolean showNotes = b.getBoolean(DISPLAY_NOTES);
        if ( showNotes ){
          displayNotes();
        }
        // Re-runs the finished-game check so the save buttons come back for a completed game.
        checkIfGameFinished();      
        if ( mSplit.isChecked() ){
          mWashout.setVisibility(View.INVISIBLE);
        }
        else if ( mWashout.isChecked() ){
          mSplit.setVisibility(View.INVISIBLE);
        }
//        Set color of a frame for split/washout
        setFrameColor();
//        If a strike or spare was rolled before the last roll, show the strike box
        if ( mCurrentFrame == 10 && mCurrentRoll == 3 && (mFrames[10].strike() || mFrames[10].spareConverted()) ){          
          displaySpareItems(View.INVISIBLE);
          mStrike.setVisibility(View.VISIBLE);
        }
        int checkbox = b.getInt(DISPLAY_CHECKBOX);
        if ( checkbox == DISPLAY_STRIKE ){
          mStrike.setVisibility(View.VISIBLE);
          mSpare.setVisibility(View.INVISIBLE);
        }
        else if ( checkbox == DISPLAY_SPARE ){
          mSpare.setVisibility(View.VISIBLE);
          mStrike.setVisibility(View.INVISIBLE);
        }
        else if ( checkbox == DISPLAY_STRIKE_SPARE ){
          mStrike.setVisibility(View.VISIBLE);
          mSpare.setVisibility(View.VISIBLE);
        }
//        No strike or spare checkbox in this case
        else{
          mStrike.setVisibility(View.INVISIBLE);
          mSpare.setVisibility(View.INVISIBLE);
        }
        // A finished game with an open tenth frame is shown with the deck drawn knocked down and
        // locked.
        if ( mFrames[11].complete && !mFrames[9].strike() && !mFrames[10].spareConverted() ){
          setPinsKnockedDown();
          setPinsClickable(false);
        }
    }//void
    
	/**
	 * Serialises what onRestoreInstanceState needs into the Bundle: which of the strike and spare
	 * boxes is shown, the notes including unsaved dialog edits, nine tokens per entry, two pin
	 * strings per entry, the frame and roll, and the pin deck of the ball in progress.
	 */
	@Override
    public void onSaveInstanceState(Bundle b){
        int i;
        StringBuilder frameData = new StringBuilder();
        StringBuilder pinData = new StringBuilder();
        // isShown also needs every parent visible, so a box under a hidden parent counts as not
        // shown; when neither box is shown nothing is stored.
        if ( mStrike.isShown() && !mSpare.isShown() ){
          b.putInt(DISPLAY_CHECKBOX, DISPLAY_STRIKE);
        }
        else if ( mSpare.isShown() && !mStrike.isShown() ){
          b.putInt(DISPLAY_CHECKBOX, DISPLAY_SPARE);
        }
        else if ( mSpare.isShown() && mStrike.isShown() ){
          b.putInt(DISPLAY_CHECKBOX, DISPLAY_STRIKE_SPARE);
        }
        // While the notes dialog is open its edited text is copied into mNotes so it survives the
        // restart, and DISPLAY_NOTES makes the restore reopen the dialog.
        if ( mNotesView != null ){
          if ( mNotesView.isShown() ){
            b.putBoolean(DISPLAY_NOTES, true);
            EditText text = (EditText)mNotesView.findViewById(R.id.frame_by_frame_notes);
            mNotes.delete(0, mNotes.length());
            mNotes.append(text.getText().toString());
          }
          else{
            b.putBoolean(DISPLAY_NOTES, false);
          }
        }
        // Token order must match the read order in onRestoreInstanceState. Example: a complete 7-2
        // frame with no tags gives "7 2 t f f f f f 2 ", the 2 marking a multi-pin spare type.
        for( i = 0; i < 12; i++ ){
        frameData.append( mFrames[i].pinsOn1stRoll + " ");
        frameData.append( mFrames[i].pinsOn2ndRoll + " ");
        if ( mFrames[i].complete ){
          frameData.append( "t ");
        }
        else{
          frameData.append( "f ");
        }
        if ( mFrames[i].strike() ){
          frameData.append( "t ");
        }
        else{
          frameData.append( "f ");
        }
        if ( mFrames[i].spareConverted() ){
          frameData.append( "t ");
        }
        else{
          frameData.append( "f ");
        }
        if ( mFrames[i].pocketHit() ){
          frameData.append("t ");
        }
        else{
          frameData.append("f ");
        }
        if ( mFrames[i].washout() ){
          frameData.append( "t ");
        }
        else{
          frameData.append( "f ");
        }
        if ( mFrames[i].split() ){
          frameData.append( "t ");
        }
        else{
          frameData.append( "f ");
        }
        if ( mFrames[i].getSpareType() == SPARE_TYPE.SINGLE_PIN_SPARE ){
          frameData.append("1 ");
        }
        else if ( mFrames[i].getSpareType() == SPARE_TYPE.MULTI_PIN_SPARE ){
          frameData.append("2 ");
        }
        else{
          frameData.append("3 ");
        }
        // "E" stands in for an empty pin string, which would otherwise vanish from the
        // space-separated token stream and shift every later token.
        if ( mFrames[i].getPinsLeft().compareTo("") == 0 ){
          pinData.append("E ");
        }
        else{
          pinData.append(mFrames[i].getPinsLeft() + " ");
        }
        if ( mFrames[i].getMissedSpare().compareTo("") == 0 ){
          pinData.append("E ");
        }
        else{
          pinData.append(mFrames[i].getMissedSpare() + " ");
        }
      }
      b.putString(FRAMES_DATA, frameData.toString());
      b.putString(PINS_DATA, pinData.toString());
      b.putInt(CURRENT_FRAME, mCurrentFrame);
      b.putInt(CURRENT_ROLL, mCurrentRoll);
      b.putString(FRAME_NOTES, mNotes.toString());
//    Get current pin statuses for the frame
      if ( mCurrentFrame < 10 ){
        // Frames 1–9: after the first ball the deck is saved as the pins that stood for the spare
        // with Y or N for still marked; on a first ball only the marked pins are saved. Example: a
        // spare attempt on 4 and 7 with 7 still marked gives "4N-7Y-".
        if ( mCurrentRoll != 1 ){
          String spare = getPinsForSpareAttempt();
          StringBuilder pinState = new StringBuilder();
          pinState.append("");
          for( i = 0; i < spare.length(); i++ ){
            String pin = String.valueOf(spare.charAt(i));
            int pinNum;
            if ( pin.compareTo("t") == 0 ){
              if ( mPinPictures[9].isSelected() ){
                pinState.append( pin + "Y-" );
              }
              else{
                pinState.append( pin + "N-" );
              }
            }
            else{
              pinNum = Integer.parseInt( pin );
              if ( mPinPictures[pinNum-1].isSelected() ){
                pinState.append( pin + "Y-" );
              }
              else{
                pinState.append( pin + "N-" );
              }
            }
          }
          if ( pinState.length() > 0 ){
            b.putString( LAST_ROLL_PINS, pinState.toString() );
          }
        }
        else{
          int pins = getNumPinsChosen();
          if ( pins > 0 ){
              b.putString(FIRST_ROLL_PINS, getPinsLeft());
          }
        }
      }
      else{
//        10th frame - Display last roll
        if ( mCurrentRoll == 1 ){
          int pins = getNumPinsChosen();
          if ( pins > 0 ){
            b.putString(FIRST_ROLL_PINS, getPinsLeft());
          }
        }
        else if ( mCurrentRoll == 2){
//          Only have pin status if first roll wasn't a strike
          if ( !mFrames[9].strike() ){
            // After an open first ball the second ball's deck is a spare attempt; after a strike
            // it is a fresh rack and is saved like a first ball.
            String spare = getPinsForSpareAttempt();
            StringBuilder pinState = new StringBuilder();
            pinState.append("");
            for( i = 0; i < spare.length(); i++ ){
              String pin = String.valueOf(spare.charAt(i));
              int pinNum;
              if ( pin.compareTo("t") == 0 ){
                if ( mPinPictures[9].isSelected() ){
                  pinState.append( pin + "Y-" );
                }
                else{
                  pinState.append( pin + "N-" );
                }
              }
              else{
                pinNum = Integer.parseInt( pin );
                if ( mPinPictures[pinNum-1].isSelected() ){
                  pinState.append( pin + "Y-" );
                }
                else{
                  pinState.append( pin + "N-" );
                }
              }
            }
            if ( pinState.length() > 0 ){
              b.putString( LAST_ROLL_PINS, pinState.toString() );
            }

          }
          else{
            int pins = getNumPinsChosen();
            if ( pins > 0 ){
              b.putString(FIRST_ROLL_PINS, getPinsLeft());
            }
          }
        }
        else if( mCurrentRoll == 3 ){
//          Only have pin status if second roll wasn't a strike or spare
          if ( !mFrames[10].strike() && !mFrames[10].spareConverted() ){
            String spare = getPinsForSpareAttempt();
            StringBuilder pinState = new StringBuilder();
            pinState.append("");
            for( i = 0; i < spare.length(); i++ ){
              String pin = String.valueOf(spare.charAt(i));
              int pinNum;
              if ( pin.compareTo("t") == 0 ){
                if ( mPinPictures[9].isSelected() ){
                  pinState.append( pin + "Y-" );
                }
                else{
                  pinState.append( pin + "N-" );
                }
              }
              else{
                pinNum = Integer.parseInt( pin );
                if ( mPinPictures[pinNum-1].isSelected() ){
                  pinState.append( pin + "Y-" );
                }
                else{
                  pinState.append( pin + "N-" );
                }
              }
            }
            if ( pinState.length() > 0 ){
              b.putString( LAST_ROLL_PINS, pinState.toString() );
            }
          }
          else{
            int pins = getNumPinsChosen();
            if ( pins > 0 ){
              b.putString(FIRST_ROLL_PINS, getPinsLeft());
            }
          }
        }
      }
      super.onSaveInstanceState(b);
    }
    
    /**
     * Saves the twelve entries as one row of the frame table keyed by journal id, updating an
     * existing row and inserting otherwise. Each entry becomes
     * extras-first-second-pinsLeft-complete-missedSpare, where extras is POCKET_HIT plus one of
     * SPLIT, WASHOUT or STRIKE, or EMPTY when none apply. Called from onPause and saveGame, so the
     * row follows the game as it is entered.
     */
    private void updateFrameDatabase() {
//      Update frames database; this is to allow for continual updates to frame by frame
//      scoring.
    String[] frames = new String[12];
    FrameScoreDbAdapter frameDb = new FrameScoreDbAdapter(this);
    frameDb.open();
    for ( int i = 0; i < 12; i++ ){
//      Format: extras-firstRoll-secondRoll-pinsLeft-complete-missedSpare
      boolean extraSet = false;
      StringBuilder frameString = new StringBuilder();
      if ( mFrames[i].pocketHit() ){
        frameString.append(POCKET_HIT);
        extraSet = true;
      }
      if ( mFrames[i].split() ){
        frameString.append(SPLIT);
        extraSet = true;
      }
      else if ( mFrames[i].washout() ){
        frameString.append(WASHOUT);
        extraSet = true;
      }
      else if ( mFrames[i].strike() ){
        frameString.append(STRIKE);
        extraSet = true;
      }
      if ( !extraSet ){
        frameString.append(EMPTY);
      }
//      Now do numeric part
      frameString.append("-");
      // Values outside 0–10, such as the -1 of an unbowled ball, are written as EMPTY.
      if ( mFrames[i].pinsOn1stRoll >= 0 && mFrames[i].pinsOn1stRoll <= 10 ){
        frameString.append(String.valueOf(mFrames[i].pinsOn1stRoll));
      }
      else {
        frameString.append(EMPTY);
      }
      frameString.append("-");
      if ( mFrames[i].pinsOn2ndRoll >= 0 && mFrames[i].pinsOn2ndRoll <= 10 ){
        frameString.append(String.valueOf(mFrames[i].pinsOn2ndRoll));
      }
      else {
        frameString.append(EMPTY);
      }
      frameString.append("-");
      if ( mFrames[i].getPinsLeft().compareTo("") != 0 ){
        frameString.append(mFrames[i].getPinsLeft());
      }
      else{
        frameString.append(EMPTY);
      }
      frameString.append("-");
      if ( mFrames[i].complete ){
        frameString.append("T");
      }
      else{
        frameString.append("F");
      }
      // The missed-spare field has no placeholder, so an empty one leaves the string ending in
      // "-"; fillScoreBoard then finds no last token and uses EMPTY. Example: a complete
      // pocket-hit split of 8 and 1 with "7t" left and "7" missed gives "PT-8-1-7t-T-7".
      frameString.append("-" + mFrames[i].getMissedSpare());
      frames[i] = frameString.toString();
    }
    // An existing row is updated through its id; with none, a new row is inserted.
    Cursor cursor = frameDb.getFrameScoreByJournalId(Long.parseLong(mJournalId));
    if ( cursor != null ){
      cursor.moveToFirst();
      if ( cursor.getCount() > 0 ){
//        There is already an entry for this record, so update it
        long idx = cursor.getLong(cursor.getColumnIndex(FrameScoreDbAdapter.KEY_ID));
        if ( !frameDb.updateFrameScore(idx, Long.valueOf(mJournalId), frames) ){
          Toast.makeText(this, "Failed to update frame data", Toast.LENGTH_SHORT).show();
        }
      }
      else{
//        No entry yet, so create a new one
        long idx = frameDb.insertFrameData(Integer.valueOf(mJournalId), frames);
        if ( idx <= 0 ){
          Toast.makeText(this, "Failed to saved frame data", Toast.LENGTH_SHORT).show();
        }
      }
      cursor.close();
    }
    frameDb.close();
    Toast.makeText(this, "Game Data Saved", Toast.LENGTH_SHORT).show();
  }
  
  /**
   * Loads the game's saved notes from its journal row. The seeded template is replaced only by
   * non-empty stored notes, and a journal id of 0 or less skips the lookup.
   */
  private void fillFrameExtras() {
      if ( mStatsDbAdapter == null ){
        mStatsDbAdapter = new StatsDbAdapter(this);
      }
      mStatsDbAdapter.OpenReadOnlyDb();
      if (Long.parseLong(mJournalId) > 0 ){
        Cursor cursor = mStatsDbAdapter.getStatsCursorAtRowIdx(Long.parseLong(mJournalId));
        if ( cursor != null ){
          cursor.moveToFirst();
          if ( cursor.getCount() > 0 ){
            String notes = cursor.getString(StatsDbAdapter.COL_NOTES);
            if ( notes != null && notes.length() > 0 ){
              mNotes.delete(0, mNotes.length());
              mNotes.append(notes);
            }
          }
          cursor.close();
        }
      }
      mStatsDbAdapter.close();
  }
  
  /**
   * True when the text holds any of the labels "1:" to "10:", as the seeded notes template does.
   */
  private boolean isDataFormatted( String data ){
    return data.contains("1:") ? true
        : data.contains("2:") ? true
        : data.contains("3:") ? true
        : data.contains("4:") ? true
        : data.contains("5:") ? true
        : data.contains("6:") ? true
        : data.contains("7:") ? true
        : data.contains("8:") ? true : data.contains("9:") ? true : data.contains("10:");
  }
  
  /**
   * Rebuilds a stored game from the frame row of mJournalId. Each of the twelve columns is parsed,
   * written to the boxes that setCurrentFrame binds, flagged and scored in turn; the tenth-frame
   * columns are then read again to fix its marks and spare flags. Finally mCurrentFrame and
   * mCurrentRoll move to the first unfinished ball, and the deck of any spare attempt in progress
   * is redrawn. With no row the game starts at frame 1.
   */
  private void fillScoreBoard() {
      mFramesDb = new FrameScoreDbAdapter(this);
      mFramesDb.OpenReadOnlyDb();
      // Starting at 0 lets the loop's first increment land on frame 1; it stops at 10, where all
      // three tenth-frame entries share the tenth's boxes.
      mCurrentFrame = 0;
      if (Long.parseLong(mJournalId) > 0 ){
        Cursor cursor = mFramesDb.getFrameScoreByJournalId(Long.parseLong(mJournalId));
        if ( cursor != null ){
          cursor.moveToFirst();
          if ( cursor.getCount() > 0 ){
            //          Loop through frames
            for ( int i = 0, idx = FrameScoreDbAdapter.COL_FRAME_1; i < 12; i++, idx++ ){
              // idx walks up from COL_FRAME_1 in step with i, so the twelve frame columns must be
              // consecutive in the cursor.
              mFrames[i].clear();
              if ( mCurrentFrame < 10 ){
                mCurrentFrame++;
                setCurrentFrame();
              }
//              Make sure checkboxes aren't checked
              mWashout.setChecked(false);
              // The tag boxes are reset for each entry so setFrameColor only sees this entry's
              // tags.
              mSplit.setChecked(false);
              mStrike.setChecked(false);
//              Use string tokens to get data
              StringTokenizer tokens = new StringTokenizer(cursor.getString(idx));
              // nextToken("-") makes "-" the tokenizer's delimiter for later calls, so the plain
              // nextToken() calls below also split on "-". Empty fields are skipped, which is why
              // a missing trailing missed-spare falls back to EMPTY.
              String hit = tokens.nextToken("-");
              String firstRollStr = tokens.nextToken("-");
              int firstRoll = -1;
              if ( firstRollStr.compareTo(EMPTY) != 0 ){
                 firstRoll = Integer.parseInt(firstRollStr);
              }
              String secondRollStr = tokens.nextToken("-");
              int secondRoll = -1;
              if ( secondRollStr.compareTo(EMPTY) != 0 ){
                secondRoll = Integer.parseInt(secondRollStr);
               }
              String pins = tokens.nextToken("-");
              String complete = tokens.nextToken();
              String missedSpare = EMPTY;
              if ( tokens.hasMoreElements() ){
                missedSpare = tokens.nextToken();
              }
              mFrames[i].setMissedSpare(missedSpare);
              mFrames[i].pinsOn1stRoll = firstRoll;
              mFrames[i].pinsOn2ndRoll = secondRoll;
              if ( i < 10 ){
                if ( firstRoll == 10 ){
                  mFirstRollScore.setText(STRIKE);
                }
                else if ( firstRoll != -1 ){
                  mFirstRollScore.setText(String.valueOf(firstRoll));               
                }
                if ( secondRoll >= 0 ){
                  mSecondRollScore.setText(String.valueOf(secondRoll));
                }
                // In frames 1–9 a pair making 10 after a non-strike first ball shows "/" in place
                // of the number.
                if ( firstRoll != 10 && firstRoll + secondRoll == MAX_NON_STRIKE_PINS ){
                  mSecondRollScore.setText("/");
                }
              }
              else{
                // Tenth-frame entries 10 and 11 hold one ball each and go to the second and third
                // boxes.
                switch( i ){
                  case 10:
                    if ( firstRoll == 10 ){
                      mSecondRollScore.setText(STRIKE);
                    }
                    else if ( firstRoll != -1 ) {
                      mSecondRollScore.setText(String.valueOf(firstRoll));
                    }
                    break;
                  case 11:
                    if ( firstRoll == 10 ){
                      mThirdRollScore.setText(STRIKE);
                    }
                    else if ( firstRoll != -1 ) {
                      mThirdRollScore.setText(String.valueOf(firstRoll));
                    }
                    break;
                }
              }
              // Conversion is judged on this entry alone; the tenth's pairs are fixed in the
              // second pass below.
              if ( mFrames[i].pinsOn1stRoll != 10 && mFrames[i].pinsOn1stRoll + mFrames[i].pinsOn2ndRoll == MAX_NON_STRIKE_PINS ){
                mFrames[i].setSpareConverted(true);
              }
              else{
                mFrames[i].setSpareConverted(false);
              }
              mMaxScoreFrames[i].pinsOn1stRoll = mFrames[i].pinsOn1stRoll;
              mMaxScoreFrames[i].pinsOn2ndRoll = mFrames[i].pinsOn2ndRoll;
              // The spare type follows the first ball's count, as in setFrame; a missing ball (-1)
              // gets no spare type.
              if ( mFrames[i].pinsOn1stRoll == 9 ){
                mFrames[i].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
              }
              else{
                if ( mFrames[i].pinsOn1stRoll < 10 && mFrames[i].pinsOn1stRoll >= 0 ){
                  mFrames[i].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
                }
                else{
                  mFrames[i].setSpareType(SPARE_TYPE.NO_SPARE);
                }
              }
              if ( pins.compareTo( EMPTY ) != 0 ){
                mFrames[i].setPinsLeft(pins);
              }
              else{
                mFrames[i].setPinsLeft("");
              }
              if ( complete.compareTo("T") == 0 ){
                mFrames[i].complete = true;
                mMaxScoreFrames[i].complete = true;
              }
              else{
                mFrames[i].complete = false;
                mMaxScoreFrames[i].complete = false;
              }
              if ( hit.contains(POCKET_HIT) ){
                mFrames[i].setPocketHit(true);
                mMaxScoreFrames[i].setPocketHit(true);
              }
              getResources();
              // At most one of the three tags is stored per entry; checking its box lets
              // setFrameColor colour this frame.
              if ( hit.contains(STRIKE) ){
                mFrames[i].setStrike(true);
                mFrames[i].setSpareType(SPARE_TYPE.NO_SPARE);
                mMaxScoreFrames[i].setStrike(true);
                mStrike.setChecked(true);
              }
              else if ( hit.contains(WASHOUT) ){
                mFrames[i].setWashout(true);
                mFrames[i].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
                mWashout.setChecked(true);
                setFrameColor();                
              }
              else if ( hit.contains(SPLIT) ){
                mFrames[i].setSplit(true);
                mFrames[i].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
                mSplit.setChecked(true);
                setFrameColor();
              }
              // Scoring after every entry fills in the totals and the max score frame by frame.
              createScore();
              createMaxScore();
            }
            // Second pass over the tenth frame: its three stored balls drive the "/" and "X" marks
            // and spare flags, which depend on neighbouring balls.
            String tenth = cursor.getString(FrameScoreDbAdapter.COL_FRAME_10);
            String eleventh = cursor.getString(FrameScoreDbAdapter.COL_FRAME_11);
            String twelfth = cursor.getString(FrameScoreDbAdapter.COL_FRAME_12);
            StringTokenizer t = new StringTokenizer(tenth);
            t.nextToken("-");
            String tenthRollStr = t.nextToken("-");
            int tenthRoll = -1;
            if ( tenthRollStr.compareTo(EMPTY) != 0 ){
               tenthRoll = Integer.parseInt(tenthRollStr);
            }
            StringTokenizer t1 = new StringTokenizer(eleventh);
            t1.nextToken("-");
            String eleventhRollStr = t1.nextToken("-");
            int eleventhRoll = -1;
            if ( eleventhRollStr.compareTo(EMPTY) != 0 ){
              eleventhRoll = Integer.parseInt(eleventhRollStr);
            }
            StringTokenizer t2 = new StringTokenizer(twelfth);
            t2.nextToken("-");
            String twelfthRollStr = t2.nextToken("-");
            int twelfthRoll = -1;
            if ( twelfthRollStr.compareTo(EMPTY) != 0 ){
              twelfthRoll = Integer.parseInt(twelfthRollStr);
            }
            // 10th frame first roll is never a spare attempt
            mFrames[9].setSpareType(SPARE_TYPE.NO_SPARE);
            mMaxScoreFrames[9].setSpareType(SPARE_TYPE.NO_SPARE);
            // Open first ball: a second ball making 10 is a spare; otherwise the second box shows
            // its count and the third shows 0, since no third ball is earned.
            if ( tenthRoll != 10 ){
              //            No strike on the first roll; spare converted or not
              if ( tenthRoll + eleventhRoll == MAX_NON_STRIKE_PINS ){
                mSecondRollScore.setText("/");
                mFrames[10].setSpareConverted(true);
                mMaxScoreFrames[10].setSpareConverted(true);
              }
              else if ( eleventhRoll != -1 ){
                mSecondRollScore.setText(String.valueOf(eleventhRoll));
                mThirdRollScore.setText("0");
                mFrames[10].setSpareConverted(false);
                mMaxScoreFrames[10].setSpareConverted(false);
              }
              mFrames[11].setSpareType(SPARE_TYPE.NO_SPARE);
              mMaxScoreFrames[11].setSpareType(SPARE_TYPE.NO_SPARE);
            }
            else {
              //            Strike was the first roll
              if ( mFrames[10].pinsOn1stRoll != 10 ){
                // Strike first, then a second ball under 10: the third ball is a spare attempt
                // shown as "/" when the two make 10, otherwise as its count.
                mFrames[10].setSpareType(SPARE_TYPE.NO_SPARE);
                mMaxScoreFrames[10].setSpareType(SPARE_TYPE.NO_SPARE);
                if ( eleventhRoll != -1 ){
                  mSecondRollScore.setText(String.valueOf(eleventhRoll));
                }
                if ( mFrames[10].pinsOn1stRoll + mFrames[11].pinsOn1stRoll == MAX_NON_STRIKE_PINS){
                  mFrames[11].setSpareConverted(true);
                  mMaxScoreFrames[11].setSpareConverted(true);
                  mThirdRollScore.setText("/");
                }
                else if ( twelfthRoll != -1 ){
                  mThirdRollScore.setText(String.valueOf(twelfthRoll));
                  mFrames[11].setSpareConverted(false);
                  mMaxScoreFrames[11].setSpareConverted(false);
                }
              }
              else{
//                Second roll was a strike; the 11th frame is just another first roll
                mFrames[11].setSpareType(SPARE_TYPE.NO_SPARE);
                mMaxScoreFrames[11].setSpareType(SPARE_TYPE.NO_SPARE);
                mSecondRollScore.setText(STRIKE);
                if ( mFrames[11].pinsOn1stRoll == 10 ){
                  mThirdRollScore.setText(STRIKE);
                }
                else if ( twelfthRoll != -1 ){
                  mThirdRollScore.setText(String.valueOf(twelfthRoll));
                }
              }
            }
//            Determine the first incomplete frame
            for( int i = 11; i >= 0; i-- ){
              // Scanning downward leaves mCurrentFrame at the lowest incomplete index plus one;
              // when every entry is complete it keeps the 10 left by the loop.
              if ( !mFrames[i].complete ){
                mCurrentFrame = i + 1;
              }
            }
            // Values past 10 map back to the tenth frame: 11 means its second ball is next, 12 its
            // third.
            if( mCurrentFrame == 10 ){
              if ( mFrames[11].complete ){
                mCurrentRoll = 3;
              }
            }
            else if ( mCurrentFrame > 10 ){
              if( mCurrentFrame == 11 ){
                mCurrentRoll = 2;
              }
              else if ( mCurrentFrame == 12 ){
                mCurrentRoll = 3;
              }
              mCurrentFrame = 10;
            }
            setCurrentFrame();
            setFrameColor();
            // A tenth frame waiting on a spare ball redraws the pins left by the ball before and
            // offers the spare box.
            if ( mCurrentFrame == 10 ){
              if ( mCurrentRoll == 2 ){
                if ( !mFrames[9].strike() ){
                  setPinsStanding(mFrames[9].getPinsLeft());
                  mStrike.setVisibility(View.INVISIBLE);
                  mSpare.setVisibility(View.VISIBLE);
                  mCurrentRoll = 1;
                  setButtonText();
                }
              }
              else if ( mCurrentRoll == 3 ){
                if ( !mFrames[10].strike() && !mFrames[10].spareConverted() ){
                  setPinsStanding(mFrames[10].getPinsLeft());
                  mStrike.setVisibility(View.INVISIBLE);
                  mSpare.setVisibility(View.VISIBLE);
                  mCurrentRoll = 2;
                  setButtonText();
                }
                else{
                  mWashout.setVisibility(View.INVISIBLE);
                  mSplit.setVisibility(View.INVISIBLE);
                }
              }
            }
            else if ( mCurrentFrame < 10 && mFrames[mCurrentFrame-1].getPinsLeft().length() > 0 ){
              // Frames 1–9 with a first ball recorded: the standing pins are redrawn and the first
              // box is rewritten as 10 minus their count. Example: "47" left gives a first ball of
              // 8; a first ball of 1 or more moves on to roll 2, and the other pins are drawn
              // knocked down.
              setPinsStanding(mFrames[mCurrentFrame-1].getPinsLeft());
              setButtonText();
              mStrike.setVisibility(View.INVISIBLE);
              displaySpareItems(View.VISIBLE);
              mFirstRollScore.setText(String.valueOf(MAX_NON_STRIKE_PINS-mFrames[mCurrentFrame-1].getPinsLeft().length()));
              if ( mFrames[mCurrentFrame-1].pinsOn1stRoll >= 1 ){
                mCurrentRoll = 2;
              }
              if ( mCurrentRoll == 2 ){
                setPinsKnockedDown();
              }
            }
          }
          else{
            mCurrentFrame = 1;
            setCurrentFrame();
          }
          cursor.close();
        }
      }
      mFramesDb.close();
  }
  
  /**
   * Saves the frame row and the notes each time the screen leaves the foreground, so a partly
   * entered game is kept.
   */
  @Override
  protected void onPause() {
      updateFrameDatabase();
//      Update notes
      updateFrameExtras();
      super.onPause();
  }

  /**
   * Counts the pins marked standing, 0 to 10.
   */
  private int getNumPinsChosen(){
      int count = 0;
      for( int i = 0; i < 10; i++ ){
        if ( mPinPictures[i].isSelected() ){
          count++;
        }
      }
      return count;
    }
  
  /**
   * Turns the pin deck after a tap into the current ball's value. On a first ball the value is 10
   * minus the marked count; on a spare attempt it is what the ball before left minus the marked
   * count, with none marked shown as "/". Frames 1–9 first balls, the three tenth-frame balls and
   * frames 1–9 second balls each have a branch, and tenth-frame balls are closed and scored at
   * once.
   */
  private void handlePinSelection() {
    int numPinsChosen = getNumPinsChosen();
    mStrike.setChecked(false);
//    Don't hide spare if it's the 10th frame third roll, otherwise
//    for regular frames if the strike is shot, displayed remaining
//    pins are a guessed needed spare.
    if ( mCurrentRoll != 3 ){
      displaySpareItems(View.INVISIBLE);
      mStrike.setVisibility(View.INVISIBLE);
    }
//    If deselecting a pin results in no pins chosen, show no pins or other buttons
    if ( numPinsChosen == 0 ){
      if ( mCurrentRoll == 1 ){
        mFirstRollScore.setText("");
        mStrike.setVisibility(View.VISIBLE);
        mSpare.setVisibility(View.INVISIBLE);
      }
      else if ( mCurrentRoll == 2 ){
        mSecondRollScore.setText("");
        if ( mFrames[9].strike() ){
          mSpare.setVisibility(View.INVISIBLE);
        }
      }
      else if ( mCurrentRoll == 3 ){
        mThirdRollScore.setText("0");
      }
    }
    if ( mCurrentRoll == 2 && mCurrentFrame < 10 ){
      String roll = mFirstRollScore.getText().toString();
      if ( roll != null && roll.compareTo("0") != 0 ){
        displaySpareItems(View.INVISIBLE);
      }
    }
//    If less than 10th frame
    if ( mCurrentFrame < 10 && mCurrentRoll == 1 ){
      // First ball of frames 1–9: the marked pins are saved as the frame's leave. Example: 3 pins
      // marked give a first ball of 7.
      setCurrentFrame();
      setFrameColor();
      mStrike.setChecked(false);
      mFrames[mCurrentFrame-1].setPinsLeft(getPinsLeft());
      if ( mFrames[mCurrentFrame-1].pinsOn1stRoll == -1 && mCurrentRoll > 1 ){
        mCurrentRoll = 1;
      }      
      if ( numPinsChosen > 0 && numPinsChosen <= 10 ){
        if ( mCurrentFrame < 9) {
          if ( mCurrentRoll == 1 ){
            mFirstRollScore.setText(String.valueOf((10 - getNumPinsChosen())));
          }
        }
        else{
          if ( mCurrentRoll == 1 ){
            mFirstRollScore.setText(String.valueOf((10 - getNumPinsChosen())));
          }
          else if ( mCurrentRoll == 2 ){
            mSecondRollScore.setText(String.valueOf((10 - getNumPinsChosen())));
          }
          else if ( mCurrentRoll == 3 ){
            mThirdRollScore.setText(String.valueOf((10 - getNumPinsChosen())));
            mFrames[11].pinsOn1stRoll = 10 - getNumPinsChosen();
          }
        }
      }
//      No pins selected means item was unselected
      else{
        mStrike.setVisibility(View.VISIBLE);
        mSpare.setVisibility(View.INVISIBLE);
          if ( mCurrentFrame < 9) {
            mFirstRollScore.setText("");
          }
          else{
            if ( mCurrentRoll == 1 ){
              mFirstRollScore.setText("");
            mFrames[9].setStrike(false);
          }
          else if ( mCurrentRoll == 2 ){
            mSecondRollScore.setText("");
            mFrames[10].setStrike(false);
          }
          else if ( mCurrentRoll == 3 ){
            mThirdRollScore.setText("0");
            mFrames[11].pinsOn1stRoll = 0;
            mFrames[11].setStrike(false);
          }
        }
      }
      
      if ( mCurrentFrame == 10 ){
        String eleventhFrame = mSecondRollScore.getText().toString();
        if ( eleventhFrame != null && eleventhFrame.compareToIgnoreCase( STRIKE ) == 0 ){
          if ( mCurrentRoll == 3 ){
            if ( numPinsChosen > 0 ){
              mFrames[11].pinsOn1stRoll = 10 - numPinsChosen;
            }
            else{
              mFrames[11].pinsOn1stRoll = 0;
            }
            mFrames[11].setStrike(false);
            createScore();
            createMaxScore();
          }
        }
      }
    }
    else if ( mCurrentFrame == 10 ){
      // Tenth-frame first ball: stored at index 9 and closed straight away, so the score follows
      // each tap; with nothing marked it is held at 0 and the strike box is shown again.
      if ( mCurrentRoll == 1 ){
        mFrames[9].setPinsLeft(getPinsLeft());
        if ( numPinsChosen > 0 ){
          mFirstRollScore.setText(String.valueOf((10 - numPinsChosen)));
          mFrames[9].pinsOn1stRoll = 10 - numPinsChosen;
          mFrames[9].setStrike(false);
          mFrames[9].complete = true;
          createScore();
        }
        else{
//          Ensure that the strike checkbox is visible
          mStrike.setVisibility(View.VISIBLE);
          mFrames[9].pinsOn1stRoll = 0;
          mFrames[9].complete = true;
          createScore();
        }
      }
      else if ( mCurrentRoll == 2 ){
        // Second tenth ball: after a strike it is counted on a fresh rack like a first ball;
        // otherwise it is a spare attempt. Example: a first ball of 6 leaves 4, so one pin marked
        // gives 3 and none marked gives "/".
        mFrames[10].setPinsLeft(getPinsLeft());
        mFrames[10].setStrike(false);
        if ( mFrames[9].strike() ){
          if ( numPinsChosen > 0 ){
            mSecondRollScore.setText(String.valueOf((10 - numPinsChosen)));
            mFrames[10].pinsOn1stRoll = 10 - numPinsChosen;
            mFrames[10].complete = true;
            createScore();
          }
          else{
            mStrike.setVisibility(View.VISIBLE);
            mFrames[10].pinsOn1stRoll = 0;
            mFrames[10].complete = true;
            createScore();
          }
        }
        else{
          mSpare.setVisibility(View.INVISIBLE);
          String firstRoll = mFirstRollScore.getText().toString();
          if( firstRoll != null && firstRoll.compareTo(STRIKE) != 0 ){
            int max2ndRoll = MAX_NON_STRIKE_PINS - mFrames[9].pinsOn1stRoll;
            int scoreToDisplay = max2ndRoll - numPinsChosen;
            mFrames[10].pinsOn1stRoll = scoreToDisplay;
            mFrames[10].complete = true;
            if ( numPinsChosen != 0 ){
              mSecondRollScore.setText(String.valueOf(scoreToDisplay));
              mFrames[10].setSpareConverted(false);
            }
            else{
              mSecondRollScore.setText("/");
              mFrames[10].setSpareConverted(true);
            }
            createScore();
          }
        }
      }
      else if ( mCurrentRoll == 3 ){
        // Third ball: on a full rack after a second-ball strike or a spare, otherwise a spare
        // attempt on what the second ball left. Example: X then 6 leaves 4, so two pins marked
        // give 2.
        mFrames[11].setStrike(false);
        if ( mFrames[10].strike() || mFrames[9].pinsOn1stRoll + mFrames[10].pinsOn1stRoll == MAX_NON_STRIKE_PINS ){
            if ( numPinsChosen > 0 ){
            mThirdRollScore.setText(String.valueOf((10 - numPinsChosen)));
            mFrames[11].pinsOn1stRoll = 10 - numPinsChosen;
            mFrames[11].complete = true;
            createScore();
          }
            else{
              mThirdRollScore.setText("0");
              mStrike.setVisibility(View.VISIBLE);
              mFrames[11].pinsOn1stRoll = 0;
              mFrames[11].complete = true;
              createScore();
            }
        }
        else{
          int max3rdRoll = MAX_NON_STRIKE_PINS - mFrames[10].pinsOn1stRoll;
          int scoreToDisplay = max3rdRoll - numPinsChosen;
          mFrames[11].pinsOn1stRoll = scoreToDisplay;
          mFrames[11].complete = true;
          if ( numPinsChosen != 0 ){
            mThirdRollScore.setText(String.valueOf(scoreToDisplay));
            mFrames[11].setSpareConverted(false);
          }
          else{
            mThirdRollScore.setText("/");
            mFrames[11].setSpareConverted(true);
          }
          createScore();
        }
        createMaxScore();
      }
    }
    else{
      // Second ball of frames 1–9, counted from the first box. Example: a first ball of 7 leaves
      // 3; one pin marked gives 2, and none marked gives "/" and a conversion.
      setCurrentFrame();
//      Second roll of a regular frame
      if ( mFirstRollScore != null ){
        String firstRoll = mFirstRollScore.getText().toString();
        if ( firstRoll != null && firstRoll.compareTo("") != 0 ){
          int maxPinsForSpare = MAX_NON_STRIKE_PINS - Integer.parseInt(firstRoll);
          int numPinsSelected = getNumPinsChosen();
          mFrames[mCurrentFrame-1].pinsOn2ndRoll = maxPinsForSpare-numPinsSelected;
          mFrames[mCurrentFrame-1].complete = true;
//          If it's a spare, then writing '/' looks cleaner than the max number
          if ( mFrames[mCurrentFrame-1].pinsOn2ndRoll != maxPinsForSpare ){
            mSecondRollScore.setText(String.valueOf(mFrames[mCurrentFrame-1].pinsOn2ndRoll));
          }else{
            mSecondRollScore.setText("/");
          }
//          If 2nd roll causes spare, mark it converted
           if ( mFrames[mCurrentFrame-1].pinsOn1stRoll + mFrames[mCurrentFrame-1].pinsOn2ndRoll == MAX_NON_STRIKE_PINS ){
             mFrames[mCurrentFrame-1].setSpareConverted(true);
           }
           else{
             mFrames[mCurrentFrame-1].setSpareConverted(false);
           }
          if ( mFrames[mCurrentFrame-1].pinsOn1stRoll == 9 ){
            mFrames[mCurrentFrame-1].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
          }
          else{
            mFrames[mCurrentFrame-1].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
          }
        }
      }
    }
    
    // The pins marked on a third ball are kept as its missed spare.
    if ( mCurrentRoll == 3 ){
      mFrames[11].setMissedSpare(getPinsLeft());
    }
}

  /**
   * Finishes a ball the roll button has counted: it reads the count in mSecondRollScore, stores it
   * for the current roll, moves the game on and rescores. In frames 1–9 the second ball closes the
   * frame through setFrame and moveToNextFrame. In the tenth it settles the second ball, earning a
   * third only after a strike or spare, or types and checks the third ball.
   */
  private void setScoreBoard() {
      // mSecondRollScore must hold a plain number here; callers write it just before calling.
      int numPinsSelected = Integer.parseInt(mSecondRollScore.getText().toString());
      setFrameColor();
//      Sanity check
      if ( mFrames[mCurrentFrame-1].pinsOn1stRoll == -1 && mCurrentRoll > 1 ){
        mCurrentRoll = 1;
      }
      // Roll 1: the count becomes a first ball of 10 minus it, the spare box is offered and the
      // roll moves to 2; in the tenth the max-score entries assume a spare and then a strike.
      if ( mCurrentRoll == 1 ){
          int numPins = MAX_NON_STRIKE_PINS - numPinsSelected;
          mSpare.setVisibility(View.VISIBLE);
          if ( MAX_NON_STRIKE_PINS - numPins != MAX_NON_STRIKE_PINS ){
            mStrike.setVisibility(View.INVISIBLE);
          }
          mSecondRollScore.setText("");
          mCurrentRoll = 2;
          setFrame( numPins, -1, false, 1 );
          if ( mCurrentFrame == 10 ){
            mFrames[9].complete = true;
            mFrames[9].pinsOn1stRoll = numPins;
            mFrames[9].setSpareType(SPARE_TYPE.NO_SPARE);
            mFrames[9].setSplit(mSplit.isChecked());
            mFrames[9].setWashout(mWashout.isChecked());
            mFrames[9].setPocketHit(mPocketHit.isChecked());
            mMaxScoreFrames[9].pinsOn1stRoll = numPins;
            mMaxScoreFrames[9].setStrike(false);
            mMaxScoreFrames[9].complete = true;
            mMaxScoreFrames[10].pinsOn1stRoll = MAX_NON_STRIKE_PINS-numPins;
            mMaxScoreFrames[10].complete = true;
            mMaxScoreFrames[10].setStrike(false);
            mMaxScoreFrames[10].setSpareConverted(true);
            mMaxScoreFrames[11].pinsOn1stRoll = 10;
            mMaxScoreFrames[11].setStrike(true);
            mMaxScoreFrames[11].complete = true;
            createMaxScore();
          }
        }//CURRENT_ROLL == 1
        else if ( mCurrentRoll == 2 ){
          // Second ball of frames 1–9: a pair above 10 only raises a toast and the frame is still
          // recorded; a pair making 10 shows "/".
          int secondRollPins = numPinsSelected;
          int numPins = numPinsSelected;
          if ( mCurrentFrame < 10 ){
//            Illegal value
            if( mFrames[mCurrentFrame-1].pinsOn1stRoll + secondRollPins > MAX_NON_STRIKE_PINS ){
              Toast.makeText(this, "Illegal frame value", Toast.LENGTH_SHORT).show();
            }
            int firstRollPins = Integer.parseInt(mFirstRollScore.getText().toString());
            mCurrentRoll = 1;            
            mSpare.setVisibility(View.INVISIBLE);
            if ( firstRollPins + secondRollPins == MAX_NON_STRIKE_PINS && firstRollPins != 10 ){
              mSecondRollScore.setText("/");
            }
            else{
              mSecondRollScore.setText(String.valueOf(numPinsSelected));
            }
            setFrame( mFrames[mCurrentFrame-1].pinsOn1stRoll, secondRollPins, true, 2 );
            moveToNextFrame();
            createMaxScore();
          }
          else{
            // Second tenth ball: both tenth entries are closed and the second is marked as no
            // strike before the branches below.
            mFrames[9].complete = true;
            mMaxScoreFrames[9].complete = true;
            mFrames[10].complete = true;
            mMaxScoreFrames[10].complete = true;
            mFrames[10].setStrike(false);
            mMaxScoreFrames[10].setStrike(false);
            setFrameColor();
            String value = mFirstRollScore.getText().toString();
            // After a first-ball strike the max-score third ball is seeded as the spare of what
            // the second ball leaves, and only the spare box is left for it.
            if ( value.compareTo(STRIKE) == 0 ){
              mFrames[9].pinsOn1stRoll = 10;
              mMaxScoreFrames[9].pinsOn1stRoll = 10;
              mSecondRollScore.setText(String.valueOf(numPinsSelected));
              mFrames[10].complete = true;
              // This is the open frame
              mFrames[10].pinsOn1stRoll = MAX_NON_STRIKE_PINS - numPinsSelected;
              mFrames[10].setPocketHit(mPocketHit.isChecked());
              mFrames[10].setSplit(mSplit.isChecked());
              mFrames[10].setWashout(mWashout.isChecked());
              mFrames[10].setSpareType(SPARE_TYPE.NO_SPARE);
              //Set Max Score Frame
              mMaxScoreFrames[10].pinsOn1stRoll = MAX_NON_STRIKE_PINS - numPinsSelected;
              mMaxScoreFrames[10].complete = true;
              mMaxScoreFrames[10].setStrike(false);
              mMaxScoreFrames[11].pinsOn1stRoll = MAX_NON_STRIKE_PINS - mMaxScoreFrames[10].pinsOn1stRoll;
              mMaxScoreFrames[11].setStrike(false);
              mMaxScoreFrames[11].setSpareConverted(true);
              mThirdRollScore.setText("");
              mSpare.setVisibility(View.VISIBLE);
              mStrike.setVisibility(View.INVISIBLE);
              mSplit.setVisibility(View.INVISIBLE);
              mPocketHit.setVisibility(View.INVISIBLE);
              mWashout.setVisibility(View.INVISIBLE);
              createMaxScore();
            }
            else{
              // After an open first ball, a spare earns a third ball with the strike box shown; a
              // miss fixes the third ball as a completed 0.
              int firstRollPins = Integer.parseInt(value);
              if ( MAX_NON_STRIKE_PINS - numPins != MAX_NON_STRIKE_PINS ){
                mStrike.setVisibility(View.INVISIBLE);
              }
              mSpare.setVisibility(View.VISIBLE);
              String pins = getPinsLeft();
              if ( pins.length() > 0 ){
                mFrames[10].setPinsLeft( pins );
              }
              mFrames[9].setSplit(mSplit.isChecked());
              mFrames[9].setWashout(mWashout.isChecked());
              mFrames[10].setSplit(mSplit.isChecked());
              mFrames[10].setWashout(mWashout.isChecked());
              if ( mFrames[9].pinsOn1stRoll == 9 ){
                mFrames[10].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
              }
              else{
                mFrames[10].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
              }
              mFrames[10].pinsOn1stRoll = numPins;
              mMaxScoreFrames[10].pinsOn1stRoll = numPins;
              mMaxScoreFrames[10].setStrike(false);
              if ( firstRollPins + secondRollPins == MAX_NON_STRIKE_PINS ){
                mSecondRollScore.setText("/");
                mFrames[10].setSpareConverted(true);
                mFrames[10].complete = true;
                mMaxScoreFrames[10].setSpareConverted(true);
                mMaxScoreFrames[10].complete = true;
                
                mSpare.setVisibility(View.INVISIBLE);
                mStrike.setVisibility(View.VISIBLE);
              }
              else{
                mFrames[10].setSpareConverted(false);
                mMaxScoreFrames[10].setSpareConverted(false);
                mThirdRollScore.setText("0");
                mFrames[11].pinsOn1stRoll = 0;
                mFrames[11].complete = true;
                mMaxScoreFrames[11].pinsOn1stRoll = 0;
                mMaxScoreFrames[11].complete = true;
                mMaxScoreFrames[11].setStrike(false);
              }
            }
            mSplit.setChecked(false);
            mWashout.setChecked(false);
            mPocketHit.setChecked(false);
            // Tags are cleared and the roll moves on to the third ball in both cases.
            mCurrentRoll = 3;
            setFrameColor();
            createMaxScore();
          }
        }//CURRENT_ROLL == 2
        else if ( mCurrentRoll == 3 ){
          // Third tenth ball. After X, X or a spare it is a full-rack ball with no spare type;
          // after X and a 9 it is a single-pin attempt; otherwise multi-pin.
          int thirdRollScore = 0;
          if ( mFrames[10].pinsOn1stRoll + thirdRollScore > MAX_NON_STRIKE_PINS && 
               mFrames[10].pinsOn1stRoll != 10 &&
               mFrames[9].pinsOn1stRoll + mFrames[10].pinsOn1stRoll != MAX_NON_STRIKE_PINS ){
            Toast.makeText(this, "Illegal frame value", Toast.LENGTH_SHORT).show();
          }
          mFrames[11].pinsOn1stRoll = thirdRollScore;
          mFrames[11].complete = true;
          mFrames[10].setSplit(mSplit.isChecked());
          mFrames[10].setWashout(mWashout.isChecked());
          mFrames[11].setSplit(mSplit.isChecked());
          mFrames[11].setWashout(mWashout.isChecked());
          mFrames[11].setPocketHit(mPocketHit.isChecked());
          mMaxScoreFrames[11].pinsOn1stRoll = thirdRollScore;
          mMaxScoreFrames[11].setStrike(false);
          if ( ( mFrames[9].pinsOn1stRoll == 10 && mFrames[10].pinsOn1stRoll == 10 ) ||
               ( mFrames[9].pinsOn1stRoll != 10 && mFrames[9].pinsOn1stRoll + mFrames[10].pinsOn1stRoll == MAX_NON_STRIKE_PINS ) ){
//                Third roll starts on a full rack, so it's no spare attempt
            mFrames[11].setSpareType(SPARE_TYPE.NO_SPARE);
            mFrames[11].setSplit(false);
            mFrames[11].setWashout(false);
          }
          else{
            if ( mFrames[9].pinsOn1stRoll == 10 && mFrames[10].pinsOn1stRoll == 9 ){
              mFrames[11].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
            }
            else{
              mFrames[11].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
            }
          }
          String pins = getPinsLeft();
          if ( pins.length() > 0 ){
            mFrames[11].setPinsLeft(pins);
          }
//            Check if number of pins selected adds up
          if ( mFrames[9].pinsOn1stRoll == 10 && mFrames[10].pinsOn1stRoll != 10 &&
              MAX_NON_STRIKE_PINS - mFrames[10].pinsOn1stRoll != pins.length()){
            // Check after a strike and a non-strike second ball: the marked pins should equal what
            // the second ball left. Example: X then 6 expects 4 marked, so marking 3 shows this
            // warning.
            String warning = "You selected " + pins.length() + " pin(s) left standing.\nYou should have selected " +
            (MAX_NON_STRIKE_PINS - mFrames[10].pinsOn1stRoll) + " pin(s).\nPin statistics will be incorrect.\nTo fix, move to the incorrect frame and select Clear Frame, then re-enter your pinfall.";
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("WARNING");
            dialog.setMessage(warning);
            dialog.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int arg1) {
              }
            });
            dialog.setNegativeButton("Help", new android.content.DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int arg1) {
                Intent intent = new Intent(getApplicationContext(), Help.class);
                intent.putExtra(Help.HELP_SCREEN, Help.PIN_INPUT);
                startActivity(intent);
              }
            });          
            dialog.show();
          }
//          Spare converted on the third roll
          if ( mFrames[10].pinsOn1stRoll + mFrames[11].pinsOn1stRoll == MAX_NON_STRIKE_PINS && 
               mFrames[10].pinsOn1stRoll != 10 ){
            // Spare on the third ball: the second and third balls make 10 and the second was not a
            // strike.
            mFrames[11].setSpareConverted(true);
            mMaxScoreFrames[11].setSpareConverted(true);
            mThirdRollScore.setText("/");
          }
//          Either strike was hit, or no spare, so no spare conversion allowed
        else{
          mFrames[11].setSpareConverted(false);
          mMaxScoreFrames[11].setSpareConverted(false);
        }
          createMaxScore();
      }//CURRENT_ROLL == 3
      setFrameColor();
      createScore();
    }

/**
 * Records a spare from the spare box. The roll advances unless the first box reads "0", or the
 * tenth's third ball follows a second box of "0". On roll 2 the spare is the pins the first ball
 * left: in the tenth it settles the second ball and opens the third, elsewhere it closes the frame
 * and moves on. On roll 3 with the box checked, the tenth's third ball becomes the spare of what
 * the second ball left.
 */
private void handleSpare(){
      String firstRoll = mFirstRollScore.getText().toString();
      String secondRoll = mSecondRollScore.getText().toString();
      if ( (firstRoll == null || firstRoll.compareTo("0") != 0) && 
           (secondRoll == null || secondRoll.compareTo("0") != 0 || mCurrentFrame != 10 || mCurrentRoll != 3) ){
        mCurrentRoll++;
      }
      if ( mCurrentRoll == 2 ){
        mFrames[mCurrentFrame-1].pinsOn1stRoll =
                                    Integer.parseInt(mFirstRollScore.getText().toString());
        int pinsToSpare = Integer.parseInt(mFirstRollScore.getText().toString());
        // Example: a first ball of 6 gives a spare of 4 pins.
        pinsToSpare = MAX_NON_STRIKE_PINS-pinsToSpare;
        mSecondRollScore.setText("/");
        mSpare.setVisibility(View.INVISIBLE);
        if ( mCurrentFrame == 10 ){
          setFrameColor();
          mFrames[9].complete = true;
          String pins = getPinsLeft();
          if ( pins.length() > 0 ){
            mFrames[10].setPinsLeft(pins);
          }
          mFrames[9].setPocketHit(mPocketHit.isChecked());
          mFrames[9].setSplit(mSplit.isChecked());
          mFrames[9].setWashout(mWashout.isChecked());
          mFrames[10].setSplit(mSplit.isChecked());
          mFrames[10].setWashout(mWashout.isChecked());
          if ( mFrames[9].pinsOn1stRoll == 9 ){
            mFrames[10].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
          }
          else{
            mFrames[10].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
          }
          mFrames[10].complete = true;
          mFrames[10].pinsOn1stRoll = pinsToSpare;
          mMaxScoreFrames[10].pinsOn1stRoll = pinsToSpare;
          mMaxScoreFrames[10].setStrike(false);
          mMaxScoreFrames[10].complete = true;
          if ( mFrames[9].pinsOn1stRoll + mFrames[10].pinsOn1stRoll == MAX_NON_STRIKE_PINS ){
            mFrames[10].setSpareConverted(true);
            mMaxScoreFrames[10].setSpareConverted(true);
          }
          else{
            mFrames[10].setSpareConverted(false);
            mMaxScoreFrames[10].setSpareConverted(false);
          }
          mSplit.setChecked(false);
          mWashout.setChecked(false);
          mPocketHit.setChecked(false);
          mWashout.setVisibility(View.INVISIBLE);
          mSplit.setVisibility(View.INVISIBLE);
          if ( mFrames[10].pinsOn1stRoll != -1 ){
            mCurrentRoll = 3;
          }
        }
        else{
        // rollNumber 1 makes setFrame keep the pins currently marked as the frame's leave.
        setFrame( mFrames[mCurrentFrame-1].pinsOn1stRoll, pinsToSpare, true, 1 );
        moveToNextFrame();
        mCurrentRoll = 1;
      }
      mStrike.setVisibility(View.VISIBLE);
      if ( mCurrentFrame < 10 ) {
        mCurrentRoll = 1;
      }
    }
      else if ( mCurrentRoll == 3 && mSpare.isChecked() ){
        // Example: a second ball of 6 gives a third ball of 4, which finishes the game.
        mSaveButton.setVisibility(View.VISIBLE);
        mNewGame.setVisibility(View.VISIBLE);
        mThirdRollScore.setText("/");
        String pins = getPinsLeft();
        if ( pins.length() > 0 ){
          mFrames[11].setPinsLeft(pins);
        }
        // The second box must hold a number here for the parse to succeed.
        mFrames[10].pinsOn1stRoll = Integer.parseInt(mSecondRollScore.getText().toString());
        mFrames[10].complete = true;
        mMaxScoreFrames[11].pinsOn1stRoll = MAX_NON_STRIKE_PINS - mFrames[10].pinsOn1stRoll;
        mMaxScoreFrames[11].setStrike(false);
        mFrames[11].pinsOn1stRoll = MAX_NON_STRIKE_PINS - mFrames[10].pinsOn1stRoll;
        mFrames[11].complete = true;
        mFrames[10].setSplit(mSplit.isChecked());
        mFrames[10].setWashout(mWashout.isChecked());
        mFrames[10].setPocketHit(mPocketHit.isChecked());
        mFrames[11].setSplit(mSplit.isChecked());
        mFrames[11].setWashout(mWashout.isChecked());
        mFrames[11].setPocketHit(mPocketHit.isChecked());
        if ( mFrames[10].pinsOn1stRoll == 9 ){
          mFrames[11].setSpareType(SPARE_TYPE.SINGLE_PIN_SPARE);
        }
        else{
          mFrames[11].setSpareType(SPARE_TYPE.MULTI_PIN_SPARE);
        }
        if ( mFrames[10].pinsOn1stRoll + mFrames[11].pinsOn1stRoll == MAX_NON_STRIKE_PINS ){
          mFrames[11].setSpareConverted(true);
          mMaxScoreFrames[11].setSpareConverted(true);
        }
        else{
          mFrames[11].setSpareConverted(false);
          mMaxScoreFrames[11].setSpareConverted(false);
        }
      }
      // The box is unchecked so the next spare needs a fresh click.
      mSpare.setChecked(false);
      setFrameColor();
      clearPinsSelected();
      createScore();
      createMaxScore();
  }

	/**
	 * Shows or hides the spare box and relabels the roll button to match.
	 */
	private void displaySpareItems(int visible){
      mSpare.setVisibility(visible);
      setButtonText();
    }
    
    /**
     * Wipes the current frame for re-entry, from the Reset button: all three entries in the tenth,
     * one elsewhere, in both arrays. Boxes, colours and tag boxes return to a fresh first ball,
     * and the save buttons hide until the game is finished again.
     */
    private void clearFrame(){
      int color = getResources().getColor(R.color.score_color);
      clearPinsSelected();
      mSaveButton.setVisibility(View.INVISIBLE);
      mNewGame.setVisibility(View.INVISIBLE);
      if ( mCurrentFrame == 10 ){
        mFrames[9].clear(); 
        mFrames[10].clear();
        mFrames[11].clear();
        mMaxScoreFrames[9].clear();
        mMaxScoreFrames[10].clear();
        mMaxScoreFrames[11].clear();
        mThirdRollScore.setTextColor(color);
      }
      else{
        mFrames[mCurrentFrame-1].clear();
        mMaxScoreFrames[mCurrentFrame-1].clear();
      }
      createMaxScore();
      mFirstRollScore.setText("");
      mSecondRollScore.setText("");
      // The frame's own total is blanked here; createScore below redraws or blanks the later ones.
      mFrameScore[mCurrentFrame-1].setText("");
      mCurrentRoll = 1;
      mFirstRollScore.setTextColor(color);
      mSecondRollScore.setTextColor(color);
      mCurrentFrameScore.setTextColor(color);
      mPocketHit.setChecked(false);
      mPocketHit.setVisibility(View.VISIBLE);
      mWashout.setChecked(false);
      mWashout.setVisibility(View.VISIBLE);
      mSplit.setChecked(false);
      mSplit.setVisibility(View.VISIBLE);
      mStrike.setChecked(false);
      mStrike.setVisibility(View.VISIBLE);
      mSpare.setChecked(false);
      mSpare.setVisibility(View.INVISIBLE);
      if ( mCurrentFrame == 10 ){
        mThirdRollScore.setText("");
      }
      createScore();
    }
    
    /**
     * Labels the roll button from the current roll and the marked pins. In frames 1–9, no pin
     * marked on a first ball reads Gutter Ball, a first ball with pins marked reads Next Roll, no
     * pin marked on a second ball reads Spare, and otherwise Open Frame. The tenth uses the same
     * labels, treating the second ball after a strike as a first ball; its third ball reads Gutter
     * Ball after a second-ball strike and Open Frame otherwise.
     */
    private void setButtonText() {
    if ( mCurrentFrame >= 10 ){
        if ( mCurrentRoll == 1 ){
          if ( getNumPinsChosen() == 0 ){
            mOpenFrameButton.setText("Gutter Ball");
          }
          else{
            mOpenFrameButton.setText("Next Roll");
          }
        }
        else if ( mCurrentRoll == 2 ){
          if ( mFrames[9].pinsOn1stRoll == 10 && getNumPinsChosen() == 0 ){
            mOpenFrameButton.setText("Gutter Ball");
          }
          else if ( mFrames[9].pinsOn1stRoll == 10 ){
            mOpenFrameButton.setText("Next Roll");
          }
          else if ( getNumPinsChosen() == 0 ){
            mOpenFrameButton.setText("Spare");
          }
          else{
            mOpenFrameButton.setText("Open Frame");
          }
        }
        else if ( mCurrentRoll == 3 ){
          if ( mFrames[10].pinsOn1stRoll == 10 ){
            mOpenFrameButton.setText("Gutter Ball");
          }
          else{
            mOpenFrameButton.setText("Open Frame");
          }
        }
      }
      else{
	    if ( getNumPinsChosen() == 0 && mCurrentRoll == 1 ){
          mOpenFrameButton.setText("Gutter Ball");
        }
	    else if ( mCurrentRoll == 1 ){
          mOpenFrameButton.setText("Next Roll");
        }
	    else if ( getNumPinsChosen() == 0 && mCurrentRoll == 2 ){
          mOpenFrameButton.setText("Spare");
        }
        else{
          mOpenFrameButton.setText("Open Frame");
        }
      }
	}
	
    /**
     * Draws every unmarked pin as knocked down and makes it unclickable, leaving marked pins as
     * they are; getPinsForSpareAttempt later reads the clickable pins as those standing for the
     * spare.
     */
    private void setPinsKnockedDown() {
      Resources r = getResources();
      Drawable d = null;
      for( int i = 0; i < 10; i++ ){
        if ( !mPinPictures[i].isSelected() ){
          switch( i ){
            case 0:{
              d = r.getDrawable(R.drawable.one_pin_done);
              break;
            }
            case 1:{
              d = r.getDrawable(R.drawable.two_pin_done);
              break;
            }
            case 2:{
              d = r.getDrawable(R.drawable.three_pin_done);
              break;
            }
            case 3:{
              d = r.getDrawable(R.drawable.four_pin_done);
              break;
            }
            case 4:{
              d = r.getDrawable(R.drawable.five_pin_done);
              break;
            }
            case 5:{
              d = r.getDrawable(R.drawable.six_pin_done);
              break;
            }
            case 6:{
              d = r.getDrawable(R.drawable.seven_pin_done);
              break;
            }
            case 7:{
              d = r.getDrawable(R.drawable.eight_pin_done);
              break;
            }
            case 8:{
              d = r.getDrawable(R.drawable.nine_pin_done);
              break;
            }
            case 9:{
              d = r.getDrawable(R.drawable.ten_pin_done);
              break;
            }
          }
          if ( d != null ){
            mPinPictures[i].setImageDrawable(d);
            mPinPictures[i].setClickable(false);
          }
        }
      }
    }
	
	/**
	 * Toggles the pin at index and picks its image. On a fresh rack (a first ball, the tenth's
	 * second ball after a strike, its third after a strike or spare) unmarking shows the
	 * unselected image; on a spare attempt unmarking shows the knocked-down image, since that pin
	 * fell on this ball.
	 */
	private void handlePinColors( int index, int uns, int sel, int done ){
      Resources r = getResources();
      Drawable drawable = r.getDrawable(uns);
      if ( mCurrentRoll == 1 ){
        if( !mPinPictures[index].isSelected() ){
          drawable = r.getDrawable(sel);
          mPinPictures[index].setSelected(true);
        }
        else{
          drawable = r.getDrawable(uns);
          mPinPictures[index].setSelected(false);
        }
      }
      else{
        if ( mCurrentFrame == 10 ){
          if ( mCurrentRoll == 2 ){
            if ( mFrames[9].strike() ){
              if( !mPinPictures[index].isSelected() ){
                drawable = r.getDrawable(sel);
                mPinPictures[index].setSelected(true);
              }
              else{
                drawable = r.getDrawable(uns);
                mPinPictures[index].setSelected(false);
              }
            }
            else{
              if( !mPinPictures[index].isSelected() ){
                drawable = r.getDrawable(sel);
                mPinPictures[index].setSelected(true);
              }
              else{
                drawable = r.getDrawable(done);
                mPinPictures[index].setSelected(false);
              }
            }
          }
          else if ( mCurrentRoll == 3 ){
            if ( mFrames[10].strike() || mFrames[10].spareConverted()){
              if( !mPinPictures[index].isSelected() ){
                drawable = r.getDrawable(sel);
                mPinPictures[index].setSelected(true);
              }
              else{
                drawable = r.getDrawable(uns);
                mPinPictures[index].setSelected(false);
              }
            }
            else{
              if( !mPinPictures[index].isSelected() ){
                drawable = r.getDrawable(sel);
                mPinPictures[index].setSelected(true);
              }
              else{
                drawable = r.getDrawable(done);
                mPinPictures[index].setSelected(false);
              }
            }
          }
        }
        else{
          if( !mPinPictures[index].isSelected() ){
            drawable = r.getDrawable(sel);
            mPinPictures[index].setSelected(true);
          }
          else{
            drawable = r.getDrawable(done);
            mPinPictures[index].setSelected(false);
          }
        }
      }
      mPinPictures[index].setImageDrawable(drawable);
	}
	
	/**
	 * Locks or unlocks the whole deck; setPinsKnockedDown and clearPinsSelected also change
	 * clickability pin by pin.
	 */
	private void setPinsClickable( boolean click ){
      for( int i = 0; i < 10; i++ ){
          mPinPictures[i].setClickable(click);
      }
	}
    /**
     * Saves the game: the frame row, then pin, multi-pin and calculation statistics, each updated
     * by journal id or inserted, then the journal's score from the tenth frame's total box, then
     * the notes. With newGame it starts the next game of the same record; otherwise it opens the
     * breakdown screen, or shows a failure toast when no statistics row id came back.
     */
    private void saveGame(boolean newGame){
      updateFrameDatabase();
//      Save stat data
      long journalID = Long.parseLong(mJournalId);
      mDbAdapter = new PinsDbAdapter(mContext);
      mDbAdapter.setJournalId(mJournalId);
      mDbAdapter.open();
      mMultiPinDbAdapter = new MultiPinDbAdapter(mContext);
      mMultiPinDbAdapter.setJournalId(mJournalId);
      mMultiPinDbAdapter.open();
      mCalcDbAdapter = new CalculationsDbAdapter(mContext);
      mCalcDbAdapter.setJournalId(Long.parseLong(mJournalId));
      mCalcDbAdapter.open();
      long index = -1;
      long multiIndex = -1;
      long calcIdx = -1;
      // New and reopened games take the same update-or-insert path per table; they differ in how a
      // missing cursor is reported.
      if ( !mUpdateRecord ){
        Cursor checkPinsCursor = mDbAdapter.getPinsCursorByJournalId(journalID);
        checkPinsCursor.moveToFirst();
        if ( checkPinsCursor != null && checkPinsCursor.getCount() > 0 ){
          index = checkPinsCursor.getLong(0);
          mDbAdapter.updatePins(index, mFrames);
          checkPinsCursor.close();
        }
        else{
          index = mDbAdapter.insertPins(mFrames);
          checkPinsCursor.close();
        }
        mDbAdapter.close();
        //  Now do multipin stats
        Cursor checkMultiCursor = mMultiPinDbAdapter.getMultiPinsCursorByJournalId(journalID);
        if ( checkMultiCursor != null ){
          checkMultiCursor.moveToFirst(); 
            if ( checkMultiCursor != null && checkMultiCursor.getCount() > 0 ){
              multiIndex = checkMultiCursor.getLong(0);
              mMultiPinDbAdapter.updateMultiPins(multiIndex, mFrames);
              checkMultiCursor.close();
            }
            else{
              multiIndex = mMultiPinDbAdapter.insertMultiPins(mFrames);
              checkMultiCursor.close();
            }
          }
          else{
            Toast.makeText(this, "Error encountered", Toast.LENGTH_SHORT).show();
          }
          mMultiPinDbAdapter.close();
    //      Now Calculations
          Cursor checkCalcCursor = mCalcDbAdapter.getCalculationsByJournalId(journalID);
          if ( checkCalcCursor != null ){
            checkCalcCursor.moveToFirst();
            // The calculations are built just before use, so they reflect mFrames as it stands
            // now.
            createCalculations();
            if ( checkCalcCursor.getCount() > 0 ){
              calcIdx = checkCalcCursor.getLong(0);
              mCalcDbAdapter.updateCalculation(calcIdx, mCalculations);
              checkCalcCursor.close();
            }
            else{
              calcIdx = mCalcDbAdapter.insertCalculation(mCalculations);
              checkCalcCursor.close();
            }
          }
          else{
            Toast.makeText(this, "Error encountered", Toast.LENGTH_SHORT).show();
          }
          mCalcDbAdapter.close();
        }
      else{
//        If we're going through the frames, update its values instead of
//        inserting a new one.
        Cursor pins = mDbAdapter.getPinsCursorByJournalId(journalID);
        if ( pins != null ){
          pins.moveToFirst();
          if ( pins.getCount() > 0 ){
            index = pins.getLong(0);
            mDbAdapter.updatePins(index, mFrames);
            mDbAdapter.close();
          }
          else{
            index = mDbAdapter.insertPins(mFrames);
            mDbAdapter.close();
          }
          pins.close();
        }
        else{
          mDbAdapter.close();
          Toast.makeText(this, "Could not update pins statistics...", Toast.LENGTH_SHORT).show();
        }
        Cursor multiPins = mMultiPinDbAdapter.getMultiPinsCursorByJournalId(journalID);
        if ( multiPins != null ){
          multiPins.moveToFirst();
          if ( multiPins.getCount() > 0 ){
            multiIndex = multiPins.getLong(0);
            mMultiPinDbAdapter.updateMultiPins(multiIndex, mFrames);
            mMultiPinDbAdapter.close();
          }
          else{
            multiIndex = mMultiPinDbAdapter.insertMultiPins(mFrames);
            mMultiPinDbAdapter.close();
          }
          multiPins.close();
        }
        else{
          mMultiPinDbAdapter.close();
          Toast.makeText(this, "Could not update MultiPins/Split statistics", Toast.LENGTH_SHORT).show();
        }
        Cursor calcPinsCursor = mCalcDbAdapter.getCalculationsByJournalId(journalID);
        if ( calcPinsCursor != null ){
          calcPinsCursor.moveToFirst();
          if ( calcPinsCursor.getCount() > 0 ){
            calcIdx = calcPinsCursor.getLong(0);
            createCalculations();
            mCalcDbAdapter.updateCalculation(calcIdx, mCalculations);
            mCalcDbAdapter.close();
          }
          else{
            createCalculations();
            calcIdx = mCalcDbAdapter.insertCalculation(mCalculations);
            mCalcDbAdapter.close();
          }
          calcPinsCursor.close();
        }
        else{
          mCalcDbAdapter.close();
          Toast.makeText(this, "Could not update Lane Play Statistics", Toast.LENGTH_SHORT).show();
        }
      }
//      Update the game's score in the journal
      mStatsDbAdapter = new StatsDbAdapter(this);
      mStatsDbAdapter.open();
      Cursor statsCursor = mStatsDbAdapter.getStatsCursorAtRowIdx(journalID);
      if ( statsCursor != null && statsCursor.moveToFirst() ){
        // The tenth frame's box must hold a number here, which it does once the game is scored
        // through its last ball.
        if ( mStatsDbAdapter.updateScore(journalID, Integer.parseInt( mFrameScore[9].getText().toString() ))){
          Toast.makeText(this, "Successfully saved score in journal entry", Toast.LENGTH_SHORT).show();
        }
        else{
          Toast.makeText(this, "Could not save score in journal entry", Toast.LENGTH_SHORT).show();
        }
        statsCursor.close();
      }
      else{
        Toast.makeText(this, "Could not save score in journal entry", Toast.LENGTH_SHORT).show();
      }
//      Update Notes
      updateFrameExtras();
      // New Game always leads into this branch; a plain save only does when all three row ids are
      // 0 or less.
      if ( ( index <= 0 && calcIdx <= 0 && multiIndex <= 0 ) || newGame ){
        if ( newGame ){
//          Now lets create a new game
          if ( mStatsDbAdapter == null ){
            mStatsDbAdapter = new StatsDbAdapter(this);
          }
          mStatsDbAdapter.open();
          // Without a game number the base is the last game of the record, with "Practice" used
          // when the record has no name, and "1" when no game is found.
          if ( mGameNumber == null ){
            if ( mRecordName == null ){
              mRecordName = "Practice";
            }
//            Get the last game number
            Cursor games = mStatsDbAdapter.getGamesCursor(mRecordName);
            if ( games != null ){
              games.moveToFirst();
              if ( games.moveToLast() ){
                mGameNumber = String.valueOf(games.getInt(0));
              }
              else{
                mGameNumber = "1";
              }
              games.close();
            }
          }
          // Example: a last game of 3 makes the new game number 4.
          int game = Integer.parseInt(mGameNumber) + 1;
          Cursor cursor = mStatsDbAdapter.getStatsCursorAtRowIdx(Long.parseLong(mJournalId));
          if ( cursor != null ){
            cursor.moveToFirst();
            // The new journal entry copies name, ball, oil pattern, lanes, lane surface and date
            // from this game's row by column position; only the game number changes.
            if ( cursor.getCount() > 0 ){
              String tourny = cursor.getString(1);
              // This becomes the ball used
              String ball = cursor.getString(8);
              String oilPattern = cursor.getString(4);
              String lanes = cursor.getString(3);
              String laneSurface = cursor.getString(17);
              String date = cursor.getString(2);
              mStatsDbAdapter.getGamesCursor(tourny).close();
              StatsEntry entry = new StatsEntry();
              entry.setName(tourny);
              if ( ball != null ){
                entry.setBallUsed(ball);
              }
              if ( oilPattern != null ){
                entry.setOilPattern(oilPattern);
              }
              if ( lanes != null ){
                entry.setLanes(lanes);
              }
              if ( laneSurface != null ){
                entry.setLaneSurface(laneSurface);
              }
              if ( date != null ){
                entry.setDate(date);
              }
              entry.setGameNumber(game);
              long id = mStatsDbAdapter.insertStatsEntry(entry);
              if ( id > 0 ){
                // A new instance of this screen opens on the new journal id and this one finishes,
                // which runs onPause and saves this game's frame row once more.
                Intent intent = new Intent(getApplicationContext(), FrameByFrameScore.class);
                intent.putExtra("NAME", tourny);
                intent.putExtra("GAME", String.valueOf(game));
                intent.putExtra("JOURNAL_ID", String.valueOf(id));
                startActivity(intent);
                finish();
              }
              else{
                Toast.makeText(this, "Failed to start new game...", Toast.LENGTH_SHORT).show();
              }
            }
            cursor.close();
          }
          mStatsDbAdapter.close();
        }
        else{
          Toast.makeText(mContext, "Failed to generate pin/lane statistics - Pins("+index+") - Calc("+calcIdx+")", Toast.LENGTH_SHORT).show();
        }
      }//large if
      else{
//        Show the breakdown of the saved game
        Intent intent = new Intent(getApplicationContext(), ShowGameBreakdown.class);
        // The pin, calculation and multi-pin row ids let the breakdown screen read the statistics
        // just saved.
        intent.putExtra(PIN_IDX, index);
        intent.putExtra(CALC_IDX, calcIdx);
        intent.putExtra(MULTI_IDX, multiIndex);
        intent.putExtra("JOURNAL_ID", Long.parseLong(mJournalId));
        startActivity(intent);
        finish();
      }
    }
    
    /**
     * Lists the pins still clickable, which after setPinsKnockedDown are those that stood for the
     * spare attempt, as "1" to "9" then "t" for pin 10. Example: pins 2, 4 and 10 clickable give
     * "24t".
     */
    private String getPinsForSpareAttempt() {
      StringBuilder pins = new StringBuilder();
      pins.append("");
      int startIndex = 1;
//      Pins still clickable are the ones that were standing for the spare attempt
      for( int i = startIndex; i < 10; i++ ){
        if(mPinPictures[i-1].isClickable() ){
          pins.append(i);
        }
      }
//          The 10th pin is recorded as 't'
      if ( mPinPictures[9].isClickable() ){
        pins.append("t");
      }
      return pins.toString();
    }
    
    /**
     * @param roll = 1 - Display selected pins
     * @param roll = 2 - Display selected and knocked down pins
     */
    private void setPinColors( int roll ){
      Resources r = getResources();
      Drawable d = null;
      // Mode 1 follows the restore of a first ball, mode 2 the restore of a spare attempt, where
      // every unmarked pin is one the first ball knocked down.
      if ( roll == 1 ){
        for( int i = 1; i <= 10; i++ ){
//          only need to handle selected pins on reload
          if ( mPinPictures[i-1].isSelected() ){
            switch( i ){
              case 1:{
                d = r.getDrawable(R.drawable.one_pin_sel);
                mPinPictures[0].setImageDrawable(d);
                break;
              }
              case 2:{
                d = r.getDrawable(R.drawable.two_pin_sel);
                mPinPictures[1].setImageDrawable(d);
                break;
              }
              case 3:{
                d = r.getDrawable(R.drawable.three_pin_sel);
                mPinPictures[2].setImageDrawable(d);
                break;
              }
              case 4:{
                d = r.getDrawable(R.drawable.four_pin_sel);
                mPinPictures[3].setImageDrawable(d);
                break;
              }
              case 5:{
                d = r.getDrawable(R.drawable.five_pin_sel);
                mPinPictures[4].setImageDrawable(d);
                break;
              }
              case 6:{
                d = r.getDrawable(R.drawable.six_pin_sel);
                mPinPictures[5].setImageDrawable(d);
                break;
              }
              case 7:{
                d = r.getDrawable(R.drawable.seven_pin_sel);
                mPinPictures[6].setImageDrawable(d);
                break;
              }
              case 8:{
                d = r.getDrawable(R.drawable.eight_pin_sel);
                mPinPictures[7].setImageDrawable(d);
                break;
              }
              case 9:{
                d = r.getDrawable(R.drawable.nine_pin_sel);
                mPinPictures[8].setImageDrawable(d);
                break;
              }
              case 10:{
                d = r.getDrawable(R.drawable.ten_pin_sel);
                mPinPictures[9].setImageDrawable(d);
                break;
              }
            }
          }
        }
      }//roll == 1
      else if ( roll == 2 ){
        for( int i = 1; i <= 10; i++ ){
          if ( mPinPictures[i-1].isSelected() ){
            switch( i ){
              case 1:{
                d = r.getDrawable(R.drawable.one_pin_sel);
                break;
              }
              case 2:{
                d = r.getDrawable(R.drawable.two_pin_sel);
                break;
              }
              case 3:{
                d = r.getDrawable(R.drawable.three_pin_sel);
                break;
              }
              case 4:{
                d = r.getDrawable(R.drawable.four_pin_sel);
                break;
              }
              case 5:{
                d = r.getDrawable(R.drawable.five_pin_sel);
                break;
              }
              case 6:{
                d = r.getDrawable(R.drawable.six_pin_sel);
                break;
              }
              case 7:{
                d = r.getDrawable(R.drawable.seven_pin_sel);
                break;
              }
              case 8:{
                d = r.getDrawable(R.drawable.eight_pin_sel);
                break;
              }
              case 9:{
                d = r.getDrawable(R.drawable.nine_pin_sel);
                break;
              }
              case 10:{
                d = r.getDrawable(R.drawable.ten_pin_sel);
                break;
              }
            }
          }
          else{
            switch( i ){
              case 1:{
                d = r.getDrawable(R.drawable.one_pin_done);
                break;
              }
              case 2:{
                d = r.getDrawable(R.drawable.two_pin_done);
                break;
              }
              case 3:{
                d = r.getDrawable(R.drawable.three_pin_done);
                break;
              }
              case 4:{
                d = r.getDrawable(R.drawable.four_pin_done);
                break;
              }
              case 5:{
                d = r.getDrawable(R.drawable.five_pin_done);
                break;
              }
              case 6:{
                d = r.getDrawable(R.drawable.six_pin_done);
                break;
              }
              case 7:{
                d = r.getDrawable(R.drawable.seven_pin_done);
                break;
              }
              case 8:{
                d = r.getDrawable(R.drawable.eight_pin_done);
                break;
              }
              case 9:{
                d = r.getDrawable(R.drawable.nine_pin_done);
                break;
              }
              case 10:{
                d = r.getDrawable(R.drawable.ten_pin_done);
                break;
              }
            }
          }
          if ( d != null ){
            mPinPictures[i-1].setImageDrawable(d);
          }
        }
      }
    }

    /**
     * Shows the notes in an editable dialog seeded from mNotes. Save copies the edited text back
     * into mNotes, and closing the dialog any other way keeps the old text; the inflated view
     * stays in mNotesView for onSaveInstanceState.
     */
    private void displayNotes(){
      mNotesLayoutInflater = (LayoutInflater)getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
      mNotesView = mNotesLayoutInflater.inflate(R.layout.frame_by_frame_notes, (ViewGroup)findViewById(R.id.layout_root));
      final EditText text = (EditText)mNotesView.findViewById(R.id.frame_by_frame_notes);
      text.setText(mNotes.toString());
      AlertDialog.Builder notes = new AlertDialog.Builder(this);
      notes.setTitle("Frame-by-Frame Notes");
      notes.setMessage("Enter Bowling Notes");
      notes.setView(mNotesView);
      notes.setPositiveButton("Save", new android.content.DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int arg1) {
            String userNotes = text.getText().toString();
            mNotes.delete(0, mNotes.length());
            mNotes.append(userNotes);
          }
      });
      notes.show();
    }
    
    /**
     * Writes mNotes to the journal row when its length differs from the seeded template's
     * mNotesLen; the adapter is opened and closed around the write.
     */
    private void updateFrameExtras() {
      if ( mStatsDbAdapter == null ){
        mStatsDbAdapter = new StatsDbAdapter(this);
      }
      mStatsDbAdapter.open();
      long journalID = Long.parseLong(mJournalId);
      if ( mNotesLen != mNotes.length() ){
        mStatsDbAdapter.updateNotes(journalID, mNotes.toString());
      }
      mStatsDbAdapter.close();
    }
    
    /**
     * Marks the pins named in a pin string as standing and draws them selected, "1" to "9" and "t"
     * for pin 10. Example: "7t" marks pins 7 and 10. Other pins keep their state, and an empty
     * string changes nothing.
     */
    private void setPinsStanding( String pinsStanding ){
      if ( pinsStanding.length() > 0 ){
        int[] pins = new int[pinsStanding.length()];
          Resources r = getResources();
          Drawable drawable = null;
          for( int i = 0; i < pinsStanding.length(); i++ ){
            String standing = String.valueOf(pinsStanding.charAt(i));
            if ( standing.compareTo("t") == 0 ){
              pins[i] = 10;
            }
            else{
              pins[i] = Integer.parseInt(standing);
            }
            switch( pins[i] ){
              case 1:{
                drawable = r.getDrawable(R.drawable.one_pin_sel);
                break;
              }
              case 2:{
                drawable = r.getDrawable(R.drawable.two_pin_sel);
                break;
              }
              case 3:{
                drawable = r.getDrawable(R.drawable.three_pin_sel);
                break;
              }
              case 4:{
                drawable = r.getDrawable(R.drawable.four_pin_sel);
                break;
              }
              case 5:{
                drawable = r.getDrawable(R.drawable.five_pin_sel);
                break;
              }
              case 6:{
                drawable = r.getDrawable(R.drawable.six_pin_sel);
                break;
              }
              case 7:{
                drawable = r.getDrawable(R.drawable.seven_pin_sel);
                break;
              }
              case 8:{
                drawable = r.getDrawable(R.drawable.eight_pin_sel);
                break;
              }
              case 9:{
                drawable = r.getDrawable(R.drawable.nine_pin_sel);
                break;
              }
              case 10:{
                drawable = r.getDrawable(R.drawable.ten_pin_sel);
                break;
              }
            }
            if ( drawable != null ){
              mPinPictures[pins[i]-1].setImageDrawable(drawable);
              mPinPictures[pins[i]-1].setSelected(true);
            }
          }
      }
    }
}//class
