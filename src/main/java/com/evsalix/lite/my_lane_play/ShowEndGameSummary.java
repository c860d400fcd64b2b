/*
 * Shows a finished bowling game, looked up by a journal row id passed in the launching intent, and
 * lets the user email it as a file. onCreate binds the views, reads the game header (tournament,
 * game number, score, notes) and one frame-score row. It then parses each frame's dash-separated
 * string into roll, leave, hit and missed-spare text views, with the 10th frame built from three
 * stored rows. The options menu returns home or opens two dialogs that pick notes and format.
 * sendEmail then reads the displayed views back into the mEmail buffer, and saveToSdCardAndEmail
 * writes that buffer to external storage and opens a send chooser with the file attached.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

/**
 * This class will display the end of game summary and will allow
 * the user to email it.
 */
public class ShowEndGameSummary extends Activity implements View.OnClickListener
{
    /**
     * Row id read from the intent extra "JOURNAL_ID"; it defaults to -1 and only values above 0
     * cause any database reads.
     */
    private long mJournalId;
    /**
     * Opened read-only in onCreate and closed there once the frame row has been displayed; no
     * other method uses it.
     */
    private FrameScoreDbAdapter mFrameDb;
    
    //Gui Objects
    private TextView mTourny;
    /**
     * Left with its layout text when the stored game number is 0 or less.
     */
    private TextView mGame;
    private TextView mScore;
    private TextView mNotes;
    /**
     * Hidden together with mNotes when the stored notes are an empty string.
     */
    private TextView mNotesLabel;
    /**
     * Twelve slots indexed by frame number minus one; displayGameSummary writes slots 0 to 9, and
     * slot 9 holds every roll of the 10th frame.
     */
    private TextView mRoll[];
    private TextView mLeave[];
    /**
     * Slots 0-8 hold one hit label per frame; slots 9, 10 and 11 hold the 1st, 2nd and 3rd ball
     * hits of the 10th frame.
     */
    private TextView mHit[];
    /**
     * initGui binds only slots 0-9, so slots 10 and 11 stay null; no code here reads them.
     */
    private TextView mMissedSpare[];
    
    
    /**
     * Loads the header fields, then the frame row, and reports each failure case with a short
     * toast instead of finishing the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_game_summary);
        // Must run before any database reads, because every view field and array is null until it
        // binds them.
        initGui();

        Intent intent = getIntent();
        if(intent != null)
        {
            // A missing extra gives -1, which falls into the "no summary saved" toast below rather
            // than a query.
            mJournalId = intent.getLongExtra("JOURNAL_ID", -1);
            if(mJournalId > 0)
            {
               StatsDbAdapter statsDb = new StatsDbAdapter(this);
               statsDb.OpenReadOnlyDb();
               
               //Here will go the high level fields on the summary
               Cursor c = statsDb.getGameSummaryAtRowIdx(mJournalId);
               if(c != null)
               {
                   // The cursor is positioned before the count is checked; an empty result skips
                   // the header fields but the cursor is still closed.
                   c.moveToFirst();
                   if(c.getCount() > 0)
                   {
                       //High level items
                       String tourny = c.getString(c.getColumnIndex("name"));
                       int gameNumber = c.getInt(c.getColumnIndex("game_number"));
                       String notes = c.getString(c.getColumnIndex("notes"));
                       int score = c.getInt(c.getColumnIndex("score"));
                       
                       // Each header label is set only when its value is usable; a null tournament
                       // or a game number of 0 leaves the layout text in place.
                       if(tourny != null && mTourny != null){mTourny.setText("Tournament/League: " + tourny);}
                       if(gameNumber > 0 && mGame != null){mGame.setText("Game #: " + String.valueOf(gameNumber));}
                       mScore.setText("Score: " + String.valueOf(score) + "\n");
                       if(notes != null && mNotes != null)
                       {
                           // INVISIBLE rather than GONE, so the notes area keeps its space in the
                           // layout; null notes leave both views untouched.
                           if(notes.length() > 0)
                           {
                               mNotes.setText(notes);
                           }
                           else
                           {
                               mNotes.setVisibility(View.INVISIBLE);
                               mNotesLabel.setVisibility(View.INVISIBLE);
                           }
                       }
                   }
                   c.close();
                   
               }
               
               
               // A second adapter is opened while statsDb is still open; both are closed together
               // at the end of this branch.
               mFrameDb = new FrameScoreDbAdapter(this);
               mFrameDb.OpenReadOnlyDb();
               
               
               // Only the first row of the result is used; displayGameSummary reads frame columns
               // from the current cursor position.
               Cursor res = mFrameDb.getFrameScoreByJournalId(mJournalId);
               if(res != null)
               {
                   res.moveToFirst();
                   if(res.getCount() > 0)
                   {
                       displayGameSummary(res);
                   }
                   else
                   {
                       Toast.makeText(this, "No data found for this game...", Toast.LENGTH_SHORT).show();
                   }
                   res.close();
               }
               else
               {
                   Toast.makeText(this, "Failed to show game summary(1)...", Toast.LENGTH_SHORT).show();
               }
               
               // Reached only when the journal id is valid, which is the only path where either
               // adapter was opened.
               statsDb.close();
               mFrameDb.close();
            }
            else
            {
                Toast.makeText(this, "No Game Summary has been saved for this record...", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(this, "Failed to show game summary(2)...", Toast.LENGTH_SHORT).show();
    
        }
    }
    
    /**
     * Loop through all the frames of a game and display the portion of the frame data
     * that is relevant to the type of ball rolled.  It will use the frame in a loop
     * as the index.  Frames 1-9 are read from columns 2-10, the 10th frame and its
     * extra rolls from columns 11-13.
     *
     * @param c cursor holding the frame score row
     */
    private void displayGameSummary(Cursor c)
    {
        //This will display frames 1-9 in a generic method
        int pos = FrameScoreDbAdapter.COL_FRAME_1;
        // The nine frame strings sit in consecutive columns starting at COL_FRAME_1, so pos
        // advances by one per frame while frame gives the 0-8 view index.
        for(int frame = 0; frame < 9; frame++)
        {
            String data = c.getString(pos++);
            extractFrameData(frame, data);
        }
        // The 10th frame spans the COL_FRAME_10, COL_FRAME_11 and COL_FRAME_12 strings and is read
        // by name rather than from pos.
        extract10thFrame(c);
    }
    
