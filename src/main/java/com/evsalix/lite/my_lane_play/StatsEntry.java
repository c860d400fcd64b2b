/*
 * Holds one bowling record as plain mutable fields: lane and oil conditions, ball and delivery
 * details, score, game number and free-text notes. Every field is text except the score and game
 * number, which are ints. Setters store what they are given with no checks, and getters return it
 * unchanged.
 */
package com.evsalix.lite.my_lane_play;

public class StatsEntry
{
	// Fields
	private String mBowlingAlley;
	private String mDate;
	private String mLanes;
	private String mOilPattern;
	private String mPatternLen;
	private String mOilRatio;
	private String mOilType;
	private String mBallUsed;
	private String mBallReaction;
	private String mStartBoard;
	private String mBallAtArrows;
	private String mBreakPoint;
	private String mBallSpeed;
	private String mRevs;
	private String mHandPosition;
	private String mAxisRotation;
	private String mLaneSurface;
	private String mApproachStyle;
	private String mLaneApproach;
	
	/**
	 * Score and game number are the only int fields. Speed, revs, boards and the like are text, so
	 * a speed such as "16.5" is kept exactly as entered and never parsed here.
	 */
	private int mScore;
	private String mFingerPosition;
	private int mGameNumber;
	private String mAdjustments;
	private String mPlanOfAttack;
	private String mNotes;
	
	
	/**
	 * Constructor
	 */
	public StatsEntry()
	{
		// Initialize all fields
		mBowlingAlley = "";
		// Every text field starts as an empty string, so a new entry's getters return empty text
		// rather than null. A getter can only return null after a setter has been passed null.
		mDate = "";
		mLanes = "";
		mOilPattern = "";
		mPatternLen = "";
		mOilRatio = "";
		mOilType = "";
		mBallUsed = "";
		mBallReaction = "";
		mStartBoard = "";
		mBallAtArrows = "";
		mBreakPoint = "";
		mBallSpeed = "";
		mRevs = "";
		mHandPosition = "";
		mAxisRotation = "";
		mLaneSurface = "";
		mApproachStyle = "";
		mLaneApproach = "";
		// Score and game number start at 0, so an entry whose score was never set reads the same
		// as one with a recorded score of 0.
		mScore = 0;
		mFingerPosition = "";
		mGameNumber = 0;
		mAdjustments = "";
		mPlanOfAttack = "";
		mNotes = "";
	}

	
	/* Getters */

	public String getName()
	{
		// getName and setName read and write the bowling-alley field; the record has no separate
		// name field.
		return mBowlingAlley;
	}
	
	public String getDate()
	{
		return mDate;
	}
	
	public String getLanes()
	{
		return mLanes;
	}
	
	public String getOilPattern()
	{
		return mOilPattern;
	}
	
	public String getPatternLength()
	{
		return mPatternLen;
	}
	
	public String getOilRatio()
	{
		return mOilRatio;
	}
	
	public String getOilType()
	{
		return mOilType;
	}
	
	public String getBallUsed()
	{
		return mBallUsed;
	}
	
	public String getBallReaction()
	{
		return mBallReaction;
	}
	
	public String getStartPos()
	{
		// getStartPos and setStartPos are paired with the start-board field.
		return mStartBoard;
	}
	
	public String getBallAtArrows()
	{
		return mBallAtArrows;
	}
	
	public String getBreakPoint()
	{
		return mBreakPoint;
	}
	
	public String getSpeed()
	{
		// getSpeed and setSpeed are paired with the ball-speed field.
		return mBallSpeed;
	}
	
	public String getRevs()
	{
		return mRevs;
	}
	
	public String getAxisRotation()
	{
		return mAxisRotation;
	}
	
	public String getLaneSurface()
	{
		return mLaneSurface;
	}
	
	public String getApproachStyle()
	{
		return mApproachStyle;
	}
	
	public String getLaneApproach()
	{
		return mLaneApproach;
	}
	
	public String getHandPosition()
	{
		return mHandPosition;
	}
	
	/* Setters */
	
	public void setName( String _name )
	{
		// Setters keep the reference they are given, null included, and nothing is trimmed or
		// validated.
		mBowlingAlley = _name;
	}
	
	public void setDate( String _date )
	{
		mDate = _date;
	}
	
	public void setLanes( String _lanes )
	{
		mLanes = _lanes;
	}
	
	public void setOilPattern( String _pattern )
	{
		mOilPattern = _pattern;
	}
	
	public void setPatternLength( String _len )
	{
		mPatternLen = _len;
	}
	
	public void setOilRatio( String _ratio )
	{
		mOilRatio = _ratio;
	}
	
	public void setOilType( String _type )
	{
		mOilType = _type;
	}
	
	public void setBallUsed( String _ball )
	{
		mBallUsed = _ball;
	}
	
	public void setBallReaction( String _reaction )
	{
		mBallReaction = _reaction;
	}
	
	public void setStartPos( String _pos )
	{
		mStartBoard = _pos;
	}
	
	public void setBallAtArrows( String _arrows )
	{
		mBallAtArrows = _arrows;
	}
	
	public void setBreakPoint( String _breakPt )
	{
		mBreakPoint = _breakPt;
	}
	
	public void setSpeed( String _speed )
	{
		mBallSpeed = _speed;
	}
	
	public void setRevs (String _revs )
	{
		mRevs = _revs;
	}
	
	public void setAxisRotation( String _ar )
	{
		mAxisRotation = _ar;
	}
	
	public void setLaneSurface( String _surface )
	{
		mLaneSurface = _surface;
	}
	
	public void setApproachStyle( String _style )
	{
		mApproachStyle = _style;
	}
	
	public void setLaneApproach( String _approach )
	{
		mLaneApproach = _approach;
	}
	
	public void setHandPosition( String _pos )
	{
		mHandPosition = _pos;
	}
	
	public void setScore( int _s )
	{
		// Any int is accepted, including a negative number or one above a possible game total,
		// because no range check is made.
		mScore = _s;
	}
	
	public int getScore()
	{
		return mScore;
	}
	
	public void setFingerPosition( String _p )
	{
		mFingerPosition = _p;
	}
	
	public String getFingerPosition()
	{
		return mFingerPosition;
	}
	
	public void setGameNumber( int _n )
	{
		// The game number is stored unchecked in the same way, so 0, a negative number or a
		// duplicate number across entries are all kept.
		mGameNumber = _n;
	}
	
	public int getGameNumber()
	{
		return mGameNumber;
	}
	
	public void setAdjustments( String _a )
	{
		mAdjustments = _a;
	}
	
	public String getAdjustments()
	{
		return mAdjustments;
	}
	
	public void setPlanOfAttack( String _p )
	{
		mPlanOfAttack = _p;
	}
	
	public String getPlanOfAttack()
	{
		return mPlanOfAttack;
	}
	
	public void setNotes( String _n )
	{
		// Notes, adjustments and the plan of attack are free text with no length limit at this
		// level.
		mNotes = _n;
	}
	
	public String getNotes()
	{
		return mNotes;
	}
}
