/*
 * Checks the main screen of MyLanePlayLite under Robolectric: first-start setup and the one-time
 * disclaimer, the settings checkbox that turns on a one-time backup offer, the about text, the
 * feedback email intents, and deleting exported files. Each test builds the main screen through
 * Host.main or Robolectric directly and reads dialogs, toasts and started intents through
 * Robolectric shadows.
 */
package com.evsalix.lite.my_lane_play;

import static com.evsalix.lite.my_lane_play.Host.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{

    @Test
    public void firstStartCopiesTournamentsAddsPracticeAndShowsTheDisclaimerOnce()
    {
        // A journal entry named Tuesday League exists before the first start. First start copies
        // that name into the tournaments table next to Practice, making 2.
        StatsDbAdapter stats = new StatsDbAdapter(RuntimeEnvironment.getApplication());
        stats.open();
        StatsEntry entry = new StatsEntry();
        entry.setName("Tuesday League");
        stats.insertStatsEntry(entry);
        stats.close();

        Activity main = Robolectric.buildActivity(MyLanePlayLite.class).setup().get();
        AlertDialog disclaimer = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App Disclaimer", shadowOf(disclaimer).getTitle());
        assertTrue(disclaimer.isShowing());
        assertTrue(main.findViewById(R.id.main_view_high_games).isShown());

        // After the shadow records are reset, a second start shows no dialog, so the disclaimer
        // appears only once.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MyLanePlayLite.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TournamentDbAdapter tournaments = new TournamentDbAdapter(main);
        tournaments.open();
        assertEquals(2, count(tournaments.getAllTournaments()));
        assertEquals(1, count(tournaments.getCursorForNameFilter("Tuesday League")));
        assertEquals(1, count(tournaments.getCursorForNameFilter("Practice")));
        tournaments.close();
    }

    @Test
    public void settingsTurnOnTheBackupOffer()
    {
        MyLanePlayLite main = Host.main();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_settings));
        PreferenceActivity prefs = (PreferenceActivity)Host.next(main);
        // Backup starts off; the checkbox is preference 0 on the settings screen.
        assertFalse(Prefs.getBackupRestore(prefs));
        CheckBoxPreference box = (CheckBoxPreference)prefs.getPreferenceScreen().getPreference(0);
        box.setChecked(true);
        assertTrue(Prefs.getBackupRestore(prefs));

        ShadowAlertDialog.reset();
        // Calling onResume directly replays the check the main screen runs when it comes back to
        // the front.
        main.onResume();
        AlertDialog offer = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Backup Your Data", shadowOf(offer).getTitle());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(DataBackup.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Offered once only
        ShadowAlertDialog.reset();
        main.onResume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutShowsItsText()
    {
        MyLanePlayLite main = Host.main();
        shadowOf(main).clickMenuItem(R.id.menu_about);
        Activity about = Host.next(main);
        assertEquals(main.getString(R.string.about_text), ((TextView)about.findViewById(R.id.about_text)).getText().toString());
    }

    @Test
    public void emailTheDeveloperFromButtonAndMenu()
    {
        MyLanePlayLite main = Host.main();
        main.findViewById(R.id.main_email_dev).performClick();
        shadowOf(main).clickMenuItem(R.id.menu_email_dev);
        // The button and the menu item send different subjects. Started intents come back in start
        // order, so the button's comes first.
        for(String subject : new String[] {"My Lane Play Lite - Comments", "My Lane Play Lite - Comment"})
        {
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("feedback@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        }
    }

    @Test
    public void deleteExportedFiles() throws Exception
    {
        MyLanePlayLite main = Host.main();
        // Both exported files are created in the external storage root, where the delete item
        // looks for them.
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        File stats = new File(root, "MyLanePlayStats.csv");
        File avgs = new File(root, "MyLanePlayAverages.txt");
        assertTrue(stats.createNewFile());
        assertTrue(avgs.createNewFile());

        shadowOf(main).clickMenuItem(R.id.menu_main_delete_files);
        assertFalse(stats.exists());
        assertFalse(avgs.exists());
        assertEquals("Successfully removed stats files", ShadowToast.getTextOfLatestToast());

        // A second delete finds neither file.
        shadowOf(main).clickMenuItem(R.id.menu_main_delete_files);
        assertEquals("No files were found...", ShadowToast.getTextOfLatestToast());

        // With storage marked removed, the missing-storage message is shown instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(main).clickMenuItem(R.id.menu_main_delete_files);
        assertEquals("No external phone memory detected", ShadowToast.getTextOfLatestToast());
    }
}
