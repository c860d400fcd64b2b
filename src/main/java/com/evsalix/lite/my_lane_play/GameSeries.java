/*
 * Groups several games into a series, pairing each game number with its score in parallel arrays
 * that setNewGame fills in order. getSeries, toString and compareTo each call setData to recompute
 * the total into mSeries before using it, and compareTo orders series from highest total to
 * lowest.
 */
package com.evsalix.lite.my_lane_play;

import java.util.Arrays;
import java.util.StringTokenizer;

public class GameSeries implements Comparable<GameSeries> {
    private int[] mGames;
    private int[] mScores;
    public int mSeries;
    private String mDate;
    private String mTourny;
    private int mIndex;
    
    /**
     * size fixes how many games can be added; calling setNewGame past that count throws
     * ArrayIndexOutOfBoundsException, and slots left unfilled stay 0 and still count toward totals
     * and averages.
     */
    GameSeries(int size) {
        mGames = new int[size];
        mScores = new int[size];
        mDate = "";
        mIndex = 0;
    }
    
    public void setNewGame(int game, int score) {
        mGames[mIndex] = game;
        mScores[mIndex++] = score;
    }
    
    public void setTourny(String n) {
        mTourny = n;
    }
    
    public String getTourny() {
        return mTourny;
    }
    
    public String getGames() {
        // Sorts mGames in place, so the first and last slots become the lowest and highest game
        // numbers; with games 3, 1, 2 this returns "1 - 3 (3)".
        Arrays.sort(mGames);
        return String.valueOf(mGames[0]) + " - " + mGames[mGames.length - 1] + " (" +
               mGames.length + ")";
    }
    
    public void setDate(String d) {
        mDate = d;
    }
    
    public int getSeries() {
        setData();

        return mSeries;
    }
    
    public String getDate() {
        return mDate;
    }
    
    /**
     * Expects mDate as year, month and day separated by dashes and reorders it to month-day-year;
     * nextToken("-") also switches the tokenizer's delimiter, so the final call splits on dashes
     * too. Fewer than three parts throws NoSuchElementException.
     */
    public String getConvertedDate() {
        String date = "";
        if ((mDate != null) && (mDate.compareTo("") != 0)) {
            StringTokenizer st = new StringTokenizer(mDate);
            String year = st.nextToken("-");
            String month = st.nextToken("-");
            String day = st.nextToken();
        
            date = month + "-" + day + "-" + year;
        }

        return date;
    }
    
    public void setData() {
        mSeries = 0;

        for (int i = 0; i < mScores.length; i++) {
            mSeries += mScores[i];
        }
    }
    
    public float getAvg() {
        float avg = 0.0f;

        if (mScores.length > 0) {
            int sum = 0;
            int i = 0;

            for (i = 0; i < mScores.length; i++) {
                sum += mScores[i];
            }

            avg = (float) sum / mScores.length;
            String avgStr = String.valueOf(avg);

            // Keeps only the first four characters of the average's text, so 187.66667 becomes
            // 187.0 while 92.5 stays 92.5.
            if (avgStr.length() > 4) {
                avgStr = avgStr.substring(0, 4);
            }

            avg = Float.parseFloat(avgStr);
        }

        return avg;
    }

    @Override
    public String toString() {
        String details;

        setData();
        details = "Series: " + mSeries + "\n";
        details += "Games " + mGames[0] + " - " + mGames[mGames.length - 1] + "\n";
        details += "Shot In: " + mTourny + " on " + mDate;

        return details;
    }

    @Override
    public int compareTo(GameSeries gs) {
        int returnCode = 0;

        setData();
        gs.setData();
        // Subtracting this total from the other puts higher series first: this at 600 against
        // another at 650 gives 50, so this one sorts after it.
        returnCode = gs.mSeries - mSeries;

        return returnCode;
    }
}
