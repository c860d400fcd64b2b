/*
 * Menu screen with two buttons, both handled by this activity's onClick, which tells them apart by
 * view id and starts the matching activity.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class HelpScreen extends Activity implements View.OnClickListener {
    private Button mHelp;
    private Button mAbout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.help_screen);
        
        mHelp = (Button)findViewById(R.id.help_screen_help);
        mAbout = (Button)findViewById(R.id.help_screen_about);
        
        mHelp.setOnClickListener(this);
        mAbout.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_screen_help:
                // No HELP_SCREEN extra is added, so Help falls through to its default page with no
                // topic text.
                Intent intent = new Intent(this, Help.class);
                startActivity(intent);
                break;
            case R.id.help_screen_about:
                intent = new Intent(this, About.class);
                startActivity(intent);
                break;
            // Clicks from any other view do nothing.
            default:
        }
    }
}
