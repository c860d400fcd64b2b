/*
 * Holds one spare's name with a count of leaves and attempts, and reports leaves as a percentage
 * of attempts, as a float or as text.
 */
package com.evsalix.lite.my_lane_play;

public class MissedSpare 
{
	private String mSpare;
	private int mNumAtts;
	private int mNumLeaves;
	private String mPercent;
	
	/**
	 * clear() zeroes every field, then the leave count is set to one, so a new entry starts at one
	 * leave while a later clear() resets it to zero.
	 */
	public MissedSpare()
	{
		clear();
		mNumLeaves = 1;
	}

	public void clear()
	{
		mSpare = "";
		mNumAtts = 0;
		mNumLeaves = 0;
		mPercent = "";
	}
	
	public void setSpare(String spareName)
	{
		mSpare = spareName;
	}

	public void setNumAtts(int numAtts)
	{
		mNumAtts = numAtts;
	}

	public String getSpare()
	{
		return mSpare;
	}

	public void incrLeaves()
	{
		mNumLeaves ++;
	}
	
	public int getNumLeaves()
	{
		return mNumLeaves;
	}
	
	public int getNumAtts()
	{
		return mNumAtts;
	}
	
	public float getPercent()
	{
		float retVal = 0.0f;
		
		retVal = (float)getNumLeaves()/(float)getNumAtts() * 100.0f;
		
		return retVal;
	}

	public String getPercentStr()
	{
		String retVal = "0%";
		float percent = 0.0f;
		
		percent = (float)getNumLeaves()/(float)getNumAtts() * 100.0f;
		String val = String.valueOf(percent);
		// Keeps at most four characters: 1 leave in 3 attempts gives 33.333332, shown as "33.3%",
		// and getStrData then shows "1/3 = 33.3%".
		if (val.length() > 4)
			retVal = val.substring(0, 4) + "%";
		else
			retVal = val + "%";
		
		return retVal;
	}
		
	public String getStrData()
	{
		String retVal = "";
		
		retVal = getNumLeaves() + "/" + getNumAtts() + " = " + getPercentStr();
		
		return retVal;
	}
}