    /**
     * Combines three stored strings into the 10th frame: COL_FRAME_10 supplies the first ball,
     * COL_FRAME_11 the second ball with its leave and missed spare, and COL_FRAME_12 the third
     * ball. The roll text, leave and missed spare go into slot 9, and the three hit labels go into
     * mHit slots 9-11, which are then compacted and de-duplicated.
     */
    private void extract10thFrame(Cursor c)
    {
        String m_f10_data = c.getString(FrameScoreDbAdapter.COL_FRAME_10);
        String m_f11_data = c.getString(FrameScoreDbAdapter.COL_FRAME_11);
        String m_f12_data = c.getString(FrameScoreDbAdapter.COL_FRAME_12);

        StringTokenizer st;
        String s1;
        
        //Get frame 10 data, only the hit and the first roll are used
        st = new StringTokenizer(m_f10_data);
        // Each string is split on "-": hit code, then first roll; a roll of "*" means no ball and
        // is stored as -1. Only these two tokens are read from the 10th-frame string.
        String hit_10 =  st.nextToken("-");
        s1 =  st.nextToken("-");
        int roll_10 = -1;
        if(s1.compareTo("*") != 0){roll_10 =  Integer.parseInt(s1);}
        
        //Get frame 11 data
        st = new StringTokenizer(m_f11_data);
        String hit_11 =  st.nextToken("-");
        s1 =  st.nextToken("-");
        int roll_11 = -1;
        if(s1.compareTo("*") != 0){roll_11 =  Integer.parseInt(s1);}
        // Skips the second-roll slot, reads the leave, then skips one more token; any remaining
        // token is the missed-spare pins.
        st.nextToken("-");
        String pins_11 = st.nextToken("-");  //pins left on lane
        st.nextToken("-");
        String missed_spare_11 = "*";
        if(st.hasMoreElements())
        {
            // nextToken() with no argument keeps the "-" delimiter set by the earlier calls.
            missed_spare_11 = st.nextToken();  //missed spare pins
        }
        
        // A leave longer than one character is one pin per character, expanded with dashes.
        // Example "47t": the loop builds "4-7-t-", the substring drops the last dash to give
        // "4-7-t", and the t step below gives "4-7-10".
        if(pins_11 != null && pins_11.length() > 0)
        {
            if(pins_11.length() > 1)
            {
                String temp = "";
                for(int i = 0; i < pins_11.length(); i++)
               {
                    temp += String.valueOf(pins_11.charAt(i)) + "-";
               }

                pins_11 = temp.substring(0, temp.length() - 1);
            }
        
            // The code removes the final character and appends "10", so a t is expected as the
            // last pin; a lone "t" becomes "10".
            if(pins_11.contains("t"))
            {
                pins_11 = pins_11.substring(0, pins_11.length() - 1);
                pins_11 += "10";
            }
        }
        
        // Missed-spare pins use the same expansion as the leave, but only when the token is not
        // "*"; for example "7" stays "7" and "2t" becomes "2-10".
        if(missed_spare_11.compareTo("*") != 0)
        {
            String temp = "";
            for(int i = 0; i < missed_spare_11.length(); i++)
            {
                temp += String.valueOf(missed_spare_11.charAt(i)) + "-";
            }

            missed_spare_11 = temp.substring(0, temp.length() - 1);  //get rid of the last end -

            if(missed_spare_11.contains("t"))
            {
                missed_spare_11 = missed_spare_11.substring(0, missed_spare_11.length() - 1);
                missed_spare_11 += "10";
            }
        }
        
        
        //Get frame 12 data
        st = new StringTokenizer(m_f12_data);
        String hit_12 =  st.nextToken("-");
        s1 =  st.nextToken("-");
        int roll_12 = -1;
        if(s1.compareTo("*") != 0){roll_12 =  Integer.parseInt(s1);}
        st.nextToken("-");
        String pins_12 = st.nextToken("-");  //pins left on lane
        // This skip also splits on "-", because the delimiter set by the previous calls is kept.
        st.nextToken();
        String missed_spare_12 = "*";
        if(st.hasMoreElements())
        {
            missed_spare_12 =  st.nextToken();  //missed spare pins
        }
        
        
        if(missed_spare_12.compareTo("*") != 0)
        {
        
            String temp = "";
            for(int i = 0; i < missed_spare_12.length(); i++)
            {
                temp += String.valueOf(missed_spare_12.charAt(i)) + "-";
            }

            missed_spare_12 = temp.substring(0, temp.length() - 1);  //get rid of the last end -

            if(missed_spare_12.contains("t"))
            {
                missed_spare_12 = missed_spare_12.substring(0, missed_spare_12.length() - 1);
                missed_spare_12 += "10";
            }
        }
            
                
        // Same leave expansion as pins_11, applied to the third ball's leave.
        if(pins_12 != null && pins_12.length() > 0)
        {
            if(pins_12.length() > 1)
            {
                String temp = "";
                for(int i = 0; i < pins_12.length(); i++)
                {
                   temp += String.valueOf(pins_12.charAt(i)) + "-";
                }
    
                pins_12 = temp.substring(0, temp.length() - 1);
            }
            
            
            if(pins_12.contains("t"))
            {
                pins_12 = pins_12.substring(0, pins_12.length() - 1);
                pins_12 += "10";
            }
        }
        
        //OK now that I have the data, set the 10th frame.
        //The 10th frame column shows up to 3 rolls, taken from the 10th, 11th and 12th rows.
        StringBuilder text = new StringBuilder();
        
        //Strike on the first roll of the 10th
        if(roll_10 == 10)
        {
            // First-ball strike: the roll text starts with X and the leave shows "-"; mRoll[9] is
            // overwritten with the full text at the end of this block.
            mRoll[9].setText("X");
            mLeave[9].setText("-");
            text.append("X");
 
            //Strike on the second roll
            if(roll_11 == 10)
            {
                mLeave[9].setText("-");
                text.append("X");
                
                //Strike on the third roll
                if(roll_12 == 10)
                {
                    mLeave[9].setText("-");
                    text.append("X");
                }
                else
                {
                    // Two strikes then a non-strike third ball, for example 10, 10, 8 gives "XX8".
                    text.append(String.valueOf(roll_12));
                }
            }
            else
            {
                if(roll_11 != -1){text.append(String.valueOf(roll_11));}
                // Strike then a spare or open pair. Example: 10, 7, 3 gives "X7/", and 10, 7, 1
                // gives "X71". The leave and missed spare then come from the third-ball row.
                if(roll_11 + roll_12 == 10)
                {
                    text.append("/");
                }
                else if(roll_12 != -1)
                {
                    text.append(String.valueOf(roll_12));
                }
                
                //The leaves come from the last roll
                mLeave[9].setText(pins_12);
                if(missed_spare_12.compareTo("*") != 0)
                {
                    mMissedSpare[9].setText(missed_spare_12);
                }
            }
        }
        //No strike on the first roll of the 10th
        else
        {
            // No first-ball strike: the leave shown is the one after the second ball. Example: 8,
            // 2, 10 gives "8/X", and 7, 1 with no third ball gives "71-".
            mLeave[9].setText(pins_11);
            if(roll_10 != -1){text.append(String.valueOf(roll_10));}
            if(roll_10 + roll_11 == 10)
            {
                text.append("/");
                
                if(roll_12 == 10)
                {
                    text.append("X");
                }
                else if(roll_12 != -1)
                {
                    text.append(String.valueOf(roll_12));
                }
            }
            else
            {
                if(roll_11 != -1)
                {
                    text.append(String.valueOf(roll_11) + "-");
                }

                // In an open 10th frame, the missed-spare pins come from the second-ball row.
                if(missed_spare_11.compareTo("*") != 0)
                {
                    mMissedSpare[9].setText(missed_spare_11);
                }
            }
        }
        // Replaces any earlier "X" set above with the combined roll string built in this block.
        mRoll[9].setText(text.toString());
        
        //This is for the 10th, 11th, and 12th frames hit field
        for(int i = 9; i < 12; i++)
        {
            text = new StringBuilder();
            String hit;
            String frame;
            // Each of the three rows is labelled with its ball, for example "2nd: Split", so the
            // compaction and duplicate checks below can tell the rows apart.
            if(i == 9)
            {
                hit = hit_10;
                frame = "1st: ";
            }
            else if( i == 10)
            {
                hit = hit_11;
                frame = "2nd: ";
            }
            else
            {
                hit = hit_12;
                frame = "3rd: ";
            }
            
            // A two-character code means a pocket hit with a result: a second character of X gives
            // "Pocket" and T gives "Pocket Split". Any other second character sets an empty label.
            if(hit.length() == 2)
            {
                String extra = String.valueOf(hit.charAt(1));
                if(extra.compareTo("X") == 0){text.append(frame + "Pocket");}
                else if(extra.compareTo("T")  == 0){text.append(frame + "Pocket Split");}
                mHit[i].setText(text);
            }
            else if(hit.compareTo("X") == 0)
            {
                // A plain strike shows "-", which marks the row as empty for the compaction below.
                mHit[i].setText("-");
            }
            else if(hit.compareTo("T") == 0)
            {
                mHit[i].setText(frame + "Split");
            }
            else if(hit.compareTo("W") == 0)
            {
                mHit[i].setText(frame + "Washout");
            }
            else if(hit.compareTo("P") == 0 || hit.compareTo("*") == 0)
            {
                // "*" means no hit was recorded for that ball and shows "-"; codes matching none
                // of these branches leave the row's layout text.
                if(hit.compareTo("*") != 0){mHit[i].setText(frame + "Pocket");}
                else{mHit[i].setText("-");}
            }
        }
        //A split or washout means the next roll was a spare attempt, so its hit is not shown
        String val = mHit[9].getText().toString();
        // Runs before compaction, so the rows still match ball order when a split or washout on
        // one ball blanks the label of the ball after it.
        if(val.contains("Split") || val.contains("Washout"))
        {
            mHit[10].setText("-");
        }
        val = mHit[10].getText().toString();
        if(val.contains("Split") || val.contains("Washout"))
        {
            mHit[11].setText("-");
        }
        
        //Lastly, fix the sequencing of 10th, 2nd, and 3rd frame data so that
        //empty hit rows are shifted out
        String t_data_10 = mHit[9].getText().toString();
        String t_data_11 = mHit[10].getText().toString();
        String t_data_12 = mHit[11].getText().toString();

        // Moves non-empty rows up over a leading "-". Example: "-", "2nd: Pocket", "3rd: Split"
        // becomes "2nd: Pocket", "3rd: Split", "". Two leading "-" rows move the 3rd label to the
        // top.
        if(t_data_10.compareTo("-") == 0)
        {
            if(t_data_11.compareTo("-") == 0)
            {
                mHit[9].setText(t_data_12);
                mHit[10].setText("");
                mHit[11].setText("");
            }
            else
            {
                mHit[9].setText(t_data_11);
                if(t_data_12.compareTo("-") != 0)
                {
                    mHit[10].setText(t_data_12);
                }
                else
                {
                    mHit[10].setText("");
                }
                mHit[11].setText("");
            }
        }
        
        //11th frame has been cleared, so shift 12th as needed
        if(t_data_11.compareTo("-") == 0)
        {
            if(t_data_12.compareTo("-") != 0)
            {
                mHit[10].setText(t_data_12);
            }
            else
            {
                mHit[10].setText("");
            }
            mHit[11].setText("");
        }
        //12th frame has been cleared, so always start with a clean slate at the end
        if(t_data_12.compareTo("-") == 0)
        {
            mHit[11].setText("");
        }
        
        //If the first row names the same shot as the 2nd or 3rd row,
        //blank the duplicate row
        String[] f = new String[3];
        // Ball prefixes that the loop checks one at a time against the top row.
        f[0] = "1st";
        f[1] = "2nd";
        f[2] = "3rd";
        for(int i = 0; i < 3; i++)
        {
            String s = mHit[9].getText().toString();
            // When the top row contains a prefix, any lower row with the same prefix is emptied.
            // For example, a top row of "2nd: Split" clears any other row that starts with "2nd".
            if(s != null && s.compareTo("-") != 0)
            {
                if(s.contains(f[i]))
                {
                    String s2 = mHit[10].getText().toString();
                    if(s2 != null && s2.contains(f[i]))
                    {
                        mHit[10].setText("");
                    }
                    String s3 = mHit[11].getText().toString();
                    if(s3 != null && s3.contains(f[i]))
                    {
                        mHit[11].setText("");
                    }
                }
            }
        }
    }
    
