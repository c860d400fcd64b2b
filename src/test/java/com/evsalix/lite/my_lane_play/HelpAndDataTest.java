/*
 * Robolectric tests that reach help, the tab view, data backup and restore, the package-replaced
 * receiver and AddBowler through the main screen and Host. A journal entry is seeded with one pins
 * row, one multi-pin row and one calculation row, using four adapters, so statsRows counts 4 for a
 * full entry and 0 once removeEntryWithStats has run. runDataBackup drives DataBackup from the
 * main menu and then polls, idling the main looper and sleeping, until the screen finishes,
 * because the copy's result arrives through the looper. The backup tests rely on order: the backup
 * runs first, then the removal, then the restore.
 */
package com.evsalix.lite.my_lane_play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: help, the tab view, data backup/restore, the first-run receiver and AddBowler. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndDataTest
{
    // M6: an entry and its pins, multi-pin and calculation rows, deleted after the backup, come back with "All Data".
    @Test
    public void backupThenRestoreAllDataBringsBackEntryAndItsStats()
    {
        MyLanePlayLite main = Host.main();
        // One entry plus one row in each of three tables: 4 rows in statsRows.
        long id = addEntryWithStats(main);

        // Option 0 is selected along with the save mode, since runDataBackup always sets the
        // spinner.
        runDataBackup(main, R.id.data_backup_save_data, 0);
        // Only the start of the toast is fixed; the rest of its text is not pinned.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Backed up "));
        removeEntryWithStats(main, id);
        assertEquals(0, statsRows(main, id));

        runDataBackup(main, R.id.data_backup_restore_data, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Restored "));
        // All 4 rows are back: the entry, its pins, its multi-pin row and its calculation.
        assertEquals(4, statsRows(main, id));
    }

    // "Tournament Data" restores the entry and its stats but not the (empty) arsenal backed up with them.
    @Test
    public void restoreTournamentDataLeavesBallsAlone()
    {
        MyLanePlayLite main = Host.main();
        long id = addEntryWithStats(main);
        // The ball adapter is opened and closed with nothing inserted, so the arsenal is empty
        // when the backup runs.
        BowlingBallDbAdapter balls = new BowlingBallDbAdapter(main);
        balls.open();
        balls.close();
        runDataBackup(main, R.id.data_backup_save_data, 0);

        removeEntryWithStats(main, id);
        // A ball added after the backup. If the restore replaced the arsenal, this ball would be
        // gone.
        balls.open();
        BowlingBall ball = new BowlingBall();
        ball.setName("Later Ball");
        ball.setDescription("");
        assertTrue(balls.insertBall(ball) > 0);
        balls.close();

        // Restore option 2 is "Tournament Data".
        runDataBackup(main, R.id.data_backup_restore_data, 2);
        assertEquals(4, statsRows(main, id));
        balls.open();
        Cursor c = balls.getBallArsenalCursor();
        // The ball added after the backup is still the only one, so this restore left the arsenal
        // alone.
        assertEquals(1, c.getCount());
        c.close();
        balls.close();
    }

    // Issue 19: a database that can't be copied (a folder holds its name in the backup folder) fails the backup and the restore.
    @Test
    public void backupAndRestoreReportACopyThatFails()
    {
        MyLanePlayLite main = Host.main();
        addEntryWithStats(main);
        // A folder carrying the database's file name sits in the backup folder, so a copy to or
        // from that path cannot succeed. The mkdirs assertion makes sure the folder really exists
        // before the test relies on it.
        File blocked = new File(MyLanePlayLite.STORAGE_LOCATION, "statsEntry.db");
        assertTrue(blocked.mkdirs());
        try
        {
            runDataBackup(main, R.id.data_backup_save_data, 0);
            assertEquals("Database backup failed", ShadowToast.getTextOfLatestToast());
            runDataBackup(main, R.id.data_backup_restore_data, 0);
            // The restore reads from the same blocked path, so it fails too.
            assertEquals("Database restore failed", ShadowToast.getTextOfLatestToast());
        }
        finally
        {
            // The folder is removed even when an assertion fails, so later tests find the backup
            // folder free.
            blocked.delete();
        }
    }

    // M6 without a card: its toast, and the screen stays open.
    @Test
    public void backupWithoutCardShowsToast()
    {
        MyLanePlayLite main = Host.main();
        shadowOf(main).clickMenuItem(R.id.menu_backup_data);
        Activity backup = Host.next(main);
        // The card is removed only after DataBackup has opened, so the missing card is noticed
        // when Go is pressed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        backup.findViewById(R.id.data_backup_save_data).performClick();
        backup.findViewById(R.id.data_backup_perform_action).performClick();
        assertEquals("No external memory found, can't backup/restore data without external memory",
                ShadowToast.getTextOfLatestToast());
        // With no card, the screen reports the toast and does not finish.
        assertFalse(backup.isFinishing());
    }

    // M7
    @Test
    public void termsOfUseShowsEula()
    {
        MyLanePlayLite main = Host.main();
        main.findViewById(R.id.main_terms_of_use).performClick();
        assertHelpText(Host.next(main), R.string.eula_str);
    }

    // M8: position 5 of the HowTo list is the backup/restore topic.
    @Test
    public void howToTopicOpensItsHelp()
    {
        MyLanePlayLite main = Host.main();
        main.findViewById(R.id.main_how_to).performClick();
        ListView list = (ListView)Host.next(main).findViewById(android.R.id.list);
        assertEquals("Backup or Restore User Data", list.getItemAtPosition(5));
        // Position 5 with id 5; no row view is passed.
        list.performItemClick(null, 5, 5);
        // The list's context is the HowTo activity, which is the one that queued Help.
        assertHelpText(Host.next((Activity)list.getContext()), R.string.how_to_backup_restore);
    }

    // M9: what's new -> tab 2 -> HelpScreen -> Help (help_text) and About.
    @Test
    public void whatsNewOpensHelpTab()
    {
        MyLanePlayLite main = Host.main();
        main.findViewById(R.id.main_whats_new).performClick();
        // The What's New button opens the tab view on the HelpScreen tab.
        Activity helpScreen = Host.tab(Host.next(main));
        assertTrue(helpScreen instanceof HelpScreen);
        helpScreen.findViewById(R.id.help_screen_help).performClick();
        assertHelpText(Host.next(helpScreen), R.string.help_text);
        helpScreen.findViewById(R.id.help_screen_about).performClick();
        assertTrue(Host.next(helpScreen) instanceof About);
    }

    // M10: the Arsenal and Tournaments buttons open the tab view on their tabs.
    @Test
    public void tabViewOpensOnRequestedTab()
    {
        MyLanePlayLite main = Host.main();
        main.findViewById(R.id.main_arsenal).performClick();
        // The current tab's intent is read without starting it. The same main screen is reused,
        // since each Host.next consumes one queued intent.
        assertEquals(BallManager.class.getName(), currentTabClass(Host.next(main)));
        main.findViewById(R.id.main_journals).performClick();
        assertEquals(ViewTournaments.class.getName(), currentTabClass(Host.next(main)));
    }

    // M11: the receiver the manifest registers for PACKAGE_REPLACED sets FIRST_RUN for this package only.
    @Test
    public void packageReplacedSetsFirstRunForThisPackageOnly() throws Exception
    {
        Context app = Host.main().getApplicationContext();
        deliver(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        // For another package nothing is written, so the key is not even present.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(MyLanePlayLite.FIRST_RUN));

        deliver(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(MyLanePlayLite.FIRST_RUN, false));
    }

    // M12: empty name toast, saved bowler, the same name again -> "Name Already Exists".
    @Test
    public void addBowlerSavesUniqueNames()
    {
        MyLanePlayLite main = Host.main();
        // AddBowler is started directly from an intent, not through a screen's click.
        Activity add = Host.start(new Intent(main, AddBowler.class));
        add.findViewById(R.id.save_player_button).performClick();
        assertEquals("Must enter a bowler name before saving", ShadowToast.getTextOfLatestToast());

        ((EditText)add.findViewById(R.id.add_player_name)).setText("Sam");
        add.findViewById(R.id.save_player_button).performClick();
        assertEquals("Successfully saved new bowler", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the screen.
        assertTrue(add.isFinishing());

        add = Host.start(new Intent(main, AddBowler.class));
        ((EditText)add.findViewById(R.id.add_player_name)).setText("Sam");
        add.findViewById(R.id.save_player_button).performClick();
        // A second "Sam" opens the "Name Already Exists" alert instead of saving.
        assertEquals("Name Already Exists", shadowOf((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        StatsDbAdapter db = new StatsDbAdapter(main);
        db.open();
        Cursor c = db.getDataByBowlerName("Sam");
        // Only one row exists for "Sam", so the duplicate was not stored.
        assertEquals(1, c.getCount());
        c.close();
        db.close();
    }

    /** What the phone does with a broadcast: resolves the manifest's receivers for it and hands it to each. */
    private static void deliver(Context app, Intent broadcast) throws Exception
    {
        // Exactly one receiver must match the intent. Its class is then built by reflection and
        // onReceive is called directly.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver)Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, broadcast);
    }

    private static void assertHelpText(Activity help, int text)
    {
        assertEquals(help.getString(text), ((TextView)help.findViewById(R.id.help_textview)).getText().toString());
    }

    private static String currentTabClass(Activity tabView)
    {
        // Reads the class named in the current tab's content intent.
        return shadowOf(shadowOf(((TabActivity)tabView).getTabHost()).getCurrentTabSpec())
                .getContentAsIntent().getComponent().getClassName();
    }

    /** Main menu -> Backup -> DataBackup: picks the mode (and restore option), Go, and waits for it to finish. */
    private static void runDataBackup(MyLanePlayLite main, int mode, int option)
    {
        shadowOf(main).clickMenuItem(R.id.menu_backup_data);
        Activity backup = Host.next(main);
        backup.findViewById(mode).performClick();
        ((Spinner)backup.findViewById(R.id.data_backup_restore_options)).setSelection(option);
        Host.idle();
        backup.findViewById(R.id.data_backup_perform_action).performClick();
        // Up to 500 passes of idle plus a 10 ms sleep, about 5 seconds, before the final assertion
        // fails.
        for(int i = 0; i < 500 && !backup.isFinishing(); i++)
        {
            Host.idle();
            try { Thread.sleep(10); } catch(InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue(backup.isFinishing());
    }

    /** A journal entry and its pins, multi-pin and calculation rows, through the adapters' own inserts. */
    private static long addEntryWithStats(Context context)
    {
        StatsDbAdapter stats = new StatsDbAdapter(context);
        stats.open();
        StatsEntry entry = new StatsEntry();
        entry.setName("Practice");
        entry.setGameNumber(1);
        entry.setScore(150);
        long id = stats.insertStatsEntry(entry);
        stats.close();
        // Twelve default Frames are stored as both the pin and the multi-pin data; each insert
        // must return a positive id.
        Frame[] frames = new Frame[12];
        for(int i = 0; i < frames.length; i++) frames[i] = new Frame();
        PinsDbAdapter pins = new PinsDbAdapter(context);
        pins.open();
        // The pin and multi-pin adapters take the journal id as a String, while the calculation
        // adapter takes a long.
        pins.setJournalId(String.valueOf(id));
        assertTrue(pins.insertPins(frames) > 0);
        pins.close();
        MultiPinDbAdapter multi = new MultiPinDbAdapter(context);
        multi.open();
        multi.setJournalId(String.valueOf(id));
        assertTrue(multi.insertMultiPins(frames) > 0);
        multi.close();
        CalculationsDbAdapter calc = new CalculationsDbAdapter(context);
        calc.open();
        calc.setJournalId(id);
        assertTrue(calc.insertCalculation(new Calculations()) > 0);
        calc.close();
        return id;
    }

    private static void removeEntryWithStats(Context context, long id)
    {
        StatsDbAdapter stats = new StatsDbAdapter(context);
        stats.open();
        // Removes the entry and its rows in all four tables by the same journal id.
        stats.removeStatsEntry(id);
        stats.close();
        PinsDbAdapter pins = new PinsDbAdapter(context);
        pins.open();
        pins.removePinsByJournalId(id);
        pins.close();
        MultiPinDbAdapter multi = new MultiPinDbAdapter(context);
        multi.open();
        multi.removeMultiPinsByJournalId(id);
        multi.close();
        CalculationsDbAdapter calc = new CalculationsDbAdapter(context);
        calc.open();
        calc.removeCalculationByJournalId(id);
        calc.close();
    }

    /** Rows found for the entry: its journal row plus its pins, multi-pin and calculation rows. */
    private static int statsRows(Context context, long id)
    {
        int rows = 0;
        StatsDbAdapter stats = new StatsDbAdapter(context);
        stats.open();
        Cursor c = stats.getAllStatsCursor();
        while(c.moveToNext()) if(c.getLong(c.getColumnIndexOrThrow("_id")) == id) rows++;
        c.close();
        stats.close();
        PinsDbAdapter pins = new PinsDbAdapter(context);
        pins.open();
        // Host.count closes each cursor after counting its rows.
        rows += Host.count(pins.getPinsCursorByJournalId(id));
        pins.close();
        MultiPinDbAdapter multi = new MultiPinDbAdapter(context);
        multi.open();
        rows += Host.count(multi.getMultiPinsCursorByJournalId(id));
        multi.close();
        CalculationsDbAdapter calc = new CalculationsDbAdapter(context);
        calc.open();
        rows += Host.count(calc.getCalculationsByJournalId(id));
        calc.close();
        return rows;
    }
}
