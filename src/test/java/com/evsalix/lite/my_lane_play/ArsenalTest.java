/*
 * Robolectric tests that walk the arsenal screens from the main screen. Each hop goes through
 * Host.next, which starts the activity that the previous click asked for, so every click that
 * changes screen must be followed by exactly one Host.next. Balls and journal entries are seeded
 * straight through BowlingBallDbAdapter and StatsDbAdapter. Results are checked in two ways: on
 * screen text and toasts, and by reading rows back through the same adapters. Each helper opens
 * and closes its own adapter, and the tests seed rows before they open ViewArsenal.
 */
package com.evsalix.lite.my_lane_play;

import static com.evsalix.lite.my_lane_play.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The arsenal jobs (A1 to A6, A8), each started from the main screen's Arsenal button.
 */
@RunWith(RobolectricTestRunner.class)
public class ArsenalTest
{
    /** A1: Add -> AddBall, a typed company under "Add New", Save -> stored, toast, arsenal list. */
    @Test
    public void addBall()
    {
        // arsenalTab yields the BallManager screen that the tab view starts on tab 0; Add queues
        // AddBall, which Host.next then starts.
        Activity manager = arsenalTab();
        manager.findViewById(R.id.ball_manager_add).performClick();
        Activity add = Host.next(manager);
        type(add, R.id.ball_name_text, "Orbit");
        type(add, R.id.ball_weight_text, "15");
        // As the assertion below shows, type position 1 is Particle and purpose position 1 is
        // Spare; company position 11 is the Add New entry, whose typed text is saved as the
        // company.
        choose(add, R.id.ball_type_spinner, 1);
        choose(add, R.id.ball_purpose_spinner, 1);
        choose(add, R.id.ball_company_spinner, 11);
        type(add, R.id.add_ball_new_manuf, "Acme");
        add.findViewById(R.id.save_button).performClick();

        // The toast is read before Host.next, because starting the arsenal view shows no toast of
        // its own.
        assertEquals("Ball Added To Arsenal!", ShadowToast.getTextOfLatestToast());
        Activity view = Host.next(add);
        assertEquals("TOTAL RECORDS SHOWN:  1/1", text(view, R.id.view_arsenal_total_text));
        // Columns 1, 2, 3, 11 and 12 of the arsenal cursor hold name, type, weight, purpose and
        // company, in that order, per this expected string.
        assertEquals("Orbit|Particle|15|Spare|Acme", ball(1, 2, 3, 11, 12));
        // the typed company is offered on the next new ball
        view.findViewById(R.id.view_arsenal_add_ball).performClick();
        // A fresh AddBall must now list the stored company: it appears at position 12, just past
        // the Add New entry at 11.
        Spinner companies = (Spinner)Host.next(view).findViewById(R.id.ball_company_spinner);
        assertEquals("Acme", companies.getItemAtPosition(12));
    }

    /** A1 rules: empty name, same name and purpose, and the Lite limit of 3 balls. */
    @Test
    public void addBallRefusals()
    {
        Activity manager = arsenalTab();
        insert("Orbit", "Reactive Resin", "Strike");
        manager.findViewById(R.id.ball_manager_add).performClick();
        Activity add = Host.next(manager);
        // Save with the name field still empty.
        add.findViewById(R.id.save_button).performClick();
        assertEquals("Must enter a Ball Name before saving", ShadowToast.getTextOfLatestToast());

        // The lowercase name still matches the stored "Orbit" with the default purpose Strike, so
        // the duplicate check ignores case and nothing is inserted.
        type(add, R.id.ball_name_text, "orbit");
        add.findViewById(R.id.save_button).performClick();
        assertEquals("Name: orbit\nPurpose: Strike\n\nalready exists in database", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count());

        // These two rows bring the arsenal to three, the Lite limit, so the next save opens the
        // capacity dialog instead of inserting.
        insert("Spare Me", "Polyester", "Spare");
        insert("Hook", "Particle", "Heavy Oil");
        type(add, R.id.ball_name_text, "Fourth");
        add.findViewById(R.id.save_button).performClick();
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ball Capacity Reached", shadowOf(dialog).getTitle().toString());
        // The dialog's negative button leads on to the arsenal view. Host.idle runs the queued
        // click work so that the view's intent is recorded before Host.next.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals("TOTAL RECORDS SHOWN:  3/3", text(Host.next(add), R.id.view_arsenal_total_text));
    }