    //Frames 1-9 are very easy.  Just display the total first and second
    //roll pin counts that are relevant to the hit.
    private void extractFrameData(int index, String frame)
    {
        // Frames 1-9 use dash-separated tokens in this order: hit code, first roll, second roll,
        // leave, one skipped token, then an optional missed-spare token. A "*" roll becomes -1.
        StringBuilder text = new StringBuilder();
        
        StringTokenizer st = new StringTokenizer(frame);
        String hit = st.nextToken("-");
        String s1 = st.nextToken("-");
        int r1 = 0;
        if(s1.compareTo("*") == 0){r1 = -1;}
        else{r1 = Integer.parseInt(s1);}
        
        String s2 = st.nextToken("-");
        int r2 = 0;
        if(s2.compareTo("*") == 0){r2 = -1;}
        else{r2 = Integer.parseInt(s2);}
        
        String leave = st.nextToken("-");
        // This token is read only to move past it; its value is discarded.
        st.nextToken("-");
        String missed_spare = "*";
        // When the string ends after the skipped token, missed_spare stays "*" and the
        // missed-spare view keeps its layout text.
        if(st.hasMoreElements())
        {
            missed_spare = st.nextToken();  //missed spare pins
        }
        
        
        //Parse the missed spare data
        if(missed_spare.compareTo("*") != 0)
        {
            
            // Same pin expansion as for leaves; for example "47" becomes "4-7", and "t" alone
            // becomes "10".
            String temp = "";
            for(int i = 0; i < missed_spare.length(); i++)
           {
                temp += String.valueOf(missed_spare.charAt(i)) + "-";
           }

           missed_spare = temp.substring(0, temp.length() - 1);  //get rid of the last end -

            if(missed_spare.contains("t"))
           {
               missed_spare = missed_spare.substring(0, missed_spare.length() - 1);
               missed_spare += "10";
           }
           
           // Set only when missed-spare pins were stored for this frame.
           mMissedSpare[index].setText(missed_spare);
        }
        
        //Set the text based on what kind of frame we are handling
        if(hit.length() == 2)
        {
            String extra = String.valueOf(hit.charAt(1));
            // Pocket strike: the roll shows X, the leave shows "-", and the hit shows "Pocket".
            if(extra.compareTo("X") == 0){text.append("Pocket");mLeave[index].setText("-");mRoll[index].setText("X");}
            else if(extra.compareTo("T")  == 0)
            {
                text.append("Pocket Split");
                // Pocket split: the roll shows "7/" for 7 and 3, or "6 2" for 6 and 2. When either
                // roll is missing and they do not add up to 10, the roll view keeps its previous
                // text.
                if(r1 + r2 == 10)
                {
                    mRoll[index].setText(String.valueOf(r1) + "/");
                }
                else if(r1 != -1 && r2 != -1)
                {
                    mRoll[index].setText(String.valueOf(r1) + " " + String.valueOf(r2));
                }
                
                if(leave != null && leave.length() > 0)
                {
                    if(leave.length() > 1)
                    {
                        String temp = "";
                        for(int i = 0; i < leave.length(); i++)
                       {
                            temp += String.valueOf(leave.charAt(i)) + "-";
                       }

                        leave = temp.substring(0, temp.length() - 1);
                    }

                    if(leave.contains("t"))
                    {
                        leave = leave.substring(0, leave.length() - 1);
                        leave += "10";
                    }
                }
                mLeave[index].setText(leave);
            }
            
            mHit[index].setText(text);
        }
        else if(hit.compareTo("X") == 0)
        {
            text.append("Strike");
            // Plain strike: the hit column shows "-" rather than a label, and the leave shows "-".
            mLeave[index].setText("-");
            mHit[index].setText("-");
            mRoll[index].setText("X");
        }
        else if(hit.compareTo("T") == 0)
        {
            // Split: the roll text is the first roll, a space, then "/" for a spare or the second
            // roll, for example 7 and 3 give "7 /".
            text.append(String.valueOf(r1) + " ");
            mHit[index].setText("Split");
            if(r1 + r2 == 10)
            {
                text.append("/");
            }
            else
            {
                text.append(String.valueOf(r2));
            }
            
            if(leave != null && leave.length() > 0)
            {
                if(leave.length() > 1)
                {
                    String temp = "";
                    for(int i = 0; i < leave.length(); i++)
                   {
                        temp += String.valueOf(leave.charAt(i)) + "-";
                   }

                    leave = temp.substring(0, temp.length() - 1);
                }

                if(leave.contains("t"))
                {
                    leave = leave.substring(0, leave.length() - 1);
                    leave += "10";
                }
            }
            
            mLeave[index].setText(leave);
            mRoll[index].setText(text);
        }
        else if(hit.compareTo("W") == 0)
        {
            // Washout is handled like a split; only the hit label differs.
            text.append(String.valueOf(r1) + " ");
            mHit[index].setText("Washout");
            if(r1 + r2 == 10)
            {
                text.append("/");
            }
            else
            {
                text.append(String.valueOf(r2));
            }
            
            if(leave != null && leave.length() > 0)
            {
                if(leave.length() > 1)
               {
                   String temp = "";
                   for(int i = 0; i < leave.length(); i++)
                  {
                        temp += String.valueOf(leave.charAt(i)) + "-";
                  }

                   leave = temp.substring(0, temp.length() - 1);
               }
            
                if(leave.contains("t"))
               {
                   leave = leave.substring(0, leave.length() - 1);
                   leave += "10";
               }
            }
            mLeave[index].setText(leave);
            mRoll[index].setText(text);
        }
        //Pocket hit, or no hit recorded
        else if(hit.compareTo("P") == 0 || hit.compareTo("*") == 0)
        {
            // "P" is a pocket hit, while "*" means no hit was recorded and shows "-"; hit codes
            // matching no branch update no views at all.
            if(hit.compareTo("*") != 0)
            {
                mHit[index].setText("Pocket");
            }
            else
            {
                mHit[index].setText("-");
            }
            // A missing first roll is left out, so 7, 3 gives "7 /" and a lone 8 gives "8 ".
            if(r1 != -1)
            {
                text.append(String.valueOf(r1) + " ");
            }
            if(r1 + r2 == 10)
            {
                text.append("/");
            }
            else if(r2 != -1)
            {
                text.append(String.valueOf(r2));
            }
            
            mRoll[index].setText(text);
            
            if(leave != null && leave.length() > 0)
            {
                if(leave.length() > 1)
                {
                    String temp = "";
                    for(int i = 0; i < leave.length(); i++)
                   {
                        temp += String.valueOf(leave.charAt(i)) + "-";
                   }

                    leave = temp.substring(0, temp.length() - 1);
                }
            
                if(leave.contains("t"))
                {
                    leave = leave.substring(0, leave.length() - 1);
                    leave += "10";
                }
            }
            mLeave[index].setText(leave);
        }
    }

