package com.evsalix.lite.my_lane_play;

/**
 * This class contains information about a pinmap for a spare or spare conversion.
 *
 */

public class PinMap 
{    
    // List of pins used in this particular instance for a spare or conversion
    private String mPins;
    
    // Number of times they were made
    private int mMade;
    
    // Number of times they were att'd
    private int mAtt;
    
    // Percent made
    private float mPercent;
    
    // Spare or conversion
    private String mType;
    
    /**
     * mType starts as an empty string. mPercent is not set here; it is computed each time toString
     * or toCsv runs.
     */
    PinMap(String pins, int made, int att)
    {
    	this.mPins = pins;
    	this.mMade = made;
    	this.mAtt = att;
    	
    	this.mType = "";
    }
    
    // Get functions
    
    // Get list of pins used
    public String getPins()
    {
    	return mPins;
    }
    
    public int getMade()
    {
    	return mMade;
    }
    
    public int getAtt()
    {
    	return mAtt;
    }
    
    public String getType()
    {
    	return mType;
    }
    
    
    // Set functions
    public void setPins(String pins)
    {
    	mPins = pins;
    }
    
    public void setMade(int made)
    {
    	mMade = made;
    }
    
    public void setAtt(int att)
    {
    	mAtt = att;
    }
    
    public void setType(String type)
    {
    	mType = type;
    }

    // Return summary for minipin
	@Override
    public String toString()
	{
		String sPercent = "";
		
		// Only convert to a percent if greater than 0 ball att'd on this one
		if(mAtt != 0)
		{
			// The percent is truncated, not rounded: 2 made of 3 gives 66.66667, shown as "66.66".
			// With 0 attempts the text stays empty and the line ends in " = %".
			mPercent = (((float)mMade / mAtt) * 100);
			sPercent = String.valueOf(mPercent);
		}
        
        // Keep at most five characters (for visual cleanness)
        if(sPercent.length() > 5)
        {
        	sPercent = sPercent.substring(0, 5);
        }
        
		// Show - as ~, leaving the stored pins as they are
		return mPins.replace("-", "~") + "  =>     " + mMade + "/" + mAtt + " = " + sPercent + "%";
	}
	
	// Return summary for minipin as a CSV line
	public String toCsv()
	{
		String sPercent = "";
		
		// Only convert to a percent if greater than 0 ball att'd on this one
		if(mAtt != 0)
		{
			mPercent = (((float)mMade / mAtt) * 100);
			sPercent = String.valueOf(mPercent);
		}
        
        // Keep at most five characters (for visual cleanness)
        if(sPercent.length() > 5)
        {
        	sPercent = sPercent.substring(0, 5);
        }
		
		// Uses the same truncated percent as toString; mPins is written as it stands.
		return mPins + "," + mMade + "," + mAtt + "," + sPercent + "%";
	}    
}
