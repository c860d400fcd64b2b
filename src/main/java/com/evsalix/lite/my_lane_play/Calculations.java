package com.evsalix.lite.my_lane_play;

/**
 * <b> Class/Description </b><br>
 *This class contains all information needed for the Calculations section
 *of a game.
 */
public class Calculations
{
  /* The number of strikes made by the bowler */
  private int mNumStrikes;
  /* The number of strikes attempted by the bowler */
  private int mNumStrikeAttempts;
  /* The number of spares made by the bowler */
  private int mNumSpares;
  /* The number of spares attempted by the bowler */
  private int mNumSpareAttempts;
  /* The number of open frames */
  private int mNumOpens;
  /* The number of splits made by the bowler */
  private int mNumSplits;
  /* The number of split conversions attempted by the bowler */
  private int mNumSplitAttempts;
  /* The number of single pin spares made by the bowler */
  private int mNumSinglePinConverts;
  /* The number of single pin spare attempts */
  private int mNumSinglePinAttempts;
  /* The number of multiple pin spare conversions made by the bowler */
  private int mNumMultiPinConverts;
  /* The nuber of multipin spare attempts */
  private int mNumMultiPinAttempts;
  /* Number of pocket splits made */
  private int mNumPocketSplits;
  /* The number of pocket hits made by the bowler */
  private int mNumPocketHits;
  /* The number of pin making 'washouts' it is left wiith out a strike */
  private int mNumWashouts;
  /* The number of washout attempts */
  private int mNumWashoutAttempts;
  
  
  /* Used to specify the type of data passed to setData, used to 
   * initialize the instance variables mNumStrikes, mNumSinglePinConverts, 
   * mNumMultiPinConverts, mNumSplits and mNumWashouts.
   * */
  public static final int DATA_TYPE_STRIKES        = 1;
  /**
   * setData switches on these values, so each must stay distinct. Any other value is ignored.
   */
  public static final int DATA_TYPE_SINGLE_PIN_SPARE  = 2;
  public static final int DATA_TYPE_MULTI_PIN_SPARE   = 3;
  public static final int DATA_TYPE_SPLITS         = 4;
  public static final int DATA_TYPE_WASHOUTS       = 5;
  
  /**
   * Constructor
   */
  Calculations()
  {
    // Every count starts at zero, so a field that is never set reads as 0 in the getters and in
    // any stored record.
    mNumPocketHits  = 0;
    mNumStrikes     = 0;
    mNumSpares      = 0;
    mNumOpens       = 0;
    mNumSplits      = 0;
    mNumStrikeAttempts = 0;
    mNumSpareAttempts = 0;
    mNumSplitAttempts = 0;
    mNumSinglePinAttempts = 0;
    mNumSinglePinConverts = 0;
    mNumMultiPinAttempts = 0;
    mNumMultiPinConverts = 0;
    mNumPocketSplits = 0;
    mNumWashouts    = 0;
    mNumWashoutAttempts = 0;
  }
  
  
  /**
   *Stores the made and attempted counts for the given DATA_TYPE_* value.
   */
  public void setData(int _numMade, int _attempts, int _dataType)
  {
    // Each case sets a made count and its attempt count together, so both values of a pair always
    // come from one call.
    switch(_dataType)
    {
      case DATA_TYPE_STRIKES:
      {
        mNumStrikes = _numMade;
        mNumStrikeAttempts = _attempts;
        break;
      }
      
      case DATA_TYPE_SINGLE_PIN_SPARE:
      {
        mNumSinglePinConverts = _numMade;
        mNumSinglePinAttempts = _attempts;
        break;
      }
     
      case DATA_TYPE_MULTI_PIN_SPARE:
      {
        mNumMultiPinConverts = _numMade;
        mNumMultiPinAttempts = _attempts;
        break;
      }
      
      case DATA_TYPE_SPLITS:
      {
        mNumSplits = _numMade;
        mNumSplitAttempts = _attempts;
        break;
      }
    
      case DATA_TYPE_WASHOUTS:
      {
        mNumWashouts = _numMade;
        mNumWashoutAttempts = _attempts;
        break;
      }
      
      // An unknown type changes nothing and reports nothing.
      default:
        break;
    }
  }
  
  /**
   * Spares, opens, pocket hits and pocket splits are not covered by setData and each needs its own
   * setter.
   */
  public void setSpares(int _spares, int _attempts)
  {
    mNumSpares = _spares;
    mNumSpareAttempts = _attempts;
  }
  
  
  
  public void setPocketSplits(int _s)
  {
    mNumPocketSplits = _s;
  }
  
  
  public int getNumPocketSplits()
  {
    return mNumPocketSplits;
  }
  
  
  public void setPocketHits(int _p)
  {
    mNumPocketHits = _p;
  }
  
  
  public void setNumOpens(int _o)
  {
    mNumOpens = _o;
  }
  
  public int getNumOpens()
  {
    return mNumOpens;
  }
  
  public int getNumWashouts()
  {
    return mNumWashouts;
  }

 public int getNumStrikes() {
   return mNumStrikes;
 }
  
 public int getNumStrikeAttempts() {
   return mNumStrikeAttempts;
 }
 
 public int getNumSinglePins() {
  return mNumSinglePinConverts;
 }
 
 public int getNumSinglePinAttempts() {
  return mNumSinglePinAttempts;
 }
  
 
 public int getNumSplits() {
  return mNumSplits;
 }
  
 public int getNumSplitAttempts() {
  return mNumSplitAttempts;
 }
 
 public int getNumPocketHits() {
  return mNumPocketHits;
 }
  
 public int getNumMultiPins() {
  return mNumMultiPinConverts;
 }
 
 public int getNumMultiPinAttempts() {
  return mNumMultiPinAttempts;
 }
 
 public int getNumWashoutAttempts() {
  return mNumWashoutAttempts;
 }
 
}