    /** A2: Show -> ViewArsenal: name/purpose/type rows sorted by name and the total. */
    @Test
    public void listArsenal()
    {
        Activity manager = arsenalTab();
        insert("Zeta", "Urethane", "Dry Lanes");
        insert("Alpha", "Particle", "Strike");
        manager.findViewById(R.id.ball_manager_show).performClick();
        // The cast is needed for getListView; the rows are read from the list's laid-out children.
        ViewArsenal view = (ViewArsenal)Host.next(manager);

        assertEquals("TOTAL RECORDS SHOWN:  2/2", text(view, R.id.view_arsenal_total_text));
        ListView list = view.getListView();
        assertEquals(2, list.getChildCount());
        // Alpha comes first although it was inserted second, so the list is sorted by name, not by
        // insertion.
        assertEquals("Alpha|Strike|Particle", row(list, 0));
        assertEquals("Zeta|Dry Lanes|Urethane", row(list, 1));
    }

    /** A3: Filter (button, then menu) -> BallFilter -> filtered list; no match -> toast and all. */
    @Test
    public void filterArsenal()
    {
        insert("Orbit", "Reactive Resin", "Strike");
        insert("Spare Me", "Polyester", "Spare");
        insert("Plastic Strike", "Polyester", "Strike");
        ViewArsenal view = viewArsenal();

        view.findViewById(R.id.view_arsenal_filter).performClick();
        Activity filter = Host.next(view);
        // Type position 4 and purpose position 1 resolve to Polyester and Strike, as the expected
        // row shows. Only "Plastic Strike" has both: "Spare Me" fails on purpose and "Orbit" fails
        // on type.
        choose(filter, R.id.ball_type_filter, 4);
        choose(filter, R.id.ball_purpose_filter, 1);
        filter.findViewById(R.id.filter_button).performClick();
        view = (ViewArsenal)Host.next(filter);
        // The total reads shown/stored: 1 of the 3 balls passed the filter.
        assertEquals("TOTAL RECORDS SHOWN:  1/3", text(view, R.id.view_arsenal_total_text));
        assertEquals("Plastic Strike|Strike|Polyester", row(view.getListView(), 0));

        // The same filter screen is reached through the menu this time. Only the purpose is
        // chosen; the type spinner is left as the new screen sets it.
        shadowOf(view).clickMenuItem(R.id.menu_filter_arsenal);
        filter = Host.next(view);
        // Purpose position 5 is Heavy Oil, per the toast. No seeded ball has it, so a toast names
        // it and the list falls back to all 3 balls.
        choose(filter, R.id.ball_purpose_filter, 5);
        filter.findViewById(R.id.filter_button).performClick();
        view = (ViewArsenal)Host.next(filter);
        assertEquals("No matches found for Heavy Oil", ShadowToast.getTextOfLatestToast());
        assertEquals("TOTAL RECORDS SHOWN:  3/3", text(view, R.id.view_arsenal_total_text));
    }

    /** A4: tap a row -> ShowBallInfo with all its fields. */
    @Test
    public void showBall()
    {
        insertFull();
        Activity show = showFirstBall(viewArsenal());
        // The ids follow the order of the expected string. Each value is followed by '|', which is
        // why the expected text ends with a bar.
        int[] ids = { R.id.show_ball_name, R.id.show_ball_type, R.id.show_ball_weight, R.id.show_ball_layout,
                R.id.show_ball_thumb_pitch, R.id.show_ball_finger_pitch, R.id.show_ball_span,
                R.id.show_ball_surface_prep, R.id.show_ball_pin, R.id.show_ball_pap, R.id.show_ball_purpose,
                R.id.show_ball_company, R.id.show_ball_description };
        StringBuilder shown = new StringBuilder();
        for(int id : ids) shown.append(text(show, id)).append('|');
        assertEquals("Orbit|Particle|15|4x4x2|1/4 F|1/8 R|4 1/2|1000 grit|3 3/8|5 1/4|Strike|Quantum|Benchmark|",
                shown.toString());
    }

