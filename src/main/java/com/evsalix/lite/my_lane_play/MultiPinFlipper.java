/*
 * Shows a bowler's spare-leave statistics on three ViewFlipper pages (multi-pin leaves, splits and
 * washouts) and can email them as a CSV or plain-text file. onCreate wires six page buttons and
 * starts GatherSpareDataTask. That task reads every stored game from the frame-score database off
 * the UI thread and tallies attempts and conversions per leave into three PinMap lists. Back on
 * the UI thread it binds an adapter and a row-click handler to each page. Each row draws its leave
 * on a ten-pin diagram, and tapping a row with misses opens MissedSparesListView with the leave,
 * its counts, its percentage and a one-letter type. The email menu is refused until the tally has
 * finished, because it reads the same lists.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Holds the tally results in three PinMap lists. Each run of showPins replaces these lists rather
 * than updating them. The adapters, the row click handlers and the email export all read them.
 */
public class MultiPinFlipper extends Activity implements View.OnClickListener {
   /**
    * The two file names also act as format selectors: sendEmail compares its argument against them
    * to choose CSV or text rows, and saveToSdCardAndEmail uses the same string as the file name in
    * the external storage root.
    */
   public static final String MULTIPIN_CSV_FILE_NAME = "MyLanePlayMultiPins.csv";
   public static final String MULTIPIN_TXT_FILE_NAME = "MyLanePlayMultiPins.txt";
   /**
    * Child indexes of the ViewFlipper, so the layout must hold the multi-pin, split and washout
    * pages in this order for setDisplayedChild to show the intended page.
    */
   private static final int MULTI_PINS = 0;
   private static final int SPLITS = 1;
   private static final int WASHOUTS = 2;
   private ViewFlipper mFlipper;
   private ListView mMultiPinList;
   private Button mMultiFromSplits;
   private Button mMultiFromWashout;
   private ListView mSplitList;
   private Button mSplitsFromMulti;
   private Button mSplitsFromWashout;
   private ListView mWashoutList;
   private Button mWashoutFromMulti;
   private Button mWashoutFromSplits;
   /**
    * Highlight color for the pins of the row being drawn; getView sets it from the entry's type
    * before any pin uses it.
    */
   private int mColor;
   /**
    * Index of the page to show, kept so that a page chosen while the tally is still running is
    * shown again once the lists are bound.
    */
   private int mItemToDisplay;
   /**
    * Export text built by sendEmail and emptied again after it has been written out.
    */
   private StringBuilder mEmail;
   /**
    * Display strings of the three PinMap lists, filled only at the very end of showPins;
    * onPostExecute treats a non-null list as proof that the tally completed.
    */
   private List<String> mMultiPinStrList;
   private List<String> mSplitStrList;
   private List<String> mWashoutStrList;
   /**
    * One entry per distinct leave string in each category, carrying attempt and make counts; all
    * three lists are recreated on every showPins call.
    */
   private ArrayList<PinMap> mMultiPinsMap;
   private ArrayList<PinMap> mSplitsMap;
   private ArrayList<PinMap> mWashoutsMap;
   /**
    * The export file in the external storage root, reassigned on each export that gets written.
    */
   private File mFile;
   private FrameScoreDbAdapter mFrameDb;
   private MultiPinSpareAdapter mMultiPinAdapter;
   private MultiPinSpareAdapter mSplitAdapter;
   private MultiPinSpareAdapter mWashoutAdapter;

   /**
    * Only binds the views and starts the tally; the three pages stay without adapters until
    * GatherSpareDataTask reaches onPostExecute.
    */
   @Override
   public void onCreate (Bundle icicle) {
      super.onCreate (icicle);
      setContentView (R.layout.multi_pin_flipper);
      mItemToDisplay = MULTI_PINS;
      mFlipper = (ViewFlipper) findViewById (R.id.multi_pin_flipper);
      mWashoutList = (ListView) findViewById (R.id.washout_pin_list);
      mSplitList = (ListView) findViewById (R.id.splits_list);
      mMultiPinList = (ListView) findViewById (R.id.multi_pin_list);
      mMultiFromSplits = (Button) findViewById (R.id.show_multipins_from_splits_view);
      mMultiFromWashout = (Button) findViewById (R.id.show_multipins_from_washout_view);
      mSplitsFromMulti = (Button) findViewById (R.id.show_splits_from_multipin_view);
      mSplitsFromWashout = (Button) findViewById (R.id.show_splits_from_washout_view);
      mWashoutFromMulti = (Button) findViewById (R.id.show_washouts_from_multipin_view);
      mWashoutFromSplits = (Button) findViewById (R.id.show_washouts_from_splits_view);
      mMultiFromSplits.setOnClickListener (this);
      mMultiFromWashout.setOnClickListener (this);
      mSplitsFromMulti.setOnClickListener (this);
      mSplitsFromWashout.setOnClickListener (this);
      mWashoutFromMulti.setOnClickListener (this);
      mWashoutFromSplits.setOnClickListener (this);
      // Sets the entry animation for the first page change; onClick sets it again before every
      // later change.
      mFlipper.setInAnimation (this, R.anim.slide_right);
      // The database read runs off the UI thread; its results are attached to the lists in
      // onPostExecute.
      new GatherSpareDataTask ().execute ();
   }

