/*
 * Screen that only inflates the about layout when it is created; it keeps no state and handles no
 * input.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the about text.
 */
public class About extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