    public void onClick(View v)
    {
        int btnId = v.getId();
        switch(btnId)
        {
        }
    }
    
    /**
     * Binds the header views and the per-frame arrays from the layout that onCreate has just set;
     * findViewById returns null for any id missing from that layout.
     */
    private void initGui()
    {
        mRoll = new TextView[12];
        mLeave = new TextView[12];
        mHit = new TextView[12];
        mMissedSpare = new TextView[12];
        
        mTourny = (TextView)findViewById(R.id.game_summary_tourny);
        mGame = (TextView)findViewById(R.id.game_summary_game);
        mNotes = (TextView)findViewById(R.id.game_summary_notes);
        mNotesLabel = (TextView)findViewById(R.id.game_summary_notes_label);
        mScore = (TextView)findViewById(R.id.game_summary_score);

        //Get the roll objects
        mRoll[0] = (TextView)findViewById(R.id.game_summary_frame_1_1stroll);
        mRoll[1] = (TextView)findViewById(R.id.game_summary_frame_2_1stroll);
        mRoll[2] = (TextView)findViewById(R.id.game_summary_frame_3_1stroll);
        mRoll[3] = (TextView)findViewById(R.id.game_summary_frame_4_1stroll);
        mRoll[4] = (TextView)findViewById(R.id.game_summary_frame_5_1stroll);
        mRoll[5] = (TextView)findViewById(R.id.game_summary_frame_6_1stroll);
        mRoll[6] = (TextView)findViewById(R.id.game_summary_frame_7_1stroll);
        mRoll[7] = (TextView)findViewById(R.id.game_summary_frame_8_1stroll);
        mRoll[8] = (TextView)findViewById(R.id.game_summary_frame_9_1stroll);
        mRoll[9] = (TextView)findViewById(R.id.game_summary_frame_10_1stroll);
        mRoll[10] = (TextView)findViewById(R.id.game_summary_frame_11_1stroll);
        mRoll[11] = (TextView)findViewById(R.id.game_summary_frame_12_1stroll);
        
        //Get the leave objects
        mLeave[0] = (TextView)findViewById(R.id.game_summary_frame_1_leave);
        mLeave[1] = (TextView)findViewById(R.id.game_summary_frame_2_leave);
        mLeave[2] = (TextView)findViewById(R.id.game_summary_frame_3_leave);
        mLeave[3] = (TextView)findViewById(R.id.game_summary_frame_4_leave);
        mLeave[4] = (TextView)findViewById(R.id.game_summary_frame_5_leave);
        mLeave[5] = (TextView)findViewById(R.id.game_summary_frame_6_leave);
        mLeave[6] = (TextView)findViewById(R.id.game_summary_frame_7_leave);
        mLeave[7] = (TextView)findViewById(R.id.game_summary_frame_8_leave);
        mLeave[8] = (TextView)findViewById(R.id.game_summary_frame_9_leave);
        mLeave[9] = (TextView)findViewById(R.id.game_summary_frame_10_leave);
        mLeave[10] = (TextView)findViewById(R.id.game_summary_frame_11_leave);
        mLeave[11] = (TextView)findViewById(R.id.game_summary_frame_12_leave);
        
        //Get the hit objects
        mHit[0] = (TextView)findViewById(R.id.game_summary_frame_1_hit);
        mHit[1] = (TextView)findViewById(R.id.game_summary_frame_2_hit);
        mHit[2] = (TextView)findViewById(R.id.game_summary_frame_3_hit);
        mHit[3] = (TextView)findViewById(R.id.game_summary_frame_4_hit);
        mHit[4] = (TextView)findViewById(R.id.game_summary_frame_5_hit);
        mHit[5] = (TextView)findViewById(R.id.game_summary_frame_6_hit);
        mHit[6] = (TextView)findViewById(R.id.game_summary_frame_7_hit);
        mHit[7] = (TextView)findViewById(R.id.game_summary_frame_8_hit);
        mHit[8] = (TextView)findViewById(R.id.game_summary_frame_9_hit);
        mHit[9] = (TextView)findViewById(R.id.game_summary_frame_10_hit);
        mHit[10] = (TextView)findViewById(R.id.game_summary_frame_11_hit);
        mHit[11] = (TextView)findViewById(R.id.game_summary_frame_12_hit);
        
        //Get the missed spare objects
        mMissedSpare[0] = (TextView)findViewById(R.id.game_summary_frame_1_missed_spare_leave);
        mMissedSpare[1] = (TextView)findViewById(R.id.game_summary_frame_2_missed_spare_leave);
        mMissedSpare[2] = (TextView)findViewById(R.id.game_summary_frame_3_missed_spare_leave);
        mMissedSpare[3] = (TextView)findViewById(R.id.game_summary_frame_4_missed_spare_leave);
        mMissedSpare[4] = (TextView)findViewById(R.id.game_summary_frame_5_missed_spare_leave);
        mMissedSpare[5] = (TextView)findViewById(R.id.game_summary_frame_6_missed_spare_leave);
        mMissedSpare[6] = (TextView)findViewById(R.id.game_summary_frame_7_missed_spare_leave);
        mMissedSpare[7] = (TextView)findViewById(R.id.game_summary_frame_8_missed_spare_leave);
        mMissedSpare[8] = (TextView)findViewById(R.id.game_summary_frame_9_missed_spare_leave);
        // The missed-spare array is bound only up to the 10th frame.
        mMissedSpare[9] = (TextView)findViewById(R.id.game_summary_frame_10_missed_spare_leave);
    }
    
    
    /**
     * The file names are used under the external storage root; the format tags are compared in
     * sendEmail to choose the layout and the file name.
     */
    public final static String GAME_SUMMARY_TXT = "MyLanePlayGameSummary.txt";
    public final static String GAME_SUMMARY_CSV = "MyLanePlayGameSummary.csv";
    public final static String CSV_FORMAT = "CSV";
    public final static String TEXT_FORMAT = "TEXT";
    /**
     * mFile is the last file written; mEmail holds the body that sendEmail builds and
     * saveToSdCardAndEmail writes out.
     */
    File mFile;
    StringBuilder mEmail;
    
