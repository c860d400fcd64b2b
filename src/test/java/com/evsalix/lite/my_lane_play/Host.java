package com.evsalix.lite.my_lane_play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Environment;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the phone does for the tests: puts the storage card in, starts the launcher screen, starts
 * the activity that a screen asked for, and starts a tab view's current tab.
 */
final class Host
{
    private Host() {}

    /** The main screen, started with the card in and its first-start disclaimer closed. */
    static MyLanePlayLite main()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyLanePlayLite main = Robolectric.buildActivity(MyLanePlayLite.class).setup().get();
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        if(dialog != null) dialog.dismiss();
        return main;
    }

    /** Starts the activity that the screen asked for last (fails when it asked for none). */
    static Activity next(Activity from)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if(intent == null) throw new AssertionError("no activity was started from " + from.getClass().getSimpleName());
        return start(intent);
    }

    static Activity start(Intent intent)
    {
        try
        {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        }
        catch(ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity of the tab view's current tab, as the phone's TabHost would. */
    static Activity tab(Activity tabView)
    {
        return start(shadowOf(shadowOf(((TabActivity)tabView).getTabHost()).getCurrentTabSpec()).getContentAsIntent());
    }

    /** Runs the work queued on the main looper (AsyncTask results, posted work). */
    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, running the main looper, until the background work is done (fails if it never is). */
    static void await(BooleanSupplier done)
    {
        for(int i = 0; i < 400 && !done.getAsBoolean(); i++)
        {
            try { Thread.sleep(10); } catch(InterruptedException e) { throw new AssertionError(e); }
            idle();
        }
        if(!done.getAsBoolean()) throw new AssertionError("background work did not finish");
    }

    static String text(Activity activity, int id)
    {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    /** The cursor's row count; closes it. */
    static int count(Cursor cursor)
    {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
