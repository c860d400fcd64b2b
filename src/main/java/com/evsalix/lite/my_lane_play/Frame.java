/*
 * Holds the recorded state of one bowling frame: public roll counts, running score and display and
 * completion flags, plus private strike, spare, pocket, washout, split and pin-leave details
 * reached through setter and getter pairs. Every field's starting value comes from clear(), which
 * the constructor calls, so a newly built frame and a cleared, reused one start alike.
 */
package com.evsalix.lite.my_lane_play;

public class Frame {
    public int pinsOn1stRoll;
    public int pinsOn2ndRoll;
    public int score;
    public boolean displayScore;
    public boolean complete;
    private boolean mStrike;
    private SPARE_TYPE mSpareType;
    private boolean mSpareConverted;
    private String mPinsLeft;
    private String mMissedSpare;
    private boolean mPocketHit;
    private boolean mWashout;
    private boolean mSplit;

    enum SPARE_TYPE {
        NO_SPARE,
        SINGLE_PIN_SPARE,
        MULTI_PIN_SPARE
    }

    /**
     * Package-private, so only classes in this package create frames; delegating to clear() keeps
     * the initial values in one place.
     */
    Frame() {
        clear();
    }

    /**
     * Resets every field, including the public ones; the two roll counts go back to -1 rather than
     * 0, and the missed-spare text to "*".
     */
    public void clear() {
        mStrike = false;
        mSpareType = SPARE_TYPE.NO_SPARE;
        mSpareConverted = false;
        mPinsLeft = "";
        mMissedSpare = "*";
        mPocketHit = false;
        mWashout = false;
        mSplit = false;
        pinsOn1stRoll = -1;
        pinsOn2ndRoll = -1;
        score = 0;
        displayScore = false;
        complete = false;
    }

    public void setMissedSpare(String missed) {
        mMissedSpare = missed;
    }

    public void setPocketHit(boolean _p) {
        mPocketHit = _p;
    }

    public boolean pocketHit() {
        return mPocketHit;
    }

    public void setWashout(boolean _w) {
        mWashout = _w;
    }

    public boolean washout() {
        return mWashout;
    }

    public void setSplit(boolean _s) {
        mSplit = _s;
    }

    public boolean split() {
        return mSplit;
    }

    public void setStrike(boolean _s) {
        mStrike = _s;
    }

    public void setSpareType(SPARE_TYPE _t) {
        mSpareType = _t;
    }

    public void setSpareConverted(boolean _c) {
        mSpareConverted = _c;
    }

    public void setPinsLeft(String _pins) {
        mPinsLeft = _pins;
    }

    public boolean strike() { return mStrike; }

    public SPARE_TYPE getSpareType() {
        return mSpareType;
    }

    public boolean spareConverted() {
        return mSpareConverted;
    }

    public String getPinsLeft() {
        return mPinsLeft;
    }

    public String getMissedSpare() { return mMissedSpare; }
}