   /**
    * All six buttons share this handler. Each pair of buttons that leads to the same page maps to
    * one child index, and the split page slides in from the opposite side to the other two pages.
    */
   @Override
   public void onClick (View v) {
      switch (v.getId ()) {
         case R.id.show_multipins_from_splits_view:
         case R.id.show_multipins_from_washout_view:
            mItemToDisplay = MULTI_PINS;
            mFlipper.setInAnimation (this, R.anim.slide_right);
            break;

         case R.id.show_splits_from_multipin_view:
         case R.id.show_splits_from_washout_view:
            mItemToDisplay = SPLITS;
            mFlipper.setInAnimation (this, R.anim.slide_left);
            break;

         case R.id.show_washouts_from_multipin_view:
         case R.id.show_washouts_from_splits_view:
            mItemToDisplay = WASHOUTS;
            mFlipper.setInAnimation (this, R.anim.slide_right);
            break;
      }
      // An id outside the switch leaves mItemToDisplay unchanged, so the current page is simply
      // shown again.
      mFlipper.setDisplayedChild (mItemToDisplay);
   }

   /**
    * Runs showPins on a worker thread and, when it succeeds, binds the three result lists to their
    * ListViews on the UI thread.
    */
   private class GatherSpareDataTask extends AsyncTask<String, Void, Boolean> {

      @Override
      protected void onPreExecute () {
         Toast.makeText (MultiPinFlipper.this, "Gathering Spare Data...", Toast.LENGTH_SHORT).show ();
      }

      @Override
      protected Boolean doInBackground (final String... args) {
         // Any exception while reading or parsing the stored frames lands here. cancel(true) marks
         // the task cancelled, so AsyncTask skips onPostExecute and the pages keep no adapter.
         try {
            showPins ();
         }
         catch (Exception e) {
            Log.e ("MultiPinFlipper", "Could not tally the stored games", e);
            cancel (true);
            return false;
         }
         return true;
      }// end doInBackground

