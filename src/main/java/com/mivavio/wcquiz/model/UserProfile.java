/*
 * Holds the player's hearts, points, per-question answered and correct flags, and a congratulation
 * flag. The constructor loads them from SharedPreferences, and saveProfile writes them back in one
 * commit. Heart recovery is lazy: nothing runs in the background, and each heart read or write
 * first calls updateHearts to credit the whole intervals that have passed. The two bit sets are
 * stored as Base64 text of their bytes.
 */
package com.mivavio.wcquiz.model;

import android.content.SharedPreferences;
import android.util.Base64;

import com.mivavio.framework.implementation.AndroidGame;
import com.mivavio.wcquiz.QuizMain;
import com.mivavio.wcquiz.base.SimpleQBase;

import java.util.BitSet;

/**
 * The player's lasting state, kept in the game's SharedPreferences. Below MAX_HEARTS, one heart
 * comes back every HEART_INTERVAL, counted from when the count dropped.
 */
public class UserProfile
{
	public static final int MAX_HEARTS = 3;
	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	public static final long HEART_INTERVAL = 10 * 60 * 1000;
	
	private static final String HEARTS = "hearts";
	private static final String HEART_TIME = "heartTime";
	private static final String TOTAL_POINT = "totalPoint";
	private static final String CURR_GAME_POINT = "currGamePoint";
	private static final String ANSWERED = "answered";
	private static final String CORRECT = "correct";
	private static final String CONGRAT_SHOWN = "congratShown";
	
	private long numHearts;
	/**
	 * Start of the interval now running; it only matters while the hearts are below MAX_HEARTS.
	 */
	private long heartTime;
	private long totalPoint;
	private long currGamePoint;
	private BitSet answered;
	private BitSet correct;
	private boolean congratShown;
	
	public UserProfile(QuizMain main)
	{
		SharedPreferences pref = main.getFileIO().getSharedPref();
		// A fresh profile starts with full hearts and no points.
		numHearts = pref.getLong(HEARTS, MAX_HEARTS);
		heartTime = pref.getLong(HEART_TIME, 0);
		totalPoint = pref.getLong(TOTAL_POINT, 0);
		currGamePoint = pref.getLong(CURR_GAME_POINT, 0);
		answered = readBits(pref, ANSWERED);
		correct = readBits(pref, CORRECT);
		congratShown = pref.getBoolean(CONGRAT_SHOWN, false);
	}
	
	private static BitSet readBits(SharedPreferences pref, String key)
	{
		return BitSet.valueOf(Base64.decode(pref.getString(key, ""), Base64.DEFAULT));
	}
	
	private static String bitsText(BitSet bits)
	{
		// NO_WRAP keeps the text on one line, and decoding with DEFAULT reads it back unchanged.
		return Base64.encodeToString(bits.toByteArray(), Base64.NO_WRAP);
	}
	
	public synchronized void saveProfile(AndroidGame game)
	{
		// commit writes synchronously, so the values are stored by the time this method returns.
		game.getFileIO().getSharedPref().edit()
			.putLong(HEARTS, numHearts)
			.putLong(HEART_TIME, heartTime)
			.putLong(TOTAL_POINT, totalPoint)
			.putLong(CURR_GAME_POINT, currGamePoint)
			.putString(ANSWERED, bitsText(answered))
			.putString(CORRECT, bitsText(correct))
			.putBoolean(CONGRAT_SHOWN, congratShown)
			.commit();
	}
	
	/**
	 * Gives back the hearts whose intervals have passed.
	 */
	public synchronized void updateHearts()
	{
		if(numHearts >= MAX_HEARTS)
			return;
		// Counts whole intervals only, and the leftover time stays in heartTime. For example, 25
		// minutes after heartTime gives 2 hearts and moves heartTime forward by 20 minutes, so the
		// next heart comes 5 minutes later.
		long regained = (System.currentTimeMillis() - heartTime) / HEART_INTERVAL;
		if(regained > 0)
		{
			// Capped at MAX_HEARTS: 1 heart plus 4 regained gives 3.
			numHearts = Math.min(MAX_HEARTS, numHearts + regained);
			heartTime += regained * HEART_INTERVAL;
		}
	}
	
	public synchronized long getNumHearts()
	{
		updateHearts();
		return numHearts;
	}
	
	public String getNumHeartsText()
	{
		return Long.toString(getNumHearts());
	}
	
	public synchronized void setNumHearts(long hearts)
	{
		updateHearts();
		// The timer starts only when the count drops from full. A drop from 2 to 1 keeps the
		// running interval, so the heart already being earned is not delayed.
		if(numHearts >= MAX_HEARTS && hearts < MAX_HEARTS)
			heartTime = System.currentTimeMillis();
		numHearts = hearts;
	}
	
	/**
	 * The time to the next heart as m:ss; 0:00 while the hearts are full.
	 */
	public synchronized String getNextUpdateRemainingTime()
	{
		updateHearts();
		// The result is rounded up to whole seconds: 61001 ms left shows 1:02, and 1 ms shows
		// 0:01.
		long remaining = numHearts >= MAX_HEARTS ? 0 : heartTime + HEART_INTERVAL - System.currentTimeMillis();
		long seconds = (remaining + 999) / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
	
	public synchronized long getTotalPoint(){return totalPoint;}
	public String getTotalPointText(){return Long.toString(getTotalPoint());}
	public synchronized void addGamePoint(long point){totalPoint += point;}
	public synchronized void setCurrGamePoint(long point){currGamePoint = point;}
	
	/**
	 * These return the live sets, so changes made through them are saved by the next saveProfile.
	 */
	public BitSet getAnswered(){return answered;}
	public BitSet getCorrect(){return correct;}
	
	public synchronized boolean shouldShowCongrat()
	{
		// True only once the number of answered flags reaches SimpleQBase's size, and only until
		// shownCongrat is called.
		return !congratShown && answered.cardinality() >= SimpleQBase.getSize();
	}
	
	public synchronized void shownCongrat(){congratShown = true;}
}
