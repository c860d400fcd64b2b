/*
 * Starts the app the way a launcher would and reports what comes up, with Robolectric's native
 * graphics so the screen can be drawn to a real bitmap. Storage is marked mounted first. The
 * package manager then resolves the MAIN/LAUNCHER activity in the app's own package, and that
 * activity is built through its start-up lifecycle. Its title, visible texts and any showing
 * dialog are printed before the decor view is rendered and saved.
 */
package com.evsalix.lite.my_lane_play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's start of the app (Robolectric stands in for the phone): resolves the launcher
 * activity from the manifest, starts it with the storage card in, prints the screen and any
 * dialog on it, and writes the screen to target/screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        // Set before the activity is built, so any storage check the app makes while starting up
        // sees a mounted card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if the manifest declares no launcher activity the list is
        // empty and this throws IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // Makes the intent explicit so the built activity receives the same intent a launcher
        // would send it.
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the window and
        // its views exist before anything is printed.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();

        System.out.println("Started " + info.activityInfo.name + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        // Robolectric keeps the most recently created alert dialog; it is null when none was made,
        // and only a dialog still showing is printed.
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        if(dialog != null && dialog.isShowing())
        {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            System.out.println(shadowOf(dialog).getMessage());
        }

        View root = activity.getWindow().getDecorView();
        // Each side is kept at least 1 pixel because createBitmap rejects a zero width or height,
        // which a decor view with no layout would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/screen.png");
        try(FileOutputStream out = new FileOutputStream(png))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }

    private static void print(View view)
    {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside it are not
        // printed.
        if(view.getVisibility() != View.VISIBLE) return;
        if(view instanceof TextView && ((TextView)view).getText().length() > 0)
        {
            System.out.println("  [" + ((TextView)view).getText() + "]");
        }
        if(view instanceof ViewGroup)
        {
            // Depth first in child order, so texts print in the order they sit in the view tree.
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) print(((ViewGroup)view).getChildAt(i));
        }
    }
}
