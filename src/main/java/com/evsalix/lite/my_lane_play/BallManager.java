/*
 * Offers two buttons: one opens AddBall, the other opens ViewArsenal with every filter set to
 * "All"; either way this screen finishes after launching.
 */
package com.evsalix.lite.my_lane_play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class BallManager extends Activity implements View.OnClickListener
{
	private Button mAdd;
	private Button mShow;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.ball_manager);
	    mAdd = (Button) findViewById(R.id.ball_manager_add);
	    mShow = (Button) findViewById(R.id.ball_manager_show);
	    mAdd.setOnClickListener(this);
	    mShow.setOnClickListener(this);   
	}
	
	public void onClick(View v) 
	{
	    switch (v.getId()) 
	    {
	        case R.id.ball_manager_add:
	            // CLEAR_TOP closes screens above an existing AddBall in the task, and finish
	            // removes this menu screen.
	            Intent intent = new Intent(this, AddBall.class);
	            // Clear the activities above the target
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            
	            this.finish();
	            break;
	        case R.id.ball_manager_show:
	            // Setting all three filter extras to "All" asks ViewArsenal for the whole arsenal,
	            // using the same keys that BallFilter sends.
	            Intent intent2 = new Intent(this, ViewArsenal.class);
	            intent2.putExtra("BALL_PURPOSE_FILTER", "All");	
	            intent2.putExtra("BALL_TYPE_FILTER", "All");
	            intent2.putExtra("BALL_COMPANY_FILTER", "All");
	            
	            // Clear the activities above the target
	            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent2);
	            
	            this.finish();
	            break;
	        default:
	            break;
	    }
	}
}