    /**
     * Rebuilds the summary from the text currently shown in the views, so its output matches the
     * screen rather than the database. The header lines come first, then the frame rows in CSV or
     * tab format, then the optional notes, and finally the file is saved and shared.
     */
    private void sendEmail(String format, boolean includeNotes)
    {
        // These local arrays look up the same ids as initGui, so they refer to the same views as
        // mRoll, mLeave and mHit.
        TextView m_roll[] = new TextView[12];
        TextView m_leave[] = new TextView[12];
        TextView m_hit[] = new TextView[12];

        m_roll[0] = (TextView)findViewById(R.id.game_summary_frame_1_1stroll);
        m_roll[1] = (TextView)findViewById(R.id.game_summary_frame_2_1stroll);
        m_roll[2] = (TextView)findViewById(R.id.game_summary_frame_3_1stroll);
        m_roll[3] = (TextView)findViewById(R.id.game_summary_frame_4_1stroll);
        m_roll[4] = (TextView)findViewById(R.id.game_summary_frame_5_1stroll);
        m_roll[5] = (TextView)findViewById(R.id.game_summary_frame_6_1stroll);
        m_roll[6] = (TextView)findViewById(R.id.game_summary_frame_7_1stroll);
        m_roll[7] = (TextView)findViewById(R.id.game_summary_frame_8_1stroll);
        m_roll[8] = (TextView)findViewById(R.id.game_summary_frame_9_1stroll);
        m_roll[9] = (TextView)findViewById(R.id.game_summary_frame_10_1stroll);
        m_roll[10] = (TextView)findViewById(R.id.game_summary_frame_11_1stroll);
        m_roll[11] = (TextView)findViewById(R.id.game_summary_frame_12_1stroll);
        
        //Get the leave objects
        m_leave[0] = (TextView)findViewById(R.id.game_summary_frame_1_leave);
        m_leave[1] = (TextView)findViewById(R.id.game_summary_frame_2_leave);
        m_leave[2] = (TextView)findViewById(R.id.game_summary_frame_3_leave);
        m_leave[3] = (TextView)findViewById(R.id.game_summary_frame_4_leave);
        m_leave[4] = (TextView)findViewById(R.id.game_summary_frame_5_leave);
        m_leave[5] = (TextView)findViewById(R.id.game_summary_frame_6_leave);
        m_leave[6] = (TextView)findViewById(R.id.game_summary_frame_7_leave);
        m_leave[7] = (TextView)findViewById(R.id.game_summary_frame_8_leave);
        m_leave[8] = (TextView)findViewById(R.id.game_summary_frame_9_leave);
        m_leave[9] = (TextView)findViewById(R.id.game_summary_frame_10_leave);
        m_leave[10] = (TextView)findViewById(R.id.game_summary_frame_11_leave);
        m_leave[11] = (TextView)findViewById(R.id.game_summary_frame_12_leave);
        
        //Get the hit objects
        m_hit[0] = (TextView)findViewById(R.id.game_summary_frame_1_hit);
        m_hit[1] = (TextView)findViewById(R.id.game_summary_frame_2_hit);
        m_hit[2] = (TextView)findViewById(R.id.game_summary_frame_3_hit);
        m_hit[3] = (TextView)findViewById(R.id.game_summary_frame_4_hit);
        m_hit[4] = (TextView)findViewById(R.id.game_summary_frame_5_hit);
        m_hit[5] = (TextView)findViewById(R.id.game_summary_frame_6_hit);
        m_hit[6] = (TextView)findViewById(R.id.game_summary_frame_7_hit);
        m_hit[7] = (TextView)findViewById(R.id.game_summary_frame_8_hit);
        m_hit[8] = (TextView)findViewById(R.id.game_summary_frame_9_hit);
        m_hit[9] = (TextView)findViewById(R.id.game_summary_frame_10_hit);
        m_hit[10] = (TextView)findViewById(R.id.game_summary_frame_11_hit);
        m_hit[11] = (TextView)findViewById(R.id.game_summary_frame_12_hit);
        
        //bind the data the way that I want to show it
        mEmail = new StringBuilder();
        
        // The header lines include their display prefixes, such as "Score" style labels set in
        // onCreate.
        if(mTourny != null){mEmail.append(mTourny.getText().toString() + "\n" );}
        if(mGame != null){mEmail.append(mGame.getText().toString() + "\n" );}
        
        if(format.compareTo(CSV_FORMAT) == 0)
        {
            // Five columns per row; the 10th frame adds extra lines below it for the 2nd and 3rd
            // ball hits.
            mEmail.append("Frame,Hit,Roll,Leave,Missed Spare\n");
            
            for(int i = 0; i < 9; i++)
            { 
                //Get leave data
                String leave = m_leave[i].getText().toString();
                // Dashes in multi-pin leaves become tildes, for example "4-7-10" becomes "4~7~10";
                // a single "-" placeholder is kept as is.
                if(leave.length() > 1){leave = leave.replace("-", "~");}
                
                //Get missed spare data
                String s_leave = mMissedSpare[i].getText().toString();
                if(s_leave.length() > 1){s_leave = s_leave.replace("-", "~");}
                
                mEmail.append((i + 1) + "," + m_hit[i].getText().toString() + "," + m_roll[i].getText().toString() + "," + leave + "," + s_leave + "\n");
            }
            
            //The 10, 11, and 12th frames
            StringBuilder t_data = new StringBuilder();
            t_data.append("10,");
            
            String val = mHit[9].getText().toString();
            // A hit of "-" or " " is written as an empty Hit column.
            if(val == null || val.compareTo("-") == 0 || val.compareTo(" ") == 0){t_data.append(",");}
            else {t_data.append(val + ",");}
            
            t_data.append(mRoll[9].getText().toString() + ",");
            String leave = mLeave[9].getText().toString();
            if(leave.length() > 1){leave = leave.replace("-", "~");}
            t_data.append(leave + ",");
            
            
            String s_leave = mMissedSpare[9].getText().toString();
            if(s_leave.length() > 1){s_leave = s_leave.replace("-", "~");}
            t_data.append(s_leave + "\n");
            
            val = mHit[10].getText().toString();
            // Each 2nd- and 3rd-ball hit gets its own line, with an empty Frame column and the
            // label in the Hit column.
            if(val != null && val.compareTo("-") != 0 && val.compareTo(" ") != 0){t_data.append("," + val + "\n");}
            
            val = mHit[11].getText().toString();
            if(val != null && val.compareTo("-") != 0 && val.compareTo(" ") != 0){t_data.append("," + val + "\n");}
            mEmail.append(t_data.toString());
        }
        else if(format.compareTo(TEXT_FORMAT) == 0)
        {
            // Columns are separated by runs of three tabs.
            mEmail.append("Frame" + "\t\t\t" + "Hit" + "\t\t\t" + "Roll" + "\t\t\t" + "Leave" + "\t\t\t" + "Spare Leave" + "\n");
            for(int i = 0; i < 9; i++)
            {
                //Pad the hit with tabs depending on its length so the columns line up
                mEmail.append((i + 1));
                // The padding after the hit depends on the label, so a longer label gets fewer
                // trailing tabs and the Roll column lines up. A label that matches none of these
                // gets no hit or padding at all.
                if(m_hit[i].getText().toString().compareTo("Pocket Split") == 0)
                {
                    mEmail.append("\t\t\t" + m_hit[i].getText().toString() + "\t");
                }
                else if(m_hit[i].getText().toString().compareTo("Washout") == 0)
                {
                    mEmail.append("\t\t\t" + m_hit[i].getText().toString() + "\t\t");
                }
                else if(m_hit[i].getText().toString().compareTo("Pocket") == 0)
                {
                    mEmail.append("\t\t\t" + m_hit[i].getText().toString() + "\t\t");
                }
                else if(m_hit[i].getText().toString().compareTo("Split") == 0)
                {
                    mEmail.append("\t\t\t" + m_hit[i].getText().toString() + "\t\t\t");
                }
                else if(m_hit[i].getText().toString().compareTo("-") == 0)
                {
                    mEmail.append("\t\t\t" + m_hit[i].getText().toString() + "\t\t\t");
                }
                
                mEmail.append(m_roll[i].getText().toString() + "\t\t\t");
                mEmail.append(m_leave[i].getText().toString() + "\t\t\t");
                mEmail.append(mMissedSpare[i].getText().toString() + "\n");
            }
            
            //The 10th frame can show up to 3 hits, the 2nd and 3rd on their own lines
            StringBuilder t_data = new StringBuilder();
            // The 10th frame row follows the same column layout; its later ball hits go on their
            // own indented lines.
            t_data.append("10" + "\t\t\t");
            String val = mHit[9].getText().toString();
            if(val == null || val.compareTo("-") == 0 || val.compareTo(" ") == 0){t_data.append("\t\t\t");}
            else {t_data.append(val + "\t");}
            t_data.append(mRoll[9].getText().toString() + "\t\t\t");
            t_data.append(mLeave[9].getText().toString() + "\t\t\t");
            t_data.append(mMissedSpare[9].getText().toString() + "\n");
            
            val = mHit[10].getText().toString();
            if(val != null && val.compareTo("-") != 0 && val.compareTo(" ") != 0){t_data.append("\t\t\t" + val + "\n");}
            
            val = mHit[11].getText().toString();
            if(val != null && val.compareTo("-") != 0 && val.compareTo(" ") != 0){t_data.append("\t\t\t" + val + "\n");}
            mEmail.append(t_data.toString());
        }
        
        // When notes are requested, two blank lines are added even if the notes are empty; the
        // "Notes:" heading appears only with non-empty text.
        if(includeNotes)
        {
            mEmail.append("\n\n");
            if(mNotes != null && mNotes.getText().length() > 0)
            {
                mEmail.append("Notes: \n");
                mEmail.append(mNotes.getText().toString());
            }
        }
        
        // The file name follows the format; a format string matching neither constant builds only
        // the header and saves nothing.
        if(format.compareTo(CSV_FORMAT) == 0)
        {
            saveToSdCardAndEmail(GAME_SUMMARY_CSV);
        }
        else if(format.compareTo(TEXT_FORMAT) == 0)
        {
            saveToSdCardAndEmail(GAME_SUMMARY_TXT);
        }
        if(mEmail != null)
        {
            // The buffer is cleared right after the chooser is started; the file on storage
            // already holds the content.
            mEmail.delete(0, mEmail.length());
        }
    }
    
