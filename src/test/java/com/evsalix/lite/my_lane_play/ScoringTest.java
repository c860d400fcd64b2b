/*
 * Scores bowling games on the frame-by-frame screen by tapping pin views and the strike, split,
 * washout, pocket-hit, spare and open-frame controls. It then reads the score sheet text and
 * checks the saved entry, its four stats rows, and the breakdown, summary and exported files built
 * from it. The helpers chain screens: journal opens the list, adding reaches AddStatsEntry and
 * presses frame by frame, scoring takes the launched scoring screen with its tutorial dialog still
 * up, rescoring reopens the first entry through Edit, and saved bowls, saves and returns the
 * breakdown. bowl plays one fixed game whose expected sheet is GAME, and several tests compare
 * against it. dialog() always reads the latest alert dialog, so most tests dismiss the tutorial
 * first.
 */
package com.evsalix.lite.my_lane_play;

import static com.evsalix.lite.my_lane_play.Host.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The scoring jobs (S1 to S8) and the breakdown and summary of scored games (A7, J6, J7, X4), each
 * started from the main screen: Go Bowling -> Add -> AddStatsEntry -> frame by frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringTest
{
    /**
     * Index n - 1 is pin n's view, so pins(a, 3, 6, 10) clicks PIN[2], PIN[5] and PIN[9].
     */
    static final int[] PIN = {R.id.one_pin_imageview, R.id.two_pin_imageview, R.id.three_pin_imageview, R.id.four_pin_imageview,
        R.id.five_pin_imageview, R.id.six_pin_imageview, R.id.seven_pin_imageview, R.id.eight_pin_imageview,
        R.id.nine_pin_imageview, R.id.ten_pin_imageview};

    /**
     * On a first ball the tapped pins are the ones left standing. On a second ball, tapping a
     * standing pin marks it knocked down.
     */
    static void pins(Activity a, int... p) { for(int n : p) a.findViewById(PIN[n - 1]).performClick(); }
    static void click(Activity a, int id) { a.findViewById(id).performClick(); }
    static AlertDialog dialog() { return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog(); }
    /**
     * Presses a button on the latest dialog, then idles so the screen it opens or updates is
     * ready.
     */
    static void press(int button) { dialog().getButton(button).performClick(); Host.idle(); }

    /** The journal list: main screen -> Go Bowling. */
    static Activity journal()
    {
        MyLanePlayLite main = Host.main();
        click(main, R.id.main_bowling);
        return Host.next(main);
    }

    /** Journal -> Add -> AddStatsEntry with frame by frame pressed. */
    static Activity adding()
    {
        Activity list = journal();
        click(list, R.id.view_stats_add);
        Activity add = Host.next(list);
        click(add, R.id.frame_by_frame_scoring_button);
        return add;
    }

    /** Journal -> Add -> AddStatsEntry -> frame by frame, its tutorial offer still open. */
    static Activity scoring()
    {
        // adding queues the scoring screen, and Host.next takes it.
        return Host.next(adding());
    }

    /** Journal -> the first entry -> Edit -> frame by frame. */
    static Activity rescoring()
    {
        Activity show = row(journal(), 0);
        click(show, R.id.show_entry_edit);
        Activity edit = Host.next(show);
        click(edit, R.id.edit_frame_by_frame_button);
        return Host.next(edit);
    }

    /** X | 7 (3-6-10 left) / | 8 (7-10 split) 1 | X x6 | 9 / X  = 236 */
    static void bowl(Activity a)
    {
        // Frame 1 is a strike. Frame 2 leaves 3-6-10, then the same pins are tapped again for a
        // spare. Frame 3 leaves the 7-10 split and knocks 7 for 8 1. Frames 4-9 are strikes, and
        // the 10th is 9, spare, then a strike.
        click(a, R.id.strike_check_box);
        pins(a, 3, 6, 10); click(a, R.id.open_frame_button);
        pins(a, 3, 6, 10); click(a, R.id.open_frame_button);
        pins(a, 7, 10); click(a, R.id.split_check_box); click(a, R.id.open_frame_button);
        pins(a, 7); click(a, R.id.open_frame_button);
        for(int f = 4; f <= 9; f++) click(a, R.id.strike_check_box);
        pins(a, 10); click(a, R.id.open_frame_button);
        pins(a, 10); click(a, R.id.open_frame_button);
        click(a, R.id.strike_check_box);
    }

    /**
     * Twelve strikes fill frames 1-9 and the 10th's three balls, for 300.
     */
    static void perfect(Activity a) { for(int i = 0; i < 12; i++) click(a, R.id.strike_check_box); }

    /** Scoring screen with the tutorial offer closed, a game bowled and saved: the breakdown. */
    static Activity saved(boolean perfect)
    {
        // Dismissing the tutorial first means later calls to dialog() see the game's own dialogs.
        Activity a = scoring();
        dialog().dismiss();
        if(perfect) perfect(a); else bowl(a);
        click(a, R.id.frame_by_frame_save_button);
        return Host.next(a);
    }

    /**
     * Returns the cursor still open, positioned on the entry's summary row.
     */
    static Cursor entry(long id)
    {
        StatsDbAdapter db = new StatsDbAdapter(RuntimeEnvironment.getApplication());
        db.OpenReadOnlyDb();
        Cursor c = db.getGameSummaryAtRowIdx(id);
        c.moveToFirst();
        return c;
    }

    static String file(String name) throws Exception
    {
        // Reads a file the app wrote to the external storage root.
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), name).toPath()));
    }

    /** The score sheet as shown: each frame's rolls "=" its score, then the max score. */
    static String sheet(Activity a)
    {
        // A strike frame reads "X=20 " because its second box is empty. Frame 10 adds its third
        // box, as in "9/X=236".
        StringBuilder b = new StringBuilder();
        for(int f = 1; f <= 10; f++)
            b.append(text(a, id(a, "first_roll_score_" + f))).append(text(a, id(a, "second_roll_score_" + f)))
             .append(f == 10 ? text(a, R.id.third_roll_score_10) : "").append("=").append(text(a, id(a, "frame_score_" + f))).append(" ");
        return b.append("max ").append(text(a, R.id.frame_scoring_max_score)).toString();
    }

    /**
     * Looks ids up by name so the loop can build first_roll_score_1 through frame_score_10.
     */
    static int id(Activity a, String name) { return a.getResources().getIdentifier(name, "id", a.getPackageName()); }

    /** A long-press menu pick on a journal list row. */
    static void longPress(Activity list, int position, int itemId)
    {
        ListView lv = ((ViewStatsEntry)list).getListView();
        // Calls onContextItemSelected directly with a menu item whose info carries the row's
        // position and adapter id, so no menu is shown.
        final ContextMenuInfo info = new AdapterContextMenuInfo(null, position, lv.getAdapter().getItemId(position));
        list.onContextItemSelected(new RoboMenuItem(itemId) { @Override public ContextMenuInfo getMenuInfo() { return info; } });
    }

    static Activity row(Activity list, int position)
    {
        ListView lv = ((ViewStatsEntry)list).getListView();
        lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
        return Host.next(list);
    }

    /**
     * Frame 1 is 10 + 7 + 3 = 20. Frame 2 is 10 + 8, giving 38. Frame 3 is 9, giving 47. Frames
     * 4-7 add 30 each, giving 167. Frame 8 is 10 + 10 + 9, giving 196. Frame 9 is 10 + 9 + 1,
     * giving 216. The 10th adds 20, giving 236.
     */
    static final String GAME = "X=20 7/=38 81=47 X=77 X=107 X=137 X=167 X=196 X=216 9/X=236 max 236";

    /** S1: score a game by tapping pins, see the live scores, save it: the entry and its stats rows, then the breakdown. */
    @Test
    public void scoreAGame()
    {
        Activity a = scoring();
        dialog().dismiss();
        click(a, R.id.strike_check_box);
        pins(a, 3, 6, 10);
        assertEquals("Next Roll", text(a, R.id.open_frame_button));
        click(a, R.id.open_frame_button);
        pins(a, 3, 6, 10);
        assertEquals("Spare", text(a, R.id.open_frame_button));
        click(a, R.id.open_frame_button);
        pins(a, 7, 10); click(a, R.id.split_check_box); click(a, R.id.open_frame_button);
        pins(a, 7); click(a, R.id.open_frame_button);
        // After frame 3 (8 then 1), frame 4 is still empty and shows "=" with no score.
        assertTrue(sheet(a), sheet(a).startsWith("X=20 7/=38 81=47 ="));
        // The max score assumes strikes from frame 4 on: 47 + 7 × 30 = 257.
        assertEquals("257", text(a, R.id.frame_scoring_max_score));
        int split = a.getResources().getColor(R.color.split_color);
        assertEquals(split, ((TextView)a.findViewById(R.id.frame_score_3)).getCurrentTextColor());
        for(int f = 4; f <= 9; f++) click(a, R.id.strike_check_box);
        pins(a, 10); click(a, R.id.open_frame_button);
        pins(a, 10); click(a, R.id.open_frame_button);
        // Save stays hidden until the 10th frame's third ball is in.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.frame_by_frame_save_button).getVisibility());
        click(a, R.id.strike_check_box);
        assertEquals(GAME, sheet(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.frame_by_frame_save_button).getVisibility());
        click(a, R.id.frame_by_frame_save_button);

        Activity b = Host.next(a);
        assertTrue(b instanceof ShowGameBreakdown);
        // The breakdown receives the saved entry's id as the long extra JOURNAL_ID.
        long id = b.getIntent().getLongExtra("JOURNAL_ID", -1);
        Cursor c = entry(id);
        assertEquals(236, c.getInt(c.getColumnIndex("score")));
        PinsDbAdapter pins = new PinsDbAdapter(a); pins.OpenReadOnlyDb();
        assertEquals(1, pins.getPinsCursorByJournalId(id).getCount());
        MultiPinDbAdapter multi = new MultiPinDbAdapter(a); multi.OpenReadOnlyDb();
        assertEquals(1, multi.getMultiPinsCursorByJournalId(id).getCount());
        CalculationsDbAdapter calc = new CalculationsDbAdapter(a); calc.OpenReadOnlyDb();
        assertEquals(1, calc.getCalculationsByJournalId(id).getCount());
        FrameScoreDbAdapter frames = new FrameScoreDbAdapter(a); frames.OpenReadOnlyDb();
        assertEquals(1, frames.getFrameScoreByJournalId(id).getCount());
        String[] got = {text(b, R.id.strikes_made), text(b, R.id.strikes_att), text(b, R.id.spares_made), text(b, R.id.spares_att),
            text(b, R.id.splits_att), text(b, R.id.open_frames), text(b, R.id.ten_pin_made), text(b, R.id._36t_made)};
        // Strikes 8 of 11: frames 1 and 4-9 plus the 10th's third ball, out of nine first balls
        // plus two in the 10th. Spares 2 of 3 (frames 2 and 10 made, frame 3 missed). One split,
        // one open frame, and the ten pin and the 3-6-10 leave each converted once.
        assertArrayEquals(new String[] {"8", "11", "2", "3", "1", "1", "1", "1"}, got);
    }

    /** S1's other boxes: a pocket-hit washout converted, a gutter ball then the Spare box, and their stats. */
    @Test
    public void washoutPocketAndGutterBall()
    {
        Activity a = scoring();
        dialog().dismiss();
        click(a, R.id.pocket_hit_check_box);
        // Frame 1 is a pocket hit leaving 1-2-10, marked as a washout, which hides the split box.
        // It is 7 and then a spare. Frame 2 starts with a gutter ball and is finished with the
        // Spare box.
        pins(a, 1, 2, 10); click(a, R.id.washout_check_box);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.split_check_box).getVisibility());
        click(a, R.id.open_frame_button);
        pins(a, 1, 2, 10); click(a, R.id.open_frame_button);
        assertEquals("Gutter Ball", text(a, R.id.open_frame_button));
        click(a, R.id.open_frame_button);
        assertEquals(View.VISIBLE, a.findViewById(R.id.spare_check_box).getVisibility());
        click(a, R.id.spare_check_box);
        for(int i = 0; i < 10; i++) click(a, R.id.strike_check_box);
        // Frame 1's spare takes frame 2's 0 as its bonus (10). Frame 2's 0/ takes the strike (20),
        // giving 30.
        assertEquals("7/=10 0/=30 X=60 X=90 X=120 X=150 X=180 X=210 X=240 XXX=270 max 270", sheet(a));
        int washout = a.getResources().getColor(R.color.washout_color);
        assertEquals(washout, ((TextView)a.findViewById(R.id.frame_score_1)).getCurrentTextColor());
        click(a, R.id.frame_by_frame_save_button);
        Activity b = Host.next(a);
        assertEquals("1|1|1|2", text(b, R.id.washouts_made) + "|" + text(b, R.id.washouts_att) + "|" + text(b, R.id.pocket_hits_made) + "|" + text(b, R.id.multi_spares_att));
    }

    /** S1, S2: a frame saved with both a pocket hit and a washout reloads as a washout: its color, and its stats when saved again. */
    @Test
    public void pocketHitWashoutReloads()
    {
        Activity a = scoring();
        dialog().dismiss();
        click(a, R.id.pocket_hit_check_box);
        pins(a, 1, 2, 10); click(a, R.id.washout_check_box); click(a, R.id.open_frame_button);
        pins(a, 1, 2, 10); click(a, R.id.open_frame_button);
        // Frame 1 was finished by the spare. Eleven strikes then cover frames 2-9 and the 10th's
        // three balls.
        for(int i = 0; i < 11; i++) click(a, R.id.strike_check_box);
        click(a, R.id.frame_by_frame_save_button);
        // rescoring reopens this game. On reload, frame 1 must still be colored as a washout, and
        // saving it unchanged must keep the same counts.
        a = rescoring();
        int washout = a.getResources().getColor(R.color.washout_color);
        assertEquals(washout, ((TextView)a.findViewById(R.id.frame_score_1)).getCurrentTextColor());
        click(a, R.id.frame_by_frame_save_button);
        Activity b = Host.next(a);
        assertEquals("1|1|1", text(b, R.id.washouts_made) + "|" + text(b, R.id.washouts_att) + "|" + text(b, R.id.pocket_hits_made));
    }

    /** S2: EditStatsEntry's frame by frame reloads the saved frames; a frame re-scored and saved updates the entry. */
    @Test
    public void rescoreFromEdit()
    {
        saved(false);
        Activity a = rescoring();
        assertEquals(GAME, sheet(a));
        // pick(2) is frame 3; the positive button resets it and clears its rolls.
        shadowOf(a).clickMenuItem(R.id.menu_scoring_edit_frame);
        pick(2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(a, R.id.first_roll_score_3));
        // A strike in frame 3 raises frame 2's spare bonus to 10 (7/=40) and the total to 259.
        click(a, R.id.strike_check_box);
        assertEquals("X=20 7/=40 X=70 X=100 X=130 X=160 X=190 X=219 X=239 9/X=259 max 259", sheet(a));
        click(a, R.id.frame_by_frame_save_button);
        Activity b = Host.next(a);
        Cursor c = entry(b.getIntent().getLongExtra("JOURNAL_ID", -1));
        assertEquals(259, c.getInt(c.getColumnIndex("score")));
        assertEquals("9", text(b, R.id.strikes_made));
    }

    /** S1, S2: a second-ball spare in frames 1 to 9 scores at once, and re-scoring a finished game's frame to a spare can be saved. */
    @Test
    public void spareScoresAtOnce()
    {
        Activity a = scoring();
        dialog().dismiss();
        click(a, R.id.strike_check_box);
        pins(a, 10); click(a, R.id.open_frame_button);
        pins(a, 10); click(a, R.id.open_frame_button);
        // Frame 1's strike is scored once frame 2's spare gives its two bonus balls. Max 280 = 20
        // + 20 for the spare with a strike bonus + 8 × 30.
        assertTrue(sheet(a), sheet(a).startsWith("X=20 9/= = "));
        assertEquals("280", text(a, R.id.frame_scoring_max_score));

        saved(false);
        a = rescoring();
        shadowOf(a).clickMenuItem(R.id.menu_scoring_edit_frame);
        // pick(6) resets frame 7 of the saved game. Tapping 6-10 as left standing, then tapping
        // the same pins again, gives 5/.
        pick(6);
        press(DialogInterface.BUTTON_POSITIVE);
        pins(a, 6, 7, 8, 9, 10); click(a, R.id.open_frame_button);
        pins(a, 6, 7, 8, 9, 10); click(a, R.id.open_frame_button);
        // Frame 5 becomes X + X + 5 = 25 (102), frame 6 X + 5 + 5 = 20 (122), and frame 7 5/ + X =
        // 20 (142).
        assertEquals("X=20 7/=38 81=47 X=77 X=102 X=122 5/=142 X=171 X=191 9/X=211 max 211", sheet(a));
        click(a, R.id.frame_by_frame_save_button);
        Cursor c = entry(Host.next(a).getIntent().getLongExtra("JOURNAL_ID", -1));
        assertEquals(211, c.getInt(c.getColumnIndex("score")));
    }

    /** S1, S2: a gutter first ball in frames 1 to 9 leaves its frame open until the second ball, also when the game is left and opened again. */
    @Test
    public void gutterFirstBallWaitsForTheSecond()
    {
        // Builds the scoring screen from the intent that adding queued, keeping the controller so
        // the screen can be paused.
        ActivityController<FrameByFrameScore> game = Robolectric.buildActivity(FrameByFrameScore.class, shadowOf(adding()).getNextStartedActivity()).setup();
        Activity a = game.get();
        dialog().dismiss();
        // A gutter first ball shows 0 with no frame score, and the max score stays 300.
        click(a, R.id.open_frame_button);
        assertEquals("0= = max 300", sheet(a).substring(0, 5) + sheet(a).substring(sheet(a).indexOf("max")));
        // The screen is paused before the entry is reopened through Edit. The reload still shows
        // frame 1 waiting, in the current-frame color.
        game.pause();
        a = rescoring();
        assertTrue(sheet(a), sheet(a).startsWith("0= = "));
        int current = a.getResources().getColor(R.color.current_frame_color);
        assertEquals(current, ((TextView)a.findViewById(R.id.frame_1_text)).getCurrentTextColor());
    }

    /** S1: while the 10th frame's bonus ball is to come Max Score counts it at its best; after it, Max Score is the score, and the open-frame button keeps the pins tapped for it. */
    @Test
    public void bonusBallMaxScore()
    {
        Activity a = scoring();
        dialog().dismiss();
        for(int f = 1; f <= 9; f++) click(a, R.id.strike_check_box);
        // Frames 1-7 make 210, frame 8 (X X 8) gives 238, frame 9 (X 8 2) gives 258. The 10th's 8/
        // plus its best bonus of 10 gives a max of 278.
        pins(a, 1, 2); click(a, R.id.open_frame_button);
        pins(a, 1, 2); click(a, R.id.open_frame_button);
        assertEquals("278", text(a, R.id.frame_scoring_max_score));
        // Tapping four pins for the bonus ball means 6 pins down: the 10th scores 16 and the total
        // is 274.
        pins(a, 7, 8, 9, 10);
        assertTrue(sheet(a), sheet(a).endsWith("8/6=274 max 274"));
        // The open-frame button keeps the tapped pins, so the score stays 274.
        click(a, R.id.open_frame_button);
        assertTrue(sheet(a), sheet(a).endsWith("8/6=274 max 274"));

        a = scoring();
        // With frames 1-9 at 270 and a bonus ball of 8 (9 and 10 left), the 10th is 28 and the
        // total 298.
        for(int f = 1; f <= 11; f++) click(a, R.id.strike_check_box);
        assertEquals("300", text(a, R.id.frame_scoring_max_score));
        pins(a, 9, 10);
        assertTrue(sheet(a), sheet(a).endsWith("XX8=298 max 298"));
        click(a, R.id.open_frame_button);
        assertTrue(sheet(a), sheet(a).endsWith("XX8=298 max 298"));
    }

    /** S1: the 10th frame's third ball, as the spare attempt after a strike and an open ball, keeps the pins tapped for it when the open-frame button is pressed. */
    @Test
    public void thirdBallKeepsItsPins()
    {
        Activity a = scoring();
        dialog().dismiss();
        for(int f = 1; f <= 10; f++) click(a, R.id.strike_check_box);
        // The 10th frame's 7-10 leave gives 8, then knocking 7 gives 1: frame 9 is X + X + 8 = 28
        // (268), and the 10th is 19 (287).
        pins(a, 7, 10); click(a, R.id.open_frame_button);
        pins(a, 7); click(a, R.id.open_frame_button);
        assertTrue(sheet(a), sheet(a).endsWith("X=268 X81=287 max 287"));
        click(a, R.id.frame_by_frame_save_button);
        Cursor c = entry(Host.next(a).getIntent().getLongExtra("JOURNAL_ID", -1));
        assertEquals(287, c.getInt(c.getColumnIndex("score")));
    }

    /** S3: New Game after a finished game opens the next game of the same tournament for scoring. */
    @Test
    public void newGame()
    {
        Activity a = scoring();
        dialog().dismiss();
        perfect(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.new_game_button).getVisibility());
        click(a, R.id.new_game_button);
        Activity next = Host.next(a);
        assertTrue(next instanceof FrameByFrameScore);
        // New Game opens the next scoring screen with GAME "2" and a JOURNAL_ID string for an
        // entry already stored as Practice game 2, with an empty sheet.
        assertEquals("2", next.getIntent().getStringExtra("GAME"));
        Cursor c = entry(Long.parseLong(next.getIntent().getStringExtra("JOURNAL_ID")));
        assertEquals("Practice", c.getString(c.getColumnIndex("name")));
        assertEquals(2, c.getInt(c.getColumnIndex("game_number")));
        assertEquals("=", text(next, R.id.first_roll_score_1) + "=" + text(next, R.id.frame_score_1));
        assertEquals("300", text(next, R.id.frame_scoring_max_score));
    }

    /** S4: the notes typed in the menu's notes dialog are saved to the entry. */
    @Test
    public void frameNotes()
    {
        Activity a = scoring();
        dialog().dismiss();
        shadowOf(a).clickMenuItem(R.id.menu_scoring_notes);
        EditText notes = (EditText)shadowOf(dialog()).getView().findViewById(R.id.frame_by_frame_notes);
        // The notes dialog starts prefilled with a "Frame 1:" line.
        assertTrue(notes.getText().toString().startsWith("Frame 1:"));
        notes.setText("Frame 1: moved 2 left");
        press(DialogInterface.BUTTON_POSITIVE);
        perfect(a);
        click(a, R.id.frame_by_frame_save_button);
        Cursor c = entry(Host.next(a).getIntent().getLongExtra("JOURNAL_ID", -1));
        assertEquals("Frame 1: moved 2 left", c.getString(c.getColumnIndex("notes")));
    }

    /** S5: "Choose Frame Number" resets a frame (its scores go) or moves input to another frame. */
    @Test
    public void resetOrJumpToAFrame()
    {
        Activity a = scoring();
        dialog().dismiss();
        click(a, R.id.strike_check_box);
        pins(a, 1, 2); click(a, R.id.open_frame_button); pins(a, 2); click(a, R.id.open_frame_button);
        // Frame 2 is 8 then 1, so frame 1 is 10 + 9 = 19.
        assertTrue(sheet(a).startsWith("X=19 81=28 = "));
        shadowOf(a).clickMenuItem(R.id.menu_scoring_edit_frame);
        // pick(0) with the positive button resets frame 1: its rolls and the running scores clear,
        // while frame 2's rolls stay.
        pick(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sheet(a).startsWith("= 81= = "));
        // The next strike lands in frame 1 again and restores the sheet.
        click(a, R.id.strike_check_box);
        assertTrue(sheet(a).startsWith("X=19 81=28 = "));
        shadowOf(a).clickMenuItem(R.id.menu_scoring_edit_frame);
        pick(4);
        // The negative button moves input to frame 5 without resetting. Frame 5 takes the
        // current-frame color and the next strike, and frame 3 stays empty.
        press(DialogInterface.BUTTON_NEGATIVE);
        int current = a.getResources().getColor(R.color.current_frame_color);
        assertEquals(current, ((TextView)a.findViewById(R.id.frame_5_text)).getCurrentTextColor());
        assertNotEquals(current, ((TextView)a.findViewById(R.id.frame_3_text)).getCurrentTextColor());
        click(a, R.id.strike_check_box);
        assertEquals("X", text(a, R.id.first_roll_score_5));
        assertEquals("", text(a, R.id.first_roll_score_3));
    }

    /** S6: the tutorial is offered on the first scoring only; menu Help shows it again. */
    @Test
    public void tutorial()
    {
        Activity a = scoring();
        assertEquals("Tutorial", shadowOf(dialog()).getTitle().toString());
        // The positive button shows the tutorial view. Menu Help later reopens it under another
        // title, and a second scoring screen shows no dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(shadowOf(dialog()).getView().findViewById(R.id.tutorial_root));
        dialog().dismiss();
        shadowOf(a).clickMenuItem(R.id.menu_scoring_help);
        assertEquals("Bowling Tutorial", shadowOf(dialog()).getTitle().toString());
        dialog().dismiss();
        ShadowAlertDialog.reset();
        Activity again = scoring();
        assertTrue(again instanceof FrameByFrameScore);
        assertNull(dialog());
    }

    /** S7: the breakdown's Email (button or menu) writes the CSV or Text file to the storage root and opens the chooser. */
    @Test
    public void breakdownExport() throws Exception
    {
        Activity b = saved(false);
        click(b, R.id.show_game_breakdown_email);
        // The positive button writes the CSV file; the neutral button, used below, writes the Text
        // file.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(file("MyLanePlayStats.csv"), file("MyLanePlayStats.csv").contains("Single Game of Bowling\n\nPIN,MADE,ATT,Percentage\n1,0,0,0%\n"));
        // The percentages are truncated, not rounded: 8/11 is 72% and 2/3 is 66%.
        assertTrue(file("MyLanePlayStats.csv").contains("10,1,1,100%\n\nPocket Hits,0,11,0%\nStrikes,8,11,72%\nSpares,2,3,66%\n"));
        chooser(b);
        shadowOf(b).clickMenuItem(R.id.menu_email_stats);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(file("MyLanePlayStats.txt").contains("(Strikes)   ==>   8 / 11 = 72%\n"));
        chooser(b);
    }

    static void chooser(Activity from)
    {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** S8: the breakdown's Game Summary shows each frame's hit, roll, leave and missed spare; Email with and without notes. */
    @Test
    public void summaryAndExport() throws Exception
    {
        Activity a = scoring();
        dialog().dismiss();
        shadowOf(a).clickMenuItem(R.id.menu_scoring_notes);
        ((EditText)shadowOf(dialog()).getView().findViewById(R.id.frame_by_frame_notes)).setText("Frame 3: pulled it");
        press(DialogInterface.BUTTON_POSITIVE);
        bowl(a);
        click(a, R.id.frame_by_frame_save_button);
        Activity b = Host.next(a);
        click(b, R.id.show_game_breakdown_summary);
        Activity s = Host.next(b);
        assertEquals("Score: 236\n", text(s, R.id.game_summary_score));
        // Frame 3 is a split, rolled 8 1, leaving 7-10, with pin 10 missed on the spare.
        assertEquals("Split|8 1|7-10|10", text(s, R.id.game_summary_frame_3_hit) + "|" + text(s, R.id.game_summary_frame_3_1stroll) + "|"
            + text(s, R.id.game_summary_frame_3_leave) + "|" + text(s, R.id.game_summary_frame_3_missed_spare_leave));
        assertEquals("9/X|10", text(s, R.id.game_summary_frame_10_1stroll) + "|" + text(s, R.id.game_summary_frame_10_leave));
        assertEquals("Frame 3: pulled it", text(s, R.id.game_summary_notes));
        shadowOf(s).clickMenuItem(R.id.menu_email_stats);
        // Two dialogs in turn: the positive button twice gives the CSV file with notes, where the
        // leave is written 7~10. The neutral button twice below gives the Text file without notes.
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(file("MyLanePlayGameSummary.csv"), file("MyLanePlayGameSummary.csv").contains("3,Split,8 1,7~10,10\n"));
        assertTrue(file("MyLanePlayGameSummary.csv").endsWith("Notes: \nFrame 3: pulled it"));
        chooser(s);
        shadowOf(s).clickMenuItem(R.id.menu_email_stats);
        press(DialogInterface.BUTTON_NEUTRAL);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(file("MyLanePlayGameSummary.txt"), file("MyLanePlayGameSummary.txt").contains("Split\t\t\t8 1\t\t\t7-10\t\t\t10\n"));
        assertFalse(file("MyLanePlayGameSummary.txt").contains("pulled it"));
        chooser(s);
    }

    /** J6: long-press "View Game Stats" shows a scored game's breakdown; an entry without stats then gets the toast, not that game's stats. */
    @Test
    public void gameStatsFromTheJournal()
    {
        saved(true);
        Activity list = journal();
        click(list, R.id.view_stats_add);
        Activity add = Host.next(list);
        // Saves a plain entry without stats, so row 0 is that entry and row 1 is the perfect game.
        click(add, R.id.save_stats_button);
        list = journal();
        // Menu.FIRST + 2 is the View Game Stats item.
        longPress(list, 1, Menu.FIRST + 2);
        Activity b = Host.next(list);
        assertTrue(b instanceof ShowGameBreakdown);
        assertEquals("12", text(b, R.id.strikes_made));
        while(shadowOf(list).getNextStartedActivity() != null);
        // With the started intents drained, a stats-less row must start nothing and only show the
        // toast.
        longPress(list, 0, Menu.FIRST + 2);
        assertEquals("No statistics have been entered for the selected record", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** J7: ShowStatsEntry's Summary opens the game's end-of-game summary. */
    @Test
    public void gameSummaryFromTheJournal()
    {
        saved(true);
        Activity show = row(journal(), 0);
        click(show, R.id.show_entry_summary);
        Activity s = Host.next(show);
        assertEquals("Score: 300\n", text(s, R.id.game_summary_score));
        assertEquals("XXX", text(s, R.id.game_summary_frame_10_1stroll));
    }

    /** A7: ShowBallInfo's Stats sums the games bowled with that ball. */
    @Test
    public void ballStats() throws Exception
    {
        BowlingBall ball = new BowlingBall();
        ball.setName("Orbit");
        ball.setBallPurpose("Strike");
        BowlingBallDbAdapter balls = new BowlingBallDbAdapter(RuntimeEnvironment.getApplication());
        balls.open();
        ball.setDescription("");
        balls.insertBall(ball);
        balls.close();
        // The perfect game is saved after the ball exists; the breakdown reached from the ball
        // shows its 12 of 12 strikes.
        saved(true);
        MyLanePlayLite main = Host.main();
        click(main, R.id.main_arsenal);
        Activity manager = Host.tab(Host.next(main));
        click(manager, R.id.ball_manager_show);
        ViewArsenal arsenal = (ViewArsenal)Host.next(manager);
        arsenal.getListView().performItemClick(null, 0, arsenal.getListView().getItemIdAtPosition(0));
        Activity info = Host.next(arsenal);
        click(info, R.id.show_ball_stats);
        Activity b = Host.next(info);
        await(b, R.id.strikes_made);
        assertEquals("12/12", text(b, R.id.strikes_made) + "/" + text(b, R.id.strikes_att));
    }

    /** X4: the Averages screen's Stats button sums a tournament's games, a game range, or all games. */
    @Test
    public void averagesStats() throws Exception
    {
        Activity a = scoring();
        dialog().dismiss();
        bowl(a);
        // New Game follows the 236 game, and game 2 is perfect: strikes 8 + 12 = 20 of 11 + 12 =
        // 23.
        click(a, R.id.new_game_button);
        a = Host.next(a);
        perfect(a);
        click(a, R.id.frame_by_frame_save_button);
        MyLanePlayLite main = Host.main();
        click(main, R.id.main_stats);
        Activity averages = Host.next(main);
        Spinner tournaments = (Spinner)averages.findViewById(R.id.averages_tournament_spinner);
        // Spinner position 1 is Practice. Position 0, used later, gives the same 20/23 because
        // every game is Practice's.
        tournaments.setSelection(1);
        Host.idle();
        assertEquals("Practice", tournaments.getSelectedItem());
        assertTrue(((CheckBox)averages.findViewById(R.id.averages_all_games_checkbox)).isChecked());
        click(averages, R.id.stats_button);
        Activity b = Host.next(averages);
        await(b, R.id.strikes_made);
        assertEquals("20/23", text(b, R.id.strikes_made) + "/" + text(b, R.id.strikes_att));
        // Unchecking all games and setting the range from 2 to 2 counts only the perfect game,
        // 12/12.
        click(averages, R.id.averages_all_games_checkbox);
        ((EditText)averages.findViewById(R.id.averages_from_game)).setText("2");
        ((EditText)averages.findViewById(R.id.averages_to_game)).setText("2");
        click(averages, R.id.stats_button);
        b = Host.next(averages);
        await(b, R.id.strikes_made);
        assertEquals("12/12", text(b, R.id.strikes_made) + "/" + text(b, R.id.strikes_att));
        tournaments.setSelection(0);
        Host.idle();
        click(averages, R.id.stats_button);
        b = Host.next(averages);
        await(b, R.id.strikes_made);
        assertEquals("20/23", text(b, R.id.strikes_made) + "/" + text(b, R.id.strikes_att));
    }

    /** Waits for ShowGameBreakdown's worker thread to post its figures. */
    static void await(Activity a, int id)
    {
        Host.await(() -> !text(a, id).isEmpty());
    }

    /** Picks a frame in the "Choose Frame Number" spinner. */
    static void pick(int position)
    {
        AlertDialog d = dialog();
        assertEquals("Choose Frame Number", shadowOf(d).getTitle().toString());
        // The dialog's view is the spinner itself; position n selects frame n + 1.
        Spinner spinner = (Spinner)shadowOf(d).getView();
        spinner.setSelection(position);
        Host.idle();
    }
}