    /** A5: ShowBallInfo Edit -> EditBall (its company listed once) -> Update: the row and the journal's ball names change. */
    @Test
    public void editBall()
    {
        insertFull();
        // Three journal entries: one names the ball with its purpose, one with the bare name, and
        // one names another ball. After the rename, the first two must both read "Orbit 2 -
        // Strike" and the third must stay unchanged.
        long named = journal("Orbit - Strike");
        long bare = journal("Orbit");
        long other = journal("Other - Spare");
        Activity show = showFirstBall(viewArsenal());
        show.findViewById(R.id.show_ball_edit).performClick();
        Activity edit = Host.next(show);
        assertEquals("1000 grit", text(edit, R.id.edit_surface_prep_text));
        Spinner companies = (Spinner)edit.findViewById(R.id.edit_ball_company_spinner);
        // Counts the spinner entries equal to the stored company; showing it once proves that
        // loading the ball's company does not add a second copy.
        int quantum = 0;
        for(int i = 0; i < companies.getCount(); i++) if("Quantum".equals(companies.getItemAtPosition(i))) quantum++;
        assertEquals(1, quantum);
        type(edit, R.id.edit_ball_name_text, "Orbit 2");
        type(edit, R.id.edit_ball_weight_text, "14");
        edit.findViewById(R.id.update_button).performClick();

        assertEquals("Ball Updated!", ShadowToast.getTextOfLatestToast());
        assertEquals("Orbit 2|Particle|14|Strike|Quantum", ball(1, 2, 3, 11, 12));
        assertEquals("Orbit 2 - Strike|Orbit 2 - Strike|Other - Spare",
                ballUsed(named) + "|" + ballUsed(bare) + "|" + ballUsed(other));
        // After Update, EditBall starts the arsenal view, still holding one ball.
        assertEquals("TOTAL RECORDS SHOWN:  1/1", text(Host.next(edit), R.id.view_arsenal_total_text));
    }

    /** A5 rules: an empty name and a name and purpose that another ball holds are refused. */
    @Test
    public void editBallRefusals()
    {
        insertFull();
        // Sorted by name, "Orbit" comes before "Phaze", so showFirstBall opens Orbit.
        insert("Phaze", "Reactive Resin", "Strike");
        Activity show = showFirstBall(viewArsenal());
        // Edit is reached through the menu item here, not the button.
        shadowOf(show).clickMenuItem(R.id.menu_show_ball_edit);
        Activity edit = Host.next(show);
        type(edit, R.id.edit_ball_name_text, "");
        edit.findViewById(R.id.update_button).performClick();
        assertEquals("Must enter a Ball Name before saving", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_ball_name_text, "Phaze");
        edit.findViewById(R.id.update_button).performClick();
        // EditBall's duplicate message is worded differently from AddBall's, so each screen's text
        // is asserted exactly as it shows it.
        assertEquals("Name: Phaze\nPurpose: Strike\n\nalready exists in the database", ShadowToast.getTextOfLatestToast());
        // The refused update leaves the stored name as "Orbit".
        assertEquals("Orbit", ball(1));
    }

    /** A5 rules: keeping the name but picking a purpose that another ball of that name holds is refused; the ball's own purpose saves. */
    @Test
    public void editBallRefusesAnotherBallsPurpose()
    {
        insertFull();
        // A second "Orbit", this time with purpose Spare, so the two rows share a name.
        insert("Orbit", "Urethane", "Spare");
        Activity show = showFirstBall(viewArsenal());
        // Pins which of the two same-named rows the tap on row 0 opened: the Strike one.
        assertEquals("Strike", text(show, R.id.show_ball_purpose));
        show.findViewById(R.id.show_ball_edit).performClick();
        Activity edit = Host.next(show);
        // Purpose position 1 is Spare, which the other Orbit already holds.
        choose(edit, R.id.edit_ball_purpose_spinner, 1);
        edit.findViewById(R.id.update_button).performClick();
        assertEquals("Name: Orbit\nPurpose: Spare\n\nalready exists in the database", ShadowToast.getTextOfLatestToast());
        // The refused update leaves the row's purpose at Strike.
        assertEquals("Orbit|Strike", ball(1, 11));
        // Position 0 is Strike, the ball's own purpose. The save must go through, so the duplicate
        // check does not count the ball against itself.
        choose(edit, R.id.edit_ball_purpose_spinner, 0);
        edit.findViewById(R.id.update_button).performClick();
        assertEquals("Ball Updated!", ShadowToast.getTextOfLatestToast());
        assertEquals("TOTAL RECORDS SHOWN:  2/2", text(Host.next(edit), R.id.view_arsenal_total_text));
    }