    /**
     * Save the email data to a file in the phone's external storage
     * root directory and bring up the email client with it attached.
     */
    private void saveToSdCardAndEmail(String fileName)
    {
        // Declared outside the try so the finally block can close the stream if the write throws.
        FileOutputStream fos = null;
        try
        {
            //Save a copy of the file to sdcard
            String file_loc =  Environment.getExternalStorageDirectory().toString() + "/" + fileName;
            try
            {
                File root = Environment.getExternalStorageDirectory();
                String storage_state = Environment.getExternalStorageState();
                // Writing happens only when storage is mounted and writable; the read-only and
                // other states each show their own toast.
                if(Environment.MEDIA_MOUNTED.equals(storage_state))
                {
                    if(root.canWrite() == true)
                    {
                        // mFile names the same path as file_loc, and its Uri becomes the
                        // attachment.
                        mFile = new File(root + "/" + fileName);
                        Uri u1 = Uri.fromFile(mFile);
                        fos = new FileOutputStream(file_loc);
                        
                        // getBytes uses the platform default charset.
                        fos.write(mEmail.toString().getBytes());
                        // Closed before the send intent starts so the file is complete; the second
                        // close in finally then does nothing harmful.
                        fos.close();
                        
                        //store the file and bring up the email client
                        Intent i = new Intent(Intent.ACTION_SEND); 
                        // A text/plain ACTION_SEND with the file in EXTRA_STREAM; the chooser lets
                        // the user pick any app that accepts it.
                        i.setType("text/plain");  
                        i.putExtra(Intent.EXTRA_SUBJECT, "My Lane Play: Game Summary"); 
                        i.putExtra(Intent.EXTRA_STREAM, u1);
                        i.putExtra(Intent.EXTRA_TEXT, "Game Summary for My Lane Play");    
                        startActivity(Intent.createChooser(i, "Email:"));
                    }
                    else
                    {
                        //Unable to write to SD Card
                        Toast.makeText(ShowEndGameSummary.this, "Unable to create stats text file on external memory storage", 
                                                    Toast.LENGTH_LONG).show();
                    }
                }
                else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(storage_state))
                {
                    //We know we can't write and have SD Card access so handle that 
                    Toast.makeText(ShowEndGameSummary.this, "Can't generate stats email, external storage is currently Read-Only", 
                                                Toast.LENGTH_LONG).show();
                }
                else
                {
                   //Neither read/write access to SD Card. Handle here
                    Toast.makeText(ShowEndGameSummary.this, "You must have external memory, such as an SD card, installed on your phone. Can't generate email", 
                                                Toast.LENGTH_LONG).show();
                }
            }
            catch(Exception e)
            {
                //Unable to access SDCard
                Toast.makeText(ShowEndGameSummary.this, "Can't access external memory storage for phone", 
                                Toast.LENGTH_LONG).show();
            }
        }
        finally
        {
            // Any error from closing here is ignored, so it cannot replace the toast already
            // shown.
            if(fos != null)
            {
                try{fos.close();}catch(Exception e){}
            }
        }
    }
    
    /**
     * Inflates the menu that provides the home and email items handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_game_breakdown, menu);
        return true;
    }
    
    /**
     * Returns true only for the home item; the email item shows a dialog and falls through with
     * false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retVal = false;
        
        switch(item.getItemId())
        {
            case R.id.menu_edit_home:
            {
                //Return to the home screen, clearing the activities on top of it
                Intent i = new Intent(ShowEndGameSummary.this, MyLanePlayLite.class);
                // CLEAR_TOP brings an existing home activity to the front and removes the
                // activities above it; finish also closes this one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                retVal = true;
            }
            break;
            case R.id.menu_email_stats:
            {
                // The first dialog only decides whether notes are included; both buttons open a
                // second dialog that picks the file format.
                AlertDialog.Builder dialog = new AlertDialog.Builder(ShowEndGameSummary.this);
                dialog.setTitle("Choose Data to Email");
                dialog.setMessage("Include Bowling Notes in Email?");
                dialog.setPositiveButton("Include Notes", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        emailWithNotes();
                    } 
                });
                dialog.setNeutralButton("No Notes", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        emailWithoutNotes();
                    } 
                });
                dialog.show();
            }
            break;
        }
        return retVal;
    }
    
    /**
     * Format dialog for the notes-included path: CSV or Text calls sendEmail with includeNotes
     * true, and Cancel does nothing.
     */
    private void emailWithNotes()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ShowEndGameSummary.this);
        dialog.setTitle("Email Format");
        dialog.setMessage("Select the file format that you would like your email in...");
        dialog.setPositiveButton("CSV", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                sendEmail(CSV_FORMAT, true);
            } 
        });
        dialog.setNeutralButton("Text", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                sendEmail(TEXT_FORMAT, true);
            } 
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                //Don't do anything for cancel...
            } 
        });
        
        dialog.show();
    }
    /**
     * The same format dialog as emailWithNotes, but each choice calls sendEmail with includeNotes
     * false.
     */
    private void emailWithoutNotes()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ShowEndGameSummary.this);
        dialog.setTitle("Email Format");
        dialog.setMessage("Select the file format that you would like your email in...");
        dialog.setPositiveButton("CSV", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                sendEmail(CSV_FORMAT, false);
            } 
        });
        dialog.setNeutralButton("Text", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                sendEmail(TEXT_FORMAT, false);
            } 
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                //Don't do anything for cancel...
            } 
        });
        
        dialog.show();
    }
}
