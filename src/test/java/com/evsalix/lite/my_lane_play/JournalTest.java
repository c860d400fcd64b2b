/*
 * Drives the tournament/league and journal screens end to end under Robolectric. Each test starts
 * from the main screen, follows the activities that each click launches, and checks the resulting
 * toasts, dialogs, list rows and database rows. Test data is built through the same forms a user
 * would use, via addTournament and addGame. The database adapters are used directly only to plant
 * child rows (addStats), to count them (statsRows) and, in one test, to remove a tournament. The
 * click, confirm, longPress, pickDate and select helpers call Host.idle after acting, so the next
 * assertion sees the toast or screen that the action produced. A fresh database already holds one
 * tournament, Practice, which is included in every list total and is the form's default choice.
 */
package com.evsalix.lite.my_lane_play;

import static com.evsalix.lite.my_lane_play.Host.await;
import static com.evsalix.lite.my_lane_play.Host.count;
import static com.evsalix.lite.my_lane_play.Host.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Tournaments/leagues (T1-T8) and journal entries (J1-J5, J8, J9), each started from the main
 * screen and run through the screens the program opens.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalTest
{
    // ---- T1 to T8: tournaments and leagues ----

    @Test
    public void t1ListShowsTournamentsAndTotal()
    {
        // On a fresh database the list already reports one record, the built-in Practice
        // tournament.
        ViewTournaments list = tournaments();
        assertEquals("Total Records: 1", text(list, R.id.view_tournaments_total_text));
        assertEquals("Practice", rowText(list, 0, R.id.help_list_row_name));
    }

    @Test
    public void t2AddRefusesEmptyAndTakenNamesThenSaves()
    {
        ViewTournaments list = tournaments();
        click(list, R.id.view_tournament_add_new);
        Activity add = Host.next(list);

        // Saving with the name field untouched hits the empty-name check before anything else.
        click(add, R.id.add_tourny_save);
        assertEquals("Please enter a name before saving...", ShadowToast.getTextOfLatestToast());
        // Lower-case "practice" is refused as a duplicate of Practice, so the taken-name check
        // ignores case.
        type(add, R.id.add_tourny_name, "practice");
        click(add, R.id.add_tourny_save);
        assertEquals("A tournament/league with that name already exists...", ShadowToast.getTextOfLatestToast());

        type(add, R.id.add_tourny_name, "League");
        click(add, R.id.add_tourny_save);
        assertEquals("League Added!", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the add form and opens the tab view, where the list now
        // counts Practice plus League.
        assertTrue(add.isFinishing());
        ViewTournaments back = (ViewTournaments)Host.tab(Host.next(add));
        assertEquals("Total Records: 2", text(back, R.id.view_tournaments_total_text));
    }

    @Test
    public void t3TapShowsTotals()
    {
        // Both games go to the form's preselected tournament, Practice: pinfall 200 + 150 = 350,
        // average 350 / 2 = 175.0, high 200, low 150.
        addGame(null, 200);
        addGame(null, 150);
        Activity show = showTournament(tournaments(), 0);
        assertEquals("Practice", text(show, R.id.show_tourny_data_name));
        assertEquals("2", text(show, R.id.show_tourny_num_games));
        assertEquals("350", text(show, R.id.show_tourny_pinfall));
        assertEquals("175.0", text(show, R.id.show_tourny_avg));
        assertEquals("200", text(show, R.id.show_tourny_high_game));
        assertEquals("150", text(show, R.id.show_tourny_low_game));
    }

    @Test
    public void t4RenameRefusesSameAndTakenNamesAndRenamesItsGames()
    {
        addTournament("League");
        addGame("Practice", 190);
        // With League added, Practice is listed second, so row 1 is the tournament being edited.
        Activity show = showTournament(tournaments(), 1);
        click(show, R.id.show_tourny_edit);
        Activity edit = Host.next(show);
        assertEquals("Practice", text(edit, R.id.edit_tourny_name));

        // This name differs from League only in case, yet it is refused as taken and the edit
        // screen stays open.
        type(edit, R.id.edit_tourny_name, "league");
        click(edit, R.id.edit_tourny_save);
        assertEquals("A Tournament or League named league already exists in the database...",
                ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.edit_tourny_name, "Sunday");
        click(edit, R.id.edit_tourny_save);
        assertTrue(edit.isFinishing());
        // Relaunching the show screen from its first intent re-reads the record: it shows the new
        // name, and its one game moved with the rename.
        Activity again = Host.start(show.getIntent());
        assertEquals("Sunday", text(again, R.id.show_tourny_data_name));
        assertEquals("1", text(again, R.id.show_tourny_num_games));
        click(again, R.id.show_tourny_edit);
        // Saving the name unchanged is refused with its own message, and the game count is
        // untouched.
        click(Host.next(again), R.id.edit_tourny_save);
        assertEquals("Tournament/League name is exactly the same...", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(again, R.id.show_tourny_num_games));
    }

    @Test
    public void t5DeleteRemovesTournamentAndAllItsGamesRows()
    {
        addTournament("League");
        // kept belongs to League and gone to Practice. addStats gives each four child rows, so
        // statsRows counts 1 journal row + 4 = 5 per game.
        long kept = addGame("League", 160);
        long gone = addGame("Practice", 170);
        addStats(kept);
        addStats(gone);

        // Row 1 is Practice, the tournament that is deleted here together with the game gone.
        Activity show = showTournament(tournaments(), 1);
        click(show, R.id.show_tourny_delete);
        confirm();
        // The toast and the row counts are only final once the show screen finishes, so the test
        // polls for that before asserting.
        await(show::isFinishing);
        assertEquals("Successfully Removed all Tournament/League games", ShadowToast.getTextOfLatestToast());

        // gone loses its journal row and all four child rows (0), while kept still has 1 + 4 = 5.
        assertEquals(0, statsRows(gone));
        assertEquals(5, statsRows(kept));
        assertEquals("Total Records: 1", text(Host.tab(Host.next(show)), R.id.view_tournaments_total_text));
        // The journal now lists only League's game, 1 of 1.
        assertEquals("TOTAL RECORDS SHOWN:  1/1", text(journal(), R.id.view_stats_total_text));
    }

    @Test
    public void t5LongPressDeleteAlsoRemovesItsGames()
    {
        addTournament("League");
        long kept = addGame("League", 160);
        long gone = addGame("Practice", 170);
        addStats(kept);
        addStats(gone);

        ViewTournaments list = tournaments();
        // Long-presses row 1 (Practice) and takes context item 0, the delete action.
        longPress(list, 1, 0);
        confirm();
        // Waits until the long-press delete reports success; its toast text differs from the show
        // screen's delete toast.
        await(() -> "Successfully removed games".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, statsRows(gone));
        assertEquals(5, statsRows(kept));
        assertEquals("Total Records: 1", text(list, R.id.view_tournaments_total_text));
    }

    @Test
    public void t6GetGamesListsOnlyItsGames()
    {
        addTournament("League");
        addGame("League", 160);
        addGame("Practice", 170);
        Activity show = showTournament(tournaments(), 1);
        click(show, R.id.show_tourny_get_games);
        ListActivity games = (ListActivity)Host.next(show);
        // Only Practice's game is listed, so the count reads 1 shown out of 2 in the journal.
        assertEquals("TOTAL RECORDS SHOWN:  1/2", text(games, R.id.view_stats_total_text));
        assertEquals("Practice", rowText(games, 0, R.id.stats_table_row_name));
    }

    @Test
    public void t7GamesByDateListsSeriesAndTapListsThatDay()
    {
        // Months are zero-based, as in DatePicker: 2 means March, so these games fall on March 5,
        // 5 and 6.
        addGame("Practice", 95, 2024, 2, 5);
        addGame("Practice", 100, 2024, 2, 5);
        addGame("Practice", 120, 2024, 2, 6);
        MyLanePlayLite main = Host.main();
        click(main, R.id.main_view_games_bowled);
        ListActivity dates = (ListActivity)Host.next(main);
        await(() -> dates.getListView().getAdapter() != null);

        // Two dates give two rows. Row 1 is March 5, so the newer date comes first; its series is
        // 95 + 100 = 195 and its average 195 / 2 = 97.5.
        assertEquals(2, dates.getListView().getAdapter().getCount());
        assertEquals("Series: 195", rowText(dates, 1, R.id.show_dates_bowled_series));
        assertEquals("Avg:  97.5", rowText(dates, 1, R.id.show_dates_bowled_avg));
        assertEquals("Bowled In: Practice", rowText(dates, 1, R.id.show_dates_bowled_tourny));
        // Tapping March 5 lists that day's two games out of the three in the journal.
        dates.getListView().performItemClick(null, 1, 0);
        ListActivity day = (ListActivity)Host.next(dates);
        assertEquals("TOTAL RECORDS SHOWN:  2/3", text(day, R.id.view_stats_total_text));
    }

    @Test
    public void t7ListLongPressAndTotalsOpenGamesByDate()
    {
        ViewTournaments list = tournaments();
        click(list, R.id.view_tournament_show_series);
        // The list's series button passes no tournament name, so the extra is null.
        assertNull(Host.next(list).getIntent().getStringExtra(ShowGamesByDateBowled.GAMES_BY_DATE_FOR_TOURNY));
        // Context item 1 on the Practice row, like the show screen's series button below, passes
        // Practice as the tournament to filter by.
        longPress(list, 0, 1);
        assertEquals("Practice", Host.next(list).getIntent().getStringExtra(ShowGamesByDateBowled.GAMES_BY_DATE_FOR_TOURNY));
        Activity show = showTournament(list, 0);
        click(show, R.id.show_tourny_series);
        assertEquals("Practice", Host.next(show).getIntent().getStringExtra(ShowGamesByDateBowled.GAMES_BY_DATE_FOR_TOURNY));
    }

    @Test
    public void t8AddGameOpensTheFormWithItChosen()
    {
        addTournament("League");
        addGame("Practice", 150);
        Activity show = showTournament(tournaments(), 1);
        click(show, R.id.show_tourny_add_game);
        Activity add = Host.next(show);
        assertEquals("Practice", ((Spinner)add.findViewById(R.id.bowling_alley_text)).getSelectedItem());
        // Practice already has one game, so the form proposes game number 2.
        assertEquals("2", text(add, R.id.add_game_number_text));

        // The show screen's menu add item opens the same form with Practice preselected.
        shadowOf(show).clickMenuItem(R.id.menu_view_add);
        Activity fromMenu = Host.next(show);
        assertEquals("Practice", ((Spinner)fromMenu.findViewById(R.id.bowling_alley_text)).getSelectedItem());
    }

    // ---- J1 to J5, J8, J9: journal entries ----

    @Test
    public void j1GoBowlingListsEntriesAndTotal()
    {
        addGame(null, 180);
        addGame(null, 210);
        ListActivity list = journal();
        assertEquals("TOTAL RECORDS SHOWN:  2/2", text(list, R.id.view_stats_total_text));
        // Row 0 is the second save, so the newest entries are listed first; it was numbered game 2
        // without the number being typed.
        assertEquals("Practice", rowText(list, 0, R.id.stats_table_row_name));
        assertEquals("2", rowText(list, 0, R.id.stats_table_row_game));
        assertEquals("210", rowText(list, 0, R.id.stats_table_row_score));
    }

    @Test
    public void j2AddTogglesOptionsPicksDateAndSaves()
    {
        ListActivity list = journal();
        click(list, R.id.view_stats_add);
        Activity add = Host.next(list);
        View notes = add.findViewById(R.id.add_notes_text);
        // Notes start hidden; the options button shows them and relabels itself Hide Options, and
        // a second press hides them again.
        assertEquals(View.INVISIBLE, notes.getVisibility());
        click(add, R.id.add_score_options_button);
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals("Hide Options", text(add, R.id.add_score_options_button));
        click(add, R.id.add_score_options_button);
        assertEquals(View.INVISIBLE, notes.getVisibility());

        // A blank game number is refused with its own toast before the date and score are set.
        type(add, R.id.add_game_number_text, "");
        click(add, R.id.save_stats_button);
        assertEquals("Must enter a game number before saving", ShadowToast.getTextOfLatestToast());

        // Month 2 is March. The form's button shows 03-05-2024 (MM-dd-yyyy), while the show screen
        // later reads 2024-03-05.
        pickDate(add, 2024, 2, 5);
        assertEquals("03-05-2024", text(add, R.id.date_button));
        type(add, R.id.add_game_number_text, "1");
        type(add, R.id.add_score_text, "180");
        click(add, R.id.save_stats_button);
        assertEquals("Journal Entry Saved!", ShadowToast.getTextOfLatestToast());
        // After saving, the form starts the tab view with TAB_DISPLAY 1 rather than returning to
        // the journal list.
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(MyLanePlayTabView.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("TAB_DISPLAY", -1));

        Activity show = showEntry(journal(), 0);
        assertEquals("2024-03-05", text(show, R.id.show_stats_date_text));
        assertEquals("180", text(show, R.id.show_score_text));
    }

    @Test
    public void j2SeventhEntryShowsJournalCapacityReached()
    {
        // Six entries fill the journal. The seventh save raises the capacity dialog and stores
        // nothing, so the count stays 6/6.
        for(int i = 0; i < 6; i++) addGame(null, 100 + i);
        ListActivity list = journal();
        click(list, R.id.view_stats_add);
        Activity add = Host.next(list);
        click(add, R.id.save_stats_button);
        assertEquals("Journal Capacity Reached", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("TOTAL RECORDS SHOWN:  6/6", text(journal(), R.id.view_stats_total_text));
    }

    @Test
    public void j2WithNoTournamentAsksForOneAndReturnsToTheForm()
    {
        // Deletes the only tournament, Practice, directly through the adapter while the journal
        // list is open, so the add form then finds none.
        TournamentDbAdapter db = new TournamentDbAdapter(RuntimeEnvironment.getApplication());
        ListActivity list = journal();
        db.open();
        Cursor c = db.getAllTournaments();
        c.moveToFirst();
        db.removeTournament(c.getLong(0));
        c.close();
        db.close();

        click(list, R.id.view_stats_add);
        Activity add = Host.next(list);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Tournaments/Leagues Found", shadowOf(dialog).getTitle());
        // With no tournament the name check fails first; blanking the game number as well gives
        // the combined message.
        click(add, R.id.save_stats_button);
        assertEquals("Must enter a valid name before saving", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_game_number_text, "");
        click(add, R.id.save_stats_button);
        assertEquals("Must enter a valid name and game number before saving", ShadowToast.getTextOfLatestToast());

        // The dialog's positive button opens the add-tournament form with CALLBACK set to
        // AddStatsEntry. Saving there reopens the entry form with the new League selected.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Activity tourny = Host.next(add);
        assertEquals("AddStatsEntry", tourny.getIntent().getStringExtra("CALLBACK"));
        type(tourny, R.id.add_tourny_name, "League");
        click(tourny, R.id.add_tourny_save);
        Activity form = Host.next(tourny);
        assertTrue(form instanceof AddStatsEntry);
        assertEquals("League", ((Spinner)form.findViewById(R.id.bowling_alley_text)).getSelectedItem());
    }

    @Test
    public void j3TapShowsTheEntry()
    {
        addGame(null, 201);
        Activity show = showEntry(journal(), 0);
        assertEquals("Practice", text(show, R.id.show_stats_bowling_alley_text));
        assertEquals("1", text(show, R.id.show_game_number_text));
        assertEquals("201", text(show, R.id.show_score_text));
        // The entry was saved without choosing a lane surface, so Wood is the form's default.
        assertEquals("Wood", text(show, R.id.show_stats_lane_surface_text));
    }

    @Test
    public void j4EditUpdatesAndListsThatTournament()
    {
        // Dated March 5, 2024 (month 2 is zero-based), so the date can be checked after the edit.
        addGame(null, 150, 2024, 2, 5);
        Activity show = showEntry(journal(), 0);
        click(show, R.id.show_entry_edit);
        Activity edit = Host.next(show);
        assertEquals("150", text(edit, R.id.edit_score_text));
        type(edit, R.id.edit_score_text, "222");
        // Updating opens the journal list filtered by name~Practice, the same key~value filter
        // form that statsRows uses with _id~.
        click(edit, R.id.update_stats_button);
        assertEquals("Stats Entry Updated!", ShadowToast.getTextOfLatestToast());
        ListActivity list = (ListActivity)Host.next(edit);
        assertEquals("name~Practice", list.getIntent().getStringExtra(ViewStatsEntry.ADVANCED_FILTER));
        assertEquals("222", rowText(list, 0, R.id.stats_table_row_score));
        // The edit keeps the entry's date unchanged.
        assertEquals("2024-03-05", text(showEntry(list, 0), R.id.show_stats_date_text));
    }

    @Test
    public void j5DeleteRemovesTheEntryAndItsChildRows()
    {
        long kept = addGame(null, 150);
        long gone = addGame(null, 160);
        addStats(kept);
        addStats(gone);
        // Newest first, so row 0 is gone, the entry deleted here.
        Activity show = showEntry(journal(), 0);
        click(show, R.id.show_entry_delete);
        confirm();
        assertEquals(0, statsRows(gone));
        assertEquals(5, statsRows(kept));
        // After the delete, the show screen opens the journal list, which now holds only kept.
        ListActivity list = (ListActivity)Host.next(show);
        assertEquals("TOTAL RECORDS SHOWN:  1/1", text(list, R.id.view_stats_total_text));
    }

    @Test
    public void j5LongPressDeleteRemovesTheEntryAndItsChildRows()
    {
        long kept = addGame(null, 150);
        long gone = addGame(null, 160);
        addStats(kept);
        addStats(gone);
        ListActivity list = journal();
        // Row 0 is gone; context item 0 deletes it.
        longPress(list, 0, 0);
        confirm();
        assertEquals("Successfully Removed Journal Entry", ShadowToast.getTextOfLatestToast());
        assertEquals(0, statsRows(gone));
        assertEquals(5, statsRows(kept));
        assertEquals("TOTAL RECORDS SHOWN:  1/1", text(list, R.id.view_stats_total_text));
    }

    @Test
    public void j8FilterViewListsTheMatchingEntries()
    {
        addTournament("League");
        addGame("League", 160);
        addGame("Practice", 170);
        // Two of the three games are League's. Newest first, the filtered view's row 0 is the 180
        // game.
        addGame("League", 180);
        ListActivity list = journal();
        click(list, R.id.view_stats_filter);
        Activity filter = Host.next(list);
        Spinner tourny = (Spinner)filter.findViewById(R.id.journal_stats_filter_tourny);
        // The tournament spinner's adapter is not set at once, so wait for it before selecting.
        await(() -> tourny.getAdapter() != null);
        select(tourny, "League");
        click(filter, R.id.journal_stats_filter_view);
        ListActivity view = (ListActivity)Host.next(filter);
        assertEquals("TOTAL RECORDS SHOWN:  2/3", text(view, R.id.view_stats_total_text));
        assertEquals("180", rowText(view, 0, R.id.stats_table_row_score));
    }

    @Test
    public void j8FilterByDateRange()
    {
        addGame(null, 150, 2024, 2, 5);
        addGame(null, 160, 2024, 2, 6);
        addGame(null, 170, 2024, 2, 7);
        ListActivity list = journal();
        click(list, R.id.view_stats_filter);
        Activity filter = Host.next(list);
        await(() -> ((Spinner)filter.findViewById(R.id.journal_stats_filter_tourny)).getAdapter() != null);
        // The date fields start at the earliest and latest entry dates, March 5 and March 7, shown
        // as MM/dd/yyyy.
        assertEquals("03/05/2024", text(filter, R.id.journal_stats_filter_begin_date));
        assertEquals("03/07/2024", text(filter, R.id.journal_stats_filter_end_date));
        click(filter, R.id.journal_stats_filter_begin_date);
        DatePickerDialog picker = (DatePickerDialog)ShadowDialog.getLatestDialog();
        // Moving the begin date to March 6 keeps 160 and 170: 2 of 3, with the newer 170 first.
        picker.updateDate(2024, 2, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        click(filter, R.id.journal_stats_filter_view);
        ListActivity view = (ListActivity)Host.next(filter);
        assertEquals("TOTAL RECORDS SHOWN:  2/3", text(view, R.id.view_stats_total_text));
        assertEquals("170", rowText(view, 0, R.id.stats_table_row_score));
    }

    @Test
    public void j9MenuHelpOpensNewEntryHelpTopic()
    {
        ListActivity list = journal();
        click(list, R.id.view_stats_add);
        Activity add = Host.next(list);
        shadowOf(add).clickMenuItem(R.id.menu_new_journal_help);
        Intent help = shadowOf(add).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        // Help from the new-entry form opens help screen number 3.
        assertEquals(3, help.getIntExtra(Help.HELP_SCREEN, -1));
    }

    // ---- helpers ----

    /** Main -> Tournaments -> the tab view's tab 1. */
    private static ViewTournaments tournaments()
    {
        MyLanePlayLite main = Host.main();
        click(main, R.id.main_journals);
        return (ViewTournaments)Host.tab(Host.next(main));
    }

    /** Main -> Go bowling. */
    private static ListActivity journal()
    {
        MyLanePlayLite main = Host.main();
        click(main, R.id.main_bowling);
        return (ListActivity)Host.next(main);
    }

    /**
     * Adds a tournament through the form without checking its toast, so callers pass names that
     * are not yet taken.
     */
    private static void addTournament(String name)
    {
        ViewTournaments list = tournaments();
        click(list, R.id.view_tournament_add_new);
        Activity add = Host.next(list);
        type(add, R.id.add_tourny_name, name);
        click(add, R.id.add_tourny_save);
    }

    private static long addGame(String tourny, int score)
    {
        // A year of 0 tells the longer overload to keep the form's default date.
        return addGame(tourny, score, 0, 0, 0);
    }

    /** Go bowling -> Add -> the form with tournament, score (and date when year > 0) -> Save; returns the new id. */
    private static long addGame(String tourny, int score, int year, int month, int day)
    {
        ListActivity list = journal();
        click(list, R.id.view_stats_add);
        Activity add = Host.next(list);
        // A null tournament keeps the form's preselected one, Practice.
        if(tourny != null) select((Spinner)add.findViewById(R.id.bowling_alley_text), tourny);
        if(year > 0) pickDate(add, year, month, day);
        // Only the score is typed; the game number is the one the form proposes.
        type(add, R.id.add_score_text, String.valueOf(score));
        click(add, R.id.save_stats_button);
        assertEquals("Journal Entry Saved!", ShadowToast.getTextOfLatestToast());
        StatsDbAdapter db = new StatsDbAdapter(RuntimeEnvironment.getApplication());
        db.OpenReadOnlyDb();
        // An empty filter lists every entry. Its first row is taken as the entry just saved, which
        // relies on newest-first order.
        Cursor c = db.getCursorJournalFilter("");
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        db.close();
        return id;
    }

    /** Pins, multi-pin, calculation and frame rows for a game, through the adapters' own inserts. */
    private static void addStats(long journalId)
    {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Twelve blank frames and twelve scores of "9". Each adapter's insert adds one row, so a
        // game gains four child rows and statsRows reports 5.
        Frame[] frames = new Frame[12];
        String[] scores = new String[12];
        for(int i = 0; i < 12; i++) { frames[i] = new Frame(); scores[i] = "9"; }
        PinsDbAdapter pins = new PinsDbAdapter(ctx);
        pins.open();
        // The pins and multi-pin adapters take the journal id as a string before inserting;
        // calculations take it as a long, and frame scores take it as an argument.
        pins.setJournalId(String.valueOf(journalId));
        pins.insertPins(frames);
        pins.close();
        MultiPinDbAdapter multi = new MultiPinDbAdapter(ctx);
        multi.open();
        multi.setJournalId(String.valueOf(journalId));
        multi.insertMultiPins(frames);
        multi.close();
        CalculationsDbAdapter calc = new CalculationsDbAdapter(ctx);
        calc.open();
        calc.setJournalId(journalId);
        calc.insertCalculation(new Calculations());
        calc.close();
        FrameScoreDbAdapter frame = new FrameScoreDbAdapter(ctx);
        frame.open();
        frame.insertFrameData(journalId, scores);
        frame.close();
    }

    /** The journal row plus its pins, multi-pin, calculation and frame rows. */
    private static int statsRows(long journalId)
    {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        StatsDbAdapter stats = new StatsDbAdapter(ctx);
        PinsDbAdapter pins = new PinsDbAdapter(ctx);
        MultiPinDbAdapter multi = new MultiPinDbAdapter(ctx);
        CalculationsDbAdapter calc = new CalculationsDbAdapter(ctx);
        FrameScoreDbAdapter frame = new FrameScoreDbAdapter(ctx);
        stats.OpenReadOnlyDb();
        pins.OpenReadOnlyDb();
        multi.OpenReadOnlyDb();
        calc.OpenReadOnlyDb();
        frame.OpenReadOnlyDb();
        // The journal query uses the _id~ filter to match this one entry; each other adapter is
        // queried by journal id.
        int n = count(stats.getCursorJournalFilter("_id~" + journalId))
                + count(pins.getPinsCursorByJournalId(journalId))
                + count(multi.getMultiPinsCursorByJournalId(journalId))
                + count(calc.getCalculationsByJournalId(journalId))
                + count(frame.getFrameScoreByJournalId(journalId));
        stats.close();
        pins.close();
        multi.close();
        calc.close();
        frame.close();
        return n;
    }


    private static Activity showTournament(ViewTournaments list, int row)
    {
        // Passes the adapter's id for the row, as a real tap would, so the screen that opens gets
        // that record.
        list.getListView().performItemClick(null, row, list.getListAdapter().getItemId(row));
        return Host.next(list);
    }

    private static Activity showEntry(ListActivity list, int row)
    {
        list.getListView().performItemClick(null, row, list.getListAdapter().getItemId(row));
        return Host.next(list);
    }

    private static void pickDate(Activity form, int year, int month, int day)
    {
        // The add form and the edit form use different date-button ids.
        click(form, form instanceof AddStatsEntry ? R.id.date_button : R.id.edit_date_button);
        DatePickerDialog picker = (DatePickerDialog)ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePickerDialog expects.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private static void select(Spinner spinner, String item)
    {
        // Selects the item whose label matches; if none matches, the assert below fails.
        for(int i = 0; i < spinner.getCount(); i++)
            if(item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        Host.idle();
        assertEquals(item, spinner.getSelectedItem());
    }

    /** Long-press a list row, then pick a context menu item. */
    private static void longPress(ListActivity list, int row, int item)
    {
        ListView lv = list.getListView();
        // The context menu is then read back as the latest alert dialog, and the item is picked
        // there by its position.
        lv.showContextMenuForChild(lv.getChildAt(row));
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, 0);
        Host.idle();
    }

    private static void confirm()
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /** Waits for background (AsyncTask) work, running the main looper meanwhile. */

    private static String rowText(ListActivity list, int row, int id)
    {
        ListView lv = list.getListView();
        ListAdapter adapter = lv.getAdapter();
        // Builds the row's view fresh from the adapter, so the result does not depend on which
        // children the ListView has laid out.
        return ((TextView)adapter.getView(row, null, lv).findViewById(id)).getText().toString();
    }


    /**
     * Sets the text without idling; the click that follows does that.
     */
    private static void type(Activity a, int id, String s)
    {
        ((EditText)a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id)
    {
        a.findViewById(id).performClick();
        Host.idle();
    }
}
