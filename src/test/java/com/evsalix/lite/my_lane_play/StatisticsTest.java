/*
 * Drives the app's statistics screens end to end under Robolectric. Each test seeds the database
 * through the app's own adapters and opens screens by clicking buttons from the main activity. It
 * follows each started intent with Host.next, then checks shown text, list row counts, toasts,
 * dialogs, exported files and the share chooser. The seed is League games 1 to 3 and a Practice
 * game, and only the third League game has frame, pin, multi-pin and calculation rows. Screens
 * load in the background: most tests wait with Host.idle or await, while hold() and work() keep a
 * screen's tasks back so its state before loading can be checked.
 */
package com.evsalix.lite.my_lane_play;

import static com.evsalix.lite.my_lane_play.Host.await;
import static com.evsalix.lite.my_lane_play.Host.text;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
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
        // Each helper opens its adapter, does one write and closes it again, so no connection is
        // left open while the screens query.
        TournamentDbAdapter db = new TournamentDbAdapter(app());
        db.open();
        db.insertTournament(name);
        db.close();
    }

    /**
     * Every game gets the same date; the high-series test relies on this to group League games 1
     * to 3 into one day's series.
     */
    private static long game(String name, int number, int score)
    {
        StatsEntry entry = new StatsEntry();
        entry.setName(name);
        entry.setGameNumber(number);
        entry.setScore(score);
        entry.setDate("2026-12-01");
        StatsDbAdapter db = new StatsDbAdapter(app());
        db.open();
        // The returned row id is the journal id that scored() and hasRows() use to key the
        // per-game tables.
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

        // Twelve frames line up with the twelve FRAMES strings. Because i > 4 marks frames 5 to 11
        // as strikes, there are seven strikes, matching the 7 of 12 in the calculations below.
        Frame[] f = new Frame[12];
        for(int i = 0; i < 12; i++)
        {
            f[i] = new Frame();
            f[i].setStrike(i > 4);
        }
        // The first five frames mirror the first five FRAMES strings: 3-6-10 made, 3-6-10 missed,
        // 7-10 missed, 1-2-4-10 made and the single 7 made. The spare pages later show these, for
        // example 3~6~10 at 1/2 = 50.0%.
        spare(f[0], Frame.SPARE_TYPE.MULTI_PIN_SPARE, "36t", true);
        spare(f[1], Frame.SPARE_TYPE.MULTI_PIN_SPARE, "36t", false);
        spare(f[2], Frame.SPARE_TYPE.MULTI_PIN_SPARE, "7t", false);
        spare(f[3], Frame.SPARE_TYPE.MULTI_PIN_SPARE, "124t", true);
        spare(f[4], Frame.SPARE_TYPE.SINGLE_PIN_SPARE, "7", true);
        PinsDbAdapter pins = new PinsDbAdapter(app());
        pins.open();
        // Both pin adapters take the journal id as a string, while CalculationsDbAdapter below
        // takes it as a long.
        pins.setJournalId(String.valueOf(id));
        pins.insertPins(f);
        pins.close();
        MultiPinDbAdapter multi = new MultiPinDbAdapter(app());
        multi.open();
        multi.setJournalId(String.valueOf(id));
        multi.insertMultiPins(f);
        multi.close();

        // Tallies that agree with the frames as made then attempted: strikes 7 of 12, single-pin 1
        // of 1, multi-pin 2 of 3, splits 0 of 1 and washouts 1 of 1. The two opens are the two
        // missed spares.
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
        // Totals traced: all four games are 180+200+220+150 = 750, 187.5, shown as 187; the League
        // games alone are 600 over 3 = 200. Only ids[2], the 220 game, is scored frame by frame.
        long[] ids = { game("League", 1, 180), game("League", 2, 200), game("League", 3, 220), game("Practice", 1, 150) };
        scored(ids[2]);
        return ids;
    }

    // ---- screens ----

    private static Activity open(Activity from, int button)
    {
        // Robolectric only records the intent the click starts; that intent is passed on to
        // Host.next to get the next screen.
        from.findViewById(button).performClick();
        return Host.next(from);
    }


    private static void select(Spinner spinner, int position)
    {
        // The spinner's selection listener can run through the main looper, so Host.idle is called
        // before a later click reads the chosen item.
        spinner.setSelection(position);
        Host.idle();
    }

    /** Waits for a screen's background task and runs what it posts back. */

    private static int rows(ListView list)
    {
        // A list with no adapter yet counts as zero rows, so await can poll it before the
        // background load has set one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static File exported(String name)
    {
        // Exports are read back from the external storage directory, the same place the screens
        // write them.
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** The chooser the screen started, and the ACTION_SEND inside it. */
    private static Intent sent(Activity a)
    {
        // getNextStartedActivity removes the intent it returns, so each call of sent needs its own
        // new start. With nothing started, reading the action throws NullPointerException.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /**
     * Clicks a button on the most recent alert dialog, which must exist because no null check is
     * made. Host.idle then runs whatever the button's handler posts.
     */
    private static void press(int which)
    {
        ((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        Host.idle();
    }

    /** Holds the screens' background tasks: the phone has not got to them yet. */
    private static List<Runnable> hold()
    {
        List<Runnable> tasks = new ArrayList<>();
        // From here on every AsyncTask started just lands in the list and does not run, so the
        // screens stay as they were before loading until work() releases them.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        return tasks;
    }

    /** Runs the held tasks, each on a worker thread as the phone would; what they post back waits for Host.idle. */
    private static void work(List<Runnable> tasks) throws InterruptedException
    {
        // Clears the override first, so any task started while the held ones run uses the normal
        // executor again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        for(Runnable task : tasks)
        {
            Thread worker = new Thread(task);
            worker.start();
            // join waits for each task before the next one starts, so the held tasks run one at a
            // time, in order, off the main thread.
            worker.join();
        }
        // Emptying the list lets a later hold() reuse it without running old tasks twice.
        tasks.clear();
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
        // 750 over 4 games is 187.5, shown as 187.
        assertEquals("187", text(all, R.id.averages_average));

        select(spinner, 1);
        Activity league = open(averages, R.id.averages_button);
        assertEquals("Tournament/League: League", text(league, R.id.avg_table_tourny_name));
        assertEquals("3", text(league, R.id.averages_total_games));
        assertEquals("200", text(league, R.id.averages_average));
        // The overall average stays at the all-games figure of 187, while the League average is
        // 600 over 3 = 200.
        assertEquals("187", text(league, R.id.averages_overall_avg));

        // Toggles the all-games option so the FROM/TO boxes apply to the next search.
        averages.findViewById(R.id.averages_all_games_checkbox).performClick();
        ((EditText)averages.findViewById(R.id.averages_from_game)).setText("2");
        ((EditText)averages.findViewById(R.id.averages_to_game)).setText("3");
        Activity range = open(averages, R.id.averages_button);
        assertEquals("Games: 2 - 3", text(range, R.id.avg_table_games));
        assertEquals("2", text(range, R.id.averages_total_games));
        assertEquals("420", text(range, R.id.averages_total_pins));
        // Games 2 and 3 are 200 + 220 = 420, and 420 over 2 = 210.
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

        // Empty boxes give the first toast; FROM 3 with TO 2 gives the second. Neither case starts
        // a screen.
        averages.findViewById(R.id.averages_button).performClick();
        assertEquals("Invalid games entered in FROM/TO box", ShadowToast.getTextOfLatestToast());
        from.setText("3");
        to.setText("2");
        averages.findViewById(R.id.averages_button).performClick();
        assertEquals("Invalid game numbers entered", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(averages).getNextStartedActivity());

        // 7 to 9 is a well-formed range but League has only games 1 to 3, so the screen opens and
        // then toasts.
        from.setText("7");
        to.setText("9");
        open(averages, R.id.averages_button);
        assertTrue(ShadowToast.showedToast("Numbers entered do not match any saved game numbers"));

        TournamentDbAdapter db = new TournamentDbAdapter(app());
        db.open();
        Cursor c = db.getAllTournaments();
        // Column 0 is read as the row id. Only the tournament rows are removed; the game rows
        // stay, yet the screen reports no tournaments and refuses to build stats.
        for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) db.removeTournament(c.getLong(0));
        c.close();
        db.close();
        Averages empty = (Averages)open(main, R.id.main_stats);
        assertEquals("No Tournaments/Leagues found", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.averages_button).performClick();
        assertEquals("Can not generate any stats, please enter at least 1 journal entry", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void averagesSpinnerTakesATournamentAddedMeanwhile()
    {
        MyLanePlayLite main = Host.main();
        games();
        main.findViewById(R.id.main_stats).performClick();
        // Built straight from the recorded intent, so the test keeps the controller and can drive
        // pause, stop, restart and resume itself.
        ActivityController<Averages> controller =
            Robolectric.buildActivity(Averages.class, shadowOf(main).getNextStartedActivity()).setup();
        Spinner spinner = (Spinner)controller.get().findViewById(R.id.averages_tournament_spinner);
        assertEquals(3, spinner.getCount()); // All, League, Practice
        controller.pause().stop();
        tournament("Open");
        // The tournament added while the screen was stopped must show up after restart: the
        // spinner grows to 4 entries, with Open at position 2.
        controller.restart().resume();
        Host.idle();
        assertEquals(4, spinner.getCount());
        assertEquals("Open", spinner.getItemAtPosition(2));
    }

    // ---- X2 the games behind an average ----

    @Test
    public void gamesListOpensAnEntryShowsAgainAndDeletesWithItsRows()
    {
        MyLanePlayLite main = Host.main();
        long[] ids = games();
        Averages averages = (Averages)open(main, R.id.main_stats);
        averages.findViewById(R.id.averages_button).performClick();
        ActivityController<AverageFlipper> controller =
            Robolectric.buildActivity(AverageFlipper.class, shadowOf(averages).getNextStartedActivity()).setup();
        AverageFlipper flipper = controller.get();
        flipper.findViewById(R.id.avg_list_show_scores).performClick();
        // The show-scores button moves the flipper to its list page.
        assertEquals(AverageFlipper.AVG_LIST, ((ViewFlipper)flipper.findViewById(R.id.flipper)).getDisplayedChild());
        ListView list = (ListView)flipper.findViewById(R.id.avg_list);
        assertEquals(4, rows(list)); // League 1, 2, 3, Practice 1

        // Position 2 is League game 3, the scored one, so the entry screen must receive ids[2] as
        // its _id extra.
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        ShowStatsEntry entry = (ShowStatsEntry)Host.next(flipper);
        assertEquals(ids[2], entry.getIntent().getLongExtra("_id", -1));
        // Cycling the lifecycle stands for coming back from the entry screen; the list must still
        // hold all 4 rows afterwards.
        controller.pause().stop().restart().resume();
        Host.idle();
        assertEquals(4, rows(list));

        assertTrue(hasRows(ids[2]));
        // getChildAt needs the list to have laid out its rows. The long press opens a dialog whose
        // item 0 deletes and whose positive button confirms. After that the list, the total games
        // and every per-game table must lose the entry.
        list.getChildAt(2).performLongClick();
        Host.idle();
        shadowOf((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Delete Journal Entry
        Host.idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, rows(list));
        assertEquals("3", text(flipper, R.id.averages_total_games));
        assertFalse(hasRows(ids[2]));
    }

    @Test
    public void deletingATournamentsLastGameEmptiesItsList()
    {
        MyLanePlayLite main = Host.main();
        games();
        Averages averages = (Averages)open(main, R.id.main_stats);
        // Position 2 is Practice, which has a single game.
        select((Spinner)averages.findViewById(R.id.averages_tournament_spinner), 2); // Practice, one game
        Activity flipper = open(averages, R.id.averages_button);
        flipper.findViewById(R.id.avg_list_show_scores).performClick();
        Host.idle();
        ListView list = (ListView)flipper.findViewById(R.id.avg_list);
        assertEquals(1, rows(list));
        list.getChildAt(0).performLongClick();
        Host.idle();
        shadowOf((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Delete Journal Entry
        Host.idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting the only game must leave an empty list along with the toast.
        assertTrue(ShadowToast.showedToast("No entries found..."));
        assertEquals(0, rows(list));
    }

    /** Whether a journal entry still has any per-game rows (frames, pins, multi-pins, calculations). */
    private static boolean hasRows(long id)
    {
        FrameScoreDbAdapter frames = new FrameScoreDbAdapter(app());
        PinsDbAdapter pins = new PinsDbAdapter(app());
        MultiPinDbAdapter multi = new MultiPinDbAdapter(app());
        CalculationsDbAdapter calc = new CalculationsDbAdapter(app());
        frames.open();
        pins.open();
        multi.open();
        calc.open();
        // One cursor per per-game table, all for the same journal id.
        Cursor[] c = { frames.getFrameScoreByJournalId(id), pins.getPinsCursorByJournalId(id),
                       multi.getMultiPinsCursorByJournalId(id), calc.getCalculationsByJournalId(id) };
        int count = 0;
        for(Cursor x : c)
        {
            // Counts are summed, so a single row left in any table makes the result true; each
            // cursor is closed before its adapter.
            count += x.getCount();
            x.close();
        }
        frames.close();
        pins.close();
        multi.close();
        calc.close();
        return count > 0;
    }

    // ---- X3 email averages ----

    @Test
    public void emailAveragesWritesTheFileAndOffersAChooser() throws Exception
    {
        MyLanePlayLite main = Host.main();
        games();
        Averages averages = (Averages)open(main, R.id.main_stats);
        Activity all = open(averages, R.id.averages_button);
        // The file is read right after the click, so it must already be written when clickMenuItem
        // returns.
        shadowOf(all).clickMenuItem(R.id.menu_email_avg);
        String file = new String(Files.readAllBytes(exported(AverageFlipper.AVERAGES_FILE_NAME).toPath()));
        assertTrue(file, file.startsWith("Averages for...\nAll Games Bowled\n\nHigh Game: 220\nLow Game: 150\n"));
        assertTrue(file, file.contains("Average for this filter criteria: 187\n"));
        // Scores are listed in insertion order: 180, 200, 220, then 150.
        assertTrue(file, file.contains("I bowled scores of: \n180\n200\n220\n150\n"));
        Intent send = sent(all);
        assertEquals("My Lane Play Averages", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The EXTRA_STREAM uri must point at the same exported file that was just read.
        assertEquals(exported(AverageFlipper.AVERAGES_FILE_NAME).getPath(),
                     ((android.net.Uri)send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void emailAveragesWithoutACardSendsTheTextAndWithoutGamesOnlyToasts()
    {
        MyLanePlayLite main = Host.main();
        games();
        Averages averages = (Averages)open(main, R.id.main_stats);
        Activity all = open(averages, R.id.averages_button);
        // The card is removed after the screen has opened, so the email sends the averages as
        // EXTRA_TEXT instead of a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(all).clickMenuItem(R.id.menu_email_avg);
        assertTrue(sent(all).getStringExtra(Intent.EXTRA_TEXT).contains("High Game: 220\n"));

        select((Spinner)averages.findViewById(R.id.averages_tournament_spinner), 1);
        averages.findViewById(R.id.averages_all_games_checkbox).performClick();
        ((EditText)averages.findViewById(R.id.averages_from_game)).setText("7");
        ((EditText)averages.findViewById(R.id.averages_to_game)).setText("9");
        // A range of 7 to 9 matches no League game, so the email has nothing to send and only
        // toasts.
        Activity none = open(averages, R.id.averages_button);
        shadowOf(none).clickMenuItem(R.id.menu_email_avg);
        assertEquals("No Averages have been selected to email...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(none).getNextStartedActivity());
    }

    // ---- X5 high games and series ----

    @Test
    public void highGamesAndSeriesOpenTheirEntries() throws Exception
    {
        MyLanePlayLite main = Host.main();
        long[] ids = games();
        ShowHighGames high = (ShowHighGames)open(main, R.id.main_view_high_games);
        ListView games = (ListView)high.findViewById(R.id.highgames_list);
        ListView series = (ListView)high.findViewById(R.id.highseries_list);
        // Both lists fill in the background; await polls until the 4 games and 2 series rows are
        // in.
        await(() -> rows(games) == 4 && rows(series) == 2);
        View top = games.getAdapter().getView(0, null, games);
        assertEquals("220", ((TextView)top.findViewById(R.id.display_high_game_score)).getText().toString());
        games.performItemClick(null, 0, games.getItemIdAtPosition(0));
        // The top high game, 220, is League game 3, so its entry opens with ids[2].
        assertEquals(ids[2], Host.next(high).getIntent().getLongExtra("_id", -1));

        high.findViewById(R.id.show_high_series_button).performClick();
        assertEquals(ShowHighGames.SERIES, ((ViewFlipper)high.findViewById(R.id.high_games_flipper)).getDisplayedChild());
        View best = series.getAdapter().getView(0, null, series);
        // The best series is 180+200+220 = 600 over games 1 to 3. The stored year-month-day date
        // is shown as month-day-year.
        assertEquals("600", ((TextView)best.findViewById(R.id.high_series_seriestotal)).getText().toString());
        assertEquals("Games: 1 - 3 (3)", ((TextView)best.findViewById(R.id.high_series_games)).getText().toString());
        assertEquals("Date: 12-01-2026", ((TextView)best.findViewById(R.id.high_series_date)).getText().toString());
        assertEquals("Bowled In: League", ((TextView)best.findViewById(R.id.high_series_tourny)).getText().toString());
        series.performItemClick(null, 0, 0);
        ViewStatsEntry day = (ViewStatsEntry)Host.next(high);
        // Opening the series lists that day's three League games.
        assertEquals(3, day.getListAdapter().getCount()); // that day's League games
    }

    // ---- X6 filtered stats and their export ----

    @Test
    public void filteredStatsSumTheGamesAndExport() throws Exception
    {
        MyLanePlayLite main = Host.main();
        games();
        Averages averages = (Averages)open(main, R.id.main_stats);
        JournalStatsFilter filter = (JournalStatsFilter)open(averages, R.id.averages_advanced_filter);
        Spinner tourny = (Spinner)filter.findViewById(R.id.journal_stats_filter_tourny);
        // The tournament spinner fills in the background; the wait holds until All, League and
        // Practice are there.
        await(() -> tourny.getCount() == 3);
        select(tourny, 1);
        assertEquals("League", tourny.getSelectedItem());
        StatsFromFilter stats = (StatsFromFilter)open(filter, R.id.journal_stats_filter_search);
        // The stats fill in the background; 12 strike attempts mean the scored game's calculations
        // have arrived.
        await(() -> text(stats, R.id.strikes_att).equals("12"));
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.show_game_breakdown_summary).getVisibility());
        assertEquals("7", text(stats, R.id.strikes_made));
        assertEquals("1", text(stats, R.id.seven_pin_made));
        assertEquals("1", text(stats, R.id._36t_made));
        assertEquals("2", text(stats, R.id._36t_att));
        // The 3-6-10 was left twice and made once, 1 over 2 = 50%.
        assertEquals("50%", text(stats, R.id._36t_percent));

        stats.findViewById(R.id.show_game_breakdown_email).performClick();
        press(DialogInterface.BUTTON_POSITIVE); // CSV
        String csv = new String(Files.readAllBytes(exported(StatsFromFilter.STATS_CSV_FILE_NAME).toPath()));
        // Strikes are 7 of 12, 58.3%, written as 58%.
        assertTrue(csv, csv.contains("PIN,MADE,ATT,Percentage\n") && csv.contains("\n7,1,1,100%\n") && csv.contains("Strikes,7,12,58%\n"));
        assertEquals("My Lane Play Stats", sent(stats).getStringExtra(Intent.EXTRA_SUBJECT));
        // The menu item brings up the same format dialog as the button, and here the neutral
        // button picks text.
        shadowOf(stats).clickMenuItem(R.id.menu_email_stats);
        press(DialogInterface.BUTTON_NEUTRAL); // Text
        String txt = new String(Files.readAllBytes(exported(StatsFromFilter.STATS_FILE_NAME).toPath()));
        assertTrue(txt, txt.contains("(7)   ==>   1 / 1 = 100%\n") && txt.contains("(Strikes)   ==>   7 / 12 = 58%\n"));
        assertNotNull(sent(stats));
    }

    @Test
    public void filterSearchedBeforeItsListsLoadSearchesEverything()
    {
        MyLanePlayLite main = Host.main();
        games();
        Averages averages = (Averages)open(main, R.id.main_stats);
        // The filter's tasks are held, so its lists never load. Both view and search then pass an
        // empty filter string.
        hold();
        JournalStatsFilter filter = (JournalStatsFilter)open(averages, R.id.averages_advanced_filter);
        filter.findViewById(R.id.journal_stats_filter_view).performClick();
        assertEquals("", shadowOf(filter).getNextStartedActivity().getStringExtra("ADVANCED_FILTER_VIEW"));
        filter.findViewById(R.id.journal_stats_filter_search).performClick();
        assertEquals("", shadowOf(filter).getNextStartedActivity().getStringExtra(StatsFromFilter.JOURNAL_ADVANCED_FILTER));
    }

    @Test
    public void filterWithAnUndatedEntryLoadsWithTodaysRange() throws Exception
    {
        MyLanePlayLite main = Host.main();
        games();
        StatsEntry undated = new StatsEntry(); // no date set, as it is stored with none
        undated.setName("Practice");
        undated.setGameNumber(2);
        undated.setScore(170);
        StatsDbAdapter db = new StatsDbAdapter(app());
        db.open();
        db.insertStatsEntry(undated);
        db.close();
        Averages averages = (Averages)open(main, R.id.main_stats);
        List<Runnable> tasks = hold();
        JournalStatsFilter filter = (JournalStatsFilter)open(averages, R.id.averages_advanced_filter);
        // work runs the filter's load on a worker thread; the views stay unchanged until its
        // results are posted and Host.idle runs them.
        work(tasks);
        assertEquals("Begin Date", text(filter, R.id.journal_stats_filter_begin_date)); // the worker leaves the views alone
        Host.idle();
        assertEquals(3, ((Spinner)filter.findViewById(R.id.journal_stats_filter_tourny)).getCount());
        Calendar now = Calendar.getInstance();
        String today = String.format("%02d/%02d/%d", now.get(Calendar.MONTH) + 1,
                                     now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.YEAR));
        // With the undated entry present, both date fields come up with today's date, formatted
        // month/day/year with two-digit month and day.
        assertEquals(today, text(filter, R.id.journal_stats_filter_begin_date));
        assertEquals(today, text(filter, R.id.journal_stats_filter_end_date));
    }

    // ---- X7 spare stats pages and their export, X8 missed spares ----

    private static MultiPinFlipper spareStats() throws Exception
    {
        MyLanePlayLite main = Host.main();
        games();
        MultiPinFlipper spares = (MultiPinFlipper)open(main, R.id.main_spare_stats);
        ListView multi = (ListView)spares.findViewById(R.id.multi_pin_list);
        // The multi-pin page has its one row, 3-6-10, once the background tally is done.
        await(() -> rows(multi) == 1);
        return spares;
    }

    private static String row(ListView list, int position, int id)
    {
        return ((TextView)list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString().trim();
    }

    @Test
    public void spareStatsPagesFromScoredGamesAndTheirExport() throws Exception
    {
        MultiPinFlipper spares = spareStats();
        ViewFlipper pages = (ViewFlipper)spares.findViewById(R.id.multi_pin_flipper);
        ListView multi = (ListView)spares.findViewById(R.id.multi_pin_list);
        // Only 3-6-10 shows on the multi-pin page; the 7-10 goes to splits and the 1-2-4-10 to
        // washouts.
        assertEquals("3~6~10  =>     1/2 = 50.0%", row(multi, 0, R.id.multi_spare_type));

        spares.findViewById(R.id.show_splits_from_multipin_view).performClick();
        assertEquals(1, pages.getDisplayedChild());
        ListView splits = (ListView)spares.findViewById(R.id.splits_list);
        assertEquals("7~10  =>     0/1 = 0.0%", row(splits, 0, R.id.multi_spare_type));
        TextView tenPin = (TextView)splits.getAdapter().getView(0, null, splits).findViewById(R.id.ten_pin_multipin);
        // In a split row the ten pin is drawn in split_color.
        assertEquals(spares.getResources().getColor(R.color.split_color), tenPin.getCurrentTextColor());

        spares.findViewById(R.id.show_washouts_from_splits_view).performClick();
        assertEquals(2, pages.getDisplayedChild());
        ListView washouts = (ListView)spares.findViewById(R.id.washout_pin_list);
        assertEquals("1~2~4~10  =>     1/1 = 100.0%", row(washouts, 0, R.id.multi_spare_type));
        spares.findViewById(R.id.show_multipins_from_washout_view).performClick();
        assertEquals(0, pages.getDisplayedChild());

        shadowOf(spares).clickMenuItem(R.id.menu_email_avg);
        press(DialogInterface.BUTTON_POSITIVE); // CSV
        String csv = new String(Files.readAllBytes(exported(MultiPinFlipper.MULTIPIN_CSV_FILE_NAME).toPath()));
        // The CSV holds the three sections in page order, each followed by a blank line.
        assertEquals("All Multi Pin Spares\n\nPINS,MADE,ATTEMPTED,PERCENT\nMULTI-PINS\n3~6~10,1,2,50.0%\n"
                     + "\nSPLITS\n7~10,0,1,0.0%\n\nWASHOUTS\n1~2~4~10,1,1,100.0%\n", csv);
        assertEquals("My Lane Play Pin Combos", sent(spares).getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(spares).clickMenuItem(R.id.menu_email_avg);
        press(DialogInterface.BUTTON_NEUTRAL); // Text
        String txt = new String(Files.readAllBytes(exported(MultiPinFlipper.MULTIPIN_TXT_FILE_NAME).toPath()));
        assertTrue(txt, txt.contains("MULTI-PINS\n3~6~10  =>     1/2 = 50.0%\n"));
        assertNotNull(sent(spares));
    }

    @Test
    public void missedSparesFromARowShowWhatWasLeft() throws Exception
    {
        MultiPinFlipper spares = spareStats();
        ListView multi = (ListView)spares.findViewById(R.id.multi_pin_list);
        // Opens the missed spares of the 3-6-10 row.
        multi.performItemClick(null, 0, 0);
        MissedSparesListView missed = (MissedSparesListView)Host.next(spares);
        assertEquals("3-6-10\t\t1/2 = 50.0%", text(missed, R.id.missed_spare_list_spare_type).trim());
        int green = missed.getResources().getColor(R.color.green);
        assertEquals(green, ((TextView)missed.findViewById(R.id.six_pin_miss_spare)).getCurrentTextColor());
        ListView list = missed.getListView();
        await(() -> rows(list) == 1);
        assertEquals("6", row(list, 0, R.id.missed_spare_row_spare));
        // The single miss left the 6 pin, so that pin is listed once at 1/1; the percentage text
        // is expected exactly as written, "100.%".
        assertEquals("1/1 = 100.%", row(list, 0, R.id.missed_spare_numbers));

        spares.findViewById(R.id.show_washouts_from_multipin_view).performClick();
        ListView washouts = (ListView)spares.findViewById(R.id.washout_pin_list);
        // The washout was made 1 of 1, so there is nothing to list and only a toast shows.
        washouts.performItemClick(null, 0, 0); // 1/1: nothing was missed
        assertEquals("You've made 100% of these spare attempts, no misses to report", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(spares).getNextStartedActivity());
    }

    @Test
    public void spareStatsEmailWaitsForTheTally() throws Exception
    {
        MyLanePlayLite main = Host.main();
        games();
        List<Runnable> tasks = hold();
        MultiPinFlipper spares = (MultiPinFlipper)open(main, R.id.main_spare_stats);
        // Remembered so an identity check can show that the menu click opened no new format dialog
        // while the tally is held.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(spares).clickMenuItem(R.id.menu_email_avg);
        assertTrue("no format to choose while the tally runs", before == ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(spares).getNextStartedActivity());

        // Once the held tally runs and Host.idle delivers its result, the same menu item offers
        // the formats and writes the CSV.
        work(tasks);
        Host.idle();
        shadowOf(spares).clickMenuItem(R.id.menu_email_avg);
        press(DialogInterface.BUTTON_POSITIVE); // CSV
        String csv = new String(Files.readAllBytes(exported(MultiPinFlipper.MULTIPIN_CSV_FILE_NAME).toPath()));
        assertTrue(csv, csv.contains("MULTI-PINS\n3~6~10,1,2,50.0%\n"));
    }

    // ---- X9 averages help ----

    @Test
    public void averagesHelpOpensTopicOne()
    {
        Averages averages = (Averages)open(Host.main(), R.id.main_stats);
        shadowOf(averages).clickMenuItem(R.id.menu_avg_help);
        // Averages help must open the Help screen with HELP_SCREEN set to 1.
        Intent help = shadowOf(averages).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        assertEquals(1, help.getIntExtra("HELP_SCREEN", -1));
    }
}