    /** A5: a ball stored with a type and purpose that the spinners do not list opens in EditBall on their first items. */
    @Test
    public void editBallWithUnlistedTypeAndPurpose()
    {
        // Plastic and Bowl are in no spinner list, so EditBall cannot select them and shows the
        // first items instead.
        insert("Wild", "Plastic", "Bowl");
        Activity show = showFirstBall(viewArsenal());
        show.findViewById(R.id.show_ball_edit).performClick();
        Activity edit = Host.next(show);
        assertEquals("Wild", text(edit, R.id.edit_ball_name_text));
        assertEquals("Reactive Resin", ((Spinner)edit.findViewById(R.id.edit_ball_type_spinner)).getSelectedItem());
        assertEquals("Strike", ((Spinner)edit.findViewById(R.id.edit_ball_purpose_spinner)).getSelectedItem());
    }

    /** A6: ShowBallInfo Delete -> confirm -> removed, back to the arsenal. */
    @Test
    public void deleteBallFromShow()
    {
        insertFull();
        Activity show = showFirstBall(viewArsenal());
        // Delete opens a confirmation dialog, which confirm checks and accepts.
        show.findViewById(R.id.show_ball_delete).performClick();
        confirm("Delete Orbit?");
        assertEquals("Orbit removed from arsenal", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count());
        // Confirming deletes the row, and ShowBallInfo starts the arsenal view, now empty.
        assertEquals("TOTAL RECORDS SHOWN:  0/0", text(Host.next(show), R.id.view_arsenal_total_text));
    }

