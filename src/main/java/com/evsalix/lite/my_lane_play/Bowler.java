package com.evsalix.lite.my_lane_play;

/**** 
 * This is the Bowler class, it maintains bowler specific fields
 * **********/
public class Bowler 
{
	/**
	 * Every field is set once in the constructor and none has a setter, so a Bowler never changes
	 * after creation.
	 */
	private String mName;
	private String mHand;
	private String mStyle;	
	private String mRoutine;
	
	/*****
	 * This is the constructor
	 * ********/
	Bowler(String name, String style, String hand, String routine)
	{
		// The constructor takes style before hand, and swapped arguments still compile because
		// both are String.
		mName = name;
		mHand = hand;
		mStyle = style;
		mRoutine = routine;
	}
	
	
	/*******
	 * These are the get methods for acquiring the bowler information
	 * ******/
	public String getName() {return (mName);}
	public String getHand() {return (mHand);}
	public String getStyle() {return (mStyle);}
	public String getRoutine() {return (mRoutine);}
}
