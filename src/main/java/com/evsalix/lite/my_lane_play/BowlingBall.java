package com.evsalix.lite.my_lane_play;

/*************************************
 * 
 * This is the class that holds bowling ball information
 * 
 *************************************/
public class BowlingBall
{
	// The name of the ball
	private String mName;
	// The layout
	private String mLayout;
	// The surface prep
	private String mSurfacePrep;
	// The pin spot
	private String mPin;
	// The PAP spot
	private String mPap;
	// The use of the ball
	private String mBallPurpose;
	// The type of ball
	private String mBallType;
	// The thumb pitch description
	private String mThumbPitch;
	// The finger pitch description
	private String mFingerPitch;	
	// The top span
	private String mSpan;
	// The weight of the ball
	private String mWeight;
	// The company
	private String mCompany;	
	// The origin/description
	private String mDescription;		
	
	/**
	 * Every field starts as "" except weight, which starts as "0", and description, which is left
	 * null.
	 */
	public BowlingBall()
	{
		// Default values
		mName = "";
		mLayout = "";
		mSurfacePrep = "";
		mPin = "";
		mPap = "";
		mBallPurpose = "";
		mBallType = "";
		mThumbPitch = "";
		mFingerPitch = "";
		mSpan = "";
		mWeight = "0";
		// mDescription is not set here, so getDescription returns null until setDescription is
		// called.
		mCompany = "";
	}

	/**
	 * Each setter stores the given value as it is, null included, with no trimming or checks.
	 */
	public void setName (String _name)
	{
		mName = _name;
	}
	
	public String getName ()
	{
		return (mName);
	}

	public void setLayout (String _layout)
	{
		mLayout = _layout;
	}
	
	public String getLayout ()
	{
		return (mLayout);
	}
	
	public void setSurfacePrep (String _surface)
	{		
		mSurfacePrep = _surface;
	}
	
	public String getSurfacePrep ()
	{
		return (mSurfacePrep);
	}

	public void setPinDescription (String _pin)
	{
		mPin = _pin;
	}
	
	public String getPinDescription ()
	{
		return (mPin);
	}
	
	
	public void setPapDescription (String _pap)
	{
		mPap = _pap;
	}
	
	public String getPapDescription ()
	{
		return (mPap);
	}
	
	public void setBallPurpose (String _purpose)
	{
		mBallPurpose = _purpose;
	}
	
	public String getBallPurpose ()
	{
		return (mBallPurpose);
	}

	public void setBallType (String _type)
	{
		mBallType = _type;
	}
	
	public String getBallType ()
	{
		return (mBallType);
	}

	public void setThumbPitch (String _pitch)
	{
		mThumbPitch = _pitch;
	}
	
	public String getThumbPitch ()
	{
		return (mThumbPitch);
	}
	
	public void setFingerPitch (String _pitch)
	{
		mFingerPitch = _pitch;
	}
	
	public String getFingerPitch ()
	{
		return (mFingerPitch);
	}
	
	public void setSpan (String _span)
	{
		mSpan = _span;
	}
	
	public String getSpan ()
	{
		return (mSpan);
	}
	
	/**
	 * Weight is kept as text, and nothing here checks that it is a number.
	 */
	public void setWeight (String _weight)
	{
		mWeight = _weight;
	}
	
	public String getWeight ()
	{
		return (mWeight);
	}

	public void setCompany (String _c)
	{
		mCompany = _c;
	}
	
	public String getCompany ()
	{
		return (mCompany);
	}	

	public void setDescription (String _d)
	{
		mDescription = _d;
	}
	
	public String getDescription ()
	{
		return (mDescription);
	}		
	
}
