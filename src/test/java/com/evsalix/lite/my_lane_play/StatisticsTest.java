package com.evsalix.lite.my_lane_play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Statistics: averages, their games, high games and series, filtered stats and spare stats. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest
{
    // ---- data, written through the program's own adapters as the program writes it ----

    private static Context app()
    {
        return RuntimeEnvironment.getApplication();
    }

    private static void tournament(String name)
    {
        TournamentDbAdapter db = new TournamentDbAdapter(app());
        db.open();
        db.insertTournament(name);
        db.close();
    }

    private static long game(String name, int number, int score)
    {
        StatsEntry entry = new StatsEntry();
        entry.setName(name);
        entry.setGameNumber(number);
        entry.setScore(score);
        entry.setDate("2026-12-01");
        StatsDbAdapter db = new StatsDbAdapter(app());
        db.open();
        long id = db.insertStatsEntry(entry);
        db.close();
        return id;
    }

    /** Frames as FrameByFrameScore saves them: extras-firstRoll-secondRoll-pinsLeft-complete-missedSpare. */
    private static final String[] FRAMES = {
        "*-7-3-36t-T-*",    // 3-6-10 made
        "*-7-2-36t-T-6",    // 3-6-10 missed, the 6 pin left
        "T-8-0-7t-T-7t",    // 7-10 split missed
        "W-6-4-124t-T-*",   // 1-2-4-10 washout made
        "*-9-1-7-T-*",      // 7 pin made
        "PX-10-*-*-T-", "PX-10-*-*-T-", "PX-10-*-*-T-", "PX-10-*-*-T-",
        "PX-10-*-*-T-", "PX-10-*-*-T-", "PX-10-*-*-T-"
    };

    /** The frame, pins, multi-pin and calculation rows that a game scored frame by frame leaves. */
    private static void scored(long id)
    {
        FrameScoreDbAdapter frames = new FrameScoreDbAdapter(app());
        frames.open();
        frames.insertFrameData(id, FRAMES);
        frames.close();

        Frame[] f = new Frame[12];
        for(int i = 0; i < 12; i++)
        {
            f[i] = new Frame();
            f[i].setStrike(i > 4);
        }
        spare(f[0], Frame.SPARE_TYPE.MULTI_PIN_SPARE, "36t", true);
        spare(f[1], Frame.SPARE_TYPE.MULTI_PIN_SPARE, "36t", false);
        spare(f[2], Frame.SPARE_TYPE.MULTI_PIN_SPARE, "7t", false);
        spare(f[3], Frame.SPARE_TYPE.MULTI_PIN_SPARE, "124t", true);
        spare(f[4], Frame.SPARE_TYPE.SINGLE_PIN_SPARE, "7", true);
        PinsDbAdapter pins = new PinsDbAdapter(app());
        pins.open();
        pins.setJournalId(String.valueOf(id));
        pins.insertPins(f);
        pins.close();
        MultiPinDbAdapter multi = new MultiPinDbAdapter(app());
        multi.open();
        multi.setJournalId(String.valueOf(id));
        multi.insertMultiPins(f);
        multi.close();

        Calculations c = new Calculations();
        c.setData(7, 12, Calculations.DATA_TYPE_STRIKES);
        c.setData(1, 1, Calculations.DATA_TYPE_SINGLE_PIN_SPARE);
        c.setData(2, 3, Calculations.DATA_TYPE_MULTI_PIN_SPARE);
        c.setData(0, 1, Calculations.DATA_TYPE_SPLITS);
        c.setData(1, 1, Calculations.DATA_TYPE_WASHOUTS);
        c.setNumOpens(2);
        CalculationsDbAdapter calc = new CalculationsDbAdapter(app());
        calc.open();
        calc.setJournalId(id);
        calc.insertCalculation(c);
        calc.close();
    }

    private static void spare(Frame f, Frame.SPARE_TYPE type, String left, boolean made)
    {
        f.setSpareType(type);
        f.setPinsLeft(left);
        f.setSpareConverted(made);
    }

    /** League games 1-3 (180, 200, 220, the last one scored frame by frame) and Practice game 1 (150). */
    private static long[] games()
    {
        tournament("League");
        long[] ids = { game("League", 1, 180), game("League", 2, 200), game("League", 3, 220), game("Practice", 1, 150) };
        scored(ids[2]);
        return ids;
    }

    // ---- screens ----

    private static Activity open(Activity from, int button)
    {
        from.findViewById(button).performClick();
        return Host.next(from);
    }

    private static String text(Activity a, int id)
    {
        return ((TextView)a.findViewById(id)).getText().toString();
    }

    private static void select(Spinner spinner, int position)
    {
        spinner.setSelection(position);
        Host.idle();
    }

    /** Waits for a screen's background task and runs what it posts back. */
    private static void await(BooleanSupplier done) throws InterruptedException
    {
        for(int i = 0; i < 200 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(25);
            Host.idle();
        }
        assertTrue("background work did not finish", done.getAsBoolean());
    }

    private static int rows(ListView list)
    {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static File exported(String name)
    {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** The chooser the screen started, and the ACTION_SEND inside it. */
    private static Intent sent(Activity a)
    {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static void press(int which)
    {
        ((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        Host.idle();
    }

    // ---- X1 averages for All, a tournament and a game range ----

    @Test
    public void averagesForAllATournamentAndARange()
    {
        MyLanePlayLite main = Host.main();
        games();
        Averages averages = (Averages)open(main, R.id.main_stats);
        Spinner spinner = (Spinner)averages.findViewById(R.id.averages_tournament_spinner);
        assertEquals(3, spinner.getCount()); // All, League, Practice
        assertEquals("All", spinner.getSelectedItem());

        Activity all = open(averages, R.id.averages_button);
        assertEquals("220", text(all, R.id.averages_high_game));
        assertEquals("150", text(all, R.id.averages_low_game));
        assertEquals("4", text(all, R.id.averages_total_games));
        assertEquals("750", text(all, R.id.averages_total_pins));
        assertEquals("187", text(all, R.id.averages_average));

        select(spinner, 1);
        Activity league = open(averages, R.id.averages_button);
        assertEquals("Tournament/League: League", text(league, R.id.avg_table_tourny_name));
        assertEquals("3", text(league, R.id.averages_total_games));
        assertEquals("200", text(league, R.id.averages_average));
        assertEquals("187", text(league, R.id.averages_overall_avg));

        averages.findViewById(R.id.averages_all_games_checkbox).performClick();
        ((EditText)averages.findViewById(R.id.averages_from_game)).setText("2");
        ((EditText)averages.findViewById(R.id.averages_to_game)).setText("3");
        Activity range = open(averages, R.id.averages_button);
        assertEquals("Games: 2 - 3", text(range, R.id.avg_table_games));
        assertEquals("2", text(range, R.id.averages_total_games));
        assertEquals("420", text(range, R.id.averages_total_pins));
        assertEquals("210", text(range, R.id.averages_average));
    }

    @Test
    public void badRangesAndNoTournamentsOnlyToast()
    {
        MyLanePlayLite main = Host.main();
        games();
        Averages averages = (Averages)open(main, R.id.main_stats);
        select((Spinner)averages.findViewById(R.id.averages_tournament_spinner), 1);
        averages.findViewById(R.id.averages_all_games_checkbox).performClick();
        EditText from = (EditText)averages.findViewById(R.id.averages_from_game);
        EditText to = (EditText)averages.findViewById(R.id.averages_to_game);
        // the code parses what the boxes hold, so they take digits only
        assertEquals(InputType.TYPE_CLASS_NUMBER, from.getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_CLASS_NUMBER, to.getInputType() & InputType.TYPE_MASK_CLASS);

        averages.findViewById(R.id.averages_button).performClick();
        assertEquals("Invalid games entered in FROM/TO box", ShadowToast.getTextOfLatestToast());
        from.setText("3");
        to.setText("2");
        averages.findViewById(R.id.averages_button).performClick();
        assertEquals("Invalid game numbers entered", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(averages).getNextStartedActivity());

        from.setText("7");
        to.setText("9");
        open(averages, R.id.averages_button);
        assertEquals("Numbers entered do not match any saved game numbers", ShadowToast.getTextOfLatestToast());

        TournamentDbAdapter db = new TournamentDbAdapter(app());
        db.open();
        Cursor c = db.getAllTournaments();
        for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) db.removeTournament(c.getLong(0));
        c.close();
        db.close();
        Averages empty = (Averages)open(main, R.id.main_stats);
        assertEquals("No Tournaments/Leagues found", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.averages_button).performClick();
        assertEquals("Can not generate any stats, please enter at least 1 journal entry", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
    }
}