      @Override
      protected void onPostExecute (final Boolean _success) {
         // Each list is bound only if showPins reached its end. The adapters are built over the
         // PinMap lists, not the string lists, because each row needs the entry's type and pin
         // string.
         if (_success != null && _success) {
            if (mMultiPinStrList != null) {
               mMultiPinAdapter = new MultiPinSpareAdapter (MultiPinFlipper.this, R.layout.multipin_row_spare, mMultiPinsMap);
               mMultiPinList.setAdapter (mMultiPinAdapter);
               mMultiPinList.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                  public void onItemClick (AdapterView _av, View _v, int _listViewIndex, long _dbIndex) {
                     // Recovers the leave and its counts by re-parsing PinMap.toString. The text
                     // up to the first space is the '~'-joined leave. The part after the next '>'
                     // up to '=' holds the made/attempted pair. The rest after '=' gives the
                     // percentage.
                     PinMap spare = (PinMap) _av.getItemAtPosition (_listViewIndex);
                     StringTokenizer token = new StringTokenizer (spare.toString ());
                     String spareAtt = token.nextToken (" ");
                     token.nextToken (">");
                     String madeAtt = token.nextToken ("=");
                     // nextToken with an argument changes the tokenizer's delimiter for later
                     // calls, so this plain nextToken still splits on '=' and returns everything
                     // after it; its first character is then dropped.
                     String percent = token.nextToken ();
                     percent = percent.substring (1, percent.length ());
                     // Drops six leading characters and one trailing character of the
                     // made/attempted text before splitting on '/'. Index 0 is then sent as the
                     // makes and index 1 as the attempts.
                     String[] check = madeAtt.substring (6, madeAtt.length () - 1).split ("/");
                     // Makes and attempts are compared as strings. Equal text means every attempt
                     // was converted, so there are no misses to list and only a toast is shown.
                     if (check[0].compareTo (check[1]) != 0) {
                        // Reverses the encoding done in showPins: '4~7~10' splits into 4, 7 and
                        // 10, the trailing 10 becomes 't', and the pieces are joined back into
                        // '47t'.
                        String[] spareLeave = spareAtt.split ("~");
                        if (spareLeave[spareLeave.length - 1].compareTo ("10") == 0) {
                           spareLeave[spareLeave.length - 1] = "t";
                        }
                        StringBuilder spareStrBuilder = new StringBuilder ();
                        for (int i = 0; i < spareLeave.length; i++)
                           spareStrBuilder.append (spareLeave[i]);
                        // MissedSparesListView receives the leave in its stored form, the counts
                        // parsed to ints, the percentage text, and type 'M', which matches the
                        // type showPins stamps on multi-pin entries.
                        Intent intent = new Intent (getApplicationContext (), MissedSparesListView.class);
                        intent.putExtra ("SPARE", spareStrBuilder.toString ());
                        intent.putExtra ("SPARE_MAKES", Integer.parseInt (check[0]));
                        intent.putExtra ("SPARE_ATTS", Integer.parseInt (check[1]));
                        intent.putExtra ("SPARE_PER", percent);
                        intent.putExtra ("SPARE_TYPE", "M");
                        startActivity (intent);
                     }
                     else {
                        Toast.makeText (getApplicationContext (),
                              "You've made 100% of these spare attempts, no misses to report", Toast.LENGTH_SHORT).show ();
                     }
                  }
               });
            }// end if
            // The washout page uses the same parsing and hand-off as the multi-pin page, but sends
            // type 'W'.
            if (mWashoutStrList != null) {
               mWashoutAdapter = new MultiPinSpareAdapter (MultiPinFlipper.this, R.layout.multipin_row_spare, mWashoutsMap);
               mWashoutList.setAdapter (mWashoutAdapter);
               mWashoutList.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                  public void onItemClick (AdapterView _av, View _v, int _listViewIndex, long _dbIndex) {
                     PinMap spare = (PinMap) _av.getItemAtPosition (_listViewIndex);
                     StringTokenizer token = new StringTokenizer (spare.toString ());
                     String spareAtt = token.nextToken (" ");
                     token.nextToken (">");
                     String madeAtt = token.nextToken ("=");
                     String percent = token.nextToken ();
                     percent = percent.substring (1, percent.length ());
                     String[] check = madeAtt.substring (6, madeAtt.length () - 1).split ("/");
                     if (check[0].compareTo (check[1]) != 0) {
                        String[] spareLeave = spareAtt.split ("~");
                        if (spareLeave[spareLeave.length - 1].compareTo ("10") == 0) {
                           spareLeave[spareLeave.length - 1] = "t";
                        }
                        StringBuilder spareStrBuilder = new StringBuilder ();
                        for (int i = 0; i < spareLeave.length; i++)
                           spareStrBuilder.append (spareLeave[i]);
                        Intent intent = new Intent (getApplicationContext (), MissedSparesListView.class);
                        intent.putExtra ("SPARE", spareStrBuilder.toString ());
                        intent.putExtra ("SPARE_MAKES", Integer.parseInt (check[0]));
                        intent.putExtra ("SPARE_ATTS", Integer.parseInt (check[1]));
                        intent.putExtra ("SPARE_PER", percent);
                        intent.putExtra ("SPARE_TYPE", "W");
                        startActivity (intent);
                     }
                     else {
                        Toast.makeText (getApplicationContext (),
                              "You've made 100% of these spare attempts, no misses to report", Toast.LENGTH_SHORT).show ();
                     }
                  }
               });
            }// end if
            // The split page uses the same parsing and sends type 'T'; it reads the row from
            // mSplitList, which is the AdapterView this listener is attached to.
            if (mSplitStrList != null) {
               mSplitAdapter = new MultiPinSpareAdapter (MultiPinFlipper.this, R.layout.multipin_row_spare, mSplitsMap);
               mSplitList.setAdapter (mSplitAdapter);
               mSplitList.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                  public void onItemClick (AdapterView _av, View _v, int _listViewIndex, long _dbIndex) {
                     PinMap spare = (PinMap) mSplitList.getItemAtPosition (_listViewIndex);
                     StringTokenizer token = new StringTokenizer (spare.toString ());
                     String spareAtt = token.nextToken (" ");
                     token.nextToken (">");
                     String madeAtt = token.nextToken ("=");
                     String percent = token.nextToken ();
                     percent = percent.substring (1, percent.length ());
                     String[] check = madeAtt.substring (6, madeAtt.length () - 1).split ("/");
                     if (check[0].compareTo (check[1]) != 0) {
                        String[] spareLeave = spareAtt.split ("~");
                        if (spareLeave[spareLeave.length - 1].compareTo ("10") == 0) {
                           spareLeave[spareLeave.length - 1] = "t";
                        }
                        StringBuilder spareStrBuilder = new StringBuilder ();
                        for (int i = 0; i < spareLeave.length; i++)
                           spareStrBuilder.append (spareLeave[i]);
                        Intent intent = new Intent (getApplicationContext (), MissedSparesListView.class);
                        intent.putExtra ("SPARE", spareStrBuilder.toString ());
                        intent.putExtra ("SPARE_MAKES", Integer.parseInt (check[0]));
                        intent.putExtra ("SPARE_ATTS", Integer.parseInt (check[1]));
                        intent.putExtra ("SPARE_PER", percent);
                        intent.putExtra ("SPARE_TYPE", "T");
                        startActivity (intent);
                     }
                     else {
                        Toast.makeText (getApplicationContext (),
                              "You've made 100% of these spare attempts, no misses to report", Toast.LENGTH_SHORT).show ();
                     }
                  }
               });
            }// end if
            // Shows the page chosen so far, which a button press may have changed while the tally
            // was running.
            mFlipper.setDisplayedChild (mItemToDisplay);
         }
      }// end onPostExecute
   }// end GatherSpareDataTask class

   /**
    * Reads every stored game once and tallies each spare leave into one of three maps by its hit
    * marker: any marker containing "W" goes to washouts, any containing "T" goes to splits, and
    * everything else goes to multi-pin leaves. This runs on the background thread, and the maps
    * are replaced on each call.
    */
   private void showPins () {
      // The database is opened read-only here and closed at the end of the method, after the
      // cursor.
      mFrameDb = new FrameScoreDbAdapter (this);
      mFrameDb.OpenReadOnlyDb ();
      // Every distinct leave seen so far, across all three categories. A leave counts as new only
      // when it is absent here, and only a leave found here triggers a search of the chosen
      // category's list.
      List<String> masterList = new ArrayList<String> ();
      mMultiPinsMap = new ArrayList<PinMap> ();
      mSplitsMap = new ArrayList<PinMap> ();
      mWashoutsMap = new ArrayList<PinMap> ();
      String finishPins = "";
      String hit = "";
      int first = 0;
      int second = 0;
      int tenth = 0;
      int eleventh = 0;
      int twelfth = 0;
      boolean newPin = false;
      // A null cursor skips the loop, leaving all three PinMap lists empty, but the string lists
      // are still built at the end.
      Cursor cursor = mFrameDb.getAllFrameScoresCursor ();
      if (cursor != null) {
         String pins = "";
         cursor.moveToFirst ();
         for (int i = 0; i < cursor.getCount (); i++) {
            // Frames 1 to 9 are nine consecutive columns starting at COL_FRAME_1; frame 10 and its
            // two extra balls are the three columns starting at COL_FRAME_10.
            int columnStart = FrameScoreDbAdapter.COL_FRAME_1;
            int columnEnd = FrameScoreDbAdapter.COL_FRAME_10;
            for (int j = 0; j < 9; j++) {// frames 1-9
               // Each frame cell holds four non-empty fields joined by '-': a hit marker, the
               // first ball count, the second ball count and the leave. StringTokenizer skips
               // empty fields, so a cell with fewer than four throws and the task fails through
               // its catch. A '*' count is read as 0.
               StringTokenizer token = new StringTokenizer (cursor.getString (columnStart++));
               hit = token.nextToken ("-");
               String temp = token.nextToken ("-");
               if (temp.compareTo ("*") != 0)
                  first = Integer.parseInt (temp);
               else
                  first = 0;
               temp = token.nextToken ("-");
               if (temp.compareTo ("*") != 0)
                  second = Integer.parseInt (temp);
               else
                  second = 0;
               pins = token.nextToken ("-");
               // Single-character pin codes are rejoined with "~" and a trailing "t" becomes "10",
               // so "47t" turns into "4~7~10", the form the rows and clicks split on. A
               // one-character leave is left as it is.
               if (pins != null && pins.length () > 1) {
                  temp = "";
                  for (int z = 0; z < pins.length (); z++)
                     temp += String.valueOf (pins.charAt (z)) + "~";
                  pins = temp.substring (0, temp.length () - 1);
                  if (pins.contains ("t")) {
                     temp = pins.substring (0, pins.length () - 1);
                     pins = temp + "10";
                  }// end if
               }// end if-first if
               // The leave is marked and recorded before its category is chosen. A one-character
               // leave that falls into the final else is therefore recorded here but never
               // tallied.
               if (masterList.contains (pins))
                  newPin = false;
               else {
                  newPin = true;
                  masterList.add (pins);
               }
               // A spare counts as made when the two balls sum to 10: 6 then 4 adds a make and an
               // attempt, while 6 then 3 adds only the attempt. The marker picks the list, and 'W'
               // is checked before 'T'.
               if (hit.contains ("W")) {
                  // A repeated leave updates the entry with the same pin string in place; the set
                  // call writes back that same object.
                  if (!newPin) {
                     for (int m = 0; m < mWashoutsMap.size (); m++) {
                        PinMap map = mWashoutsMap.get (m);
                        if (map.getPins ().compareTo (pins) == 0) {
                           map.setAtt (map.getAtt () + 1);
                           if (first + second == 10) {
                              map.setMade (map.getMade () + 1);
                              mWashoutsMap.set (m, map);
                           }// end if
                        }// end if
                     }// end for
                  }
                  else {// it's a new pin
                     // On first sighting the entry starts with one attempt, plus one make if the
                     // spare was converted. Its type is stamped for the row color and for the type
                     // sent on click.
                     PinMap map;
                     if (first + second == 10)
                        map = new PinMap (pins, 1, 1);
                     else
                        map = new PinMap (pins, 0, 1);
                     map.setType ("W");
                     mWashoutsMap.add (map);
                  }// end if-second-if
               }
               else if (hit.contains ("T")) {
                  if (!newPin) {
                     for (int m = 0; m < mSplitsMap.size (); m++) {
                        PinMap map = mSplitsMap.get (m);
                        if (map.getPins ().compareTo (pins) == 0) {
                           map.setAtt (map.getAtt () + 1);
                           if (first + second == 10) {
                              map.setMade (map.getMade () + 1);
                              mSplitsMap.set (m, map);
                           }// end if
                        }// end if
                     }// end for
                  }
                  else {// it's a new pin
                     PinMap map;
                     if (first + second == 10)
                        map = new PinMap (pins, 1, 1);
                     else
                        map = new PinMap (pins, 0, 1);
                     map.setType ("T");
                     mSplitsMap.add (map);
                  }// end if-second-if
               }
               else {// miss
                  // Without a 'W' or 'T' marker, only leaves of more than one pin are tallied, as
                  // multi-pin leaves.
                  if (pins.length () > 1) {// multi-pins
                     if (!newPin) {
                        for (int m = 0; m < mMultiPinsMap.size (); m++) {
                           PinMap map = mMultiPinsMap.get (m);
                           if (map.getPins ().compareTo (pins) == 0) {
                              map.setAtt (map.getAtt () + 1);
                              if (first + second == 10) {
                                 map.setMade (map.getMade () + 1);
                                 mMultiPinsMap.set (m, map);
                              }// end if
                           }// end if
                        }// end for
                     }
                     else {// it's a new pin
                        PinMap map;
                        if (first + second == 10)
                           map = new PinMap (pins, 1, 1);
                        else
                           map = new PinMap (pins, 0, 1);
                        map.setType ("M");
                        mMultiPinsMap.add (map);
                     }// end if-second-if
                  }// end if-multi-pins
               }// end else
            }// end for-frames-1-9
            // get the 10th frame
            StringTokenizer token = new StringTokenizer (cursor.getString (columnEnd++));
            // Each of the three final-frame columns is read the same way: the marker, the first
            // count and the leave are kept, and the second count is skipped.
            String hit10 = token.nextToken ("-");
            String temp = token.nextToken ("-");
            if (temp.compareTo ("*") != 0)
               tenth = Integer.parseInt (temp);
            else
               tenth = 0;
            temp = token.nextToken ("-");
            String pins10 = token.nextToken ("-");
            if (pins10 != null && pins10.length () > 1) {
               temp = "";
               for (int z = 0; z < pins10.length (); z++)
                  temp += String.valueOf (pins10.charAt (z)) + "~";
               pins10 = temp.substring (0, temp.length () - 1);
               if (pins10.contains ("t")) {
                  temp = pins10.substring (0, pins10.length () - 1);
                  pins10 = temp + "10";
               }// end if
            }// end if-first-if-10th-frame
            // The second of the three final-frame columns, which also supplies the leave when the
            // first ball was not a strike.
            token = new StringTokenizer (cursor.getString (columnEnd++));
            String hit11 = token.nextToken ("-");
            temp = token.nextToken ("-");
            if (temp.compareTo ("*") != 0)
               eleventh = Integer.parseInt (temp);
            else
               eleventh = 0;
            temp = token.nextToken ("-");
            String pins11 = token.nextToken ("-");
            if (pins11 != null && pins11.length () > 1) {
               temp = "";
               for (int z = 0; z < pins11.length (); z++)
                  temp += String.valueOf (pins11.charAt (z)) + "~";
               pins11 = temp.substring (0, temp.length () - 1);
               if (pins11.contains ("t")) {
                  temp = pins11.substring (0, pins11.length () - 1);
                  pins11 = temp + "10";
               }// end if
            }// end if-first-if
            // The third column's marker is discarded; only its first count and its leave are used.
            token = new StringTokenizer (cursor.getString (columnEnd++));
            token.nextToken ("-");
            temp = token.nextToken ("-");
            if (temp.compareTo ("*") != 0)
               twelfth = Integer.parseInt (temp);
            else
               twelfth = 0;
            temp = token.nextToken ("-");
            String pins12 = token.nextToken ("-");
            if (pins12 != null && pins12.length () > 1) {
               temp = "";
               for (int z = 0; z < pins12.length (); z++)
                  temp += String.valueOf (pins12.charAt (z)) + "~";
               pins12 = temp.substring (0, temp.length () - 1);
               if (pins12.contains ("t")) {
                  temp = pins12.substring (0, pins12.length () - 1);
                  pins12 = temp + "10";
               }// end if
            }// end if-12th
            // Picks at most one spare attempt from the final frame. If the first ball was not 10,
            // the leave comes from the second column, with the first column's marker and the first
            // counts of columns one and two. If the first ball was 10 and the second was not, the
            // next pair of columns is used instead. Two tens leave finishPins empty, so nothing is
            // tallied. Example: counts 7 and 3 record a make.
            finishPins = "";
            if (tenth != 10) {// then they missed their first shot
               finishPins = pins11;
               hit = hit10;
               first = tenth;
               second = eleventh;
            }
            else if (eleventh != 10) {// then the miss was on their 2nd shot
               finishPins = pins12;
               hit = hit11;
               first = eleventh;
               second = twelfth;
            }// end if-else-if
            // The final-frame leave goes through the same new-or-repeated test and the same W, T
            // and multi-pin rules as frames 1 to 9.
            if (finishPins.compareTo ("") != 0) {
               if (masterList.contains (finishPins))
                  newPin = false;
               else {
                  newPin = true;
                  masterList.add (finishPins);
               }// end if-else
               if (hit.contains ("W")) {
                  if (!newPin) {
                     for (int m = 0; m < mWashoutsMap.size (); m++) {
                        PinMap map = mWashoutsMap.get (m);
                        if (map.getPins ().compareTo (finishPins) == 0) {
                           map.setAtt (map.getAtt () + 1);
                           if (first + second == 10) {
                              map.setMade (map.getMade () + 1);
                              mWashoutsMap.set (m, map);
                           }// end if
                        }// end if
                     }// end for
                  }
                  else {// it's a new pin
                     PinMap map;
                     if (first + second == 10)
                        map = new PinMap (finishPins, 1, 1);
                     else
                        map = new PinMap (finishPins, 0, 1);
                     map.setType ("W");
                     mWashoutsMap.add (map);
                  }// end if-second-if
               }
               else if (hit.contains ("T")) {
                  if (!newPin) {
                     for (int m = 0; m < mSplitsMap.size (); m++) {
                        PinMap map = mSplitsMap.get (m);
                        if (map.getPins ().compareTo (finishPins) == 0) {
                           map.setAtt (map.getAtt () + 1);
                           if (first + second == 10) {
                              map.setMade (map.getMade () + 1);
                              mSplitsMap.set (m, map);
                           }// end if
                        }// end if
                     }// end for
                  }
                  else {// it's a new pin
                     PinMap map;
                     if (first + second == 10)
                        map = new PinMap (finishPins, 1, 1);
                     else
                        map = new PinMap (finishPins, 0, 1);
                     map.setType ("T");
                     mSplitsMap.add (map);
                  }// end if-second-if
               }
               else {// miss
                  if (finishPins.length () > 1) {// multi-pins
                     if (!newPin) {
                        for (int m = 0; m < mMultiPinsMap.size (); m++) {
                           PinMap map = mMultiPinsMap.get (m);
                           if (map.getPins ().compareTo (finishPins) == 0) {
                              map.setAtt (map.getAtt () + 1);
                              if (first + second == 10) {
                                 map.setMade (map.getMade () + 1);
                                 mMultiPinsMap.set (m, map);
                              }// end if
                           }// end if
                        }// end for
                     }
                     else {// it's a new pin
                        PinMap map;
                        if (first + second == 10)
                           map = new PinMap (finishPins, 1, 1);
                        else
                           map = new PinMap (finishPins, 0, 1);
                        map.setType ("M");
                        mMultiPinsMap.add (map);
                     }// end if-second-if
                  }// end if-multi-pins
               }// end else non split/washout
            }// end if-if finish pins not equal to blank
            // Advances only after both the nine frames and the final frame of this game have been
            // tallied.
            cursor.moveToNext ();
         }// end for
         cursor.close ();
      }// end if not null cursor
      // Built after the loop, so these lists become non-null only when the whole tally finished;
      // onPostExecute relies on that.
      mMultiPinStrList = new ArrayList<String> ();
      mSplitStrList = new ArrayList<String> ();
      mWashoutStrList = new ArrayList<String> ();
      for (int i = 0; i < mMultiPinsMap.size (); i++) {
         mMultiPinStrList.add (mMultiPinsMap.get (i).toString ());
      }
      for (int i = 0; i < mSplitsMap.size (); i++) {
         mSplitStrList.add (mSplitsMap.get (i).toString ());
      }
      for (int i = 0; i < mWashoutsMap.size (); i++) {
         mWashoutStrList.add (mWashoutsMap.get (i).toString ());
      }
      mFrameDb.close ();
   }

   /**
    * Draws each PinMap as a row with its text and a ten-pin diagram, coloring the pins of the
    * leave according to the entry's type.
    */
   private class MultiPinSpareAdapter extends ArrayAdapter<PinMap> {
      private TextView[] mPins;
      /**
       * The same list handed to the ArrayAdapter; getView reads it directly by position.
       */
      private ArrayList<PinMap> mSpares;

      public MultiPinSpareAdapter (final Context _context, final int _textViewResourceId, final ArrayList<PinMap> _spares) {
         super (_context, _textViewResourceId, _spares);
         mSpares = _spares;
      }

      @Override
      public View getView (int position, View convertView, ViewGroup parent) {
         // Reuses a recycled row when one is given; otherwise it inflates a new row without
         // attaching it to the parent.
         View v = convertView;
         if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate (R.layout.multipin_row_spare, null);
         }
         Resources r = getResources ();
         PinMap spare = mSpares.get (position);
         // Splits and washouts get their own colors; every other type, including 'M', is drawn in
         // white.
         if (spare.getType ().compareTo ("T") == 0) {
            mColor = r.getColor (R.color.split_color);
         }
         else if (spare.getType ().compareTo ("W") == 0) {
            mColor = r.getColor (R.color.washout_color);
         }
         else
            mColor = r.getColor (R.color.white);
         mPins = new TextView[10];
         StringTokenizer tokens;
         String singlePin;
         TextView spareType = (TextView) v.findViewById (R.id.multi_spare_type);
         mPins[0] = (TextView) v.findViewById (R.id.one_pin_multipin);
         mPins[1] = (TextView) v.findViewById (R.id.two_pin_multipin);
         mPins[2] = (TextView) v.findViewById (R.id.three_pin_multipin);
         mPins[3] = (TextView) v.findViewById (R.id.four_pin_multipin);
         mPins[4] = (TextView) v.findViewById (R.id.five_pin_multipin);
         mPins[5] = (TextView) v.findViewById (R.id.six_pin_multipin);
         mPins[6] = (TextView) v.findViewById (R.id.seven_pin_multipin);
         mPins[7] = (TextView) v.findViewById (R.id.eight_pin_multipin);
         mPins[8] = (TextView) v.findViewById (R.id.nine_pin_multipin);
         mPins[9] = (TextView) v.findViewById (R.id.ten_pin_multipin);
         // Resets all ten pins to the base color first, because a recycled row still carries the
         // highlights of the leave it showed before.
         for (int i = 0; i < 10; i++) {
            int brown = r.getColor (R.color.dark_brown);
            mPins[i].setTextColor (brown);
         }
         if (spareType != null) {
            spareType.setText ("\n\n" + spare.toString ());
            String pins = spare.getPins ();
            if (pins.length () > 0) {
               // A leave of more than one pin has at least three characters, such as '1~2', so a
               // length of exactly 2 can only be the lone 10 pin.
               if (pins.length () == 2)// the 10 pin alone
                  mPins[9].setTextColor (mColor);
               else {
                  // Example: '4~7~10' yields tokens 4, 7 and 10 and colors mPins[3], mPins[6] and
                  // mPins[9]. A single-digit leave such as '5' is one token and colors mPins[4].
                  tokens = new StringTokenizer (pins);
                  while (tokens.hasMoreElements ()) {
                     singlePin = tokens.nextToken ("~");
                     if (singlePin.length () == 2)// 10th pin
                        mPins[9].setTextColor (mColor);
                     else {
                        int pinNum = Integer.parseInt (singlePin);
                        mPins[pinNum - 1].setTextColor (mColor);
                     }// end if-else
                  }// end loop
               }// end else
            }
            else {
               int pinNum = Integer.parseInt (pins);
               mPins[pinNum - 1].setTextColor (mColor);
            }// end if-else
         }// end if
         return v;
      }// end getView
   }// end class MultiPinSpareAdapter

   @Override
   public boolean onCreateOptionsMenu (Menu menu) {
      super.onCreateOptionsMenu (menu);
      getMenuInflater ().inflate (R.menu.menu_avg_flipper, menu);
      return true;
   }

   /**
    * Returns false for any item other than the email item, so the framework can handle it; the
    * email item returns true even when it is refused.
    */
   @Override
   public boolean onOptionsItemSelected (MenuItem item) {
      boolean returnVal = true;
      switch (item.getItemId ()) {
         case R.id.menu_email_avg:
            // The lists are only complete once the background tally has handed them over.
            if (mMultiPinAdapter == null) {
               Toast.makeText (this, "Gathering Spare Data...", Toast.LENGTH_SHORT).show ();
               break;
            }
            // The CSV and Text buttons pass the matching file-name constant, which sendEmail uses
            // both to pick the row format and as the file name; Cancel only dismisses the dialog.
            final AlertDialog.Builder dialog = new AlertDialog.Builder (this);
            dialog.setTitle ("Email Format");
            dialog.setMessage ("Select the file format that you would like your email in...");
            dialog.setPositiveButton ("CSV", new DialogInterface.OnClickListener () {
               public void onClick (DialogInterface _dialog, int _which) {
                  sendEmail (MULTIPIN_CSV_FILE_NAME);
               }
            });
            dialog.setNeutralButton ("Text", new DialogInterface.OnClickListener () {
               public void onClick (DialogInterface _dialog, int _which) {
                  sendEmail (MULTIPIN_TXT_FILE_NAME);
               }
            });
            dialog.setNegativeButton ("Cancel", new DialogInterface.OnClickListener () {
               public void onClick (DialogInterface _dialog, int _which) {
                  // do nothing assumes canceled by user
               }
            });
            dialog.show ();
            break;

         default:
            returnVal = false;
            break;
      }
      return returnVal;
   }

   /**
    * Builds the export from the three PinMap lists, then writes and sends it. The lists are
    * non-null here because the menu opens this dialog only after mMultiPinAdapter exists, which
    * requires showPins to have finished.
    */
   private void sendEmail (String emailType) {
      mEmail = new StringBuilder ();
      mEmail.append ("All Multi Pin Spares\n\n");
      // Only the CSV form gets a column header; the text form begins directly with the sections.
      if (emailType.compareTo (MULTIPIN_CSV_FILE_NAME) == 0)
         mEmail.append ("PINS,MADE,ATTEMPTED,PERCENT\n");
      int i;
      // A section heading is written only when its list has entries, so an empty category is left
      // out entirely. An argument matching neither constant would produce headings with no rows.
      if (mMultiPinsMap.size () > 0) {
         mEmail.append ("MULTI-PINS\n");
         for (i = 0; i < mMultiPinsMap.size (); i++) {
            if (emailType.compareTo (MULTIPIN_TXT_FILE_NAME) == 0)
               mEmail.append (mMultiPinsMap.get (i).toString ()).append ("\n");
            else if (emailType.compareTo (MULTIPIN_CSV_FILE_NAME) == 0)
               mEmail.append (mMultiPinsMap.get (i).toCsv ()).append ("\n");
         }
      }
      if (mSplitsMap.size () > 0) {
         mEmail.append ("\nSPLITS\n");
         for (i = 0; i < mSplitsMap.size (); i++) {
            if (emailType.compareTo (MULTIPIN_TXT_FILE_NAME) == 0)
               mEmail.append (mSplitsMap.get (i).toString ()).append ("\n");
            else if (emailType.compareTo (MULTIPIN_CSV_FILE_NAME) == 0)
               mEmail.append (mSplitsMap.get (i).toCsv ()).append ("\n");
         }
      }
      if (mWashoutsMap.size () > 0) {
         mEmail.append ("\nWASHOUTS\n");
         for (i = 0; i < mWashoutsMap.size (); i++) {
            if (emailType.compareTo (MULTIPIN_TXT_FILE_NAME) == 0)
               mEmail.append (mWashoutsMap.get (i).toString ()).append ("\n");
            else if (emailType.compareTo (MULTIPIN_CSV_FILE_NAME) == 0)
               mEmail.append (mWashoutsMap.get (i).toCsv ()).append ("\n");
           }
      }
      // The file is written before the builder is cleared, so it holds the whole export.
      saveToSdCardAndEmail (emailType);
      mEmail.delete (0, mEmail.length ());
   }

   /**
    * Writes the export into the root of external storage and opens a chooser for an ACTION_SEND
    * intent that attaches the file. Nothing is written or sent when storage is not mounted, and
    * that case shows no message.
    */
   private void saveToSdCardAndEmail (String fileType) {
      FileOutputStream fos = null;
      String filePath = Environment.getExternalStorageDirectory ().toString () + "/" + fileType;
      try {
         File root = Environment.getExternalStorageDirectory();
         String state = Environment.getExternalStorageState ();
         if (Environment.MEDIA_MOUNTED.equals (state)) {
            if (root.canWrite ()){
               mFile = new File (root + "/" + fileType);
               
               // save the file to the SD card so that it can be referenced in the email intent
               Uri u1 = Uri.fromFile (mFile);
               fos = new FileOutputStream (filePath);
               fos.write (mEmail.toString ().getBytes ());
               fos.close ();
               
               // now email it
               Intent sendIntent = new Intent (Intent.ACTION_SEND);
               // The MIME type is text/plain for both the CSV and the text exports.
               sendIntent.setType ("text/plain");
               sendIntent.putExtra (Intent.EXTRA_SUBJECT, "My Lane Play Pin Combos");
               sendIntent.putExtra (Intent.EXTRA_STREAM, u1);
               sendIntent.putExtra (Intent.EXTRA_TEXT, " My Lane Play Pin Combos");
               startActivity (Intent.createChooser (sendIntent, "Email:"));
            }// end if-can write
            else
               Toast.makeText (this, "Unable to create averages text file on external memory storage", Toast.LENGTH_LONG)
                  .show ();
         }// end if-mounted
      }// end try
      catch (Exception e) {
         // Any failure to open or write the file, or to start the chooser, ends here with only a
         // toast.
         Toast.makeText (this, "Can't access external memory storage for phone", Toast.LENGTH_LONG).show ();
      }// end catch
      finally {
         // After a successful write the stream is already closed. Closing it again here covers a
         // failure between opening and closing, and any error from this close is ignored.
         if ( fos != null) {
            try {
               fos.close ();
            }
            catch (Exception _e) {
               // do nothing, assume exception due to null or already closed
            }
         }
      }
   }// end saveToSdCardAndEmail
}// end class MultiPinFlipper