    /** A6: long-press a row in ViewArsenal -> Delete Ball -> confirm "Remove Ball" -> removed, list reloaded. */
    @Test
    public void deleteBallByLongPress()
    {
        insert("Alpha", "Particle", "Strike");
        insert("Zeta", "Urethane", "Dry Lanes");
        ViewArsenal view = viewArsenal();
        // Child 1 is Zeta, because rows are sorted by name.
        view.getListView().getChildAt(1).performLongClick();
        // Item 0 of the long-press dialog starts the delete. The newer alert it opens is titled
        // "Remove Ball".
        shadowOf((AlertDialog)ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("Remove Ball", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm("Delete Zeta?");
        assertEquals("Successfully Removed Ball", ShadowToast.getTextOfLatestToast());
        // The same view is read again: the long-press delete reloads the list in place and starts
        // no activity.
        assertEquals("TOTAL RECORDS SHOWN:  1/1", text(view, R.id.view_arsenal_total_text));
        assertEquals("Alpha", ball(1));
    }

    /** A8: AddBall menu Help -> Help on topic 4. */
    @Test
    public void newBallHelp()
    {
        Activity manager = arsenalTab();
        manager.findViewById(R.id.ball_manager_add).performClick();
        Activity add = Host.next(manager);
        // The Help intent is only inspected, not started. The -1 default makes the assertion fail
        // when the topic extra is missing.
        shadowOf(add).clickMenuItem(R.id.menu_new_ball_help);
        Intent help = shadowOf(add).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        assertEquals(4, help.getIntExtra(Help.HELP_SCREEN, -1));
    }

    /** The Arsenal tab's screen (BallManager): main screen -> Arsenal -> tab view, tab 0. */
    private static Activity arsenalTab()
    {
        // Host.main mounts the card and dismisses any first-start dialog before the button is
        // clicked.
        MyLanePlayLite main = Host.main();
        main.findViewById(R.id.main_arsenal).performClick();
        // Host.next starts the tab view, and Host.tab starts the activity of its current tab.
        return Host.tab(Host.next(main));
    }

    private static ViewArsenal viewArsenal()
    {
        Activity manager = arsenalTab();
        manager.findViewById(R.id.ball_manager_show).performClick();
        return (ViewArsenal)Host.next(manager);
    }

    private static Activity showFirstBall(ViewArsenal view)
    {
        ListView list = view.getListView();
        // Clicks row 0 with its child view and row id, as a real tap would, which queues
        // ShowBallInfo.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        return Host.next(view);
    }

    private static void confirm(String message)
    {
        // Checks the message before accepting, so a dialog with the wrong text fails the test.
        // Host.idle then runs the work the click queued.
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private static void type(Activity activity, int id, String text)
    {
        ((EditText)activity.findViewById(id)).setText(text);
    }

    private static void choose(Activity activity, int id, int position)
    {
        ((Spinner)activity.findViewById(id)).setSelection(position);
        // Idling after setSelection lets the spinner's selection work run before the test saves or
        // filters.
        Host.idle();
    }


    private static String row(ListView list, int position)
    {
        android.view.View row = list.getChildAt(position);
        // Joined as name|purpose|type, which is not the order that insert takes them in.
        return ((TextView)row.findViewById(R.id.ball_table_row_name)).getText() + "|"
                + ((TextView)row.findViewById(R.id.ball_table_row_purpose)).getText() + "|"
                + ((TextView)row.findViewById(R.id.ball_table_row_type)).getText();
    }

    private static void insert(String name, String type, String purpose)
    {
        // Only name, type and purpose are seeded; the other fields keep what a new BowlingBall
        // holds.
        BowlingBall ball = new BowlingBall();
        ball.setName(name);
        ball.setBallType(type);
        ball.setBallPurpose(purpose);
        ball.setDescription("");
        BowlingBallDbAdapter db = new BowlingBallDbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // A positive id means the insert succeeded, so a failed seed stops the test here rather
        // than later.
        assertTrue(db.insertBall(ball) > 0);
        db.close();
    }

    private static void insertFull()
    {
        BowlingBall ball = new BowlingBall();
        ball.setName("Orbit");
        ball.setBallType("Particle");
        ball.setWeight("15");
        ball.setLayout("4x4x2");
        ball.setThumbPitch("1/4 F");
        ball.setFingerPitch("1/8 R");
        ball.setSpan("4 1/2");
        ball.setSurfacePrep("1000 grit");
        ball.setPinDescription("3 3/8");
        ball.setPapDescription("5 1/4");
        ball.setBallPurpose("Strike");
        ball.setCompany("Quantum");
        ball.setDescription("Benchmark");
        BowlingBallDbAdapter db = new BowlingBallDbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        assertTrue(db.insertBall(ball) > 0);
        db.close();
    }

    /** The given columns of the first ball by name, joined with "|". */
    private static String ball(int... columns)
    {
        BowlingBallDbAdapter db = new BowlingBallDbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // Reads only the first row. On an empty arsenal moveToFirst finds no row, and getString
        // then throws.
        Cursor c = db.getBallArsenalCursor();
        c.moveToFirst();
        StringBuilder s = new StringBuilder();
        for(int i = 0; i < columns.length; i++) s.append(i > 0 ? "|" : "").append(c.getString(columns[i]));
        c.close();
        db.close();
        return s.toString();
    }

    private static int count()
    {
        BowlingBallDbAdapter db = new BowlingBallDbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.getBallArsenalCursor();
        // The cursor's count is the number of stored balls.
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    private static long journal(String ballUsed)
    {
        // A journal entry named "Practice" whose ball-used text is set; its row id is returned for
        // ballUsed to read back later.
        StatsEntry entry = new StatsEntry();
        entry.setName("Practice");
        entry.setBallUsed(ballUsed);
        StatsDbAdapter db = new StatsDbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        long id = db.insertStatsEntry(entry);
        db.close();
        return id;
    }

    private static String ballUsed(long id)
    {
        StatsDbAdapter db = new StatsDbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.getStatsCursorAtRowIdx(id);
        // Reads the ball-used column of the entry with that id.
        String used = c.getString(StatsDbAdapter.COL_BALL_USED);
        c.close();
        db.close();
        return used;
    }
}
